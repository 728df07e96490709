/*
 * Wraps a ListPopupWindowCore built from the given context and exposes it through the
 * PopupController interface, with almost every call forwarded unchanged to that core. The delegate
 * adds its own logic in a few places. It filters out repeated show listeners and turns each new
 * one into a core show callback, and it skips null dismiss listeners. It also adapts an
 * AdapterView.OnItemClickListener to the core's menu-item callback by finding the list and child
 * view for the clicked position. The VListPopupWindow in callback is read only when a show fires,
 * so it can be set after listeners are added.
 */
package app.listpopup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torviria.core.utils.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.drawable.AnimationBase;
import app.transition.TransitionFactory;

public class MenuPopupDelegate implements PopupController {
    /**
     * Owner passed to PopupShowListener callbacks; it stays null until setCallback runs, and
     * listeners receive null until then.
     */
    public VListPopupWindow callback;
    /**
     * Created once in the constructor and never replaced, so every forwarded call reaches the same
     * core instance.
     */
    public final ListPopupWindowCore popup;
    /**
     * Raw set of the PopupShowListener objects already passed to setAdapter, kept so one listener
     * is not hooked to the core twice; entries are never removed.
     */
    public final Set listeners = new HashSet();

    public MenuPopupDelegate(Context context) {
        this.popup = new ListPopupWindowCore(context);
    }

    /**
     * Static reader used by the anonymous show callback, so callback is fetched at the moment the
     * popup shows rather than when the listener was added.
     */
    public static VListPopupWindow getCallback(MenuPopupDelegate menuPopupDelegate) {
        return menuPopupDelegate.callback;
    }

    /**
     * Static reader that lets the anonymous click listener reach the core popup.
     */
    public static ListPopupWindowCore popupOf(MenuPopupDelegate menuPopupDelegate) {
        return menuPopupDelegate.popup;
    }

    /**
     * The x and y values reach the core as its offset only when success is true; otherwise the
     * call changes nothing. The view argument is not passed on.
     */
    @Override
    public void showAnchored(boolean success, View view, int x, int y) {
        if (success) {
            this.popup.setOffset(x, y);
        }
    }

    /**
     * Registers a show listener rather than an adapter: a null listener, or one already in
     * listeners, returns early, and a new one is recorded and wrapped in a core ShowCallback.
     */
    @Override
    public void setAdapter(final VListPopupWindow.PopupShowListener popupShowListener) {
        if (popupShowListener == null || this.listeners.contains(popupShowListener)) {
            return;
        }
        // Recording the listener before registering means a second call with the same listener
        // cannot add another ShowCallback.
        this.listeners.add(popupShowListener);
        this.popup.addOnShowListener(new ListPopupWindowCore.ShowCallback() {
            // Each show of the core calls onPreShow and then onAftShow back to back, both with the
            // callback value current at that moment.
            @Override
            public void onShow() {
                popupShowListener.onPreShow(MenuPopupDelegate.getCallback(MenuPopupDelegate.this));
                popupShowListener.onAftShow(MenuPopupDelegate.getCallback(MenuPopupDelegate.this));
            }
        });
    }

    @Override
    public void setMaxWidth(Integer num) {
        this.popup.setMaxWidth(num);
    }

    @Override
    public void setBackgroundTint(ColorStateList colorStateList) {
        this.popup.setBackgroundTint(colorStateList);
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        this.popup.setOutsideTouchable(touchable);
    }

    @Override
    public void setGravity(int i) {
        this.popup.setGravity(i);
    }

    @Override
    public int getSelectedPosition() {
        return this.popup.getSelectedPosition();
    }

    @Override
    public void setSelectedPosition(int i) {
        this.popup.setSelectedPosition(i);
    }

    @Override
    public void bindHeader(View view, ViewGroup viewGroup, TransitionFactory transitionFactory) {
        this.popup.bindHeader(view, viewGroup, transitionFactory);
    }

    @Override
    public void setPopupWidth(int i) {
        this.popup.setPopupWidth(i);
    }

    @Override
    public void setPopupHeight(int i) {
        this.popup.setPopupHeight(i);
    }

    @Override
    public void setMenuListener(ListPopupWindowCore.MenuItemClickListener menuItemClickListener) {
        this.popup.setMenuListener(menuItemClickListener);
    }

    @Override
    public void setItemEnabled(int index, boolean enabled) {
        this.popup.setItemEnabled(index, enabled);
    }

    @Override
    public void setDismissRunnable(Runnable runnable) {
        this.popup.setDismissRunnable(runnable);
    }

    @Override
    public void setItemSelected(int index, boolean selected) {
        this.popup.setItemSelected(index, selected);
    }

