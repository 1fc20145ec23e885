package com.h5g.math.util.logic;

public class VisibleWindow {

    //A reel at stop s shows strip[(s + row) % strip.length], row 0 at the top
    public static byte[][] generateVisibleWindow(int[] stops, byte[][] strips, int reels, int rows) {
        byte[][] window = new byte[reels][rows];
        for (int reel = 0; reel < reels; reel++) {
            for (int row = 0; row < rows; row++) {
                window[reel][row] = strips[reel][(stops[reel] + row) % strips[reel].length];
            }
        }
        return window;
    }
}
