/*
 * Holds the ID of one raw resource, readable through Resources.openRawResource.
 */
package com.torviria.widget.components;

public final class R$raw {
    public static final int com_torviria_widget_vmovebutton_keep = 2131689505;

    private R$raw() {
    }
}
