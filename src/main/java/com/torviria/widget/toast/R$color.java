/*
 * Integer constants naming toast color resources: background, background stroke, image line, main
 * text and secondary text. The secondary text color has a rom16_0 variant beside the rom13_5 set.
 */
package com.torviria.widget.toast;

public final class R$color {
    public static final int torviria_vtoast_background_color_rom13_5 = 0x7f060513;
    public static final int torviria_vtoast_background_stroke_color_rom13_5 = 0x7f060514;
    public static final int torviria_vtoast_image_line_color_rom13_5 = 0x7f060515;
    public static final int torviria_vtoast_secondary_text_color_rom13_5 = 0x7f060516;
    public static final int torviria_vtoast_secondary_text_color_rom16_0 = 0x7f060517;
    public static final int torviria_vtoast_text_color_rom13_5 = 0x7f060518;

    private R$color() {
    }
}
