/*
 * Plays whole requests through the loaded game and checks the JSON that Gson makes of each
 * response, the opening window, version switching and the statistics text. spin builds a request
 * around a fixed bet of multiplier 1 and total bet 20, and record picks one entry from the
 * response's spins array. JUnit creates a new test instance per method by default, so each test
 * starts from a freshly loaded game and versions set in one test do not carry into another.
 */
package com.h5g.math;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h5g.math.games.magnificentjewels.MagnificentJewels;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

//Each job through the game loaded from the shipped config, as ExampleHost loads it
class JobsTest {

    private static final Gson GSON = new Gson();
    /**
     * Forces the base stops, the base replacement and three rows each of bonus stops and bonus
     * replacements. A bonus spin past the third row would be drawn at random.
     */
    private static final String BONUS_GAFFE = "{\"stops\":[3,4,0,4,3],\"replacement\":[2,2,2,2,2],\"bonusStops\":[[1,1,1,1,1],[1,1,1,1,1],[1,1,1,1,1]],\"bonusReplacements\":[[3,3,3,3,3],[3,3,3,3,3],[3,3,3,3,3]]}";

    private final MagnificentJewels game = ExampleHost.load("src/main/resources/magnificentjewels.json");

    /**
     * Declared because the field initializer calls load, which throws IOException, and a checked
     * exception from an initializer must be declared by every constructor.
     */
    JobsTest() throws Exception {
    }

    private JsonObject spin(String request) {
        // The request fields are spliced into a JSON object after the bet. The response is turned
        // into a JSON tree so the tests read fields by their serialized names.
        return GSON.toJsonTree(game.doSpin(GSON.fromJson("{\"bet\":{\"multiplier\":1,\"totalBet\":20}," + request + "}", EngineRequest.class))).getAsJsonObject();
    }

    private static JsonObject record(JsonObject response, int index) {
        return response.getAsJsonArray("spins").get(index).getAsJsonObject();
    }

    @Test
    void loadShowsTheOpeningWindowAtTheDefaultStops() {
        assertEquals("[[2,0,3],[3,2,0],[1,4,0],[5,0,2],[4,3,0]]", GSON.toJson(game.getDefaultVisibleWindow()));
    }

    @Test
    void paidSpinReplacesBlanksAndTumblesUntilNoWin() {
        for (int i = 0; i < 200; i++) {
            JsonArray spins = spin("\"journey\":false").getAsJsonArray("spins");
            for (JsonElement record : spins) {
                // The regex matches a 0 with a non-digit on each side, so it fails on any cell
                // holding symbol 0 but not on a value such as 10.
                assertFalse(record.getAsJsonObject().get("visibleWindow").toString().matches(".*\\D0\\D.*"));
            }
            // The last record of a play has popCount 0, so no tumble is left.
            assertEquals(0, spins.get(spins.size() - 1).getAsJsonObject().get("popCount").getAsInt());
        }
    }

    @Test
    void gaffeForcesStopsAndReplacementAndDrawsWhatItLeavesOut() {
        JsonObject first = record(spin("\"gaffe\":" + BONUS_GAFFE), 0);
        // The gaffe fixes both the stops and the replacement, so this window is the same on every
        // run.
        assertEquals("[[1,4,5],[1,5,3],[1,4,2],[1,4,2],[1,5,2]]", first.get("visibleWindow").toString());
        //five scatters, past the end of the awards table, win its last entry
        assertEquals(3, first.getAsJsonArray("wins").get(0).getAsJsonObject().get("spinsWon").getAsInt());
        // Five cells pop. The next test's base stops after the bonus are one lower on each reel,
        // so one cell pops per reel.
        assertEquals(5, first.get("popCount").getAsInt());

        // A gaffe with stops only leaves the replacement to the weighted draw, so any of the three
        // schemas may come back; the failure message shows the one drawn.
        String drawn = record(spin("\"gaffe\":{\"stops\":[0,0,0,0,0]}"), 0).get("replacement").toString();
        assertTrue(List.of("[2,3,4,5,2]", "[3,3,3,3,3]", "[5,4,3,2,5]").contains(drawn), drawn);
    }

