/*
 * Holds integer Android resource identifiers for the custom XML attributes that the page indicator
 * views read. R$styleable gathers them into arrays, and code passes positions in those arrays to
 * TypedArray getters. Each field is a static final int with a constant initializer, so the Java
 * compiler inlines its value into any class that reads it.
 */
package com.torviria.widget.pageindicator;

public final class R$attr {
    public static final int customLongClickBgColor = 2130968953;
    public static final int customSelectedColor = 2130968957;
    public static final int customUnselectedColor = 2130968961;
    public static final int enableClickPressAnimation = 2130969123;
    public static final int followRtl = 2130969220;
    public static final int indicatorAnimationDuration = 2130969303;
    public static final int indicatorAnimationType = 2130969304;
    public static final int indicatorCount = 2130969306;
    public static final int indicatorHotPaddingStartEnd = 2130969309;
    public static final int indicatorHotPaddingTopBottom = 2130969310;
    public static final int indicatorLongClickCorner = 2130969312;
    public static final int indicatorOrientation = 2130969313;
    public static final int indicatorPaddingStartEnd = 2130969314;
    public static final int indicatorPaddingTopBottom = 2130969315;
    public static final int indicatorRadius = 2130969316;
    public static final int indicatorScaleFactor = 2130969317;
    public static final int indicatorSelect = 2130969318;
    public static final int indicatorSelectedColorType = 2130969319;
    public static final int indicatorSpacing = 2130969321;
    public static final int indicatorStrokeWidth = 2130969322;
    /**
     * indicatorViewPager and indicatorViewPager2 are separate attributes, and both also appear in
     * the VPageIndicatorNumber attribute array.
     */
    public static final int indicatorViewPager = 2130969323;
    public static final int indicatorViewPager2 = 2130969324;
    public static final int smoothScroll = 2130969980;
    public static final int themeSelectedIcon = 2130970178;
    public static final int themeUnselectedIcon = 2130970179;

    /**
     * The private constructor and the final modifier together keep this holder from being
     * instantiated or subclassed.
     */
    private R$attr() {
    }
}
