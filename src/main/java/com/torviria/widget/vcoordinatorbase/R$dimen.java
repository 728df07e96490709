/*
 * Two constant dimension resource ids, held as static ints in a final class that cannot be
 * instantiated.
 */
package com.torviria.widget.vcoordinatorbase;

public final class R$dimen {
    public static final int torviria_coordinatorbase_actionview_width_widthlevel_m_rom16_0 = 2131166275;
    public static final int torviria_coordinatorbase_actionview_width_widthlevel_l_rom16_0 = 2131166274;

    private R$dimen() {
    }
}
