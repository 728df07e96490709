/*
 * Pairs one attribute id array with index constants. A view passes the array to
 * obtainStyledAttributes, reads each TypedArray slot by its constant and then recycles the
 * TypedArray. The array runs in ascending id order, with the five android_ attributes first.
 */
package com.torviria.widget.telrirel;

/**
 * Index constants into TelriRelView. Each one is an element's position in that array, not an
 * attribute id.
 */
public final class R$styleable {
    public static final int TelriRelView_android_background = 0;
    /**
     * The android_ constants are not declared in index order, so maxHeight is 2 while maxWidth is
     * 1, because each index follows the array and not the listing.
     */
    public static final int TelriRelView_android_maxHeight = 2;
    public static final int TelriRelView_android_maxWidth = 1;
    public static final int TelriRelView_android_minHeight = 4;
    public static final int TelriRelView_android_minWidth = 3;
    public static final int TelriRelView_canSelect = 5;
    public static final int TelriRelView_cornerRadius = 6;
    public static final int TelriRelView_filletEnable = 7;
    public static final int TelriRelView_icon_only_itemLayout = 8;
    public static final int TelriRelView_iconmore = 9;
    public static final int TelriRelView_isTalraLinViewFitSystemBarHeight = 10;
    public static final int TelriRelView_isUseLandStyleWhenOrientationLand = 11;
    public static final int TelriRelView_maxFontLevel = 12;
    public static final int TelriRelView_menuChoiceMode = 13;
    public static final int TelriRelView_menuItemIconTint = 14;
    public static final int TelriRelView_menuItemTitleTint = 15;
    public static final int TelriRelView_paddingEnd = 16;
    public static final int TelriRelView_paddingStart = 17;
    public static final int TelriRelView_pop_Background = 18;
    public static final int TelriRelView_pop_horizontalOffset = 19;
    public static final int TelriRelView_pop_itemTextAppearance = 20;
    public static final int TelriRelView_pop_maxPopWidth = 21;
    public static final int TelriRelView_pop_minPopWidth = 22;
    public static final int TelriRelView_pop_verticalOffset = 23;
    public static final int TelriRelView_searchSlotForm = 24;
    public static final int TelriRelView_searchSlotPosition = 25;
    public static final int TelriRelView_searchSlotViewStubId = 26;
    public static final int TelriRelView_title_buttom_itemLayout = 27;
    public static final int TelriRelView_title_right_itemLayout = 28;
    public static final int TelriRelView_vIsCardStyle = 29;
    /**
     * For example, index 30 reads array entry 2130970362, the same value as R$attr.telriRelType.
     */
    public static final int TelriRelView_telriRelType = 30;
    public static final int TelriRelView_vitemSpace = 31;
    /**
     * Unlike the int constants, this array is built when the class initializes and is shared by
     * reference. Entries 5 to 31 equal the R$attr ids, with entry 5 being 2130968750, canSelect.
     */
    public static final int[] TelriRelView = {16842964, 16843039, 16843040, 16843071, 16843072, 2130968750, 2130968931, 2130969183, 2130969287, 2130969290, 2130969343, 2130969355, 2130969620, 2130969629, 2130969631, 2130969632, 2130969711, 2130969714, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969914, 2130969915, 2130969916, 2130970216, 2130970217, 2130970332, 2130970362, 2130970597};

    private R$styleable() {
    }
}
