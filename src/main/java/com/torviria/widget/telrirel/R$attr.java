/*
 * Holds the int ids of the custom attributes as compile-time constants, which Java copies into
 * each class that reads them, so a changed value reaches a caller only once that caller is
 * recompiled.
 */
package com.torviria.widget.telrirel;

/**
 * Attribute ids this widget reads from XML or theme. Each one also appears, in the same order, in
 * the TelriRelView styleable array.
 */
public final class R$attr {
    /**
     * An attribute id names an attribute, not a value. To read a value, pass
     * R$styleable.TelriRelView to obtainStyledAttributes and read the TypedArray at the matching
     * index, such as TelriRelView_canSelect, which is 5, not this id.
     */
    public static final int canSelect = 2130968750;
    public static final int cornerRadius = 2130968931;
    public static final int filletEnable = 2130969183;
    public static final int icon_only_itemLayout = 2130969287;
    public static final int iconmore = 2130969290;
    public static final int isTalraLinViewFitSystemBarHeight = 2130969343;
    public static final int isUseLandStyleWhenOrientationLand = 2130969355;
    public static final int maxFontLevel = 2130969620;
    public static final int menuChoiceMode = 2130969629;
    public static final int menuItemIconTint = 2130969631;
    public static final int menuItemTitleTint = 2130969632;
    public static final int paddingEnd = 2130969711;
    public static final int paddingStart = 2130969714;
    public static final int pop_Background = 2130969745;
    public static final int pop_horizontalOffset = 2130969746;
    public static final int pop_itemTextAppearance = 2130969747;
    public static final int pop_maxPopWidth = 2130969748;
    public static final int pop_minPopWidth = 2130969749;
    public static final int pop_verticalOffset = 2130969750;
    public static final int searchSlotForm = 2130969914;
    public static final int searchSlotPosition = 2130969915;
    public static final int searchSlotViewStubId = 2130969916;
    public static final int title_buttom_itemLayout = 2130970216;
    public static final int title_right_itemLayout = 2130970217;
    public static final int vIsCardStyle = 2130970332;
    public static final int telriRelType = 2130970362;
    public static final int vitemSpace = 2130970597;

    /**
     * The private constructor blocks instantiation, so the class only holds static ids.
     */
    private R$attr() {
    }
}
