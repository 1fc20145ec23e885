/*
 * Counts bonus-type symbols anywhere in the window and returns at most one ScatterOutcome, which
 * holds all their positions.
 */
package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.Symbol;
import com.h5g.math.util.beans.outcome.Outcome;
import com.h5g.math.util.beans.outcome.ScatterOutcome;

import java.util.ArrayList;
import java.util.List;

public class ScattersEvaluation {

    //bonusSpinAwards[count] spins for count bonus symbols anywhere, its last entry past its end
    public static List<Outcome> evaluateBonus(byte[][] window, Symbol[] symbols, int bonusSymbolType, int[] bonusSpinAwards) {
        List<int[]> positions = new ArrayList<>();
        for (int reel = 0; reel < window.length; reel++) {
            for (int row = 0; row < window[reel].length; row++) {
                if (symbols[window[reel][row]].getType() == bonusSymbolType) positions.add(new int[]{reel, row});
            }
        }
        List<Outcome> outcomes = new ArrayList<>();
        // Counts at or past the table's last index take its last entry: with awards {0, 0, 5, 8},
        // five symbols read index 3 and win 8.
        int spinsWon = bonusSpinAwards[Math.min(positions.size(), bonusSpinAwards.length - 1)];
        // No outcome is added when the award is 0, so with that table one symbol or none gives an
        // empty list.
        if (spinsWon > 0) outcomes.add(new ScatterOutcome(positions, spinsWon));
        return outcomes;
    }
}
