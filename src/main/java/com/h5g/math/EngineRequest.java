package com.h5g.math;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Gaffe;

/**
 * One play request from the host. A null versionConfig plays the default game.
 */
public class EngineRequest {

    private Bet bet;
    private Gaffe gaffe;
    private Integer versionConfig;
    private boolean journey;

    public Bet getBet() {
        return bet;
    }

    public Gaffe getGaffe() {
        return gaffe;
    }

    public Integer getVersionConfig() {
        return versionConfig;
    }

    public boolean isJourney() {
        return journey;
    }
}
