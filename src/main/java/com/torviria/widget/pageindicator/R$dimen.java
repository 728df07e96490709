/*
 * Integer resource identifiers for the page indicator's dimension resources, such as the radius,
 * spacing, stroke width and hot-area padding values. Each one is initialized inline, so code that
 * reads these fields gets the value compiled in.
 */
package com.torviria.widget.pageindicator;

public final class R$dimen {
    public static final int torviria_indicator_corner_rom14_0 = 2131166674;
    public static final int torviria_indicator_height_rom13_0 = 2131166675;
    public static final int torviria_indicator_hot_padding_start_end = 2131166676;
    public static final int torviria_indicator_hot_padding_top_bottom = 2131166677;
    public static final int torviria_indicator_padding_start_end_rom14_0 = 2131166678;
    public static final int torviria_indicator_padding_top_bottom_rom14_0 = 2131166679;
    public static final int torviria_indicator_radius_rom13_0 = 2131166680;
    public static final int torviria_indicator_spacing_rom13_0 = 2131166681;
    public static final int torviria_indicator_stroke_width_rom13_0 = 2131166682;
    public static final int torviria_indicator_text_size = 2131166683;

    private R$dimen() {
    }
}
