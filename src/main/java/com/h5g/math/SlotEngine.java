package com.h5g.math;

import com.h5g.math.util.beans.Symbol;

import java.util.Random;

/**
 * Game data loaded by the host from the game's config. Each game fills in the rest on initialization.
 */
public abstract class SlotEngine {

    private int numberOfReels;
    private int numberOfStops;
    private byte[][] reelStrips;
    private byte[][] bonusReelStrips;
    private int[] defaultReelStops;
    private Symbol[] symbols;
    private int maxBet;
    private int maxOfAKind;

    //Not game data, so it is never read from the config
    private final transient Random rng = new Random();

    protected byte[][] defaultVisibleWindow;

    public abstract void initializeEngine();

    public int getNumberOfReels() {
        return numberOfReels;
    }

    public int getNumberOfStops() {
        return numberOfStops;
    }

    public byte[][] getReelStrips() {
        return reelStrips;
    }

    public byte[][] getBonusReelStrips() {
        return bonusReelStrips;
    }

    public int[] getDefaultReelStops() {
        return defaultReelStops;
    }

    public Symbol[] getSymbols() {
        return symbols;
    }

    public int getMaxBet() {
        return maxBet;
    }

    public int getMaxOfAKind() {
        return maxOfAKind;
    }

    public Random getRng() {
        return rng;
    }

    public byte[][] getDefaultVisibleWindow() {
        return defaultVisibleWindow;
    }
}
