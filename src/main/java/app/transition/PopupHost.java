/*
 * Describes the popup window that a transition drives. It exposes the content view, list view and
 * optional anchor view, the popup parameters, blur style and background color, and the show, open,
 * dismiss and visibility controls. Default methods make hosts non-touchable and anchorless unless
 * overridden.
 */
package app.transition;

import android.view.View;
import android.widget.ListView;

import app.listpopup.VListPopupWindow;
import app.popup.PopupParams;

public interface PopupHost {

    default boolean isTouchable() {
        return false;
    }

    int getBlurStyle();

    PopupParams getPopupParams();

    View getContentView();

    default View getAnchorView() {
        return null;
    }

    ListView getListView();

    boolean isShowing();

    void dismiss();

    void open();

    void setDismissCallback(VListPopupWindow.DismissCallback callback);

    void setAnimationStyleOverride(int style);

    void setPopupVisible(boolean visible);

    int getBackgroundColor();

    void show();
}
