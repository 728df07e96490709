/*
 * Integer ids of two layouts, one for blur levels and one for erode levels.
 */
package com.vivo.vbluropt;

public final class R$layout {
    public static final int activity_blur_level_config = 2131492893;
    public static final int activity_erode_level_config = 2131492896;

    private R$layout() {
    }
}
