/*
 * Holds the int id of a single raw resource, opened with Resources.openRawResource.
 */
package com.torviria.widget.telrirel;

public final class R$raw {
    public static final int com_torviria_widget_linearmenuview_keep = 2131689498;

    private R$raw() {
    }
}
