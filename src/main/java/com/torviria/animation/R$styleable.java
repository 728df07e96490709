/*
 * Gives the position of each vspring attribute, from 0 to 19, inside the VSpringInterpolator
 * array. The array holds the matching R$attr values in the same alphabetical order, so an index
 * constant picks out its attribute's entry.
 */
package com.torviria.animation;

public final class R$styleable {
    public static final int VSpringInterpolator_vspring_actualAnimDis = 0;
    public static final int VSpringInterpolator_vspring_animationPositive = 1;
    public static final int VSpringInterpolator_vspring_dampedDurationFactor = 2;
    public static final int VSpringInterpolator_vspring_directionTolerance = 3;
    public static final int VSpringInterpolator_vspring_durationOffset = 4;
    public static final int VSpringInterpolator_vspring_enableSmoothTime = 5;
    public static final int VSpringInterpolator_vspring_endValue = 6;
    public static final int VSpringInterpolator_vspring_frameTolerance = 7;
    public static final int VSpringInterpolator_vspring_isPreciseVelocity = 8;
    public static final int VSpringInterpolator_vspring_minimumVisibleChange = 9;
    public static final int VSpringInterpolator_vspring_param1 = 10;
    public static final int VSpringInterpolator_vspring_param2 = 11;
    public static final int VSpringInterpolator_vspring_param3 = 12;
    public static final int VSpringInterpolator_vspring_param4 = 13;
    public static final int VSpringInterpolator_vspring_springType = 14;
    public static final int VSpringInterpolator_vspring_startValue = 15;
    public static final int VSpringInterpolator_vspring_startVelocity = 16;
    public static final int VSpringInterpolator_vspring_useActualTime = 17;
    public static final int VSpringInterpolator_vspring_valueThreshold = 18;
    public static final int VSpringInterpolator_vspring_velocityThreshold = 19;
    /**
     * The order must match the index constants above: entry i is the R$attr value of the attribute
     * whose index constant is i. For example, index 6 (endValue) holds the same value as
     * R$attr.vspring_endValue. Reordering one side without the other would make index lookups land
     * on a different attribute.
     */
    public static final int[] VSpringInterpolator = {2130970721, 2130970722, 2130970723, 2130970724, 2130970725, 2130970726, 2130970727, 2130970728, 2130970729, 2130970730, 2130970731, 2130970732, 2130970733, 2130970734, 2130970735, 2130970736, 2130970737, 2130970738, 2130970739, 2130970740};

    private R$styleable() {
    }
}
