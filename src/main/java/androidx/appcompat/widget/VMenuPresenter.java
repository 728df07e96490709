/*
 * Contract between a menu layout and the object managing its action views. Every expand and
 * collapse call is given the VMenuLayoutViewGroup it acts on, and initForMenu receives one before
 * use. A single item's action view and the group-wide action view are handled by separate method
 * pairs. ActionViewCallback listeners are added and removed through a matching pair.
 */
package androidx.appcompat.widget;

import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.breakpoint.VMenuLayoutViewGroup;
import androidx.appcompat.widget.view.VMenuItemImpl;

import menu.actionview.ActionViewCallback;

/**
 * Presents a toolbar menu layout's items: it expands and collapses their action views (one item's,
 * or the menu group's), keeps the expanded one across state saves and tells listeners about it.
 */
public interface VMenuPresenter {

    /** Told about the presenter's menu by the menu layout. */
    interface Callback {
    }

    void initForMenu(VMenuLayoutViewGroup menuLayoutViewGroup);

    int getId();

    void updateMenuView(boolean cleared);

    View getMenuGroupExpandedActionView();

    /**
     * Takes the group action view and returns a View to the caller.
     */
    View setMenuGroupActionView(View menuGroupActionView);

    VMenuItemImpl getCurrentExpandedItem();

    boolean expandMenuGroupActionView(VMenuLayoutViewGroup menuLayoutViewGroup);

    boolean collapseMenuGroupActionView(VMenuLayoutViewGroup menuLayoutViewGroup);

    boolean isExpandedMenuGroupView();

    boolean expandItemActionView(VMenuLayoutViewGroup menuLayoutViewGroup, VMenuItemImpl item);

    boolean collapseItemActionView(VMenuLayoutViewGroup menuLayoutViewGroup, VMenuItemImpl item);

    /**
     * The Parcelable returned here is what onRestoreInstanceState receives later.
     */
    Parcelable onSaveInstanceState();

    void onRestoreInstanceState(Parcelable state);

    void removeExpandedCollapsedActionViewListeners(ActionViewCallback listener);

    void addExpandedCollapsedActionViewListeners(ActionViewCallback listener);
}
