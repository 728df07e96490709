/*
 * Integer identifiers for drawable entries: arrow, list selector, popup background, scroller bar
 * and tick, one constant per name.
 */
package com.torviria.widget.spinner;

public final class R$drawable {
    public static final int torviria_vspinner_arrow_rom16_0 = 0x7f0806b8;
    public static final int torviria_vspinner_arrow_rotation_rom13_0 = 0x7f0806b9;
    public static final int torviria_vspinner_list_selector_rom13_0 = 0x7f0806ba;
    public static final int torviria_vspinner_popup_background_rom13_0 = 0x7f0806bb;
    public static final int torviria_vspinner_scroller_bar_vertical_rom13_0 = 0x7f0806bc;
    public static final int torviria_vspinner_tick_rom13_0 = 0x7f0806bd;
    /**
     * This name is spelled with three n's; code must use it as spelled.
     */
    public static final int torviria_vspinnner_arrow_rom13_0 = 0x7f0806be;

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private R$drawable() {
    }
}
