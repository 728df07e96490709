/*
 * Attribute arrays and index constants for obtainStyledAttributes. Each index is the position of
 * an attribute id inside its array, and each array value equals a constant in R$attr.
 */
package com.torviria.core;

public final class R$styleable {

    /**
     * Indices 0 to 4 follow the order of the VBlurLinearLayout array below. For example, index 2
     * (vblurSource) reads the third entry, 2130970500, which equals R$attr.vblurSource.
     */
    public static final int VBlurLinearLayout_vAIOSGradinentType = 0;
    public static final int VBlurLinearLayout_vIsDividerBottom = 1;
    public static final int VBlurLinearLayout_vblurSource = 2;
    public static final int VBlurLinearLayout_vextraHeight = 3;
    public static final int VBlurLinearLayout_vmaterialGroupId = 4;
    public static final int VBlurLinearLayout_LayoutParams_vIsAiosKeepMaterial = 0;
    public static final int VBlurLinearLayout_LayoutParams_vKeepBackground = 1;
    public static final int VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel = 2;

    /**
     * Index 0 serves three single-entry arrays. VBlurRelativeLayout reads blurShareGroupId and
     * layout_os50_blur_effect at index 0 of their own arrays.
     */
    public static final int VBlurRelativeLayout_blurShareGroupId = 0;
    public static final int VBlurRelativeLayout_Layout_layout_os50_blur_effect = 0;
    public static final int VGradientRelativeLayout_bindContentView = 0;

    public static final int[] VBlurLinearLayout = new int[]{
        2130970270, 2130970334, 2130970500, 2130970565, 2130970705
    };

    public static final int[] VBlurLinearLayout_LayoutParams = new int[]{
        2130970327, 2130970355, 2130970506
    };

    public static final int[] VBlurRelativeLayout = new int[]{
        2130968710
    };
    public static final int[] VBlurRelativeLayout_Layout = new int[]{
        2130969506
    };
    public static final int[] VGradientRelativeLayout = new int[]{
        2130968705
    };

    private R$styleable() {
    }
}
