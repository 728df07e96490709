/*
 * Groups attribute IDs into arrays for Context.obtainStyledAttributes, with one index constant per
 * array slot so each value can be read from the returned TypedArray. For example,
 * VBaseProgressIndicator_vindicatorColor is 4, and slot 4 of VBaseProgressIndicator holds
 * 2130970589, the value of R$attr.vindicatorColor.
 */
package com.torviria.widget.components;

public final class R$styleable {
    /**
     * Slot 0 is the platform android:indeterminate attribute, as its index constant says. The
     * values ascend, so inserting or reordering one means renumbering every index constant after
     * it.
     */
    public static final int[] VBaseProgressIndicator = {16843065, 2130969329, 2130969340, 2130970572, 2130970589, 2130970590, 2130970591, 2130970592, 2130970593, 2130970594, 2130970706, 2130970719, 2130970720, 2130970863, 2130970864, 2130970865};
    public static final int VBaseProgressIndicator_android_indeterminate = 0;
    public static final int VBaseProgressIndicator_isAdapterFontSize = 1;
    public static final int VBaseProgressIndicator_isLazyLoadingDrawable = 2;
    public static final int VBaseProgressIndicator_vhideAnimationBehavior = 3;
    public static final int VBaseProgressIndicator_vindicatorColor = 4;
    public static final int VBaseProgressIndicator_vindicatorDirectionCircular = 5;
    public static final int VBaseProgressIndicator_vindicatorDirectionLinear = 6;
    public static final int VBaseProgressIndicator_vindicatorInset = 7;
    public static final int VBaseProgressIndicator_vindicatorSize = 8;
    public static final int VBaseProgressIndicator_vindicatorType = 9;
    public static final int VBaseProgressIndicator_vminHideDelay = 10;
    public static final int VBaseProgressIndicator_vshowAnimationBehavior = 11;
    public static final int VBaseProgressIndicator_vshowDelay = 12;
    public static final int VBaseProgressIndicator_vtrackColor = 13;
    public static final int VBaseProgressIndicator_vtrackCornerRadius = 14;
    public static final int VBaseProgressIndicator_vtrackThickness = 15;
    /**
     * A one-slot array, so vTouchIntercept is always read at index 0.
     */
    public static final int[] VLoadingMoveBoolButton = {2130970436};
    public static final int VLoadingMoveBoolButton_vTouchIntercept = 0;
    public static final int[] VProgressBar_SvgColor = {2130968593, 2130968594};
    public static final int VProgressBar_SvgColor_VProgressBar_Circle = 0;
    public static final int VProgressBar_SvgColor_VProgressBar_Point = 1;

    private R$styleable() {
    }
}
