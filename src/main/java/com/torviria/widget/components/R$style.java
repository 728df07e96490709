/*
 * Gives int IDs of styles. An underscore in a field name stands for a dot in the style's resource
 * name, so Vigour_Widget_VProgressBar names the style Vigour.Widget.VProgressBar.
 */
package com.torviria.widget.components;

public final class R$style {
    public static final int TorviRia_DeterminateCircleProgressbar = 2131820877;
    /**
     * L, M and S are size forms of the determinate circle style declared just above them.
     */
    public static final int TorviRia_DeterminateCircleProgressbar_L = 2131820878;
    public static final int TorviRia_DeterminateCircleProgressbar_M = 2131820879;
    public static final int TorviRia_DeterminateCircleProgressbar_S = 2131820880;
    public static final int TorviRia_VProgressBar_CircularProgressIndicator = 2131820881;
    public static final int TorviRia_VProgressBar_Horizontal_Rom13_5 = 2131820882;
    public static final int TorviRia_VProgressBar_LinearProgressIndicator = 2131820883;
    public static final int Vigour = 2131821479;
    public static final int Vigour_Widget = 2131821569;
    public static final int Vigour_Widget_VProgressBar = 2131821571;

    private R$style() {
    }
}
