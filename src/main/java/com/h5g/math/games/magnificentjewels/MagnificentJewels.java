/*
 * Runs a group-pays slot game with tumbling wins and a free-spin bonus, and also computes its hit
 * statistics by full enumeration. doSpin calls revert, may switch to a version, then draws stops
 * and one replacement schema and builds the visible window. It then loops: each pass evaluates
 * group pays and scatters into a new SpinRecord and adds it to the response. If the pass triggered
 * the bonus, every awarded bonus spin runs its own tumble loop, and the base window is then
 * tumbled while wins keep popping cells. The version methods only swap schemaWeights or
 * reelWeights, and revert restores the defaults that initializeEngine captured.
 */
package com.h5g.math.games.magnificentjewels;

import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.SlotEngine;
import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Reels;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.beans.Symbol;
import com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionV;
import com.h5g.math.util.beans.journey.CriteriaCount;
import com.h5g.math.util.beans.outcome.EmptyOutcome;
import com.h5g.math.util.beans.outcome.GroupPaysOutcome;
import com.h5g.math.util.beans.outcome.Outcome;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.evaluators.GroupPaysEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.ReelStops;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.Tumbling;
import com.h5g.math.util.logic.VisibleWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Group pays slot game. Replacement schemas are applied to the window
 * and wins tumble until no more wins occur. Scatters enter the bonus,
 * where each bonus spin tumbles with bonus schemas
 */
public class MagnificentJewels extends SlotEngine implements DynamicGamePlayVersionV {

    //Versions available:
    // 1 - two hundred rtp
    // 2 - guaranteed bonus trigger
    // 4 - lower rtp

    //Normal gameplay attributes
    private short[][] pays;
    /**
     * Each row is one replacement schema, passed whole to Replacement.performReplacement together
     * with the blank symbol index.
     */
    private byte[][] schemas;
    /**
     * Cumulative weights, one per schema, as calculateMagnificentJewels reads them: the last entry
     * is the total and each schema's weight is its difference from the previous entry.
     */
    private ArrayList<Integer> schemaWeights;
    /**
     * Cumulative weights of the same schemas, used for bonus spins and for the bonus pass of
     * calculate.
     */
    private ArrayList<Integer> bonusSchemaWeights;

    //Versions' attributes
    private ArrayList<Integer> version1SchemaWeights;
    /**
     * A null value in any of these three version fields leaves the matching update method on the
     * default weights.
     */
    private ArrayList<Integer> version4SchemaWeights;
    private Reels version2WeightedReels;

    //Other attributes
    private int bonusSymbolType;
    /**
     * Symbol index handed to performReplacement, both in doSpin and in the statistics pass.
     */
    private int blankSymbolIndex;
    /**
     * Passed to scatter evaluation, which decides how many bonus spins a trigger awards.
     */
    private int[] bonusSpinAwards;

    //Calculated on game initialization
    private List<int[]>[][] adjacencies;

    //Calculated on game initialization, kept for version purposes
    private ArrayList<Integer> defaultSchemaWeights;
    /**
     * Restored by revert; initializeEngine builds it from the reel strips, replacing any value set
     * earlier.
     */
    private int[][] defaultReelWeights;

    //Update these during doSpin due to version toggles
    private int[][] reelWeights;

    /**
     * Must run after the setters, because it snapshots schemaWeights as the default that every
     * revert returns to.
     */
    @Override
    public void initializeEngine() {
        // Neighbour lists for each cell are built once from the grid size and shared by doSpin and
        // calculate.
        adjacencies = GroupPaysEvaluation.generateAdjacencies(getNumberOfReels(), getNumberOfStops());
        // Same list object, not a copy, so a version switch replaces the field's reference and
        // never edits the defaults.
        defaultSchemaWeights = schemaWeights;
        defaultReelWeights = ArrayHelper.generateEqualReelsWeights(getReelStrips());
        reelWeights = defaultReelWeights;

        // Window shown for the default reel stops, built from the base strips.
        defaultVisibleWindow = VisibleWindow.generateVisibleWindow(getDefaultReelStops(), getReelStrips(), getNumberOfReels(), getNumberOfStops());
    }

    /**
     * @see com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionV#updateToHighHitFrequency()
     */
    @Override
    public void updateToHighHitFrequency() {
        // No high-hit-frequency data exists here, so this version plays on the defaults.
        revert();
    }

