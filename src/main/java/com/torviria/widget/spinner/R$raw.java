/*
 * Integer identifier for one raw entry.
 */
package com.torviria.widget.spinner;

/**
 * The only constant in this class.
 */
public final class R$raw {
    public static final int com_torviria_widget_vspinner_keep = 0x7f0f0024;

    private R$raw() {
    }
}
