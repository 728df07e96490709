/*
 * Integer identifiers for dimension entries that size the spinner and its popup: divider height
 * and margins, drawable padding, item padding, list radius, popup elevation, margins and item size
 * limits, text size, and tick size. Many names differ only in their suffix (rom13_0, rom15_0,
 * rom16_0, os6_0, vos7_0), and each suffix has a separate constant with its own value, so code
 * that chooses between them must name the exact constant.
 */
package com.torviria.widget.spinner;

public final class R$dimen {
    public static final int torviria_pad_spinner_popup_item_minWidth_rom13_0 = 0x7f0705eb;
    public static final int torviria_spinner_divider_height_rom13_0 = 0x7f0706bb;
    public static final int torviria_spinner_divider_height_rom15_0 = 0x7f0706bc;
    public static final int torviria_spinner_divider_margin_start_rom13_0 = 0x7f0706bd;
    public static final int torviria_spinner_divider_margin_start_rom15_0 = 0x7f0706be;
    public static final int torviria_spinner_divider_margin_top_rom13_0 = 0x7f0706bf;
    public static final int torviria_spinner_divider_margin_top_rom15_0 = 0x7f0706c0;
    /**
     * Four drawable-padding entries differ only in suffix; each is a separate identifier.
     */
    public static final int torviria_spinner_drawable_padding_os6_0 = 0x7f0706c1;
    public static final int torviria_spinner_drawable_padding_rom13_0 = 0x7f0706c2;
    public static final int torviria_spinner_drawable_padding_rom16_0 = 0x7f0706c3;
    public static final int torviria_spinner_drawable_padding_vos7_0 = 0x7f0706c4;
    public static final int torviria_spinner_menu_item_padding_top_bottom_rom13_0 = 0x7f0706c5;
    public static final int torviria_spinner_menu_item_padding_top_bottom_rom15_0 = 0x7f0706c6;
    public static final int torviria_spinner_menu_list_radius_rom13_0 = 0x7f0706c7;
    /**
     * Normal divider height has a plain entry and a separate entry prefixed with pad.
     */
    public static final int torviria_spinner_normal_divider_height_rom15_0 = 0x7f0706c8;
    public static final int torviria_spinner_one_item_padding_rom13_0 = 0x7f0706c9;
    public static final int torviria_spinner_pad_normal_divider_height_rom15_0 = 0x7f0706ca;
    public static final int torviria_spinner_popup_elevation_rom13_0 = 0x7f0706cb;
    public static final int torviria_spinner_popup_item_margin_end_rom13_0 = 0x7f0706cc;
    public static final int torviria_spinner_popup_item_margin_start_rom13_0 = 0x7f0706cd;
    public static final int torviria_spinner_popup_item_minHeight_rom13_0 = 0x7f0706ce;
    public static final int torviria_spinner_popup_item_minWidth_rom13_0 = 0x7f0706cf;
    public static final int torviria_spinner_popup_item_minWidth_vos7_0 = 0x7f0706d0;
    public static final int torviria_spinner_popup_item_text_size_rom13_0 = 0x7f0706d1;
    public static final int torviria_spinner_popup_margin_top_rom13_0 = 0x7f0706d2;
    public static final int torviria_spinner_popup_maxheight_os6_0 = 0x7f0706d3;
    public static final int torviria_spinner_popup_maxwidth_rom13_0 = 0x7f0706d4;
    public static final int torviria_spinner_tick_height_rom13_0 = 0x7f0706d5;
    public static final int torviria_spinner_tick_width_rom13_0 = 0x7f0706d6;

    /**
     * An empty private constructor stops instances; all members are static constants.
     */
    private R$dimen() {
    }
}
