/*
 * A single integer constant naming the toast image background drawable.
 */
package com.torviria.widget.toast;

public final class R$drawable {
    public static final int torviria_vtoast_view_image_bg = 0x7f0806ce;

    private R$drawable() {
    }
}
