/*
 * Eighteen int drawable constants in a class that cannot be instantiated, nine per named set with
 * suffixes 01 to 09. The values are consecutive, so each set runs in suffix order and the light
 * set follows directly after the dark one.
 */
package com.vivo.widget.hover;

public final class R$drawable {
    public static final int vigour_arrow_dark_01 = 2131232616;
    public static final int vigour_arrow_dark_02 = 2131232617;
    public static final int vigour_arrow_dark_03 = 2131232618;
    public static final int vigour_arrow_dark_04 = 2131232619;
    public static final int vigour_arrow_dark_05 = 2131232620;
    public static final int vigour_arrow_dark_06 = 2131232621;
    public static final int vigour_arrow_dark_07 = 2131232622;
    public static final int vigour_arrow_dark_08 = 2131232623;
    public static final int vigour_arrow_dark_09 = 2131232624;
    public static final int vigour_arrow_light_01 = 2131232625;
    public static final int vigour_arrow_light_02 = 2131232626;
    public static final int vigour_arrow_light_03 = 2131232627;
    public static final int vigour_arrow_light_04 = 2131232628;
    public static final int vigour_arrow_light_05 = 2131232629;
    public static final int vigour_arrow_light_06 = 2131232630;
    public static final int vigour_arrow_light_07 = 2131232631;
    public static final int vigour_arrow_light_08 = 2131232632;
    public static final int vigour_arrow_light_09 = 2131232633;

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private R$drawable() {
    }
}
