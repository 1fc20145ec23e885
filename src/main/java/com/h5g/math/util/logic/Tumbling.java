package com.h5g.math.util.logic;

import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.beans.outcome.GroupPaysOutcome;
import com.h5g.math.util.beans.outcome.Outcome;
import com.h5g.math.util.beans.outcome.ScatterOutcome;

import java.util.List;

public class Tumbling {

    public static void updatePopMatrixForGroupPays(boolean[][] popMatrix, List<Outcome> wins) {
        for (Outcome win : wins) {
            if (win instanceof GroupPaysOutcome groupPaysWin) pop(popMatrix, groupPaysWin.getPositions());
        }
    }

    public static void updatePopMatrixForScatters(boolean[][] popMatrix, List<Outcome> wins) {
        for (Outcome win : wins) {
            if (win instanceof ScatterOutcome scatterWin) pop(popMatrix, scatterWin.getPositions());
        }
    }

    private static void pop(boolean[][] popMatrix, List<int[]> positions) {
        for (int[] position : positions) {
            popMatrix[position[0]][position[1]] = true;
        }
    }

    public static boolean doesTumblingOccur(boolean[][] popMatrix, SpinRecord record) {
        int popCount = 0;
        for (boolean[] reel : popMatrix) {
            for (boolean popped : reel) {
                if (popped) popCount++;
            }
        }
        record.setPopCount(popCount);
        return popCount > 0;
    }

    //On each reel the popped cells go, the rest fall down in order and new symbols come in at the top from
    //the strip above the stop. Changes the window in place and returns the new stops in a new array.
    public static int[] doTumbling(byte[][] window, int[] stops, byte[][] strips, boolean[][] popMatrix) {
        int[] newStops = new int[stops.length];
        for (int reel = 0; reel < window.length; reel++) {
            int row = window[reel].length;
            for (int from = row - 1; from >= 0; from--) {
                if (!popMatrix[reel][from]) window[reel][--row] = window[reel][from];
            }
            newStops[reel] = Math.floorMod(stops[reel] - row, strips[reel].length);
            for (int fill = 0; fill < row; fill++) {
                window[reel][fill] = strips[reel][(newStops[reel] + fill) % strips[reel].length];
            }
        }
        return newStops;
    }
}
