package app.menu;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Read-only view of a menu entry; both getOrder and getOrdering are declared, and nothing here
 * relates them.
 */
public interface MenuItem2 {
    String getTitleCondensed();
    int getGroupId();
    int getOrdering();
    View getActionView();
    boolean isCheckable();
     boolean isChecked();
     Drawable getIcon();
int getItemId();
    int getOrder();
     String getTitle();

    /** The drawable resource of the icon, used when no icon drawable is set. */
    int getIconResId();

    /** Whether the item lives only in the overflow menu. */
    boolean isOverflow();

    /** The category the item was classified under. */
    int getMenuClassifyMode();

    default boolean hasActionView() {
        return getActionView() != null;
    }

    /** A description for accessibility; none unless the item gives one, the title is used then. */
    default String getDescription() {
        return null;
    }
}
