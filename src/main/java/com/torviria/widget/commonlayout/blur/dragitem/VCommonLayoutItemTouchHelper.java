/*
 * Subclass of ItemTouchHelper whose protected no-argument constructor hands the superclass a null
 * callback.
 */
package com.torviria.widget.commonlayout.blur.dragitem;

import androidx.recyclerview.widget.ItemTouchHelper;

public class VCommonLayoutItemTouchHelper extends ItemTouchHelper {

    protected VCommonLayoutItemTouchHelper() {
        super(null);
    }
}
