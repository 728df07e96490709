/*
 * Integer identifiers for the dividerColor and dividerHeight attributes.
 */
package com.torviria.widget.dividerline;

public final class R$attr {
    private R$attr() {
    }

    public static final int dividerColor = 2130969078;
    public static final int dividerHeight = 2130969079;
}
