/*
 * Integer identifiers for color resources. VBlurRelativeLayout.initDivider picks one divider color
 * by the value of AiosUtils.getRomVersion and resolves it through ResourceUtils.
 */
package com.torviria.core;

public final class R$color {
    public static final int torviria_vblur_linearlayout_background_color_black_style_nonight_rom15_0 = 2131100612;
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 2131100613;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 2131100614;

    private R$color() {
    }
}
