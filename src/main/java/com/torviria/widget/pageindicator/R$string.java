/*
 * Integer identifiers for two string resources, both named for accessibility text.
 */
package com.torviria.widget.pageindicator;

public final class R$string {
    public static final int torviria_page_indicator_accessibility_click = 2131755786;
    public static final int torviria_page_indicator_accessibility_name = 2131755787;

    private R$string() {
    }
}
