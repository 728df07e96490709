/*
 * Integer constants naming the enter, exit and interpolator animation resources for the toast
 * widget.
 */
package com.torviria.widget.toast;

public final class R$anim {
    public static final int torviria_vtoast_enter_anim_rom16_0 = 2130772136;
    public static final int torviria_vtoast_exit_anim_rom16_0 = 2130772137;
    public static final int torviria_vtoast_interpolator_rom16_0 = 2130772138;

    private R$anim() {
    }
}
