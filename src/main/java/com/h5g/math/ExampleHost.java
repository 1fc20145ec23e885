package com.h5g.math;

import com.google.gson.Gson;
import com.h5g.math.games.magnificentjewels.MagnificentJewels;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the game server that loads an engine: it does that server's part and no more.
 * `ExampleHost CONFIG` prints the opening window, then answers one request JSON a line from standard input
 * with one response JSON a line; `ExampleHost CONFIG calculate` prints the opening window and the statistics.
 */
public class ExampleHost {

    private static final Gson GSON = new Gson();

    public static MagnificentJewels load(String config) throws IOException {
        try (Reader reader = Files.newBufferedReader(Path.of(config))) {
            MagnificentJewels game = GSON.fromJson(reader, MagnificentJewels.class);
            game.initializeEngine();
            return game;
        }
    }

    public static void main(String[] args) throws IOException {
        MagnificentJewels game = load(args[0]);
        System.out.println(GSON.toJson(game.getDefaultVisibleWindow()));
        if (args.length > 1 && args[1].equals("calculate")) {
            System.out.println(game.calculate());
            return;
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) System.out.println(GSON.toJson(game.doSpin(GSON.fromJson(line, EngineRequest.class))));
        }
    }
}
