package com.torviria.widget.navigation;

/**
 * Holds a single integer resource ID, a long motion duration.
 */
public final class R$integer {
    public static final int material_motion_duration_long_1 = 2131361823;

    private R$integer() {
    }
}
