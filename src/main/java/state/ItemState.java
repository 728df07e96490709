/*
 * Describes one transfer-list row as an immutable triple; the four shared constants cover shown or
 * gone headers and items with height 0, and any measured height needs a new instance.
 */
package state;

import android.view.View;

/**
 * How one row of a transfer list is laid out: a header or an item, its visibility and its
 * measured height (0 while hidden or not measured).
 */
public class ItemState {
    public static final int ITEM = 0;
    public static final int HEADER = 1;

    /**
     * Immutable, so these instances can be shared by every row that needs them.
     */
    public static final ItemState TITLE_SHOW = new ItemState(HEADER, View.VISIBLE, 0);
    public static final ItemState TITLE_HIDE = new ItemState(HEADER, View.GONE, 0);
    public static final ItemState ITEM_SHOW = new ItemState(ITEM, View.VISIBLE, 0);
    public static final ItemState ITEM_HIDE = new ItemState(ITEM, View.GONE, 0);

    public final int type;
    public final int visibility;
    public final int height;

    public ItemState(int type, int visibility, int height) {
        this.type = type;
        this.visibility = visibility;
        this.height = height;
    }
}
