package com.h5g.math.util.beans;

/**
 * A test request that forces the result. What it leaves out is drawn at random.
 */
public class Gaffe {

    private int[] stops;
    private byte[] replacement;
    //A row a bonus spin
    private int[][] bonusStops;
    private byte[][] bonusReplacements;

    public int[] getStops() {
        return stops;
    }

    public byte[] getReplacement() {
        return replacement;
    }

    public int[][] getBonusStops() {
        return bonusStops;
    }

    public byte[][] getBonusReplacements() {
        return bonusReplacements;
    }
}
