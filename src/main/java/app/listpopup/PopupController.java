package app.listpopup;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;

import app.drawable.AnimationBase;
import app.transition.TransitionFactory;

/**
 * Contract for the menu popup implementation; PopupControllerFactory returns one only when a0_2.t
 * accepts the context.
 */
public interface PopupController {

    void setShadowEnabled(boolean enabled);

    void setBlurEnable(boolean blurEnable);

    void setBackground(Drawable drawable);

    void setElevation(int elevation);

    void setCornerRadius(int radius);

    void setStrokeWidth(int width);

    void setStrokeColor(ColorStateList colors);

    void setBorderColor(ColorStateList colors);

    void setDimEnabled(boolean enabled);

    void setDimAmount(float amount);

    void setFollowSystemColor(boolean followSystemColor);

    void setMinWidth(int width);

    /**
     * Takes an Integer, so callers can pass null where the implementation allows it.
     */
    void setMaxWidth(Integer width);

    void setDividerColor(ColorStateList colors);

    void setTextColor(ColorStateList colors);

    void setTextSize(int size);

    void setMaxItems(int maxItems);

    void setShadowOffset(int offset);

    void setShadowRadius(int radius);

    void setHorizontalPadding(int padding);

    void setVerticalPadding(int padding);

    void setMarginStart(int marginStart);

    void setMarginEnd(int marginEnd);

    void setIconTint(ColorStateList tint);

    void setIconSize(int size);

    void setAnimated(boolean animated);


    void show();
    void dismiss();

    boolean isShowing();

    /**
     * Releases the popup's resources; whether the controller can be shown again afterwards depends
     * on the implementation.
     */
    void recycle();

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    /**
     * Despite its name, this takes a show listener, not an adapter.
     */
    void setAdapter(VListPopupWindow.PopupShowListener listener);

    void setPopupDismissListener(PopupWindow.OnDismissListener listener);

    void setOnDismissListener(PopupWindow.OnDismissListener listener);

    void clearItems();

    void setItems(List items);

    ListPopupWindowCore getPopup();

    /**
     * bindHeader and addHeaderFooter take the same arguments; the TransitionFactory is passed
     * through with the view.
     */
    void bindHeader(View view, ViewGroup parentViewGroup, TransitionFactory where);

    void setAnchor(View anchor);

    void setAnchorView(View anchorView);

    /**
     * The success flag accompanies the anchor and x/y offsets for anchored showing.
     */
    void showAnchored(boolean success, View anchor, int x, int y);

    void setPopupHeight(int popupHeight);

    void setPopupWidth(int popupWidth);

    void setVerticalOffset(int offset);

    void setHorizontalOffset(int offset);

    void setOutsideTouchable(boolean touchable);

    void setContainer(ViewGroup container);

    void setGravity(int gravity);

    void setTouchable(boolean touchable);

    void setMenuListener(ListPopupWindowCore.MenuItemClickListener listener);

    void setOnStateChangeListener(AnimationBase.OnStateChangeListener listener);

    void setFooterView(View view, TransitionFactory where);

    /**
     * Item index and selection are positions in the current item list, set by setItems and emptied
     * by clearItems.
     */
    void setItemEnabled(int index, boolean enabled);

    void setItemSelected(int index, boolean selected);

    void setSelectedPosition(int selection);

    int getSelectedPosition();

    void setDismissRunnable(Runnable runnable);

    void setFocusable(boolean focusable);

    void setClippingEnabled(boolean clippingEnabled);

    int getMenuWidth();

    void clearSelection();

    int getItemCount();

    void addHeaderFooter(View headerView, ViewGroup parentViewGroup, TransitionFactory where);


}
