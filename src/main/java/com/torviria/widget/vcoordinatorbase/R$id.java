/*
 * Holds four constant integer resource ids for this package as static ints in a final class whose
 * private constructor prevents any instance from being made.
 */
package com.torviria.widget.vcoordinatorbase;

public final class R$id {
    public static final int torviria_vcoordinatorbase_tag_actionview_menuidsource_rom17_0 = 2131297240;
    public static final int torviria_vcoordinatorbase_tag_menuitemview_rom16_0 = 2131297241;
    public static final int torviria_vcoordinatorbase_tag_vtoolbar_rom16_0 = 2131297242;
    public static final int originui_vtoolbar_tagkey_cachealpha_0_to_1_rom17_0 = 2131297298;

    private R$id() {
    }
}
