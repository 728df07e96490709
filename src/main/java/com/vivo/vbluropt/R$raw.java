/*
 * Integer id of the single raw resource named for the erode effect shader.
 */
package com.vivo.vbluropt;

public final class R$raw {
    public static final int erode_effect_shader = 2131689512;

    private R$raw() {
    }
}
