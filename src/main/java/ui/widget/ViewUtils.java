/*
 * Tests whether a view is a direct child of the given parent and not GONE. A null view counts as
 * not visible, while an INVISIBLE child still counts.
 */
package ui.widget;

import android.view.View;
import android.view.ViewParent;

public abstract class ViewUtils {
    public static boolean isVisibleChild(ViewParent viewParent, View view) {
        if (view == null) {
            return false;
        }
        return view.getParent() == viewParent && view.getVisibility() != View.GONE;
    }
}
