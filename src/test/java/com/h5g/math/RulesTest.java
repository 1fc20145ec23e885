package com.h5g.math;

import com.google.gson.Gson;
import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Symbol;
import com.h5g.math.util.beans.outcome.GroupPaysOutcome;
import com.h5g.math.util.beans.outcome.Outcome;
import com.h5g.math.util.beans.outcome.ScatterOutcome;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.evaluators.GroupPaysEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.Tumbling;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks the shared rules on small hand-built inputs: group joining and capping, tumbling and its
 * new stops, the cumulative schema draw, stop iteration and scatter awards. Each expected value
 * follows from the inputs shown, with no game config loaded.
 */
class RulesTest {

    @Test
    void groupsJoinOnlyThroughAdjacentCellsCappedAtThePaysRow() {
        // Indexed [reel][row]. Symbol 1's cells on reel 2 and the centre join into one four-cell
        // group, while its corner cells on reel 0 touch only 0s and stay alone.
        byte[][] window = {{1, 0, 1}, {0, 1, 0}, {1, 1, 1}};
        Bet bet = new Bet();
        bet.setMultiplier(2);
        //symbol 1 pays 1 for two and 5 for three or more; lone cells and symbol 0 pay nothing
        List<Outcome> wins = GroupPaysEvaluation.evaluate(window, bet, null, new short[][]{{0, 0, 0}, {0, 1, 5}}, GroupPaysEvaluation.generateAdjacencies(3, 3));
        // The lone 1s and the lone 0s read pays entries of 0, so only the group wins. Capped at 3
        // it reads 5, and times multiplier 2 that gives 10.
        assertEquals(1, wins.size());
        GroupPaysOutcome group = (GroupPaysOutcome) wins.get(0);
        assertEquals(1, group.getWinningType());
        assertEquals(3, group.getOfAKindCount());
        assertEquals(4, group.getPositions().size());
        assertEquals(10, group.getCreditsValue());
    }

    @Test
    void tumblingDropsTheRestInOrderAndFillsFromAboveTheStop() {
        byte[][] strips = {{0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}};
        byte[][] window = {{1, 2, 3}, {0, 1, 2}};
        int[] stops = {1, 0};
        // Reel 0 pops row 1, so 3 falls to row 2 and 1 to row 1. One cell is left empty, so the
        // stop goes from 1 to 0 and row 0 takes strip[0] = 0. Reel 1 pops rows 0 and 2, so 1 falls
        // to row 2. Its stop goes to 0 - 2, wrapped to 3, and rows 0 and 1 take 3 and 4.
        int[] newStops = Tumbling.doTumbling(window, stops, strips, new boolean[][]{{false, true, false}, {true, false, true}});
        assertArrayEquals(new byte[][]{{0, 1, 3}, {3, 4, 1}}, window);
        assertArrayEquals(new int[]{0, 3}, newStops);
        // The stops array passed in is left unchanged.
        assertArrayEquals(new int[]{1, 0}, stops);
    }

    @Test
    void cumulativeWeightsDrawEachSchemaOverItsStep() {
        // Against cumulative weights 10, 30 and 60, these draws sit at the two edges of each step.
        // Draws 0 and 9 pick schema 0, 10 and 29 pick schema 1, and 30 and 59 pick schema 2.
        int[] draws = {0, 9, 10, 29, 30, 59};
        Random rng = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                // The bound must be the last cumulative weight.
                assertEquals(60, bound);
                return draws[next++];
            }
        };
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < draws.length; i++) {
            drawn.append(Replacement.randomReplacement(rng, 1, new byte[][]{{0}, {1}, {2}}, List.of(10, 30, 60))[0]);
        }
        assertEquals("001122", drawn.toString());
    }

    @Test
    void iterateStopsMeetsEveryCombinationOnce() {
        // Strips of 2 and 3 stops give 6 combinations, and the loop must end with the stops back
        // at all zeros.
        byte[][] strips = new byte[][]{new byte[2], new byte[3]};
        int[] stops = new int[2];
        Set<String> seen = new HashSet<>();
        int count = 0;
        do {
            seen.add(stops[0] + "," + stops[1]);
            count++;
        } while (LinesCalculation.iterateStops(stops, strips));
        assertEquals(6, count);
        assertEquals(6, seen.size());
        assertArrayEquals(new int[2], stops);
    }

    @Test
    void scatterAwardsByCountWithTheLastEntryPastTheEnd() {
        Symbol[] symbols = new Gson().fromJson("[{\"type\":0},{\"type\":1}]", Symbol[].class);
        // One bonus symbol reads awards[1] = 0 and wins nothing. Five symbols read past the end at
        // index 3 and win 8, with all five positions kept.
        int[] awards = {0, 0, 5, 8};
        assertTrue(ScattersEvaluation.evaluateBonus(new byte[][]{{1, 0, 0}}, symbols, 1, awards).isEmpty());
        List<Outcome> wins = ScattersEvaluation.evaluateBonus(new byte[][]{{1, 1, 0}, {1, 1, 1}}, symbols, 1, awards);
        assertEquals(1, wins.size());
        assertEquals(8, ((ScatterOutcome) wins.get(0)).getSpinsWon());
        assertEquals(5, ((ScatterOutcome) wins.get(0)).getPositions().size());
    }
}
