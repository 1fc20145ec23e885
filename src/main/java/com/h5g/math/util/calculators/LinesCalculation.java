package com.h5g.math.util.calculators;

public class LinesCalculation {

    //Steps the stops on like an odometer, last reel first; false once they wrap back to all zeros
    public static boolean iterateStops(int[] stops, byte[][] strips) {
        for (int reel = stops.length - 1; reel >= 0; reel--) {
            if (++stops[reel] < strips[reel].length) return true;
            stops[reel] = 0;
        }
        return false;
    }
}