    @Test
    void bonusSpinsTumbleOnBonusStripsAndPayTheTotalBetEachTumble() {
        JsonObject response = spin("\"gaffe\":" + BONUS_GAFFE);
        JsonObject tumble = record(response, 1);
        assertTrue(tumble.get("isBonus").getAsBoolean());
        assertEquals("[[3,3,4],[2,3,4],[3,2,3],[3,2,3],[3,3,5]]", tumble.get("visibleWindow").toString());
        // The 3 credits come from the pays entry at multiplier 1. The second, credits-only entry
        // of 20 equals the request's total bet.
        assertEquals("[{\"winningType\":3,\"ofAKindCount\":4,\"positions\":[[2,0],[3,0],[4,0],[4,1]],\"creditsValue\":3},{\"creditsValue\":20}]", tumble.get("wins").toString());
        // Stops fall by the number of cells popped on each reel. Reels 2 and 3 lose one cell, so 1
        // becomes 0. Reel 4 loses two, so 1 - 2 wraps to 7 on an eight-stop strip. Reels 0 and 1
        // pop nothing and keep 1.
        assertEquals("[1,1,0,0,7]", record(response, 2).get("stops").toString());
        // Only popped cells change. Reel 2's popped top cell is refilled from the strip above the
        // stop. On reel 4 the unpopped 5 stays at row 2 under two new symbols.
        assertEquals("[[3,3,4],[2,3,4],[4,2,3],[5,2,3],[2,4,5]]", record(response, 2).get("visibleWindow").toString());
        // Splitting on the marker gives one piece more than it has occurrences, so this counts six
        // bonus records.
        assertEquals(6, response.toString().split("\"isBonus\":true").length - 1);
        //the base window tumbles only after the bonus
        assertEquals("[2,3,7,3,2]", record(response, 7).get("stops").toString());
    }

    @Test
    void versionsSwitchWeightsPerRequest() {
        // Reads back the cumulative schema weights that the game holds after a version 1 request.
        spin("\"versionConfig\":1");
        assertEquals(List.of(5, 10, 60), game.getSchemaWeights());
        spin("\"versionConfig\":4");
        assertEquals(List.of(40, 55, 60), game.getSchemaWeights());
        // Version 2 is run 100 times so that a random spin without a bonus trigger would show up.
        for (int i = 0; i < 100; i++) {
            assertTrue(record(spin("\"versionConfig\":2"), 0).getAsJsonArray("wins").toString().contains("spinsWon"));
        }
        spin("\"versionConfig\":3");
        assertEquals(List.of(10, 30, 60), game.getSchemaWeights());
        // assertSame checks that the reel weights are the very default object, not an equal copy.
        assertSame(game.getDefaultReelWeights(), game.getReelWeights());
    }

    @Test
    void journeyCountsCriteriaAndAPlainSpinNone() {
        // Keys come out sorted because criteria is a TreeMap. TUMBLES counts the seven records
        // whose popCount is above 0.
        assertEquals("{\"BONUS\":1,\"EMERALD\":3,\"RUBY\":2,\"SAPPHIRE\":1,\"TUMBLES\":7}", spin("\"journey\":true,\"gaffe\":" + BONUS_GAFFE).get("criteria").toString());
        // Without journey, criteria stays null, and Gson leaves null fields out, so the tree has
        // no criteria member.
        assertNull(spin("\"gaffe\":" + BONUS_GAFFE).get("criteria"));
    }

    @Test
    void calculatePrintsEverySection() {
        // Sections are split on runs of blank lines, and the checks look at indices 1 to 4.
        String[] sections = game.calculate().split("\n\n+");
        assertTrue(sections[1].startsWith("BASE HIT PROBABILITIES:"));
        // Compared within 1e-9 because the value is a double parsed back from text.
        assertEquals(2.677051278559983, Double.parseDouble(sections[2].substring("BONUS PTH: ".length())), 1e-9);
        assertTrue(sections[3].startsWith("BONUS HIT PROBABILITIES:"));
        assertTrue(sections[4].startsWith("TUMBLE FREQUENCY BY SCHEMA:"));
        //every stop combination is played once per schema
        for (String row : sections[4].split("\n")) {
            if (row.startsWith("TUMBLE")) continue;
            double total = 0;
            for (String count : row.split("\t")) total += Double.parseDouble(count);
            // Each row sums to 8^5 = 32768, one count for every stop combination of five
            // eight-stop reels.
            assertEquals(8 * 8 * 8 * 8 * 8, total);
        }
    }
}
