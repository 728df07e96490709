/*
 * Integer identifiers for the spinner's attribute names, one constant each.
 */
package com.torviria.widget.spinner;

public final class R$attr {
    public static final int arrowDrawable = 0x7f040052;
    public static final int arrowTint = 0x7f040055;
    public static final int dropDownListPaddingBottom = 0x7f04020f;
    public static final int entries = 0x7f04022f;
    public static final int hideArrow = 0x7f0402ab;
    public static final int textTint = 0x7f040639;

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private R$attr() {
    }
}
