/*
 * Holds one int constant per vspring attribute. The values form a contiguous ascending run, each
 * one above the previous. The same twenty values, in the same order, make up the
 * VSpringInterpolator array in R$styleable, so the styleable index constants line up with these
 * fields.
 */
package com.torviria.animation;

public final class R$attr {
    public static final int vspring_actualAnimDis = 2130970721;
    public static final int vspring_animationPositive = 2130970722;
    public static final int vspring_dampedDurationFactor = 2130970723;
    public static final int vspring_directionTolerance = 2130970724;
    public static final int vspring_durationOffset = 2130970725;
    public static final int vspring_enableSmoothTime = 2130970726;
    public static final int vspring_endValue = 2130970727;
    public static final int vspring_frameTolerance = 2130970728;
    public static final int vspring_isPreciseVelocity = 2130970729;
    public static final int vspring_minimumVisibleChange = 2130970730;
    public static final int vspring_param1 = 2130970731;
    public static final int vspring_param2 = 2130970732;
    public static final int vspring_param3 = 2130970733;
    public static final int vspring_param4 = 2130970734;
    public static final int vspring_springType = 2130970735;
    public static final int vspring_startValue = 2130970736;
    public static final int vspring_startVelocity = 2130970737;
    public static final int vspring_useActualTime = 2130970738;
    public static final int vspring_valueThreshold = 2130970739;
    public static final int vspring_velocityThreshold = 2130970740;

    /**
     * The private constructor keeps the class from being instantiated, so only its static
     * constants are used.
     */
    private R$attr() {
    }
}
