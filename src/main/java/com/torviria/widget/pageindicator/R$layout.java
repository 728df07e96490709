/*
 * Holds this package's one layout resource identifier as a constant.
 */
package com.torviria.widget.pageindicator;

public final class R$layout {
    public static final int torviria_page_indicator_number = 2131493120;

    private R$layout() {
    }
}
