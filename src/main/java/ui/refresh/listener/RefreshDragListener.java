/*
 * Both methods take the same kind of arguments for header and footer, so code that handles both
 * kinds of motion can share logic; nothing is returned to the layout.
 */
package ui.refresh.listener;

import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

/**
 * Told by a refresh layout how far its header or footer is dragged out; a listener overrides the
 * side it follows.
 */
public interface RefreshDragListener {
    default void onHeaderMoving(RefreshHeader2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    default void onFooterMoving(RefreshHeaderExtension footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }
}