    @Override
    public void setBackground(Drawable drawable) {
        this.popup.setBackground(drawable);
    }

    @Override
    public void setElevation(int i) {
        this.popup.setElevation(i);
    }

    @Override
    public void setMarginTop(int i) {
        this.popup.setMarginTop(i);
    }

    /**
     * A null listener returns early, so passing null never clears a listener set earlier.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        this.popup.setDismissListener(onDismissListener);
    }

    @Override
    public void setContainer(ViewGroup viewGroup) {
        this.popup.setContainer(viewGroup);
    }

    @Override
    public void setFooterView(View view, TransitionFactory transitionFactory) {
        this.popup.setFooterView(view, transitionFactory);
    }

    @Override
    public void setAnchorView(View view) {
        this.popup.setAnchorView(view);
    }

    @Override
    public void setClippingEnabled(boolean clippingEnabled) {
        this.popup.setClippingEnabled(clippingEnabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        this.popup.setFocusable(focusable);
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.popup.setTouchable(touchable);
    }

    @Override
    public void setAnimated(boolean animated) {
        this.popup.setAnimated(animated);
    }

    @Override
    public int getItemCount() {
        return this.popup.getItemCount();
    }

    @Override
    public void setOnStateChangeListener(AnimationBase.OnStateChangeListener stateChangeListener) {
        this.popup.setOnStateChangeListener(stateChangeListener);
    }

    @Override
    public void setMinWidth(int i) {
        this.popup.setMinWidth(i);
    }

    /**
     * The flag is not forwarded to the core; the call only writes a log entry.
     */
    @Override
    public void setShadowEnabled(boolean enabled) {
        LogUtils.log("VMenuPopupWindowDelegate", "setUpdateAnchorViewSelector ignored on OS > 6.0");
    }

    @Override
    public void clearItems() {
        this.popup.clearItems();
    }

    @Override
    public void setItems(List list) {
        this.popup.setItems(list);
    }

    @Override
    public void recycle() {
        this.popup.recycle();
    }

    @Override
    public void setDividerColor(ColorStateList colorStateList) {
        this.popup.setDividerColor(colorStateList);
    }

    @Override
    public void dismiss() {
        this.popup.dismiss();
    }

    @Override
    public void setMarginStart(int i) {
        this.popup.setMarginStart(i);
    }

    @Override
    public void setMarginEnd(int i) {
        this.popup.setMarginEnd(i);
    }

    @Override
    public void addHeaderFooter(View view, ViewGroup viewGroup, TransitionFactory transitionFactory) {
        this.popup.addHeaderFooter(view, viewGroup, transitionFactory);
    }

    /**
     * Public but not part of the interface; the item-click adapter below checks this same state to
     * pick the list and shift the position.
     */
    public boolean isItemListShowing() {
        return this.popup.isItemListShowing();
    }

    @Override
    public int getMenuWidth() {
        return this.popup.getMenuWidth();
    }

    /**
     * May run before or after setAdapter, since the show callbacks read this field only when they
     * fire.
     */
    public void setCallback(VListPopupWindow vListPopupWindow) {
        this.callback = vListPopupWindow;
    }

    @Override
    public void setStrokeColor(ColorStateList colorStateList) {
        this.popup.setStrokeColor(colorStateList);
    }

    @Override
    public boolean isShowing() {
        return this.popup.isShowing();
    }

    /**
     * Hands out the same core the delegate forwards to, so calls made on it directly skip the null
     * checks and listener filtering done here.
     */
    @Override
    public ListPopupWindowCore getPopup() {
        return this.popup;
    }

    @Override
    public void setStrokeWidth(int i) {
        this.popup.setStrokeWidth(i);
    }

    @Override
    public void setCornerRadius(int i) {
        this.popup.setCornerRadius(i);
    }

    @Override
    public void setDimEnabled(boolean enabled) {
        this.popup.setDimEnabled(enabled);
    }

