package com.h5g.math.util.logic;

import com.h5g.math.util.beans.Gaffe;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * A schema holds one symbol a reel: the symbol that the blank turns into on that reel.
 */
public class Replacement {

    //Cumulative weights: a schema is drawn when the draw falls below its entry and not below the one before
    public static byte[] randomReplacement(Random rng, int reels, byte[][] schemas, List<Integer> cumulativeWeights) {
        int draw = rng.nextInt(cumulativeWeights.get(cumulativeWeights.size() - 1));
        int schema = 0;
        while (draw >= cumulativeWeights.get(schema)) schema++;
        return Arrays.copyOf(schemas[schema], reels);
    }

    //The gaffe's row for this bonus spin, random where it has none
    public static byte[] gaffeBonusReplacement(Gaffe gaffe, int spin, Random rng, int reels, byte[][] schemas, List<Integer> cumulativeWeights) {
        if (gaffe.getBonusReplacements() != null && spin < gaffe.getBonusReplacements().length) return gaffe.getBonusReplacements()[spin];
        return randomReplacement(rng, reels, schemas, cumulativeWeights);
    }

    public static void performReplacement(byte[][] window, byte[] replacement, int blankSymbolIndex) {
        for (int reel = 0; reel < window.length; reel++) {
            for (int row = 0; row < window[reel].length; row++) {
                if (window[reel][row] == blankSymbolIndex) window[reel][row] = replacement[reel];
            }
        }
    }
}
