/*
 * Holds the library's single raw resource identifier; the class cannot be instantiated.
 */
package com.torviria.core;

public final class R$raw {
    public static final int com_torviria_core_blur_keep = 2131689496;

    private R$raw() {
    }
}
