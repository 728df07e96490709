/*
 * Holds one style resource ID and cannot be instantiated.
 */
package com.torviria.widget.recyclerview;

public final class R$style {
    public static final int GridLayout = 2131820845;

    private R$style() {
    }
}
