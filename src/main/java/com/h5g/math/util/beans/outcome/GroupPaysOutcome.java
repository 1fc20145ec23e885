/*
 * One winning group of a symbol. ofAKindCount is capped at the length of that symbol's pays row,
 * so it can be below the number of positions: a four-cell group on a three-entry row gives 3.
 */
package com.h5g.math.util.beans.outcome;

import java.util.List;

public class GroupPaysOutcome extends Outcome {

    private final int winningType;
    private final int ofAKindCount;
    //{reel, row} of every cell in the group
    private final List<int[]> positions;

    public GroupPaysOutcome(int winningType, int ofAKindCount, List<int[]> positions) {
        this.winningType = winningType;
        this.ofAKindCount = ofAKindCount;
        this.positions = positions;
    }

    public int getWinningType() {
        return winningType;
    }

    public int getOfAKindCount() {
        return ofAKindCount;
    }

    public List<int[]> getPositions() {
        return positions;
    }
}
