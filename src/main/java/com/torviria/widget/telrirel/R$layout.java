/*
 * Holds int ids for five layout resources, which LayoutInflater.inflate turns into view trees,
 * covering a recycler view container and icon-only, title-bottom and title-right item layouts.
 */
package com.torviria.widget.telrirel;

public final class R$layout {
    public static final int torviria_telrirel_container_recyclerview_rom13_5 = 2131493153;
    public static final int torviria_telrirel_icon_only_item_rom13_5 = 2131493154;
    public static final int torviria_telrirel_title_bottom_item_float_rom13_5 = 2131493155;
    public static final int torviria_telrirel_title_bottom_item_immersive_rom13_5 = 2131493156;
    public static final int torviria_telrirel_title_right_item_rom13_5 = 2131493157;

    private R$layout() {
    }
}
