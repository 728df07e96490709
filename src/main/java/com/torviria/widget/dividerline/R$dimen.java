/*
 * Dimension resource identifiers for divider thickness: default heights per rom or vos variant,
 * plus fold and pad heights for the rom13 and rom15 variants. Each is an identifier to resolve
 * through Resources, not a pixel value.
 */
package com.torviria.widget.dividerline;

public final class R$dimen {
    private R$dimen() {
    }

    public static final int torviria_divider_default_height_rom13_0 = 2131166669;
    public static final int torviria_divider_default_height_rom15_0 = 2131166670;
    public static final int torviria_divider_default_height_vos5_0 = 2131166671;
    public static final int torviria_divider_default_height_vos6_0 = 2131166672;
    public static final int torviria_divider_default_height_vos7_0 = 2131166673;
    public static final int torviria_vdividerline_height_fold_rom13_0 = 2131167078;
    public static final int torviria_vdividerline_height_fold_rom15_0 = 2131167079;
    public static final int torviria_vdividerline_height_pad_rom13_0 = 2131167080;
    public static final int torviria_vdividerline_height_pad_rom15_0 = 2131167081;
}
