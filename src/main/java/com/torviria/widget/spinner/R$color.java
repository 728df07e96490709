/*
 * Integer identifiers for color entries: arrow, divider, highlight, item text, menu, shadow and
 * scrollbar colors. Some names come in rom13_0 and rom15_0 forms, and each form has its own
 * constant.
 */
package com.torviria.widget.spinner;

public final class R$color {
    public static final int light_gray = 0x7f0600e6;
    public static final int torviria_vspinner_arrow_color_rom13_0 = 0x7f0604ce;
    public static final int torviria_vspinner_divider_color_rom13_0 = 0x7f0604cf;
    public static final int torviria_vspinner_divider_color_rom15_0 = 0x7f0604d0;
    public static final int torviria_vspinner_highlight_color_rom13_0 = 0x7f0604d1;
    public static final int torviria_vspinner_highlight_color_rom15_0 = 0x7f0604d2;
    public static final int torviria_vspinner_item_background_selector_color_rom13_0 = 0x7f0604d3;
    public static final int torviria_vspinner_item_disable_text_color_rom13_0 = 0x7f0604d4;
    public static final int torviria_vspinner_item_normal_text_color_rom13_0 = 0x7f0604d5;
    public static final int torviria_vspinner_item_normal_text_color_rom15_0 = 0x7f0604d6;
    public static final int torviria_vspinner_list_item_selector_color_rom13_0 = 0x7f0604d7;
    public static final int torviria_vspinner_menu_background_rom13_0 = 0x7f0604d8;
    public static final int torviria_vspinner_normal_divider_color_rom15_0 = 0x7f0604d9;
    public static final int torviria_vspinner_popup_shadow_color_rom13_0 = 0x7f0604da;
    public static final int torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0 = 0x7f0604db;

    /**
     * An empty private constructor stops instances; the constants are used statically.
     */
    private R$color() {
    }
}
