/*
 * Holds what one step of play showed and won: its stops, the replacement schema, a copy of the
 * window, the wins added as they are evaluated, and the pop count. getSpinsWon and bonusTriggered
 * are worked out from the scatter wins on each call rather than stored.
 */
package com.h5g.math.util.beans;

import com.h5g.math.util.beans.outcome.Outcome;
import com.h5g.math.util.beans.outcome.ScatterOutcome;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of play: a spin or one of its tumbles.
 */
public class SpinRecord {

    private int[] stops;
    private byte[] replacement;
    private byte[][] visibleWindow;
    private final List<Outcome> wins = new ArrayList<>();
    private boolean isBonus;
    private int popCount;

    public SpinRecord() {
    }

    /**
     * Keeps the given arrays without copying them, so later changes to those arrays show in the
     * record.
     */
    public SpinRecord(int[] stops, byte[] replacement) {
        this.stops = stops;
        this.replacement = replacement;
    }

    public void setVisibleWindow(byte[][] visibleWindow) {
        //A copy, as the window goes on tumbling after it is recorded
        this.visibleWindow = new byte[visibleWindow.length][];
        for (int reel = 0; reel < visibleWindow.length; reel++) {
            this.visibleWindow[reel] = visibleWindow[reel].clone();
        }
    }

    public void addOutcome(Outcome outcome) {
        wins.add(outcome);
    }

    public void addOutcomes(List<Outcome> outcomes) {
        wins.addAll(outcomes);
    }

    public List<Outcome> getWins() {
        return wins;
    }

    public void setIsBonus() {
        isBonus = true;
    }

    /**
     * Sums spinsWon over scatter wins only. With no scatter win it is 0, and bonusTriggered is
     * then false.
     */
    public int getSpinsWon() {
        int spinsWon = 0;
        for (Outcome win : wins) {
            if (win instanceof ScatterOutcome scatterWin) spinsWon += scatterWin.getSpinsWon();
        }
        return spinsWon;
    }

    public boolean bonusTriggered() {
        return getSpinsWon() > 0;
    }

    public int getPopCount() {
        return popCount;
    }

    /**
     * Tumbling.doesTumblingOccur sets this to the number of popped cells. A value of 0 marks a
     * step after which no tumble follows.
     */
    public void setPopCount(int popCount) {
        this.popCount = popCount;
    }
}
