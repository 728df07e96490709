/*
 * Holds integer attribute resource IDs, several of which make up the VRecyclerView styleable
 * array. The private constructor stops the class from being instantiated.
 */
package com.torviria.widget.recyclerview;

public final class R$attr {
    public static final int vIntentStyle = 2130970326;
    public static final int vIsGridIndent = 2130970338;
    public static final int vScrollClickable = 2130970412;
    public static final int vStatusBarScrollTopBack = 2130970424;
    public static final int vVFastScrollerEnable = 2130970440;
    public static final int vVFastScrollerPaddingBottom = 2130970441;
    public static final int vVFastScrollerPaddingEnd = 2130970442;
    public static final int vVFastScrollerPaddingStart = 2130970443;
    public static final int vVFastScrollerPaddingTop = 2130970444;

    private R$attr() {
    }
}
