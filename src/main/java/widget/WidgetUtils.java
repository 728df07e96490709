/*
 * The parent check rejects views nested deeper or moved to another parent; INVISIBLE views still
 * count, since only GONE is rejected.
 */
package widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Checks on the child widgets of a list item.
 */
public abstract class WidgetUtils {
    /** A child widget counts when it exists, is not gone and sits directly in the given layout. */
    public static boolean isWidgetValid(ViewGroup parent, View view) {
        return view != null && view.getVisibility() != View.GONE && view.getParent() == parent;
    }
}
