/*
 * Gives int IDs of custom attributes that layouts and themes set on the progress and button
 * widgets. Every constant except vProgressIndicatorStyle also appears in one of the arrays in
 * R$styleable, where these same numbers are read back by index.
 */
package com.torviria.widget.components;

public final class R$attr {
    public static final int VProgressBar_Circle = 2130968593;
    public static final int VProgressBar_Point = 2130968594;
    public static final int isAdapterFontSize = 2130969329;
    public static final int isLazyLoadingDrawable = 2130969340;
    /**
     * Not listed in any R$styleable array, so it cannot be read through those index constants.
     */
    public static final int vProgressIndicatorStyle = 2130970408;
    public static final int vTouchIntercept = 2130970436;
    public static final int vhideAnimationBehavior = 2130970572;
    public static final int vindicatorColor = 2130970589;
    public static final int vindicatorDirectionCircular = 2130970590;
    public static final int vindicatorDirectionLinear = 2130970591;
    public static final int vindicatorInset = 2130970592;
    public static final int vindicatorSize = 2130970593;
    public static final int vindicatorType = 2130970594;
    public static final int vminHideDelay = 2130970706;
    public static final int vshowAnimationBehavior = 2130970719;
    public static final int vshowDelay = 2130970720;
    public static final int vtrackColor = 2130970863;
    public static final int vtrackCornerRadius = 2130970864;
    public static final int vtrackThickness = 2130970865;

    private R$attr() {
    }
}
