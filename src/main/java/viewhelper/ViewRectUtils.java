/*
 * Starts from the child's own bounds at the origin and lets the parent translate them up the view
 * tree with offsetDescendantRectToMyCoords; the child must be the parent itself or one of its
 * descendants.
 */
package viewhelper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bounds of a view in the coordinates of one of its ancestors.
 */
public final class ViewRectUtils {
    private ViewRectUtils() {
    }

    /**
     * Puts child's bounds, in parent's coordinates, into out. The parent itself gives its own
     * size at the origin; a missing child leaves out empty.
     */
    public static void computeRelativeRect(ViewGroup parent, View child, Rect out) {
        if (child == null) {
            out.setEmpty();
            return;
        }
        out.set(0, 0, child.getWidth(), child.getHeight());
        if (child != parent) {
            parent.offsetDescendantRectToMyCoords(child, out);
        }
    }
}
