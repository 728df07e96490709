package com.torviria.widget.telrirel;

/**
 * The default widget style for TelriRelView.
 */
public final class R$style {
    /**
     * Can be used as the default style when obtaining the styled attributes.
     */
    public static final int TelriRel_Widget = 2131821396;

    private R$style() {
    }
}
