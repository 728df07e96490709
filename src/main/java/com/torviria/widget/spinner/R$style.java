/*
 * Integer identifiers for style entries, one constant per name, including the popup animation
 * styles for the DOWN, DOWN_LEFT, UP and UP_LEFT directions. The values are fixed literals, not
 * computed.
 */
package com.torviria.widget.spinner;

public final class R$style {
    public static final int Style = 0x7f1101cc;
    public static final int Style_Vigour = 0x7f1101cd;
    public static final int Style_Vigour_VSpinner = 0x7f1101d1;
    public static final int Vigour = 0x7f1103a7;
    public static final int Vigour_SpinnerPopup = 0x7f1103a8;
    public static final int Vigour_SpinnerPopup_Animation = 0x7f1103a9;
    /**
     * Each direction suffix has its own identifier; code choosing an animation style must pick the
     * matching constant.
     */
    public static final int Vigour_SpinnerPopup_Animation_DOWN = 0x7f1103aa;
    public static final int Vigour_SpinnerPopup_Animation_DOWN_LEFT = 0x7f1103ab;
    public static final int Vigour_SpinnerPopup_Animation_UP = 0x7f1103ac;
    public static final int Vigour_SpinnerPopup_Animation_UP_LEFT = 0x7f1103ad;
    public static final int Vigour_TextAppearance = 0x7f1103ae;
    public static final int Vigour_TextAppearance_SpinnerMenu = 0x7f1103b0;
    public static final int Vigour_Widget_SpinnerPopup = 0x7f110402;

    /**
     * An empty private constructor stops instances; members are read statically.
     */
    private R$style() {
    }
}
