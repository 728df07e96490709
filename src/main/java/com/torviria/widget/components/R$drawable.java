/*
 * Holds int IDs for six drawables of the progress widgets, loaded through calls such as
 * ContextCompat.getDrawable. The fos14_0 entry shares its suffix with the fos14_0 colors and
 * dimension.
 */
package com.torviria.widget.components;

public final class R$drawable {
    public static final int torviria_vprogress_light_change_color_rom13_5 = 2131232414;
    public static final int torviria_vprogress_light_drawable_rom12_0 = 2131232415;
    public static final int torviria_vprogress_light_rom13_5 = 2131232416;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131232417;
    public static final int torviria_vprogress_light_v17_rom13_5 = 2131232418;
    public static final int torviria_vprogressbar_horizontal_fos14_0 = 2131232419;

    private R$drawable() {
    }
}
