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
}
