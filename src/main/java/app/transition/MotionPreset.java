/*
 * Holds one set of motion tuning numbers for a speed level and hands out a shared, lazily built
 * instance per level. forLevel sends SHORT and HIGH to their getters and every other level to
 * getPlainPreset. The SHORT and HIGH getters store the level in speedLevel and then call
 * applyConfig, which switches on it to run exactly one of three fill methods. Each fill method
 * writes the tuning fields plus the inherited pageOffset values that SlideTransition2 converts
 * into its anchor target. The instances live in public static fields, so all callers of one getter
 * share the same object and see any change made to it.
 */
package app.transition;

/**
 * Motion preset with animation parameters.
 */
public class MotionPreset extends BaseTransitionConfig {
    // Tuning values this preset sets besides the shared ones in BaseTransitionConfig.
    public float cfgB;
    public float cfgC;
    public float cfgD;
    public float cfgE;
    public float cfgF;
    public float cfgG;
    public float cfgH;
    public float cfgI;
    public float cfgJ;
    public float cfgK;
    public float cfgL;
    public float cfgM;
    public float cfgN;
    public float cfgO;
    public float cfgP;
    public float cfgQ;
    public float cfgR;
    public float cfgS;
    public float cfgT;
    public float cfgU;
    public float cfgV;
    public float cfgBigE;
    public float cfgBigF;
    public float cfgBigG;
    public float cfgBigH;
    public float cfgBigI;
    public float cfgBigJ;
    public float cfgBigP;
    public float cfgBigQ;
    public float cfgBigR;
    public float cfgBigS;
    public float cfgBigT;
    public float cfgBigU;
    public float cfgW;
    public float cfgX;
    public float cfgY;
    public float cfgBigB;
    public float cfgC1;
    public float cfgF1;
    public int cfgF2;
    public int cfgG2;
    public float cfgBigV;
    public float cfgBigW;
    public float cfgBigX;
    public int cfgA2;
    public float cfgBigY;
    public float cfgBigZ;
    public float cfgA0;
    public int cfgBigZ1;
    public float cfgB0;
    public float cfgC0;
    public float cfgD0;
    public float cfgJ0;
    public float cfgN0;
    public float cfgO0;
    public float cfgP0;
    public float cfgQ0;
    public float cfgR0;
    public float cfgS0;
    public float cfgT0;
    public float cfgU0;
    public float cfgV0;
    public int cfgC2;
    public float cfgW0;
    public float cfgX0;
    public float cfgY0;
    public int cfgD2;
    public float cfgZ0;
    public float cfgBigA0;
    public float cfgBigB0;
    public float cfgBigC0;
    public float cfgBigD0;
    public float cfgBigE0;
    public float cfgBigF0;
    public float cfgBigG0;
    public float cfgBigH0;
    public float cfgBigI0;
    public float cfgBigJ0;
    public float cfgBigK0;
    public float cfgBigL0;
    public float cfgBigM0;
    public float cfgBigN0;
    public int cfgO2;
    public float cfgBigO0;
    public float cfgBigX0;
    public float cfgBigY0;
    public float cfgBigZ0;
    public float cfgI1;
    public float cfgJ1;
    public float cfgQ1;
    public float cfgR1;
    public float cfgS1;
    public int cfgT1;
    public int cfgU1;
    public float cfgV1;
    public float cfgW1;
    public float cfgK1;
    public float cfgL1;
    public float cfgM1;
    public float cfgN1;
    public float cfgO1;
    public float cfgP1;
    public int cfgQ2;
    public int cfgR2;
    public int cfgBigI1;
    public int cfgBigY1;
    public int cfgBigJ1;
    public int cfgBigK1;
    public int cfgBigL1;
    public int cfgE2;
    public int cfgW2;
    public int cfgX2;
    public float cfgBigF2;
    public float cfgBigA2;
    public float cfgBigB2;
    public float cfgBigC2;
    public int cfgBigG2;
    public int cfgBigH2;
    public int cfgBigI2;
    public int cfgBigJ2;
    public int cfgBigS1;
    public int cfgBigT1;
    public int cfgBigM1;
    public int cfgBigN1;
    public float cfgK0;
    public float cfgE0;
    public float cfgF0;
    public float cfgG0;
    public float cfgH0;
    public float cfgI0;
    public int cfgL0;
    public int cfgM0;
    public float cfgBigP0;
    public float cfgBigQ0;
    public float cfgBigR0;
    public float cfgBigS0;
    public int cfgBigT0;
    public float cfgBigU0;
    public float cfgBigV0;
    public int cfgBigW0;
    public float cfgG1;
    public float cfgB1;
    public float cfgH1;
    public float cfgD1;
    public float cfgA1;
    public float cfgE1;

