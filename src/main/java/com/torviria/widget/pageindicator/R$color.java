/*
 * Integer resource identifiers for the page indicator's color resources, each a compile-time
 * constant that can be passed to Resources or Context color lookups.
 */
package com.torviria.widget.pageindicator;

public final class R$color {
    public static final int torviria_indicatorSelectedColor_black_rom13_0 = 2131100538;
    public static final int torviria_indicatorSelectedColor_white_rom13_0 = 2131100539;
    public static final int torviria_indicatorUnselectedColor_black_rom13_0 = 2131100540;
    public static final int torviria_indicatorUnselectedColor_white_rom13_0 = 2131100541;
    public static final int torviria_vpageindicator_BackgroundColor_rom14_0 = 2131100820;
    public static final int torviria_vpageindicator_text_color = 2131100821;

    private R$color() {
    }
}
