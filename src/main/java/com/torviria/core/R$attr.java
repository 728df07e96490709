/*
 * Integer identifiers for the library's custom layout attributes. Each value also appears in an
 * array in R$styleable, which the blur layouts pass to obtainStyledAttributes.
 */
package com.torviria.core;

public final class R$attr {
    public static final int bindContentView = 2130968705;
    public static final int blurShareGroupId = 2130968710;
    public static final int layout_os50_blur_effect = 2130969506;
    public static final int vAIOSGradinentType = 2130970270;
    public static final int vIsAiosKeepMaterial = 2130970327;
    public static final int vIsDividerBottom = 2130970334;
    public static final int vKeepBackground = 2130970355;
    public static final int vblurSource = 2130970500;
    public static final int vclearInnerChildBackgroundLevel = 2130970506;
    public static final int vextraHeight = 2130970565;
    public static final int vmaterialGroupId = 2130970705;

    /**
     * The private constructor keeps the class from being instantiated, so only the static
     * constants are used.
     */
    private R$attr() {
    }
}
