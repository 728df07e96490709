/*
 * Attribute array and index constants used when reading VErodeView attributes from a TypedArray.
 * Each index selects the matching position in the array.
 */
package com.torviria.widget.toast;

public final class R$styleable {

    public static final int VErodeView_erodeAlphaThreshold = 0;
    public static final int VErodeView_erodeCircular = 1;
    public static final int VErodeView_erodeRadius = 2;
    public static final int[] VErodeView = {
            0x7f040230, 0x7f040231, 0x7f040232
    };

    private R$styleable() {
    }
}
