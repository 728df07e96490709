/*
 * Holds the single raw resource ID 2131689507; the class cannot be instantiated.
 */
package com.torviria.widget.search;

public final class R$raw {
    public static final int com_torviria_widget_vsearchview_keep = 2131689507;

    private R$raw() {
    }
}
