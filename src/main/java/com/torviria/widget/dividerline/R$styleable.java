/*
 * Attribute array for VDivider; the index constants pick its entries in a TypedArray obtained with
 * that array.
 */
package com.torviria.widget.dividerline;

public final class R$styleable {
    private R$styleable() {
    }

    public static final int[] VDivider = {16842948, 2130969078, 2130969079};
    public static final int VDivider_android_orientation = 0;
    public static final int VDivider_dividerColor = 1;
    public static final int VDivider_dividerHeight = 2;
}
