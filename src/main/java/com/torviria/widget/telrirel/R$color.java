/*
 * Holds int ids for color resources. A caller resolves one with Context.getColor, which returns
 * the color for the current theme and configuration, and a Resources lookup of an id that is not
 * in the package throws Resources.NotFoundException.
 */
package com.torviria.widget.telrirel;

public final class R$color {
    /**
     * Several colors repeat one stem under different suffixes, such as the background color in
     * card_rom15_0, rom13_5, rom15_0 and vos5_0 forms. Nothing here chooses among them, so the
     * code that reads them picks the suffix.
     */
    public static final int torviria_telrirel_background_color_card_rom15_0 = 2131100740;
    public static final int torviria_telrirel_background_color_rom13_5 = 2131100741;
    public static final int torviria_telrirel_background_color_rom15_0 = 2131100742;
    public static final int torviria_telrirel_background_color_vos5_0 = 2131100743;
    public static final int torviria_telrirel_background_stroke_color_rom13_5 = 2131100744;
    public static final int torviria_telrirel_background_stroke_color_rom15_0 = 2131100745;
    public static final int torviria_telrirel_background_stroke_color_rom16_0 = 2131100746;
    public static final int torviria_telrirel_background_stroke_color_vos5_0 = 2131100747;
    public static final int torviria_telrirel_background_stroke_color_vos6_0 = 2131100748;
    public static final int torviria_telrirel_emphasized_background_color_rom17_0 = 2131100749;
    public static final int torviria_telrirel_float_background_color_rom16_0 = 2131100750;
    /**
     * The float text colors, all rom17_0, split into item, process and state text. Process text
     * comes in emphasized and normal forms, and state text comes in primary and secondary forms.
     */
    public static final int torviria_telrirel_float_item_text_color_rom17_0 = 2131100751;
    public static final int torviria_telrirel_float_process_text_color_emphasized_rom17_0 = 2131100752;
    public static final int torviria_telrirel_float_process_text_color_normal_rom17_0 = 2131100753;
    public static final int torviria_telrirel_float_state_primary_text_color_rom17_0 = 2131100754;
    public static final int torviria_telrirel_float_state_secondary_text_color_rom17_0 = 2131100755;
    public static final int torviria_telrirel_icon_normal_rom13_5 = 2131100756;
    public static final int torviria_telrirel_icon_normal_rom15_0 = 2131100757;
    public static final int torviria_telrirel_icon_spot_shadow_rom13_5 = 2131100758;
    public static final int torviria_telrirel_icon_spot_shadow_rom15_0 = 2131100759;
    public static final int torviria_telrirel_item_dim_layer_end_color_rom13_5 = 2131100760;
    public static final int torviria_telrirel_tabletpad_background_color_rom13_5 = 2131100761;
    public static final int torviria_telrirel_tabletpad_background_stroke_color_rom13_5 = 2131100762;
    public static final int torviria_telrirel_tabletpad_background_stroke_color_rom15_0 = 2131100763;
    public static final int torviria_telrirel_text_normal_rom13_5 = 2131100764;
    public static final int torviria_telrirel_text_normal_rom15_0 = 2131100765;

    /**
     * The private constructor stops instantiation, leaving only static ids.
     */
    private R$color() {
    }
}
