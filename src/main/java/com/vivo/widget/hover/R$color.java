/*
 * Two int constants; HoverEffect keys its decor view tag on the light one.
 */
package com.vivo.widget.hover;

public final class R$color {
    public static final int vigour_shadow_dark_background = 2131101241;
    public static final int vigour_shadow_light_background = 2131101242;

    private R$color() {
    }
}
