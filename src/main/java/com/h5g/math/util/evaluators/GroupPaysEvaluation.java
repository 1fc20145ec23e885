/*
 * Finds connected groups of equal symbols in a window and turns the paying ones into
 * GroupPaysOutcome wins. generateAdjacencies builds the neighbour lists once for a window size.
 * evaluate walks those lists breadth first from each cell not yet grouped, so every cell lands in
 * exactly one group. A group's pay is read from the symbol's pays row at its capped size and
 * scaled by the bet multiplier.
 */
package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Symbol;
import com.h5g.math.util.beans.outcome.GroupPaysOutcome;
import com.h5g.math.util.beans.outcome.Outcome;

import java.util.ArrayList;
import java.util.List;

public class GroupPaysEvaluation {

    //For each cell, the {reel, row} of the cells above, below, left and right of it
    @SuppressWarnings("unchecked")
    public static List<int[]>[][] generateAdjacencies(int reels, int rows) {
        // Java cannot create a generic array, so a raw List array is made and the unchecked use is
        // suppressed.
        List<int[]>[][] adjacencies = new List[reels][rows];
        for (int reel = 0; reel < reels; reel++) {
            for (int row = 0; row < rows; row++) {
                adjacencies[reel][row] = new ArrayList<>();
                if (row > 0) adjacencies[reel][row].add(new int[]{reel, row - 1});
                if (row < rows - 1) adjacencies[reel][row].add(new int[]{reel, row + 1});
                if (reel > 0) adjacencies[reel][row].add(new int[]{reel - 1, row});
                if (reel < reels - 1) adjacencies[reel][row].add(new int[]{reel + 1, row});
            }
        }
        return adjacencies;
    }

    //Every largest group of one symbol joined through the adjacencies; the pays table alone says what pays
    public static List<Outcome> evaluate(byte[][] window, Bet bet, Symbol[] symbols, short[][] pays, List<int[]>[][] adjacencies) {
        List<Outcome> outcomes = new ArrayList<>();
        // Sized from reel 0, so every reel is taken to have as many rows as reel 0.
        boolean[][] grouped = new boolean[window.length][window[0].length];
        for (int reel = 0; reel < window.length; reel++) {
            for (int row = 0; row < window[reel].length; row++) {
                if (grouped[reel][row]) continue;
                byte symbol = window[reel][row];
                List<int[]> group = new ArrayList<>();
                group.add(new int[]{reel, row});
                grouped[reel][row] = true;
                // The group list grows while it is walked by index, so each cell added here is
                // expanded in turn. The grouped flags stop a cell from being added twice.
                for (int i = 0; i < group.size(); i++) {
                    for (int[] next : adjacencies[group.get(i)[0]][group.get(i)[1]]) {
                        if (!grouped[next[0]][next[1]] && window[next[0]][next[1]] == symbol) {
                            grouped[next[0]][next[1]] = true;
                            group.add(next);
                        }
                    }
                }
                // Groups longer than the pays row pay its last entry: a four-cell group of a
                // symbol whose row is {0, 1, 5} gives ofAKind 3 and reads 5.
                int ofAKind = Math.min(group.size(), pays[symbol].length);
                if (pays[symbol][ofAKind - 1] > 0) {
                    GroupPaysOutcome outcome = new GroupPaysOutcome(symbol, ofAKind, group);
                    // Pays entry times multiplier: 5 at multiplier 2 gives 10 credits.
                    outcome.setCreditsValue(pays[symbol][ofAKind - 1] * bet.getMultiplier());
                    outcomes.add(outcome);
                }
            }
        }
        return outcomes;
    }
}
