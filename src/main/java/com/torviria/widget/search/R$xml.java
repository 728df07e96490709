/*
 * Holds the single XML resource ID 2131951627; the class cannot be instantiated.
 */
package com.torviria.widget.search;

public final class R$xml {
    public static final int resmap_isolate_search = 2131951627;

    private R$xml() {
    }
}
