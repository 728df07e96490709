/*
 * Holds one view ID resource, apparently used as a drag item tag.
 */
package com.torviria.widget.recyclerview;

public final class R$id {
    public static final int vrecycler_drag_item_tag = 2131298116;

    private R$id() {
    }
}