    /**
     * One cached instance per level. Its getter creates it on first request and returns the same
     * object on every later call. The fields are public and non-final, so outside code can replace
     * them. A null here makes the next getter call build a fresh instance.
     */
    public static MotionPreset plainInstance;
    public static MotionPreset shortInstance;
    public static MotionPreset highInstance;

    /**
     * speedLevel is set before applyConfig because applyConfig picks its value set by switching on
     * that field; swapping the two steps would load the values of whatever level the field held
     * before. Only the first call fills the fields. Later calls return the same object without
     * reapplying, so changes a caller makes to it persist.
     */
    public static MotionPreset getHighPreset() {
        if (highInstance == null) {
            highInstance = new MotionPreset();
            highInstance.speedLevel = SpeedLevel.HIGH;
            highInstance.applyConfig();
        }
        return highInstance;
    }

    /**
     * Any level other than SHORT or HIGH, including null, falls through to the plain instance;
     * comparing enum constants with == cannot throw on null. In SlideTransition2 the level comes
     * from BaseTransitionConfig.levelForDuration applied to the measured content height.
     */
    public static MotionPreset forLevel(SpeedLevel level) {
        if (level == SpeedLevel.SHORT) {
            return getShortPreset();
        }
        if (level == SpeedLevel.HIGH) {
            return getHighPreset();
        }
        return getPlainPreset();
    }

    public static MotionPreset getPlainPreset() {
        if (plainInstance == null) {
            plainInstance = new MotionPreset();
        }
        return plainInstance;
    }

    /**
     * Follows the same order as getHighPreset: the level is stored first so that applyConfig,
     * reading it, runs applyShortValues.
     */
    public static MotionPreset getShortPreset() {
        if (shortInstance == null) {
            shortInstance = new MotionPreset();
            shortInstance.speedLevel = SpeedLevel.SHORT;
            shortInstance.applyConfig();
        }
        return shortInstance;
    }

    /**
     * Each case returns at once, so only one fill method runs per call. Any level besides SHORT
     * and HIGH gets the default set. A null speedLevel makes the enum switch throw
     * NullPointerException before any field is written. Calling this again after changing
     * speedLevel overwrites the fields with the new level's values.
     */
    @Override
    public void applyConfig() {
        switch (speedLevel) {
            case SHORT:
                applyShortValues();
                return;
            case HIGH:
                applyHighValues();
                return;
            default:
                applyDefaultValues();
                return;
        }
    }

