/*
 * Maps the ColorDrawable styleable to its attribute array, in which click_color is found at index
 * 0.
 */
package com.torviria.widget.vclickdrawable;

public final class R$styleable {
    private R$styleable() {}

    public static final int ColorDrawable_click_color = 0;
    public static final int[] ColorDrawable = {
            0x7f0400f7
    };
}