    /**
     * Like setOnDismissListener, a null listener returns early and leaves any earlier one in
     * place.
     */
    @Override
    public void setPopupDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        this.popup.setPopupDismissListener(onDismissListener);
    }

    @Override
    public void setBorderColor(ColorStateList colorStateList) {
        this.popup.setBorderColor(colorStateList);
    }

    @Override
    public void setHorizontalPadding(int i) {
        this.popup.setHorizontalPadding(i);
    }

    @Override
    public void setVerticalPadding(int i) {
        this.popup.setVerticalPadding(i);
    }

    @Override
    public void setShadowRadius(int i) {
        this.popup.setShadowRadius(i);
    }

    /**
     * Adapts a framework item-click listener to the core's menu callback, and null passes null to
     * the core. This method and setMenuListener both write through popup.setMenuListener, so
     * whichever runs later decides what the core receives.
     */
    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            this.popup.setMenuListener(null);
        } else {
            this.popup.setMenuListener(new ListPopupWindowCore.MenuItemClickListener() {
                @Override
                public void onMenuItemClick(int i, DropDownListItem dropDownListItem) {
                    // Pick the list that holds the clicked item and resolve its visible child view
                    ListView customListView;
                    if (MenuPopupDelegate.popupOf(MenuPopupDelegate.this).isItemListShowing()) {
                        customListView = MenuPopupDelegate.popupOf(MenuPopupDelegate.this).getCustomListView();
                        if (customListView == null) {
                            // Falls back to the plain list view when the core has no custom list.
                            customListView = MenuPopupDelegate.popupOf(MenuPopupDelegate.this).getListView();
                        }
                        // While the item list is showing, the position is shifted down by one
                        // before both the child lookup and the listener call; for example position
                        // 5 becomes 4.
                        i--;
                    } else {
                        customListView = MenuPopupDelegate.popupOf(MenuPopupDelegate.this).getListView();
                    }
                    // Converts the adapter position to an index among the visible child rows;
                    // position 4 with a first visible position of 2 gives index 2. A null list
                    // gives -1.
                    int firstVisiblePosition = customListView != null ? i - customListView.getFirstVisiblePosition() : -1;
                    // An index below zero, or at or past getChildCount, yields a null view, so
                    // rows scrolled out of sight still report their position and item id. With
                    // index 2 and only 2 children the view is null. A null list stops at the first
                    // test, so getChildCount is never called on it.
                    onItemClickListener.onItemClick(customListView, (firstVisiblePosition < 0 || firstVisiblePosition >= customListView.getChildCount()) ? null : customListView.getChildAt(firstVisiblePosition), i, dropDownListItem.getItemId());
                }
            });
        }
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        this.popup.setBlurEnable(blurEnable);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        this.popup.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setHorizontalOffset(int i) {
        this.popup.setHorizontalOffset(i);
    }

    @Override
    public void setVerticalOffset(int i) {
        this.popup.setVerticalOffset(i);
    }

    /**
     * Shows through the core, at which point listeners added with setAdapter fire their pre-show
     * and post-show calls together.
     */
    @Override
    public void show() {
        this.popup.show();
    }

    @Override
    public void setIconTint(ColorStateList colorStateList) {
        this.popup.setIconTint(colorStateList);
    }

    @Override
    public void setIconSize(int i) {
        this.popup.setIconSize(i);
    }

    @Override
    public void setTextSize(int i) {
        this.popup.setTextSize(i);
    }

    @Override
    public void clearSelection() {
        this.popup.clearSelection();
    }

    @Override
    public void setDimAmount(float amount) {
        this.popup.setDimAmount(amount);
    }

    @Override
    public void setAnchor(View view) {
        this.popup.setAnchor(view);
    }

    @Override
    public void setMaxItems(int i) {
        this.popup.setMaxItems(i);
    }

    @Override
    public int getPopupWidth() {
        return this.popup.getPopupWidth();
    }

    @Override
    public int getPopupHeight() {
        return this.popup.getPopupHeight();
    }

    @Override
    public int getBackgroundColor() {
        return this.popup.getBackgroundColor();
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        this.popup.setBackgroundDrawable(drawable);
    }

    @Override
    public void update() {
        this.popup.update();
    }

    @Override
    public void updateAnchorView(View anchor) {
        this.popup.updateAnchorView(anchor);
    }

    @Override
    public void open() {
        this.popup.open();
    }

    @Override
    public void requestDismiss() {
        this.popup.requestDismiss();
    }

    @Override
    public void showAsDropdown(View contentView, ViewGroup container, TransitionFactory transition) {
        this.popup.showAsDropdown(contentView, container, transition);
    }

    @Override
    public void showWithOffset(View contentView, ViewGroup container, TransitionFactory transition) {
        this.popup.showWithOffset(contentView, container, transition);
    }

    @Override
    public void showAt(View anchor, TransitionFactory transition) {
        this.popup.showAt(anchor, transition);
    }

    /**
     * Goes straight to the core without the duplicate check that setAdapter applies, so this class
     * does not filter the same listener added twice here.
     */
    @Override
    public void addShowListener(VListPopupWindow.PopupShowListener listener) {
        this.popup.addShowListener(listener);
    }

    /**
     * This method and removeDismissListener are forwarded as a pair and do not pass through the
     * null checks that setOnDismissListener and setPopupDismissListener apply.
     */
    @Override
    public void addDismissListener(PopupWindow.OnDismissListener listener) {
        this.popup.addDismissListener(listener);
    }

    @Override
    public void removeDismissListener(PopupWindow.OnDismissListener listener) {
        this.popup.removeDismissListener(listener);
    }

    @Override
    public void setPrepareShowRunnable(Runnable runnable) {
        this.popup.setPrepareShowRunnable(runnable);
    }

    @Override
    public void setDismissRequestAction(BooleanSupplier action) {
        this.popup.setDismissRequestAction(action);
    }

    @Override
    public void setDirection(int direction) {
        this.popup.setDirection(direction);
    }

    @Override
    public void setUseDefaultHorizontalOffset(boolean useDefault) {
        this.popup.setUseDefaultHorizontalOffset(useDefault);
    }

    @Override
    public void setUseDefaultVerticalOffset(boolean useDefault) {
        this.popup.setUseDefaultVerticalOffset(useDefault);
    }

    @Override
    public void setExtraHorizontalOffset(int offset) {
        this.popup.setExtraHorizontalOffset(offset);
    }

    @Override
    public void setExtraVerticalOffset(int offset) {
        this.popup.setExtraVerticalOffset(offset);
    }

    @Override
    public void setReverseVerticalOffset(boolean reverse) {
        this.popup.setReverseVerticalOffset(reverse);
    }

    @Override
    public void setFollowFinger(boolean followFinger, View rangeView, int x, int y) {
        this.popup.setFollowFinger(followFinger, rangeView, x, y);
    }

    @Override
    public void setExcludeNavigationBar(boolean exclude) {
        this.popup.setExcludeNavigationBar(exclude);
    }

    @Override
    public void setDropDownParent(ViewGroup parent) {
        this.popup.setDropDownParent(parent);
    }

    @Override
    public void setRestoreFocus(boolean restoreFocus) {
        this.popup.setRestoreFocus(restoreFocus);
    }

    @Override
    public void setRtlDisabled(boolean disabled) {
        this.popup.setRtlDisabled(disabled);
    }

    @Override
    public void setAnchorAnimationEnabled(boolean enabled) {
        this.popup.setAnchorAnimationEnabled(enabled);
    }

    @Override
    public void setAnimationStyleOverride(int style) {
        this.popup.setAnimationStyleOverride(style);
    }

    @Override
    public void setBlurType(int blurType) {
        this.popup.setBlurType(blurType);
    }

    @Override
    public void setChoiceMode(int choiceMode) {
        this.popup.setChoiceMode(choiceMode);
    }

    @Override
    public void setItemMode(int itemMode) {
        this.popup.setItemMode(itemMode);
    }

    @Override
    public void setItemLimit(int itemLimit) {
        this.popup.setItemLimit(itemLimit);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.popup.setMaxHeight(maxHeight);
    }

    @Override
    public void setMarginHorizontal(int margin) {
        this.popup.setMarginHorizontal(margin);
    }

    @Override
    public void setMarginVertical(int margin) {
        this.popup.setMarginVertical(margin);
    }

    @Override
    public void setVisibleRatio(float ratio) {
        this.popup.setVisibleRatio(ratio);
    }

    @Override
    public void setTitleSize(int size) {
        this.popup.setTitleSize(size);
    }

    @Override
    public void setTitleBold(int bold) {
        this.popup.setTitleBold(bold);
    }

    @Override
    public void setTitleColor(ColorStateList colors) {
        this.popup.setTitleColor(colors);
    }

    @Override
    public void setSelectedColor(int color) {
        this.popup.setSelectedColor(color);
    }

    @Override
    public void setIconColor(ColorStateList colors) {
        this.popup.setIconColor(colors);
    }

    @Override
    public void setLeftIconTint(Integer tint) {
        this.popup.setLeftIconTint(tint);
    }

    @Override
    public void setRightIconTint(Integer tint) {
        this.popup.setRightIconTint(tint);
    }

    @Override
    public void setHighlightTint(ColorStateList tint) {
        this.popup.setHighlightTint(tint);
    }

    @Override
    public void setNormalDividerColor(ColorStateList colors) {
        this.popup.setNormalDividerColor(colors);
    }

    /**
     * True while the core popup runs its show or dismiss animation.
     */
    public boolean isAnimating() {
        return this.popup.isAnimating();
    }

    /**
     * The colors go to the core's setTitleColor, the same setter setTitleColor uses, so text and
     * title color share one target.
     */
    @Override
    public void setTextColor(ColorStateList colorStateList) {
        this.popup.setTitleColor(colorStateList);
    }

    @Override
    public void setShadowOffset(int i) {
        this.popup.setShadowOffset(i);
    }
}
