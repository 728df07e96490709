/*
 * Lists the animator resources of the progress widgets as int resource IDs, one public constant
 * per resource, for code that loads animations through Android resource lookups. The class is
 * final and its only constructor is private, so it serves only as a static namespace. The twenty
 * IDs run one by one from 2130837604 to 2130837623 in declaration order, which is also name order.
 */
package com.torviria.widget.components;

public final class R$animator {
    /**
     * Pass the constant itself, for example to AnimatorInflater.loadAnimator(context, id); the
     * number only identifies an entry in the app's resource table and has no meaning of its own.
     */
    public static final int torviria_vprogress_light_anim_rom12 = 2130837604;
    public static final int torviria_vprogress_light_first_half_visibility = 2130837605;
    public static final int torviria_vprogress_light_pathdata_reverse_rom13_5 = 2130837606;
    public static final int torviria_vprogress_light_pathdata_rom13_5 = 2130837607;
    public static final int torviria_vprogress_light_rotation_1_rom13_5 = 2130837608;
    public static final int torviria_vprogress_light_rotation_rom13_5 = 2130837609;
    public static final int torviria_vprogress_light_scale_reverse_rom13_5 = 2130837610;
    public static final int torviria_vprogress_light_scale_rom13_5 = 2130837611;
    public static final int torviria_vprogress_light_second_half_visibility = 2130837612;
    public static final int torviria_vprogress_light_strokewidth_reverse_rom13_5 = 2130837613;
    public static final int torviria_vprogress_light_strokewidth_rom13_5 = 2130837614;
    public static final int torviria_vprogress_light_translatex_rom13_5 = 2130837615;
    public static final int torviria_vprogress_light_trimpathend_1_reverse_rom13_5 = 2130837616;
    public static final int torviria_vprogress_light_trimpathend_1_rom13_5 = 2130837617;
    public static final int torviria_vprogress_light_trimpathend_reverse_rom13_5 = 2130837618;
    public static final int torviria_vprogress_light_trimpathend_rom13_5 = 2130837619;
    public static final int torviria_vprogress_light_trimpathstart_1_reverse_rom13_5 = 2130837620;
    public static final int torviria_vprogress_light_trimpathstart_1_rom13_5 = 2130837621;
    public static final int torviria_vprogress_light_trimpathstart_reverse_rom13_5 = 2130837622;
    public static final int torviria_vprogress_light_trimpathstart_rom13_5 = 2130837623;

    private R$animator() {
    }
}
