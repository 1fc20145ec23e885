package com.h5g.math.util.beans.outcome;

import java.util.List;

/**
 * A bonus trigger: the scatter positions and the spins they award.
 */
public class ScatterOutcome extends Outcome {

    private final List<int[]> positions;
    private final int spinsWon;

    public ScatterOutcome(List<int[]> positions, int spinsWon) {
        this.positions = positions;
        this.spinsWon = spinsWon;
    }

    public List<int[]> getPositions() {
        return positions;
    }

    public int getSpinsWon() {
        return spinsWon;
    }
}
