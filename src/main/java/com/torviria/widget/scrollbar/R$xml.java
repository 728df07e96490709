/*
 * Holds one XML resource ID as a compile-time constant.
 */
package com.torviria.widget.scrollbar;

public final class R$xml {
    public static final int resmap_scroller_isolate = 2131951630;
    private R$xml() {
    }
}
