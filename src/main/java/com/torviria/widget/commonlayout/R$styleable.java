/*
 * Attribute arrays and the index constants used to read them from a TypedArray.
 */
package com.torviria.widget.commonlayout;

public final class R$styleable {

    public static final int CommFrameFitSystemBarLayout_vIsFitSystemBarHeight_navigationbar = 0;

    public static final int CommFrameFitSystemBarLayout_vIsFitSystemBarHeight_statusbar = 1;

    /**
     * Index 0 holds the navigationbar attribute and index 1 the statusbar one, matching the two
     * constants above.
     */
    public static final int[] CommFrameFitSystemBarLayout = {
            2130970335, 2130970336
    };
    /**
     * An empty array, so a TypedArray obtained with it holds no values.
     */
    public static final int[] VCommonLayoutCoordinator = {
    };

    private R$styleable() {
    }
}
