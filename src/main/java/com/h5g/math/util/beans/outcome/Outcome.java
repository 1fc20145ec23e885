/*
 * Base of every win. creditsValue stays 0 until the evaluator sets it.
 */
package com.h5g.math.util.beans.outcome;

public abstract class Outcome {

    private int creditsValue;

    public int getCreditsValue() {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue) {
        this.creditsValue = creditsValue;
    }
}
