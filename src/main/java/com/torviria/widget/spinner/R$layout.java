/*
 * Integer identifiers for item layouts that differ only in which padding they name.
 */
package com.torviria.widget.spinner;

public final class R$layout {
    public static final int torviria_spinner_item_bottom_padding_rom13_0 = 0x7f0c0111;
    public static final int torviria_spinner_item_no_padding_rom13_0 = 0x7f0c0112;
    public static final int torviria_spinner_item_top_bottom_padding_rom13_0 = 0x7f0c0113;
    public static final int torviria_spinner_item_top_padding_rom13_0 = 0x7f0c0114;

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private R$layout() {
    }
}
