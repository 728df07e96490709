package com.torviria.widget.navigation;

/**
 * Holds the IDs of three strings: a suffix for badge counts beyond the maximum, and selected and
 * not-selected labels.
 */
public final class R$string {
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755674;
    public static final int torviria_bottom_navigation_not_selected = 2131755776;
    public static final int torviria_bottom_navigation_selected = 2131755777;

    private R$string() {
    }
}
