/*
 * Maps each attribute name that the search views read from XML or a theme to a fixed int ID. The
 * same values reappear inside the arrays of R$styleable, which is where a styled lookup finds them
 * by position. Every field is a compile-time constant, so classes compiled against it hold copies
 * of the numbers and must be rebuilt if one changes.
 */
package com.torviria.widget.search;

public final class R$attr {
    /**
     * The four clear-related IDs run consecutively from 2130968816 to 2130968819. In R$styleable,
     * clearIcon appears only in VSearchView, while the two padding entries and clearImg appear
     * only in VSearchView2.
     */
    public static final int clearIcon = 2130968816;
    public static final int clearIconPaddingEnd = 2130968817;
    public static final int clearIconPaddingStart = 2130968818;
    public static final int clearImg = 2130968819;
    /**
     * forceDisableGlobalTheme, optimizeBlurEnable, searchSceneStyle and vIsCardStyle each sit in
     * both R$styleable arrays, at different index positions in each.
     */
    public static final int forceDisableGlobalTheme = 2130969235;
    public static final int isUseLandStyleWhenOrientationLand = 2130969355;
    public static final int optimizeBlurEnable = 2130969701;
    public static final int queryHint = 2130969779;
    public static final int rightButtonLineColor = 2130969837;
    public static final int rightButtonMarginStart = 2130969838;
    public static final int search2BackImg = 2130969883;
    public static final int search2BackImgMarginStart = 2130969884;
    public static final int search2ContentMinHeight = 2130969885;
    public static final int search2EndFuncIcon = 2130969886;
    public static final int search2ResultBg = 2130969887;
    public static final int search2StartFuncIcon = 2130969888;
    public static final int searchBackImg = 2130969889;
    public static final int searchBackImgMarginEnd = 2130969890;
    public static final int searchBtnText = 2130969891;
    public static final int searchCompatType = 2130969892;
    public static final int searchContentBackground = 2130969893;
    public static final int searchContentLineColor = 2130969894;
    public static final int searchContentMinHeight = 2130969895;
    public static final int searchFirstIcon = 2130969896;
    public static final int searchFirstImg = 2130969897;
    public static final int searchFirstImgPaddingEnd = 2130969898;
    public static final int searchFirstImgPaddingStart = 2130969899;
    public static final int searchHint = 2130969900;
    public static final int searchIconMarginEnd = 2130969903;
    public static final int searchIconPaddingEnd = 2130969904;
    public static final int searchIconPaddingStart = 2130969905;
    public static final int searchImg = 2130969906;
    public static final int searchIndicatorIcon = 2130969907;
    public static final int searchResultBg = 2130969908;
    public static final int searchSceneStyle = 2130969909;
    public static final int searchSecondIcon = 2130969910;
    public static final int searchSecondImg = 2130969911;
    public static final int searchSecondImgPaddingEnd = 2130969912;
    public static final int searchSecondImgPaddingStart = 2130969913;
    public static final int searchViewType = 2130969922;
    public static final int showSearch2BackImg = 2130969966;
    public static final int vIsCardStyle = 2130970332;
    /**
     * These five style IDs come after vIsCardStyle even though their values, 2130969917 to
     * 2130969921, are lower. In that numeric order they form R$styleable.VTheme_Search at indices
     * 0 to 4.
     */
    public static final int searchView2SearchButtonStyle = 2130969917;
    public static final int searchViewEditStyle = 2130969918;
    public static final int searchViewRightButtonStyle = 2130969919;
    public static final int searchViewStyle = 2130969920;
    public static final int searchViewStyle2 = 2130969921;

    /**
     * The constructor is private, so the class only carries constants and cannot be instantiated.
     */
    private R$attr() {
    }
}
