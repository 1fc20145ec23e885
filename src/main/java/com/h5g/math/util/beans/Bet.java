/*
 * The bet of a request. GroupPaysEvaluation multiplies each pays entry by multiplier to get a
 * win's credits.
 */
package com.h5g.math.util.beans;

public class Bet {

    private int multiplier;
    private int totalBet;

    public int getMultiplier() {
        return multiplier;
    }

    public int getTotalBet() {
        return totalBet;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public void setTotalBet(int totalBet) {
        this.totalBet = totalBet;
    }
}
