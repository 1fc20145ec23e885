/*
 * Gathers the records of one play in the order they are added and, for journey requests, tallies
 * criteria from them. countCriteria reads the spins list, so it must run after every record is
 * added. For a request without journey, criteria stays null, so callers that write into
 * getCriteria, such as CriteriaCount, need a journey request.
 */
package com.h5g.math;

import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.beans.Symbol;
import com.h5g.math.util.beans.outcome.GroupPaysOutcome;
import com.h5g.math.util.beans.outcome.Outcome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The records of one play in play order, and the journey criteria when they were asked for.
 */
public class EngineResponse {

    private final List<SpinRecord> spins = new ArrayList<>();
    private Map<String, Integer> criteria;

    public void addSpin(SpinRecord spin) {
        spins.add(spin);
    }

    /**
     * Keys stay sorted by the TreeMap. Each group-pays win adds one under its symbol's name, so
     * two winning groups of one symbol in a record count 2. Each record with a bonus trigger adds
     * one to BONUS.
     */
    public void countCriteria(EngineRequest request, Symbol[] symbols) {
        if (!request.isJourney()) return;
        criteria = new TreeMap<>();
        for (SpinRecord spin : spins) {
            for (Outcome win : spin.getWins()) {
                if (win instanceof GroupPaysOutcome groupPaysWin) criteria.merge(symbols[groupPaysWin.getWinningType()].getName(), 1, Integer::sum);
            }
            if (spin.bonusTriggered()) criteria.merge("BONUS", 1, Integer::sum);
        }
    }

    public List<SpinRecord> getSpins() {
        return spins;
    }

    public Map<String, Integer> getCriteria() {
        return criteria;
    }
}
