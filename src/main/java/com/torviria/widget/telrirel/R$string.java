/*
 * Holds the int id of a single string resource, read with getString.
 */
package com.torviria.widget.telrirel;

public final class R$string {
    public static final int torviria_telrirel_float_more_rom17_0 = 2131755802;

    private R$string() {
    }
}