    /**
     * @see com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionV#updateToLowerRTP()
     */
    @Override
    public void updateToLowerRTP() {
        // Reverting first stops a previously selected version's reel weights from carrying over.
        revert();
        if (version4SchemaWeights != null) {
            schemaWeights = version4SchemaWeights;
        }
    }

    /**
     * @see com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionV#updateToTwoHundredRTP()
     */
    @Override
    public void updateToTwoHundredRTP() {
        // Only the base schema weights change; bonus schema weights stay as configured.
        revert();
        if (version1SchemaWeights != null) {
            schemaWeights = version1SchemaWeights;
        }
    }

    /**
     * @see com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionV#updateToGuaranteedBonusTrigger()
     */
    @Override
    public void updateToGuaranteedBonusTrigger() {
        // Uses the stop weights of the version-2 reels; the strips themselves stay the same.
        revert();
        if (version2WeightedReels != null) {
            setReelWeights(getVersion2WeightedReels().getStopWeights());
        }
    }

    /**
     * @see com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionV#updateToLowVolatility()
     */
    @Override
    public void updateToLowVolatility() {
        // No low-volatility data exists here, so this version plays on the defaults.
        revert();
    }

    /**
     * @see com.h5g.math.util.beans.dynamicgameplay.DynamicGamePlayVersionV#revert()
     */
    @Override
    public void revert() {
        // Resets both version levers, reel weights and base schema weights.
        setReelWeights(getDefaultReelWeights());
        schemaWeights = defaultSchemaWeights;
    }

