package com.h5g.math.util.beans;

public class Reels {

    //One weight a stop, a row a reel
    private int[][] stopWeights;

    public int[][] getStopWeights() {
        return stopWeights;
    }
}
