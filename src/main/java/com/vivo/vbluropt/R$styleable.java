/*
 * ErodeView lists the attribute ids, and each ErodeView_ constant is an index into it; for
 * example, index 2 gives 2130969138, the erodeRadius id.
 */
package com.vivo.vbluropt;

public final class R$styleable {
    public static final int ErodeView_erodeAlphaThreshold = 0;
    public static final int ErodeView_erodeCircular = 1;
    public static final int ErodeView_erodeRadius = 2;
    public static final int[] ErodeView = new int[]{2130969136, 2130969137, 2130969138};

    private R$styleable() {
    }
}
