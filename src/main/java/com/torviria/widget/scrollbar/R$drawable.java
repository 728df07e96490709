/*
 * IDs of two drawables, a vertical scrollbar handle and a light fast-scroll thumb.
 */
package com.torviria.widget.scrollbar;

public final class R$drawable {
    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 2131232307;
    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131232308;
    private R$drawable() {
    }
}