    /**
     * Values for HIGH. It shares most entries with the default set. It differs in cfgB, cfgE,
     * cfgG, cfgM, cfgN, cfgP, cfgS, cfgN0, cfgQ0, cfgS0, cfgT0, cfgV0, cfgW0, cfgX0, cfgY0,
     * cfgBigB0, cfgBigE0, cfgBigG0, cfgBigH0, pageOffsetY, cfgBigM1/N1, cfgD1 and cfgE1. Keep the three
     * methods assigning the same field list so that no field keeps a value from another level.
     */
    public void applyHighValues() {
        // cfgB and cfgE are 0.1 higher here than in the default and SHORT sets: 0.6 against 0.5,
        // and 0.7 against 0.6.
        cfgB = 0.6f;
        cfgC = 0.0f;
        cfgD = 0.0f;
        cfgE = 0.7f;
        cfgF = 0.3f;
        // cfgG is 7 here, 12 in the default set and 17 for SHORT, so it rises from HIGH to default
        // to SHORT.
        cfgG = 7.0f;
        // The upper-case F suffix gives the same float as 0.6f; suffix case has no effect in Java.
        cfgH = 0.6F;
        cfgI = 0.0f;
        cfgJ = 0.0f;
        cfgK = 0.8f;
        cfgL = 0.3f;
        // cfgM does not follow cfgG's order: it is 7 here, 15 in the default set and 5 for SHORT.
        cfgM = 7.0f;
        cfgN = 0.4f;
        cfgO = 0.0f;
        // cfgP and cfgS are 0 here where both other sets use 5. The same holds for cfgV0, cfgY0,
        // cfgBigH0 and cfgE1 below.
        cfgP = 0.0f;
        cfgQ = 0.5f;
        cfgR = 0.0f;
        cfgS = 0.0f;
        cfgT = 0.3f;
        cfgU = 0.0f;
        cfgV = 0.0f;
        cfgBigE = 0.3f;
        cfgBigF = 0.0f;
        cfgBigG = 0.0f;
        cfgBigH = 0.2f;
        cfgBigI = 0.0f;
        cfgBigJ = 0.0f;
        cfgBigP = 0.2f;
        cfgBigQ = 0.0f;
        cfgBigR = 0.0f;
        cfgBigS = 0.2f;
        cfgBigT = 0.0f;
        cfgBigU = 0.0f;
        cfgW = 0.6f;
        cfgX = 0.6f;
        cfgY = 0.8f;
        cfgBigB = 0.8f;
        cfgC1 = 0.9f;
        cfgF1 = 0.9f;
        cfgF2 = 100;
        cfgG2 = 100;
        cfgBigV = 0.4f;
        cfgBigW = 0.0f;
        cfgBigX = 0.0f;
        cfgA2 = 20;
        cfgBigY = 0.4f;
        cfgBigZ = 0.0f;
        cfgA0 = 0.0f;
        cfgBigZ1 = 50;
        cfgB0 = 0.50f;
        cfgC0 = 0.40f;
        cfgD0 = 10f;
        cfgJ0 = 0.60f;
        cfgN0 = 0.90f;
        cfgO0 = 0f;
        cfgP0 = 5f;
        cfgQ0 = 0.9f;
        cfgR0 = 0f;
        // cfgS0 is 3 here, 0 in the default set and -5 for SHORT, so it cannot be assumed
        // non-negative.
        cfgS0 = 3f;
        cfgT0 = 1f;
        cfgU0 = 0.45f;
        cfgV0 = 0f;
        cfgC2 = 20;
        cfgW0 = 0.8f;
        cfgX0 = 0.3f;
        cfgY0 = 0f;
        cfgD2 = 20;
        cfgZ0 = 0.8f;
        cfgBigA0 = 0.0f;
        // cfgBigB0 and cfgBigE0 move together: 5 here, 9 in the default set and 10 for SHORT.
        cfgBigB0 = 5f;
        cfgBigC0 = 0.90f;
        cfgBigD0 = 0f;
        cfgBigE0 = 5f;
        cfgBigF0 = 0.9f;
        cfgBigG0 = 0.6f;
        cfgBigH0 = 0f;
        cfgBigI0 = 0.9f;
        cfgBigJ0 = 0.5f;
        cfgBigK0 = 5f;
        cfgBigL0 = 0.8f;
        cfgBigM0 = 0.0f;
        cfgBigN0 = 0.0f;
        cfgO2 = 0;
        cfgBigO0 = 0.4f;
        cfgBigX0 = 0.6f;
        cfgBigY0 = 0f;
        cfgBigZ0 = 10f;
        cfgI1 = 1.0f;
        cfgJ1 = 1.5f;
        cfgQ1 = 120.0f;
        cfgR1 = 0.5f;
        cfgS1 = 0.15f;
        // cfgT1 and cfgU1 are ints and hold the same values, 2000 and 1000, in all three sets.
        cfgT1 = 2000;
        cfgU1 = 1000;
        cfgV1 = 3.0f;
        cfgW1 = 5.0f;
        cfgK1 = 0.6f;
        cfgL1 = 0.0f;
        cfgM1 = 0.0f;
        cfgN1 = 0.9f;
        cfgO1 = 0.0f;
        cfgP1 = 0f;
        cfgQ2 = 0;
        cfgR2 = 0;
        cfgBigI1 = 30;
        cfgBigY1 = 30;
        cfgBigJ1 = 100;
        cfgBigK1 = 120;
        cfgBigL1 = 60;
        cfgE2 = 100;
        // pageOffsetX is 25 in all three sets. SlideTransition2 adds its converted value to the
        // menu centre in left-to-right layouts and subtracts it in right-to-left ones. With a
        // centre of 500 px and a conversion that yields 75 px, the target lands at 575 or 425.
        pageOffsetX = 25;
        // pageOffsetY is the vertical offset that SlideTransition2 subtracts from the menu centre. It is
        // 100 here, 55 for default and 5 for SHORT.
        pageOffsetY = 100;
        // pageOffsetBottom is 0 in all three sets; SlideTransition2 adds its converted value to
        // the anchor centre Y to get menuTop.
        pageOffsetBottom = 0;
        cfgW2 = 20;
        cfgX2 = 20;
        cfgBigF2 = 1.0f;
        cfgBigA2 = 1.0f;
        cfgBigB2 = 30f;
        cfgBigC2 = 30f;
        cfgBigG2 = 50;
        cfgBigH2 = 100;
        cfgBigI2 = 200;
        cfgBigJ2 = 200;
        cfgBigS1 = 0;
        cfgBigT1 = 0;
        // cfgBigM1 and cfgBigN1 stay equal within every set: 120 here, 80 in the default set and
        // 60 for SHORT.
        cfgBigM1 = 120;
        cfgBigN1 = 120;
        cfgK0 = 1.0f;
        cfgE0 = 0.23f;
        cfgF0 = 0f;
        cfgG0 = 0f;
        cfgH0 = 0.6f;
        cfgI0 = 0f;
        cfgL0 = 0;
        cfgM0 = 0;
        cfgBigP0 = 0.6F;
        cfgBigQ0 = 0.23f;
        cfgBigR0 = 0.6F;
        cfgBigS0 = 0f;
        cfgBigT0 = 0;
        cfgBigU0 = 0.68f;
        cfgBigV0 = 0.5F;
        cfgBigW0 = 0;
        cfgG1 = 0.5F;
        cfgB1 = 0.6F;
        cfgH1 = 5.0f;
        // cfgD1 is 0.6 only in this set; the default and SHORT sets use 0.5.
        cfgD1 = 0.6F;
        cfgA1 = 0.6F;
        cfgE1 = 0f;
    }