    /**
     * The engine instance keeps version state between requests, so every call starts from revert
     * before applying the request's version.
     */
    public EngineResponse doSpin(EngineRequest request)
    {
        EngineResponse response = new EngineResponse();

        //First thing, reset to default because this SlotEngine instance could have versions
        revert();

        // Runs after revert, so a request without a version config always plays the defaults.
        if (request.getVersionConfig() != null) DynamicGamePlayVersionV.switchToTargetVersion(this, request.getVersionConfig()); //Switch to target version

        int[] stops;
        // A gaffe fixes the base stops; otherwise each reel's stop is drawn from the current reel
        // weights, which version 2 may have replaced.
        if (request.getGaffe() != null) {
            stops = ReelStops.gaffeBaseStops(request.getGaffe(), getReelStrips()); //gaffe stops
        } else {
            stops = ReelStops.randomWeightedStops(getRng(), getNumberOfReels(), getReelWeights()); //weighted random stops
        }

        // A gaffe replacement is used only when the gaffe supplies one; the chosen schema is kept
        // for every tumble of this spin.
        byte[] replacement = request.getGaffe() != null && request.getGaffe().getReplacement() != null ? request.getGaffe().getReplacement() : Replacement.randomReplacement(getRng(), getNumberOfReels(), getSchemas(), getSchemaWeights());
        byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(stops, getReelStrips(), getNumberOfReels(), getNumberOfStops());

        boolean tumbling;
        // Each pass records one tumble step; stops hold the values after the previous tumble.
        do {
            // A fresh pop matrix per pass, so only this pass's wins decide which cells fall.
            boolean[][] popMatrix = new boolean[getNumberOfReels()][getNumberOfStops()];
            SpinRecord baseSpin = new SpinRecord(stops, replacement);

            //Apply replacement; order of operations matter
            Replacement.performReplacement(visibleWindow, replacement, getBlankSymbolIndex());
            // The record holds the window after replacement, which is what gets evaluated.
            baseSpin.setVisibleWindow(visibleWindow);

            // evaluate and update outcomes
            baseSpin.addOutcomes(GroupPaysEvaluation.evaluate(visibleWindow, request.getBet(), getSymbols(), getPays(), adjacencies));
            // Scatters are evaluated only in the base game; bonus passes check group pays alone.
            baseSpin.addOutcomes(ScattersEvaluation.evaluateBonus(visibleWindow, getSymbols(), getBonusSymbolType(), getBonusSpinAwards()));

            //Pop everything involved in a group pays or scatter win
            Tumbling.updatePopMatrixForGroupPays(popMatrix, baseSpin.getWins());
            // Scatter cells are popped too, so a trigger can also keep the base tumble going.
            Tumbling.updatePopMatrixForScatters(popMatrix, baseSpin.getWins());

            //Count pop matrix for tumbling criteria
            tumbling = Tumbling.doesTumblingOccur(popMatrix, baseSpin);

            //Add spin to finished record
            response.addSpin(baseSpin);

            // handle bonus triggering
            if (baseSpin.bonusTriggered()) {
                // for each bonus spin awarded
                for (int spin = 0; spin < baseSpin.getSpinsWon(); spin++) {
                    // The spin index lets a gaffe script each bonus spin separately.
                    int[] bonusStops;
                    if (request.getGaffe() != null) {
                        bonusStops = ReelStops.gaffeBonusStops(request.getGaffe(), getBonusReelStrips(), spin, getRng(), getNumberOfReels()); //gaffe bonus stops
                    } else {
                        bonusStops = ReelStops.randomStops(getRng(), getNumberOfReels(), getBonusReelStrips()); //random bonus stops
                    }
                    // Bonus spins draw their own schema from the bonus schema weights, once per
                    // bonus spin.
                    byte[] bonusReplacement = request.getGaffe() != null ? Replacement.gaffeBonusReplacement(request.getGaffe(), spin, getRng(), getNumberOfReels(), getSchemas(), getBonusSchemaWeights()) : Replacement.randomReplacement(getRng(), getNumberOfReels(), getSchemas(), getBonusSchemaWeights());
                    // Bonus spins build their window from the bonus strips, independent of the
                    // base window.
                    byte[][] bonusVisibleWindow = VisibleWindow.generateVisibleWindow(bonusStops, getBonusReelStrips(), getNumberOfReels(), getNumberOfStops());

                    // each bonus spin can have its own tumbles
                    boolean bonusTumbling;
                    // Each pass adds its own bonus SpinRecord flagged as bonus.
                    do {
                        boolean[][] bonusPopMatrix = new boolean[getNumberOfReels()][getNumberOfStops()];
                        SpinRecord bonusSpin = new SpinRecord(bonusStops, bonusReplacement);
                        bonusSpin.setIsBonus();

                        // The replacement runs on every pass, including after the window has been
                        // tumbled.
                        Replacement.performReplacement(bonusVisibleWindow, bonusReplacement, getBlankSymbolIndex());
                        bonusSpin.setVisibleWindow(bonusVisibleWindow);

                        // evaluate and update outcomes
                        bonusSpin.addOutcomes(GroupPaysEvaluation.evaluate(bonusVisibleWindow, request.getBet(), getSymbols(), getPays(), adjacencies));

                        Tumbling.updatePopMatrixForGroupPays(bonusPopMatrix, bonusSpin.getWins());
                        bonusTumbling = Tumbling.doesTumblingOccur(bonusPopMatrix, bonusSpin);
                        // A bonus tumble updates the bonus stops and credits a flat prize equal to
                        // the total bet, on top of the group-pays wins; base tumbles get no such
                        // prize.
                        if (bonusTumbling) {
                            bonusStops = Tumbling.doTumbling(bonusVisibleWindow, bonusStops, getBonusReelStrips(), bonusPopMatrix);
                            // EmptyOutcome carries only a credit value, so it adds money without a
                            // winning group.
                            EmptyOutcome tumblePrize = new EmptyOutcome();
                            tumblePrize.setCreditsValue(request.getBet().getTotalBet());
                            bonusSpin.addOutcome(tumblePrize);
                        }

                        // The record is added even when there was no tumble, so every bonus spin
                        // shows its final window.
                        response.addSpin(bonusSpin);
                    } while (bonusTumbling);
                }
            }

            // The base window tumbles only after any bonus has finished, and the next pass records
            // the updated stops.
            if (tumbling) stops = Tumbling.doTumbling(visibleWindow, stops, getReelStrips(), popMatrix);
        } while(tumbling);

        // Criteria are counted once, over every spin in the response.
        response.countCriteria(request, getSymbols());
        if (request.isJourney()) CriteriaCount.modifyTumblingCriteriaCount(response);
        return response;
    }

    /**
     * Builds a report with a bet of multiplier 1 at the maximum total bet: the base pass first,
     * then the bonus pass, into one text.
     */
    public String calculate() {
        StringBuilder output = new StringBuilder();
        Bet bet = new Bet();
        bet.setMultiplier(1);
        bet.setTotalBet(getMaxBet());

        calculateMagnificentJewels(output, bet, getPays(), getReelStrips(), getNumberOfStops(), getSchemas(), getSchemaWeights(), adjacencies, getSymbols(), getBlankSymbolIndex(), getBonusSymbolType(), getBonusSpinAwards(), getMaxOfAKind(), false);
        calculateMagnificentJewels(output, bet, getPays(), getBonusReelStrips(), getNumberOfStops(), getSchemas(), getBonusSchemaWeights(), adjacencies, getSymbols(), getBlankSymbolIndex(), getBonusSymbolType(), getBonusSpinAwards(), getMaxOfAKind(), true);

        return output.toString();
    }

