/*
 * Defines attribute arrays for styled-attribute lookups, each followed by index constants named
 * Array_attr that give the attribute's position in that array. A caller passes an array to
 * obtainStyledAttributes and reads the returned TypedArray by index. For example,
 * VNavigationBarView_itemIconTint is 7, the slot holding 2130969373, which equals
 * R$attr.itemIconTint. The elements of each array are in ascending numeric order, so the framework
 * attributes behind android_ constants come first. An index belongs to one array only; the same
 * attribute name can have different indices in different arrays.
 */
package com.torviria.widget.navigation;

public final class R$styleable {
    /**
     * Twenty-six attributes at indices 0 to 25. Indices 0 to 8 and 24 to 25 match fields in
     * R$attr, and indices 9 to 23 are the vbadge-prefixed ones. For example, VBadge_number is 8,
     * and element 8 is 2130969692, the same value as R$attr.number.
     */
    public static final int[] VBadge = {2130968673, 2130968685, 2130968687, 2130968688, 2130968689, 2130969271, 2130969272, 2130969619, 2130969692, 2130970468, 2130970469, 2130970470, 2130970471, 2130970472, 2130970473, 2130970474, 2130970475, 2130970476, 2130970478, 2130970479, 2130970480, 2130970481, 2130970482, 2130970483, 2130970548, 2130970549};
    public static final int VBadge_backgroundColor = 0;
    public static final int VBadge_badgeRadius = 1;
    public static final int VBadge_badgeTextColor = 2;
    public static final int VBadge_badgeWidePadding = 3;
    public static final int VBadge_badgeWithTextRadius = 4;
    public static final int VBadge_horizontalOffset = 5;
    public static final int VBadge_horizontalOffsetWithText = 6;
    public static final int VBadge_maxCharacterCount = 7;
    public static final int VBadge_number = 8;
    public static final int VBadge_vbadgeBackgroundColor = 9;
    public static final int VBadge_vbadgeGravity = 10;
    public static final int VBadge_vbadgeHorizontalOffset = 11;
    public static final int VBadge_vbadgeHorizontalOffsetWithText = 12;
    public static final int VBadge_vbadgeInset = 13;
    public static final int VBadge_vbadgeMaxCharacterCount = 14;
    public static final int VBadge_vbadgeNumber = 15;
    public static final int VBadge_vbadgeOuterAnchorView = 16;
    public static final int VBadge_vbadgeRadius = 17;
    public static final int VBadge_vbadgeTextColor = 18;
    public static final int VBadge_vbadgeTextInset = 19;
    public static final int VBadge_vbadgeVerticalOffset = 20;
    public static final int VBadge_vbadgeVerticalOffsetWithText = 21;
    public static final int VBadge_vbadgeWidePadding = 22;
    public static final int VBadge_vbadgeWithTextRadius = 23;
    public static final int VBadge_verticalOffset = 24;
    public static final int VBadge_verticalOffsetWithText = 25;
    /**
     * A single-element array: index 0 holds 2130970358, which is R$attr.vLayoutMode.
     */
    public static final int[] VBottomBarContainer = {2130970358};
    public static final int VBottomBarContainer_vLayoutMode = 0;
    /**
     * Index 1 (the framework lineHeight) and index 2 (vlineHeight) are separate slots, so a style
     * setting one leaves the other unset in the TypedArray.
     */
    public static final int[] VMaterialTextAppearance = {16843958, 16844159, 2130970701};
    public static final int VMaterialTextAppearance_android_letterSpacing = 0;
    public static final int VMaterialTextAppearance_android_lineHeight = 1;
    public static final int VMaterialTextAppearance_vlineHeight = 2;
    /**
     * The index constants follow the numeric array order, not their listing order. Height,
     * 16843093, is 0; width, 16843097, is 1; color, 16843173, is 2. Reading color with index 0
     * would return the height.
     */
    public static final int[] VNavigationBarActiveIndicator = {16843093, 16843097, 16843173, 2130969572};
    public static final int VNavigationBarActiveIndicator_android_color = 2;
    public static final int VNavigationBarActiveIndicator_android_height = 0;
    public static final int VNavigationBarActiveIndicator_android_width = 1;
    public static final int VNavigationBarActiveIndicator_marginHorizontal = 3;
    /**
     * This array shares most attributes with VNavigationBarView but has 14 entries against 19.
     * VNavigationBarView inserts isCustomBlurConfig at index 3, so each later shared attribute
     * sits one higher there. For example, itemTextColor is 12 here and 13 there, so an index from
     * one array must not be used on a TypedArray from the other.
     */
    public static final int[] VNavigationBarMenuInternal = {16842964, 16843072, 2130969117, 2130969366, 2130969367, 2130969372, 2130969373, 2130969379, 2130969380, 2130969381, 2130969394, 2130969395, 2130969396, 2130970332};
    public static final int VNavigationBarMenuInternal_android_background = 0;
    public static final int VNavigationBarMenuInternal_android_minHeight = 1;
    public static final int VNavigationBarMenuInternal_elevation = 2;
    public static final int VNavigationBarMenuInternal_itemActiveIndicatorStyle = 3;
    public static final int VNavigationBarMenuInternal_itemBackground = 4;
    public static final int VNavigationBarMenuInternal_itemIconSize = 5;
    public static final int VNavigationBarMenuInternal_itemIconTint = 6;
    public static final int VNavigationBarMenuInternal_itemPaddingBottom = 7;
    public static final int VNavigationBarMenuInternal_itemPaddingTop = 8;
    public static final int VNavigationBarMenuInternal_itemRippleColor = 9;
    public static final int VNavigationBarMenuInternal_itemTextAppearanceActive = 10;
    public static final int VNavigationBarMenuInternal_itemTextAppearanceInactive = 11;
    public static final int VNavigationBarMenuInternal_itemTextColor = 12;
    /**
     * vIsCardStyle, 2130970332, appears only in this array and not in VNavigationBarView.
     */
    public static final int VNavigationBarMenuInternal_vIsCardStyle = 13;
    public static final int[] VNavigationBarView = {16842964, 16843072, 2130969117, 2130969332, 2130969366, 2130969367, 2130969372, 2130969373, 2130969379, 2130969380, 2130969381, 2130969394, 2130969395, 2130969396, 2130970279, 2130970280, 2130970285, 2130970354, 2130970367};
    public static final int VNavigationBarView_android_background = 0;
    public static final int VNavigationBarView_android_minHeight = 1;
    public static final int VNavigationBarView_elevation = 2;
    /**
     * isCustomBlurConfig, 2130969332, falls numerically between elevation and
     * itemActiveIndicatorStyle, which is why it takes index 3 and shifts the item attributes.
     */
    public static final int VNavigationBarView_isCustomBlurConfig = 3;
    public static final int VNavigationBarView_itemActiveIndicatorStyle = 4;
    public static final int VNavigationBarView_itemBackground = 5;
    public static final int VNavigationBarView_itemIconSize = 6;
    public static final int VNavigationBarView_itemIconTint = 7;
    public static final int VNavigationBarView_itemPaddingBottom = 8;
    public static final int VNavigationBarView_itemPaddingTop = 9;
    public static final int VNavigationBarView_itemRippleColor = 10;
    public static final int VNavigationBarView_itemTextAppearanceActive = 11;
    public static final int VNavigationBarView_itemTextAppearanceInactive = 12;
    public static final int VNavigationBarView_itemTextColor = 13;
    /**
     * The five v-prefixed attributes at indices 14 to 18 appear only in this array.
     */
    public static final int VNavigationBarView_vAdapterVerticalImmersive = 14;
    public static final int VNavigationBarView_vAddHorizontalAvoidanceBar = 15;
    public static final int VNavigationBarView_vAutoTheme = 16;
    public static final int VNavigationBarView_vItemNativeID = 17;
    public static final int VNavigationBarView_vNavigationBlurContentType = 18;
    /**
     * Fourteen framework text attributes. The constants below are listed alphabetically, but their
     * values follow the numeric array order: textSize 0, typeface 1, textStyle 2, textColor 3, and
     * so on up to textFontWeight 13. An index must therefore be taken from its constant, never
     * from listing position.
     */
    public static final int[] VNavigationTextAppearance = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843958, 16844165};
    public static final int VNavigationTextAppearance_android_fontFamily = 11;
    public static final int VNavigationTextAppearance_android_letterSpacing = 12;
    public static final int VNavigationTextAppearance_android_shadowColor = 6;
    public static final int VNavigationTextAppearance_android_shadowDx = 7;
    public static final int VNavigationTextAppearance_android_shadowDy = 8;
    public static final int VNavigationTextAppearance_android_shadowRadius = 9;
    public static final int VNavigationTextAppearance_android_textAllCaps = 10;
    public static final int VNavigationTextAppearance_android_textColor = 3;
    public static final int VNavigationTextAppearance_android_textColorHint = 4;
    public static final int VNavigationTextAppearance_android_textColorLink = 5;
    public static final int VNavigationTextAppearance_android_textFontWeight = 13;
    public static final int VNavigationTextAppearance_android_textSize = 0;
    public static final int VNavigationTextAppearance_android_textStyle = 2;
    public static final int VNavigationTextAppearance_android_typeface = 1;

    /**
     * Private so the constants holder cannot be instantiated.
     */
    private R$styleable() {
    }
}
