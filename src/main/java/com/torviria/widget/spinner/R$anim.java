/*
 * Integer identifiers for animation entries used by the spinner widget, one constant per name,
 * covering enter, exit and interpolator variants. The class only holds constants.
 */
package com.torviria.widget.spinner;

public final class R$anim {
    public static final int torviria_spinner_alpha_enter_interpolator_rom13_0 = 0x7f010058;
    public static final int torviria_spinner_alpha_exit_interpolator_rom13_0 = 0x7f010059;
    public static final int torviria_spinner_enter_down_anim_rom13_0 = 0x7f01005a;
    public static final int torviria_spinner_enter_down_left_anim_rom13_0 = 0x7f01005b;
    public static final int torviria_spinner_enter_up_anim_rom13_0 = 0x7f01005c;
    public static final int torviria_spinner_enter_up_left_anim_rom13_0 = 0x7f01005d;
    public static final int torviria_spinner_exit_down_anim_rom13_0 = 0x7f01005e;
    public static final int torviria_spinner_exit_down_left_anim_rom13_0 = 0x7f01005f;
    public static final int torviria_spinner_exit_up_anim_rom13_0 = 0x7f010060;
    public static final int torviria_spinner_exit_up_left_anim_rom13_0 = 0x7f010061;
    public static final int torviria_spinner_scale_enter_interpolator_rom13_0 = 0x7f010062;
    public static final int torviria_spinner_scale_enter_spring_interpolator_rom13_0 = 0x7f010063;
    public static final int torviria_spinner_scale_exit_interpolator_rom13_0 = 0x7f010064;

    /**
     * An empty private constructor stops instances; members are read statically.
     */
    private R$anim() {
    }
}
