package com.h5g.math.util.beans.outcome;

/**
 * An outcome with credits only, such as a tumble prize.
 */
public class EmptyOutcome extends Outcome {
}
