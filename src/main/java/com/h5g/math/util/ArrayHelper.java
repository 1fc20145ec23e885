/*
 * Small array helpers for reel weights and for printing tables of doubles.
 */
package com.h5g.math.util;

import java.util.Arrays;

public class ArrayHelper {

    /**
     * Gives a weight of 1 to each stop, with each row as long as its strip, so a weighted draw
     * over it picks every stop equally often.
     */
    public static int[][] generateEqualReelsWeights(byte[][] strips) {
        int[][] weights = new int[strips.length][];
        for (int reel = 0; reel < strips.length; reel++) {
            weights[reel] = new int[strips[reel].length];
            Arrays.fill(weights[reel], 1);
        }
        return weights;
    }

    //A line a row, its values separated by tabs
    public static String prettyPrintHitsTable(double[][] table) {
        StringBuilder output = new StringBuilder();
        for (double[] row : table) {
            for (int i = 0; i < row.length; i++) {
                output.append(i == 0 ? "" : "\t").append(row[i]);
            }
            output.append("\n");
        }
        return output.toString();
    }
}
