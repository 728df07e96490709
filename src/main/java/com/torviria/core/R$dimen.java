/*
 * Integer identifiers for dimension resources. VBlurRelativeLayout.initDivider picks one of the
 * two divider heights by the value of AiosUtils.getRomVersion and converts it to pixels.
 */
package com.torviria.core;

public final class R$dimen {
    public static final int torviria_vblur_linearlayout_divider_height_rom13_0 = 2131166991;
    public static final int torviria_vblur_linearlayout_divider_height_rom15_0 = 2131166992;
    public static final int torviria_vblur_padding_top_bottom_critical_rom15_0 = 2131166993;
    public static final int torviria_vblur_padding_top_bottom_rom15_0 = 2131166994;

    private R$dimen() {
    }
}