    /**
     * This set is applied for every level that is neither SHORT nor HIGH, and it is the baseline
     * the other two methods' comments compare against. It must assign the same fields they do.
     * Otherwise a preset refilled from another level would keep stale values in any field left
     * out.
     */
    public void applyDefaultValues() {
        cfgB = 0.5f;
        cfgC = 0.0f;
        cfgD = 0.0f;
        cfgE = 0.6f;
        cfgF = 0.3f;
        cfgG = 12.0f;
        cfgH = 0.6f;
        cfgI = 0.0f;
        cfgJ = 0.0f;
        cfgK = 0.8f;
        cfgL = 0.3f;
        cfgM = 15.0f;
        cfgN = 0.5f;
        cfgO = 0.0f;
        cfgP = 5.0f;
        cfgQ = 0.5f;
        cfgR = 0.0f;
        cfgS = 5.0f;
        cfgT = 0.3f;
        cfgU = 0.0f;
        cfgV = 0.0f;
        cfgBigE = 0.3f;
        cfgBigF = 0.0f;
        cfgBigG = 0.0f;
        cfgBigH = 0.2f;
        cfgBigI = 0.0f;
        cfgBigJ = 0.0f;
        cfgBigP = 0.2f;
        cfgBigQ = 0.0f;
        cfgBigR = 0.0f;
        cfgBigS = 0.2f;
        cfgBigT = 0.0f;
        cfgBigU = 0.0f;
        cfgW = 0.6f;
        cfgX = 0.6f;
        cfgY = 0.8f;
        cfgBigB = 0.8f;
        cfgC1 = 0.9f;
        cfgF1 = 0.9f;
        cfgF2 = 100;
        cfgG2 = 100;
        cfgBigV = 0.4f;
        cfgBigW = 0.0f;
        cfgBigX = 0.0f;
        cfgA2 = 20;
        cfgBigY = 0.4f;
        cfgBigZ = 0.0f;
        cfgA0 = 0.0f;
        cfgBigZ1 = 50;
        cfgB0 = 0.50f;
        cfgC0 = 0.40f;
        cfgD0 = 10f;
        cfgJ0 = 0.60f;
        cfgN0 = 0.80f;
        cfgO0 = 0f;
        cfgP0 = 5f;
        // cfgQ0 takes its lowest value here: 0.75, against 0.8 for SHORT and 0.9 for HIGH.
        cfgQ0 = 0.75f;
        cfgR0 = 0f;
        cfgS0 = 0f;
        cfgT0 = 0.9f;
        cfgU0 = 0.45f;
        cfgV0 = 5f;
        cfgC2 = 20;
        // cfgW0 steps down by 0.1 per level: 1.0 here, 0.9 for SHORT, 0.8 for HIGH.
        cfgW0 = 1.0f;
        cfgX0 = 0.45f;
        cfgY0 = 5f;
        cfgD2 = 20;
        cfgZ0 = 0.8f;
        cfgBigA0 = 0.0f;
        cfgBigB0 = 9f;
        cfgBigC0 = 0.90f;
        cfgBigD0 = 0f;
        cfgBigE0 = 9f;
        cfgBigF0 = 0.9f;
        cfgBigG0 = 0.5f;
        cfgBigH0 = 5f;
        cfgBigI0 = 0.9f;
        cfgBigJ0 = 0.5f;
        cfgBigK0 = 5f;
        cfgBigL0 = 0.8f;
        cfgBigM0 = 0.0f;
        cfgBigN0 = 0.0f;
        cfgO2 = 0;
        cfgBigO0 = 0.4f;
        cfgBigX0 = 0.6f;
        cfgBigY0 = 0f;
        cfgBigZ0 = 10f;
        cfgI1 = 1.0f;
        cfgJ1 = 1.5f;
        cfgQ1 = 120.0f;
        cfgR1 = 0.5f;
        cfgS1 = 0.15f;
        cfgT1 = 2000;
        cfgU1 = 1000;
        cfgV1 = 3.0f;
        cfgW1 = 5.0f;
        cfgK1 = 0.6f;
        cfgL1 = 0.0f;
        cfgM1 = 0.0f;
        cfgN1 = 0.9f;
        cfgO1 = 0.0f;
        cfgP1 = 0f;
        cfgQ2 = 0;
        cfgR2 = 0;
        cfgBigI1 = 30;
        cfgBigY1 = 30;
        cfgBigJ1 = 100;
        cfgBigK1 = 120;
        cfgBigL1 = 60;
        cfgE2 = 100;
        pageOffsetX = 25;
        // With 55, the SlideTransition2 target sits 55 dp above the menu centre. For a centre of
        // 900 px and a conversion that doubles dp values, targetY is 900 - 110 = 790 px.
        pageOffsetY = 55;
        pageOffsetBottom = 0;
        cfgW2 = 20;
        cfgX2 = 20;
        cfgBigF2 = 1.0f;
        cfgBigA2 = 1.0f;
        cfgBigB2 = 30f;
        cfgBigC2 = 30f;
        cfgBigG2 = 50;
        cfgBigH2 = 100;
        cfgBigI2 = 200;
        cfgBigJ2 = 200;
        cfgBigS1 = 0;
        cfgBigT1 = 0;
        cfgBigM1 = 80;
        cfgBigN1 = 80;
        cfgK0 = 1.0f;
        cfgE0 = 0.23f;
        cfgF0 = 0f;
        cfgG0 = 0f;
        cfgH0 = 0.6f;
        cfgI0 = 0f;
        cfgL0 = 0;
        cfgM0 = 0;
        cfgBigP0 = 0.6F;
        cfgBigQ0 = 0.23f;
        cfgBigR0 = 0.6F;
        cfgBigS0 = 0f;
        cfgBigT0 = 0;
        cfgBigU0 = 0.68f;
        cfgBigV0 = 0.5F;
        cfgBigW0 = 0;
        cfgG1 = 0.5F;
        cfgB1 = 0.6F;
        cfgH1 = 5.0f;
        cfgD1 = 0.5F;
        cfgA1 = 0.6F;
        cfgE1 = 5f;
    }

