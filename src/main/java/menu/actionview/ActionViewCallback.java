/*
 * Declares hooks for an action view: two act on a host group and return a boolean, two report the
 * change for a menu item, and each takes an animate flag.
 */
package menu.actionview;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public interface ActionViewCallback {
    boolean collapseMenuGroupActionView(ViewGroup hostGroup, View actionView, boolean animate);

    boolean expandMenuGroupActionView(ViewGroup hostGroup, View actionView, boolean animate);

    void onActionViewCollapsed(MenuItem item, View actionView, boolean animate);

    void onActionViewExpanded(MenuItem item, View actionView, boolean animate);
}
