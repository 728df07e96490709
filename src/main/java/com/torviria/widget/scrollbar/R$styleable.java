/*
 * One-entry attribute array; index 0 reads the card-style attribute.
 */
package com.torviria.widget.scrollbar;

public final class R$styleable {
    public static final int[] VFastListView = {2130970332};
    public static final int VFastListView_vIsCardStyle = 0;
    private R$styleable() {
    }
}