    /**
     * Values for SHORT. Compared with the default set it mainly changes cfgG (17), cfgM (5), cfgN,
     * cfgQ0, cfgS0, cfgW0, cfgBigB0/E0, pageOffsetY (5) and cfgBigM1/N1 (60).
     */
    public void applyShortValues() {
        cfgB = 0.5f;
        cfgC = 0.0f;
        cfgD = 0.0f;
        cfgE = 0.6f;
        cfgF = 0.3f;
        cfgG = 17.0f;
        cfgH = 0.6f;
        cfgI = 0.0f;
        cfgJ = 0.0f;
        cfgK = 0.8f;
        cfgL = 0.3f;
        cfgM = 5.0f;
        cfgN = 0.4f;
        cfgO = 0.0f;
        cfgP = 5.0f;
        cfgQ = 0.5f;
        cfgR = 0.0f;
        cfgS = 5.0f;
        cfgT = 0.3f;
        cfgU = 0.0f;
        cfgV = 0.0f;
        cfgBigE = 0.3f;
        cfgBigF = 0.0f;
        cfgBigG = 0.0f;
        cfgBigH = 0.2f;
        cfgBigI = 0.0f;
        cfgBigJ = 0.0f;
        cfgBigP = 0.2f;
        cfgBigQ = 0.0f;
        cfgBigR = 0.0f;
        cfgBigS = 0.2f;
        cfgBigT = 0.0f;
        cfgBigU = 0.0f;
        cfgW = 0.6f;
        cfgX = 0.6f;
        cfgY = 0.8f;
        cfgBigB = 0.8f;
        cfgC1 = 0.9f;
        cfgF1 = 0.9f;
        cfgF2 = 100;
        cfgG2 = 100;
        cfgBigV = 0.4f;
        cfgBigW = 0.0f;
        cfgBigX = 0.0f;
        cfgA2 = 20;
        cfgBigY = 0.4f;
        cfgBigZ = 0.0f;
        cfgA0 = 0.0f;
        cfgBigZ1 = 50;
        cfgB0 = 0.50f;
        cfgC0 = 0.40f;
        cfgD0 = 10f;
        cfgJ0 = 0.60f;
        cfgN0 = 0.80f;
        cfgO0 = 0f;
        cfgP0 = 5f;
        cfgQ0 = 0.8f;
        cfgR0 = 0f;
        // -5 puts cfgS0 below the default 0; it is the only negative value in the three sets.
        cfgS0 = -5f;
        cfgT0 = 0.9f;
        cfgU0 = 0.45f;
        cfgV0 = 5f;
        cfgC2 = 20;
        cfgW0 = 0.9f;
        cfgX0 = 0.45f;
        cfgY0 = 5f;
        cfgD2 = 20;
        cfgZ0 = 0.8f;
        cfgBigA0 = 0.0f;
        cfgBigB0 = 10f;
        cfgBigC0 = 0.90f;
        cfgBigD0 = 0f;
        cfgBigE0 = 10f;
        cfgBigF0 = 0.9f;
        cfgBigG0 = 0.5f;
        cfgBigH0 = 5f;
        cfgBigI0 = 0.9f;
        cfgBigJ0 = 0.5f;
        cfgBigK0 = 5f;
        cfgBigL0 = 0.8f;
        cfgBigM0 = 0.0f;
        cfgBigN0 = 0.0f;
        cfgO2 = 0;
        cfgBigO0 = 0.4f;
        cfgBigX0 = 0.6f;
        cfgBigY0 = 0f;
        cfgBigZ0 = 10f;
        cfgI1 = 1.0f;
        cfgJ1 = 1.5f;
        cfgQ1 = 120.0f;
        cfgR1 = 0.5f;
        cfgS1 = 0.15f;
        cfgT1 = 2000;
        cfgU1 = 1000;
        cfgV1 = 3.0f;
        cfgW1 = 5.0f;
        cfgK1 = 0.6f;
        cfgL1 = 0.0f;
        cfgM1 = 0.0f;
        cfgN1 = 0.9f;
        cfgO1 = 0.0f;
        cfgP1 = 0f;
        cfgQ2 = 0;
        cfgR2 = 0;
        cfgBigI1 = 30;
        cfgBigY1 = 30;
        cfgBigJ1 = 100;
        cfgBigK1 = 120;
        cfgBigL1 = 60;
        cfgE2 = 100;
        pageOffsetX = 25;
        // With 5, the slide target barely leaves the menu centre. At a conversion factor of 3 it
        // sits 15 px above, against 300 px for HIGH.
        pageOffsetY = 5;
        pageOffsetBottom = 0;
        cfgW2 = 20;
        cfgX2 = 20;
        cfgBigF2 = 1.0f;
        cfgBigA2 = 1.0f;
        cfgBigB2 = 30f;
        cfgBigC2 = 30f;
        cfgBigG2 = 50;
        cfgBigH2 = 100;
        cfgBigI2 = 200;
        cfgBigJ2 = 200;
        cfgBigS1 = 0;
        cfgBigT1 = 0;
        cfgBigM1 = 60;
        cfgBigN1 = 60;
        cfgK0 = 1.0f;
        cfgE0 = 0.23f;
        cfgF0 = 0f;
        cfgG0 = 0f;
        cfgH0 = 0.6f;
        cfgI0 = 0f;
        cfgL0 = 0;
        cfgM0 = 0;
        cfgBigP0 = 0.6F;
        cfgBigQ0 = 0.23f;
        cfgBigR0 = 0.6F;
        cfgBigS0 = 0f;
        cfgBigT0 = 0;
        cfgBigU0 = 0.68f;
        cfgBigV0 = 0.5F;
        cfgBigW0 = 0;
        cfgG1 = 0.5F;
        cfgB1 = 0.6F;
        cfgH1 = 5.0f;
        cfgD1 = 0.5F;
        cfgA1 = 0.6F;
        cfgE1 = 5f;
    }
}