    /**
     * Enumerates every stop combination of the given strips and, for each one, plays every schema
     * through its full tumble chain, weighting each result by that schema's probability.
     */
    public static void calculateMagnificentJewels(StringBuilder output, Bet bet, final short[][] paytable, final byte[][] reelStrips, int numStops, final byte[][] schemas, final List<Integer> schemaWeights, List<int[]>[][] adjacencies, final Symbol[] symbols, int blankSymbolIndex, int bonusSymbolType, int[] bonusSpinAwards, int maxOfAKind, boolean bonus)
    {
        // The tumble-frequency table has columns for tumble counts 0 to 15.
        final int MAX_NUMBER_TUMBLES = 15; //for how high the array that counts the frequency of tumbles should be

        int[] stops = new int[reelStrips.length];
        // Indexed by symbol, then by of-a-kind count minus one.
        double[][] hits = new double[symbols.length][maxOfAKind]; //amount of times reached each hit contributing to summary
        double[][] hitProbs = new double[symbols.length][maxOfAKind];
        double bonusHits = 0; //times triggered bonus
        // Raw counts per starting schema, not weighted by schema probability.
        double[][] numTumblesBySchema = new double[schemas.length][MAX_NUMBER_TUMBLES + 1]; //tumble frequency analysis per starting schema

        double[] schemaProbs = new double[schemas.length];
        // Example: cumulative weights [10, 30, 60] give a total of 60 and schema probabilities
        // 10/60, 20/60 and 30/60.
        int totalWeight = schemaWeights.get(schemaWeights.size() - 1);
        for (int schema = 0; schema < schemas.length; schema++) {
            schemaProbs[schema] = (double) (schema == 0 ? schemaWeights.get(schema) : (schemaWeights.get(schema) - schemaWeights.get(schema - 1))) / totalWeight;
        }

        // Stops start at all zeros; iterateStops advances them until it returns false, once every
        // combination has been visited.
        do {
            for (int schema = 0; schema < schemas.length; schema++) { //iterate every starting schema
                // Tumbling moves this copy only, so the enumeration's stops stay intact.
                int[] tumblingStops = Arrays.copyOf(stops, stops.length);
                byte[][] window = VisibleWindow.generateVisibleWindow(stops, reelStrips, reelStrips.length, numStops);

                int tumbleCounter = 0; //count tumble frequency instances
                boolean tumbling;
                do {
                    boolean[][] popMatrix = new boolean[reelStrips.length][numStops];
                    // The schema is applied again on every tumble, exactly as in doSpin.
                    Replacement.performReplacement(window, schemas[schema], blankSymbolIndex);

                    List<Outcome> gpWins = GroupPaysEvaluation.evaluate(window, bet, symbols, paytable, adjacencies);
                    Tumbling.updatePopMatrixForGroupPays(popMatrix, gpWins);

                    // Only the base pass checks scatters; in the bonus pass, scatters neither pop
                    // nor count.
                    if (!bonus) {
                        List<Outcome> scatterWins = ScattersEvaluation.evaluateBonus(window, symbols, bonusSymbolType, bonusSpinAwards);
                        // Adds the schema's probability for each pass that has a scatter win, so
                        // bonusHits is weighted like hits.
                        if (scatterWins.size() > 0) bonusHits = bonusHits + schemaProbs[schema]; //check for bonus triggering
                        Tumbling.updatePopMatrixForScatters(popMatrix, scatterWins);
                    }

                    // A throwaway SpinRecord is passed because the analysis keeps no spin records.
                    tumbling = Tumbling.doesTumblingOccur(popMatrix, new SpinRecord());

                    if (tumbling) {
                        tumblingStops = Tumbling.doTumbling(window, tumblingStops, reelStrips, popMatrix);
                        tumbleCounter++;
                    }

                    //Add to probabilities
                    for (Outcome win : gpWins) {
                        if (win instanceof GroupPaysOutcome groupPaysWin) {
                            // Each group win adds its schema's probability to the symbol and size
                            // it hit.
                            hits[groupPaysWin.getWinningType()][groupPaysWin.getOfAKindCount() - 1] = hits[groupPaysWin.getWinningType()][groupPaysWin.getOfAKindCount() - 1] + schemaProbs[schema];
                        }
                    }
                } while (tumbling);

                // Counts how many tumbles this stop and schema pair produced.
                numTumblesBySchema[schema][tumbleCounter]++;
            }
        } while (LinesCalculation.iterateStops(stops, reelStrips));

        // calculate base game hit / win stats
        long cycle = 1;
        // Total number of stop combinations; for example, five strips of 40 stops give 40^5 =
        // 102,400,000.
        for (int reel = 0; reel < reelStrips.length; reel++) {
            cycle *= reelStrips[reel].length;
        }
        for (int i = 0; i < hits.length; i++) {
            for (int j = 0; j < hits[i].length; j++) {
                // Each combination contributes at most 1 across all schemas, so dividing by cycle
                // gives a probability per spin.
                hitProbs[i][j] = hits[i][j] / cycle;
            }
        }

        // print results
        output.append(bonus ? "\n\nBONUS HIT PROBABILITIES:\n" : "\n\nBASE HIT PROBABILITIES:\n")
                .append(ArrayHelper.prettyPrintHitsTable(hitProbs))
        ;

        // Pays-to-hit as one in N spins; for example, bonusHits of 2,000 over 102,400,000
        // combinations prints 51200.0.
        if (!bonus) {
            output.append("\n\nBONUS PTH: ").
                    append(cycle / bonusHits);
        } else {
            // The bonus pass reports tumble counts instead of a trigger rate, since scatters are
            // skipped there.
            output.append("\n\nTUMBLE FREQUENCY BY SCHEMA:\n").
                    append(ArrayHelper.prettyPrintHitsTable(numTumblesBySchema));
        }
    }

