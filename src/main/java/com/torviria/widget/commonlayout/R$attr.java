/*
 * Attribute ids whose values reappear, in order, in R$styleable's CommFrameFitSystemBarLayout
 * array.
 */
package com.torviria.widget.commonlayout;

public final class R$attr {
    public static final int vIsFitSystemBarHeight_navigationbar = 2130970335;

    public static final int vIsFitSystemBarHeight_statusbar = 2130970336;

    private R$attr() {
    }
}
