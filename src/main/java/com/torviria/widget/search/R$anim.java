/*
 * Holds int resource IDs for the search widget's hint-switch animations and interpolators; nothing
 * instantiates it.
 */
package com.torviria.widget.search;

public final class R$anim {
    public static final int hint_switch_alpha_interpolator = 2130772019;
    public static final int hint_switch_enter_anim = 2130772020;
    public static final int hint_switch_out_anim = 2130772021;
    public static final int hint_switch_translate_interpolator = 2130772022;

    private R$anim() {
    }
}
