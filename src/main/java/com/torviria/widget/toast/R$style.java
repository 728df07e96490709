/*
 * Integer constants naming the toast animation styles, a plain one and a Rom16_0 variant.
 */
package com.torviria.widget.toast;

public final class R$style {
    public static final int VToastAnimation = 0x7f110385;
    public static final int VToastAnimation_Rom16_0 = 0x7f110386;

    private R$style() {
    }
}
