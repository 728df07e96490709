/*
 * Integer identifiers for two string entries.
 */
package com.torviria.widget.spinner;

/**
 * Each name maps to one fixed identifier.
 */
public final class R$string {
    public static final int torviria_spinner_expand_rom_13_0 = 0x7f100314;
    public static final int torviria_spinner_list_rom_13_0 = 0x7f100315;

    private R$string() {
    }
}
