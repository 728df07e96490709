/*
 * Lets an implementer set the system arrow pointer icon on a view through a default method that
 * hands the work to the nested static helper. The second and third lists are passed along, but no
 * code here reads them.
 */
package ui.pointer;

import android.view.PointerIcon;
import android.view.View;

import com.torviria.core.utils.ListUtils;

import java.util.List;

public interface PointerIconHost {
    public default void setPointerIcons(List list, List list2, List list3, View view) {
        PointerIconUtil.applyPointerIcon(list, list2, list3, view);
    }

    abstract class PointerIconUtil {
        // Only the first list is consulted; every non-null entry resets the icon on the given view
        public static void applyPointerIcon(List list, List list2, List list3, View view) {
            for (int i = 0; i < ListUtils.sizeOf(list); i++) {
                View view2 = (View) ListUtils.getOrNull(list, i);
                if (view2 != null) {
                    // The list entries are only tested for null. The icon is always the arrow, set
                    // on the view argument.
                    view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
                }
            }
        }
    }
}
