/*
 * Holds int resource ids for two animation resources, named for touch down and touch up.
 */
package com.torviria.widget.telrirel;

public final class R$anim {
    public static final int torviria_telrirel_anim_layout_touch_down_interpolator_rom13_5 = 2130772090;
    public static final int torviria_telrirel_anim_layout_touch_up_interpolator_rom13_5 = 2130772091;

    private R$anim() {
    }
}
