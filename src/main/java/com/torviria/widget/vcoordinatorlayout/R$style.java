/*
 * Style resource ID constants for the title, subtitle, coordinator layout, scrolling view, app bar
 * and collapsing toolbar styles. Each is a compile-time constant, copied into every class that
 * reads it.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$style {

    public static final int Torviria_VCoordinatorLayout_CollapsedSubTitle = 2131820894;

    public static final int Torviria_VCoordinatorLayout_CollapsedTitle = 2131820895;

    public static final int Torviria_VCoordinatorLayout_CoordinatorLayout = 2131820896;

    public static final int Torviria_VCoordinatorLayout_ExpandedSubTitle = 2131820897;

    public static final int Torviria_VCoordinatorLayout_ExpandedTitle = 2131820898;

    public static final int Torviria_VCoordinatorLayout_ScrollingView = 2131820899;

    /**
     * A separate style ID from the plain ScrollingView style above, so code must name the one it
     * wants.
     */
    public static final int Torviria_VCoordinatorLayout_ScrollingView_Below_Appbarlayout = 2131820900;

    public static final int Torviria_VCoordinatorLayout_VAppBarLayout = 2131820901;

    public static final int Torviria_VCoordinatorLayout_VCollapsingToolbarLayout = 2131820902;

    /**
     * The _diff ID is a different resource from the VCollapsingToolbarLayout style before it.
     */
    public static final int Torviria_VCoordinatorLayout_VCollapsingToolbarLayout_diff = 2131820903;

    /**
     * A private constructor blocks instantiation.
     */
    private R$style() {
    }
}
