package app.menu;

import android.view.View;

import app.view.measure.TelriRelViewListener;

import java.util.List;

/**
 * Holds menu items and the selected index, and reports back through a TelriRelViewListener.
 */
public interface MenuView {
    List getMenuList();

    void addItem(MenuItem2 item);

    void setSelectedItem(int i);

    void setPresenter(TelriRelViewListener viewListener);

    void setMenuView(View viewById);

    /** The visibility of the view holding this menu changed. */
    void onVisibility(int visibility);
}
