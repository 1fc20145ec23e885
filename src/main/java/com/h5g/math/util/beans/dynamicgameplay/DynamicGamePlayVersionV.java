package com.h5g.math.util.beans.dynamicgameplay;

/**
 * The versions a game can switch to per request. A game that has no such version reverts.
 */
public interface DynamicGamePlayVersionV {

    void updateToTwoHundredRTP();

    void updateToGuaranteedBonusTrigger();

    void updateToHighHitFrequency();

    void updateToLowerRTP();

    void updateToLowVolatility();

    void revert();

    static void switchToTargetVersion(DynamicGamePlayVersionV game, Integer versionConfig) {
        switch (versionConfig) {
            case 1 -> game.updateToTwoHundredRTP();
            case 2 -> game.updateToGuaranteedBonusTrigger();
            case 3 -> game.updateToHighHitFrequency();
            case 4 -> game.updateToLowerRTP();
            case 5 -> game.updateToLowVolatility();
            default -> game.revert();
        }
    }
}
