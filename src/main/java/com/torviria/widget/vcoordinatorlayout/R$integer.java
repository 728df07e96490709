/*
 * Integer resource ID constants for title and subtitle maximum lines and an elevation animation
 * duration; the fields are IDs, not those numbers.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$integer {

    public static final int torviria_vcoordinatorlayout_subtitle_maxline_vos5_0 = 2131361856;

    public static final int torviria_vcoordinatorlayout_title_maxline_vos5_0 = 2131361857;

    public static final int torviria_vcoordinatorlayout_vappbarlayout_elevation_anim_duration_vos_5 = 2131361858;

    private R$integer() {
    }
}
