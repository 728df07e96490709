/*
 * Pairs each attribute array with index constants, so a styled-attribute lookup on VSearchView,
 * VSearchView2 or VTheme_Search can read a value by position. For example, VSearchView_searchHint
 * is 18, and VSearchView[18] is 2130969900, the same value as R$attr.searchHint. Each array is in
 * ascending numeric order, and each index constant gives its attribute's slot in that order.
 * Adding or removing an array entry therefore shifts every later index, and the constants must
 * change with it.
 */
package com.torviria.widget.search;

public final class R$styleable {
    /**
     * Twenty-six entries: indices 0 to 6 hold the seven values below the app's own range, named by
     * the android_* constants, and indices 7 to 25 hold IDs from R$attr in ascending order. For
     * example, index 7 is 2130968816, which is R$attr.clearIcon.
     */
    public static final int[] VSearchView = {16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130968816, 2130969235, 2130969701, 2130969837, 2130969838, 2130969889, 2130969890, 2130969892, 2130969894, 2130969895, 2130969896, 2130969900, 2130969903, 2130969907, 2130969908, 2130969909, 2130969910, 2130969922, 2130970332};
    /**
     * The android_* indices follow the array's numeric order, not their names: textColor 0,
     * textColorHint 1, paddingTop 2, paddingBottom 3, minHeight 4, paddingStart 5, paddingEnd 6.
     * VSearchView2 uses the same seven values at the same positions.
     */
    public static final int VSearchView_android_minHeight = 4;
    public static final int VSearchView_android_paddingBottom = 3;
    public static final int VSearchView_android_paddingEnd = 6;
    public static final int VSearchView_android_paddingStart = 5;
    public static final int VSearchView_android_paddingTop = 2;
    public static final int VSearchView_android_textColor = 0;
    public static final int VSearchView_android_textColorHint = 1;
    public static final int VSearchView_clearIcon = 7;
    public static final int VSearchView_forceDisableGlobalTheme = 8;
    public static final int VSearchView_optimizeBlurEnable = 9;
    public static final int VSearchView_rightButtonLineColor = 10;
    public static final int VSearchView_rightButtonMarginStart = 11;
    public static final int VSearchView_searchBackImg = 12;
    public static final int VSearchView_searchBackImgMarginEnd = 13;
    /**
     * searchCompatType (14) and searchViewType (24) appear only in this array. VSearchView2 has
     * neither.
     */
    public static final int VSearchView_searchCompatType = 14;
    public static final int VSearchView_searchContentLineColor = 15;
    public static final int VSearchView_searchContentMinHeight = 16;
    public static final int VSearchView_searchFirstIcon = 17;
    public static final int VSearchView_searchHint = 18;
    public static final int VSearchView_searchIconMarginEnd = 19;
    public static final int VSearchView_searchIndicatorIcon = 20;
    public static final int VSearchView_searchResultBg = 21;
    /**
     * searchSceneStyle has index 22 here but 28 in VSearchView2, while the stored value is
     * 2130969909 in both. An index is only valid against the array it was defined for.
     */
    public static final int VSearchView_searchSceneStyle = 22;
    public static final int VSearchView_searchSecondIcon = 23;
    public static final int VSearchView_searchViewType = 24;
    /**
     * vIsCardStyle is last, at 25, because its ID 2130970332 is the largest in the array.
     */
    public static final int VSearchView_vIsCardStyle = 25;
    /**
     * Thirty-four entries: the same seven android values at indices 0 to 6, then 27 IDs from
     * R$attr in ascending order. For example, index 13 is 2130969779, which is R$attr.queryHint.
     */
    public static final int[] VSearchView2 = {16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130968817, 2130968818, 2130968819, 2130969235, 2130969355, 2130969701, 2130969779, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969891, 2130969893, 2130969897, 2130969898, 2130969899, 2130969904, 2130969905, 2130969906, 2130969909, 2130969911, 2130969912, 2130969913, 2130969966, 2130970332};
    public static final int VSearchView2_android_minHeight = 4;
    public static final int VSearchView2_android_paddingBottom = 3;
    public static final int VSearchView2_android_paddingEnd = 6;
    public static final int VSearchView2_android_paddingStart = 5;
    public static final int VSearchView2_android_paddingTop = 2;
    public static final int VSearchView2_android_textColor = 0;
    public static final int VSearchView2_android_textColorHint = 1;
    public static final int VSearchView2_clearIconPaddingEnd = 7;
    public static final int VSearchView2_clearIconPaddingStart = 8;
    public static final int VSearchView2_clearImg = 9;
    /**
     * forceDisableGlobalTheme is index 8 in VSearchView but 10 here. The extra three IDs
     * 2130968817 to 2130968819 (clearIconPaddingEnd, clearIconPaddingStart, clearImg) come before
     * its value 2130969235.
     */
    public static final int VSearchView2_forceDisableGlobalTheme = 10;
    public static final int VSearchView2_isUseLandStyleWhenOrientationLand = 11;
    public static final int VSearchView2_optimizeBlurEnable = 12;
    public static final int VSearchView2_queryHint = 13;
    public static final int VSearchView2_search2BackImg = 14;
    public static final int VSearchView2_search2BackImgMarginStart = 15;
    public static final int VSearchView2_search2ContentMinHeight = 16;
    public static final int VSearchView2_search2EndFuncIcon = 17;
    public static final int VSearchView2_search2ResultBg = 18;
    public static final int VSearchView2_search2StartFuncIcon = 19;
    public static final int VSearchView2_searchBtnText = 20;
    public static final int VSearchView2_searchContentBackground = 21;
    public static final int VSearchView2_searchFirstImg = 22;
    public static final int VSearchView2_searchFirstImgPaddingEnd = 23;
    public static final int VSearchView2_searchFirstImgPaddingStart = 24;
    public static final int VSearchView2_searchIconPaddingEnd = 25;
    public static final int VSearchView2_searchIconPaddingStart = 26;
    public static final int VSearchView2_searchImg = 27;
    public static final int VSearchView2_searchSceneStyle = 28;
    public static final int VSearchView2_searchSecondImg = 29;
    public static final int VSearchView2_searchSecondImgPaddingEnd = 30;
    public static final int VSearchView2_searchSecondImgPaddingStart = 31;
    public static final int VSearchView2_showSearch2BackImg = 32;
    /**
     * vIsCardStyle again takes the last slot, index 33, since 2130970332 is the largest value.
     */
    public static final int VSearchView2_vIsCardStyle = 33;
    /**
     * Five consecutive theme attribute IDs, 2130969917 to 2130969921. searchView2SearchButtonStyle
     * sits at index 0 because its ID is the lowest.
     */
    public static final int[] VTheme_Search = {2130969917, 2130969918, 2130969919, 2130969920, 2130969921};
    public static final int VTheme_Search_searchView2SearchButtonStyle = 0;
    public static final int VTheme_Search_searchViewEditStyle = 1;
    public static final int VTheme_Search_searchViewRightButtonStyle = 2;
    public static final int VTheme_Search_searchViewStyle = 3;
    public static final int VTheme_Search_searchViewStyle2 = 4;

    /**
     * The constructor is private, so the class cannot be instantiated.
     */
    private R$styleable() {
    }
}
