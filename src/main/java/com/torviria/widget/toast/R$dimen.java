/*
 * Integer constants naming toast dimension resources: corner radius, elevation, icon size, minimum
 * and maximum sizes, paddings, image margins and vertical offsets.
 */
package com.torviria.widget.toast;

public final class R$dimen {
    /**
     * The five constants with pad in their names mirror the elevation, minimum size, padding and y
     * offset entries of the toast_ set below.
     */
    public static final int torviria_pad_toast_elevation_rom13_5 = 0x7f0705ec;
    public static final int torviria_pad_toast_min_height_rom13_5 = 0x7f0705ed;
    public static final int torviria_pad_toast_min_width_rom13_5 = 0x7f0705ee;
    public static final int torviria_pad_toast_text_container_padding_top_bottom = 0x7f0705ef;
    public static final int torviria_pad_toast_y_offset_rom13_5 = 0x7f0705f0;
    public static final int torviria_toast_background_corner_rom13_5 = 0x7f0706d7;
    public static final int torviria_toast_elevation_rom13_5 = 0x7f0706d8;
    public static final int torviria_toast_icon_width_height_rom13_5 = 0x7f0706d9;
    public static final int torviria_toast_max_width_rom13_5 = 0x7f0706da;
    public static final int torviria_toast_min_height_rom13_5 = 0x7f0706db;
    public static final int torviria_toast_min_height_rom15 = 0x7f0706dc;
    public static final int torviria_toast_min_image_margin = 0x7f0706dd;
    public static final int torviria_toast_min_image_margin_bottom = 0x7f0706de;
    public static final int torviria_toast_min_width_rom13_5 = 0x7f0706df;
    public static final int torviria_toast_text_container_padding_top_bottom = 0x7f0706e0;
    public static final int torviria_toast_width_margin_left = 0x7f0706e1;
    public static final int torviria_toast_y_offset_rom13_5 = 0x7f0706e2;
    /**
     * The rom16_0 y offsets come in plain, small and with_navigation_bar forms, while rom13_5 has
     * a single y offset.
     */
    public static final int torviria_toast_y_offset_rom16_0 = 0x7f0706e3;
    public static final int torviria_toast_y_offset_small_rom16_0 = 0x7f0706e4;
    public static final int torviria_toast_y_offset_with_navigation_bar_rom16_0 = 0x7f0706e5;

    private R$dimen() {
    }
}
