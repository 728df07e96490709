/*
 * Colour resource identifiers for default divider colours, one per platform variant named in each
 * constant.
 */
package com.torviria.widget.dividerline;

public final class R$color {
    private R$color() {
    }

    public static final int torviria_divider_default_rom13_0 = 2131100530;
    public static final int torviria_divider_default_rom15_0 = 2131100531;
    public static final int torviria_divider_default_vos5_0 = 2131100532;
    public static final int torviria_divider_default_vos6_0 = 2131100533;
}
