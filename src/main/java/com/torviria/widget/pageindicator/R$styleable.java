/*
 * Groups attribute identifiers into the arrays that are passed to obtainStyledAttributes. Each
 * slot has an index constant, so a TypedArray getter can find a value by its position. The
 * VPageIndicator array covers every custom attribute. VPageIndicatorNumber holds a smaller set
 * that begins with the platform text color attribute.
 */
package com.torviria.widget.pageindicator;

public final class R$styleable {
    /**
     * Each index constant below is the position of its attribute in this array, so reordering,
     * inserting or removing an entry means renumbering the constants. For example, index 3 yields
     * the enableClickPressAnimation value. The identifiers here are listed in ascending numeric
     * order.
     */
    public static final int[] VPageIndicator = {R$attr.customLongClickBgColor, R$attr.customSelectedColor, R$attr.customUnselectedColor, R$attr.enableClickPressAnimation, R$attr.followRtl, R$attr.indicatorAnimationDuration, R$attr.indicatorAnimationType, R$attr.indicatorCount, R$attr.indicatorHotPaddingStartEnd, R$attr.indicatorHotPaddingTopBottom, R$attr.indicatorLongClickCorner, R$attr.indicatorOrientation, R$attr.indicatorPaddingStartEnd, R$attr.indicatorPaddingTopBottom, R$attr.indicatorRadius, R$attr.indicatorScaleFactor, R$attr.indicatorSelect, R$attr.indicatorSelectedColorType, R$attr.indicatorSpacing, R$attr.indicatorStrokeWidth, R$attr.indicatorViewPager, R$attr.indicatorViewPager2, R$attr.smoothScroll, R$attr.themeSelectedIcon, R$attr.themeUnselectedIcon};
    public static final int VPageIndicator_customLongClickBgColor = 0;
    public static final int VPageIndicator_customSelectedColor = 1;
    public static final int VPageIndicator_customUnselectedColor = 2;
    public static final int VPageIndicator_enableClickPressAnimation = 3;
    public static final int VPageIndicator_followRtl = 4;
    public static final int VPageIndicator_indicatorAnimationDuration = 5;
    public static final int VPageIndicator_indicatorAnimationType = 6;
    public static final int VPageIndicator_indicatorCount = 7;
    public static final int VPageIndicator_indicatorHotPaddingStartEnd = 8;
    public static final int VPageIndicator_indicatorHotPaddingTopBottom = 9;
    public static final int VPageIndicator_indicatorLongClickCorner = 10;
    public static final int VPageIndicator_indicatorOrientation = 11;
    public static final int VPageIndicator_indicatorPaddingStartEnd = 12;
    public static final int VPageIndicator_indicatorPaddingTopBottom = 13;
    public static final int VPageIndicator_indicatorRadius = 14;
    public static final int VPageIndicator_indicatorScaleFactor = 15;
    public static final int VPageIndicator_indicatorSelect = 16;
    public static final int VPageIndicator_indicatorSelectedColorType = 17;
    public static final int VPageIndicator_indicatorSpacing = 18;
    public static final int VPageIndicator_indicatorStrokeWidth = 19;
    public static final int VPageIndicator_indicatorViewPager = 20;
    public static final int VPageIndicator_indicatorViewPager2 = 21;
    public static final int VPageIndicator_smoothScroll = 22;
    public static final int VPageIndicator_themeSelectedIcon = 23;
    public static final int VPageIndicator_themeUnselectedIcon = 24;
    /**
     * Index 0 is the platform android.R.attr.textColor, whose identifier is lower than this
     * package's, so it comes first. The other five entries reuse attributes from the
     * VPageIndicator array but at different positions: indicatorCount, for example, is slot 2 here
     * and slot 7 there.
     */
    public static final int[] VPageIndicatorNumber = {android.R.attr.textColor, R$attr.followRtl, R$attr.indicatorCount, R$attr.indicatorSelect, R$attr.indicatorViewPager, R$attr.indicatorViewPager2};
    /**
     * The VPageIndicatorNumber_ constants index only this smaller array; using one against the
     * VPageIndicator array would read a different attribute.
     */
    public static final int VPageIndicatorNumber_android_textColor = 0;
    public static final int VPageIndicatorNumber_followRtl = 1;
    public static final int VPageIndicatorNumber_indicatorCount = 2;
    public static final int VPageIndicatorNumber_indicatorSelect = 3;
    public static final int VPageIndicatorNumber_indicatorViewPager = 4;
    public static final int VPageIndicatorNumber_indicatorViewPager2 = 5;

    private R$styleable() {
    }
}
