/*
 * Holds one raw resource ID; no instances can be made.
 */
package com.torviria.widget.scrollbar;

public final class R$raw {
    public static final int com_torviria_widget_scrollbar_keep = 2131689500;
    private R$raw() {
    }
}
