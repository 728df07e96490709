/*
 * String resource ID constants named for the bottom sheet, scrolling view and app bar behaviors;
 * fields hold IDs, not text.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$string {

    public static final int torviria_vcoordinatorlayout_behavior_bottomsheet_rom14_0 = 2131755799;

    public static final int torviria_vcoordinatorlayout_behavior_scrollingview_parent_rom14_0 = 2131755800;

    public static final int torviria_vcoordinatorlayout_behavior_vappbarlayout_rom14_0 = 2131755801;

    private R$string() {
    }
}
