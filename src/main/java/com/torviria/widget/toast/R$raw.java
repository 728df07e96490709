/*
 * One constant naming the raw resource that VRenderEffectErodeTextView reads as shader source.
 */
package com.torviria.widget.toast;

public final class R$raw {
    public static final int erode_effect_shader = 0x7f0f0028;

    private R$raw() {
    }
}
