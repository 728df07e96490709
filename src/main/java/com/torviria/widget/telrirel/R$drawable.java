/*
 * Holds int ids for four drawable resources, a background, two icon_more variants and a loading
 * drawable, read with Context.getDrawable.
 */
package com.torviria.widget.telrirel;

public final class R$drawable {
    public static final int torviria_telrirel_background_rom13_5 = 2131232368;
    public static final int torviria_telrirel_icon_more_rom13_5 = 2131232369;
    public static final int torviria_telrirel_icon_more_rom17_0 = 2131232370;
    public static final int torviria_telrirel_loading_rom17_0 = 2131232371;

    private R$drawable() {
    }
}
