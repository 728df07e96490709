/*
 * A single integer constant naming the toast view layout resource.
 */
package com.torviria.widget.toast;

public final class R$layout {
    public static final int torviria_vtoast_view_layout_rom_13_5 = 0x7f0c0132;

    private R$layout() {
    }
}
