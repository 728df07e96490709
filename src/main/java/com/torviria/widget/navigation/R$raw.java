package com.torviria.widget.navigation;

/**
 * Holds the ID of a single raw resource.
 */
public final class R$raw {
    public static final int com_torviria_widget_vnavigationbar_keep = 2131689506;

    private R$raw() {
    }
}