    /*Getters and setters*/
    public short[][] getPays() {
        return pays;
    }

    public byte[][] getSchemas() {
        return schemas;
    }

    /**
     * Returns the active weights, which may be a version's list until the next revert.
     */
    public ArrayList<Integer> getSchemaWeights() {
        return schemaWeights;
    }

    public ArrayList<Integer> getBonusSchemaWeights() {
        return bonusSchemaWeights;
    }

    public int getBonusSymbolType() {
        return bonusSymbolType;
    }

    public int getBlankSymbolIndex() {
        return blankSymbolIndex;
    }

    public int[] getBonusSpinAwards() {
        return bonusSpinAwards;
    }

    public Reels getVersion2WeightedReels() {
        return version2WeightedReels;
    }

    public int[][] getDefaultReelWeights() {
        return defaultReelWeights;
    }

    /**
     * Weights doSpin uses to draw base stops; version 2 or revert replaces them.
     */
    public int[][] getReelWeights() {
        return reelWeights;
    }

    public void setPays(short[][] pays) {
        this.pays = pays;
    }

    public void setSchemas(byte[][] schemas) {
        this.schemas = schemas;
    }

    /**
     * Calling this after initializeEngine changes play only until the next revert, which restores
     * the snapshot.
     */
    public void setSchemaWeights(ArrayList<Integer> schemaWeights) {
        this.schemaWeights = schemaWeights;
    }

    public void setBonusSchemaWeights(ArrayList<Integer> bonusSchemaWeights) {
        this.bonusSchemaWeights = bonusSchemaWeights;
    }

    public void setBonusSymbolType(int bonusSymbolType) {
        this.bonusSymbolType = bonusSymbolType;
    }

    public void setBlankSymbolIndex(int blankSymbolIndex) {
        this.blankSymbolIndex = blankSymbolIndex;
    }

    public void setBonusSpinAwards(int[] bonusSpinAwards) {
        this.bonusSpinAwards = bonusSpinAwards;
    }

    public void setDefaultReelWeights(int[][] defaultReelWeights) {
        this.defaultReelWeights = defaultReelWeights;
    }

    /**
     * Replaces the weights doSpin draws base stops from; each doSpin's revert resets them to the
     * defaults.
     */
    public void setReelWeights(int[][] reelWeights) {
        this.reelWeights = reelWeights;
    }

    /**
     * Leaving this null makes the two-hundred-RTP version keep the default schema weights.
     */
    public void setVersion1SchemaWeights(ArrayList<Integer> version1SchemaWeights) {
        this.version1SchemaWeights = version1SchemaWeights;
    }

    /**
     * Only this object's stop weights are used, by updateToGuaranteedBonusTrigger.
     */
    public void setVersion2WeightedReels(Reels version2WeightedReels) {
        this.version2WeightedReels = version2WeightedReels;
    }

    /**
     * Leaving this null makes the lower-RTP version keep the default schema weights.
     */
    public void setVersion4SchemaWeights(ArrayList<Integer> version4SchemaWeights) {
        this.version4SchemaWeights = version4SchemaWeights;
    }

}
