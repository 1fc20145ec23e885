/*
 * Chooses the stops for a spin, one per reel. They are drawn from weights, drawn uniformly, or
 * taken from a gaffe with each stop wrapped onto its strip.
 */
package com.h5g.math.util.logic;

import com.h5g.math.util.beans.Gaffe;

import java.util.Arrays;
import java.util.Random;

public class ReelStops {

    //Plain weights, one a stop
    public static int[] randomWeightedStops(Random rng, int reels, int[][] weights) {
        int[] stops = new int[reels];
        for (int reel = 0; reel < reels; reel++) {
            // The draw falls between 0 and the weight sum, and the next line walks it down the
            // stops, subtracting each weight it passes. With weights {1, 3, 2} and a draw of 2: 2
            // is at least 1, so it becomes 1 at stop 1; 1 is below 3, so stop 1 is chosen.
            int draw = rng.nextInt(Arrays.stream(weights[reel]).sum());
            while (draw >= weights[reel][stops[reel]]) draw -= weights[reel][stops[reel]++];
        }
        return stops;
    }

    public static int[] randomStops(Random rng, int reels, byte[][] strips) {
        int[] stops = new int[reels];
        for (int reel = 0; reel < reels; reel++) {
            stops[reel] = rng.nextInt(strips[reel].length);
        }
        return stops;
    }

    public static int[] gaffeBaseStops(Gaffe gaffe, byte[][] strips) {
        return wrap(gaffe.getStops(), strips);
    }

    //The gaffe's row for this bonus spin, random where it has none
    public static int[] gaffeBonusStops(Gaffe gaffe, byte[][] bonusStrips, int spin, Random rng, int reels) {
        // A null bonusStops, or a spin index past its rows, falls back to a uniform draw on the
        // bonus strips.
        if (gaffe.getBonusStops() != null && spin < gaffe.getBonusStops().length) return wrap(gaffe.getBonusStops()[spin], bonusStrips);
        return randomStops(rng, reels, bonusStrips);
    }

    //A copy of the gaffe's stops, each taken round its strip
    private static int[] wrap(int[] gaffeStops, byte[][] strips) {
        int[] stops = new int[gaffeStops.length];
        for (int reel = 0; reel < stops.length; reel++) {
            // floorMod keeps a negative stop in range: -1 on an eight-stop strip becomes 7.
            stops[reel] = Math.floorMod(gaffeStops[reel], strips[reel].length);
        }
        return stops;
    }
}
