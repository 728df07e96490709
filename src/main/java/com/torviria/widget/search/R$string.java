/*
 * Holds four string IDs, 2131755803 to 2131755806, for the accessibility text and button labels of
 * the search views.
 */
package com.torviria.widget.search;

public final class R$string {
    public static final int torviria_vsearchview_accessibility_edit_rom13_0 = 2131755803;
    public static final int torviria_vsearchview_accessibility_empty_rom13_0 = 2131755804;
    public static final int torviria_vsearchview_back_button_rom17_0 = 2131755805;
    public static final int torviria_vsearchview_right_button_rom17_0 = 2131755806;

    private R$string() {
    }
}
