/*
 * Holds the integer resource IDs of theme and view attributes, one public static final int per
 * attribute name, with no state or behavior beyond these constants. The same numbers appear inside
 * the arrays of R$styleable, which is how an attribute field and a styleable index refer to the
 * same attribute. For example, backgroundColor, 2130968673, is element 0 of VBadge, and
 * itemIconTint, 2130969373, sits at VNavigationBarView index 7.
 */
package com.torviria.widget.navigation;

public final class R$attr {
    public static final int VbottomNavigationStyle = 2130968597;
    public static final int backgroundColor = 2130968673;
    public static final int badgeRadius = 2130968685;
    public static final int badgeTextColor = 2130968687;
    public static final int badgeWidePadding = 2130968688;
    public static final int badgeWithTextRadius = 2130968689;
    public static final int colorOnSecondaryContainer = 2130968869;
    public static final int colorOnSurfaceVariant = 2130968872;
    public static final int colorSurface = 2130968885;
    public static final int elevation = 2130969117;
    public static final int horizontalOffset = 2130969271;
    public static final int horizontalOffsetWithText = 2130969272;
    public static final int isCustomBlurConfig = 2130969332;
    public static final int itemActiveIndicatorStyle = 2130969366;
    public static final int itemBackground = 2130969367;
    public static final int itemHorizontalTranslationEnabled = 2130969370;
    public static final int itemIconSize = 2130969372;
    public static final int itemIconTint = 2130969373;
    public static final int itemPaddingBottom = 2130969379;
    public static final int itemPaddingTop = 2130969380;
    public static final int itemRippleColor = 2130969381;
    public static final int itemTextAppearanceActive = 2130969394;
    public static final int itemTextAppearanceInactive = 2130969395;
    public static final int itemTextColor = 2130969396;
    public static final int marginHorizontal = 2130969572;
    public static final int maxCharacterCount = 2130969619;
    public static final int motionDurationLong1 = 2130969647;
    public static final int motionEasingStandard = 2130969657;
    public static final int number = 2130969692;
    /**
     * The v-prefixed attributes in this run sit in VNavigationBarView at indices 14 to 18, except
     * vIsCardStyle (VNavigationBarMenuInternal index 13) and vLayoutMode (VBottomBarContainer
     * index 0).
     */
    public static final int vAdapterVerticalImmersive = 2130970279;
    public static final int vAddHorizontalAvoidanceBar = 2130970280;
    public static final int vAutoTheme = 2130970285;
    public static final int vIsCardStyle = 2130970332;
    public static final int vItemNativeID = 2130970354;
    public static final int vLayoutMode = 2130970358;
    public static final int vNavigationBlurContentType = 2130970367;
    /**
     * verticalOffset and verticalOffsetWithText are the last two VBadge elements, at indices 24
     * and 25, and vlineHeight is VMaterialTextAppearance index 2.
     */
    public static final int verticalOffset = 2130970548;
    public static final int verticalOffsetWithText = 2130970549;
    public static final int vlineHeight = 2130970701;

    /**
     * Private so this holder of constants cannot be instantiated.
     */
    private R$attr() {
    }
}
