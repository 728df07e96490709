/*
 * Declares what callers can do with a list popup without knowing the class behind it: style it
 * (background, stroke, shadow, blur, dim, and text, icon and divider colours), fill it (items and
 * per-index enable and selection), place it (anchors, offsets, gravity, direction, margins, size
 * limits) and run it (show variants, dismiss, recycle, listeners).
 * PopupControllerFactory.createController returns an implementation of it, or null. The interface
 * itself fixes no call order. Most colour settings take a ColorStateList, so one call covers every
 * view state; setSelectedColor takes a single int.
 */
package app.listpopup;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.drawable.AnimationBase;
import app.transition.TransitionFactory;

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
     * The parameter is a boxed Integer, so null can be passed.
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

    void recycle();

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    /**
     * Takes the same VListPopupWindow.PopupShowListener type as addShowListener.
     */
    void setAdapter(VListPopupWindow.PopupShowListener listener);

    /**
     * This and setOnDismissListener each take one PopupWindow.OnDismissListener, the same type
     * addDismissListener and removeDismissListener take to add and remove listeners.
     */
    void setPopupDismissListener(PopupWindow.OnDismissListener listener);

    void setOnDismissListener(PopupWindow.OnDismissListener listener);

    void clearItems();

    void setItems(List items);

    /**
     * Exposes the ListPopupWindowCore from which AnchorAligner reads anchor, parent, handle,
     * placement, offsets and widths.
     */
    ListPopupWindowCore getPopup();

    /**
     * bindHeader, addHeaderFooter and setFooterView each pair a view with a TransitionFactory.
     */
    void bindHeader(View view, ViewGroup parentViewGroup, TransitionFactory where);

    void setAnchor(View anchor);

    void setAnchorView(View anchorView);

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
     * setItemEnabled and setItemSelected address an item by index, while setSelectedPosition and
     * getSelectedPosition work with a single selection position.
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

    void setBackgroundTint(ColorStateList tint);

    void setMarginTop(int marginTop);

    int getPopupWidth();

    int getPopupHeight();

    int getBackgroundColor();

    void setBackgroundDrawable(Drawable drawable);

    void update();

    void updateAnchorView(View anchor);

    void open();

    void requestDismiss();

    /**
     * showAsDropdown and showWithOffset take a content view and a container, showAt takes only an
     * anchor, and all three take a TransitionFactory.
     */
    void showAsDropdown(View contentView, ViewGroup container, TransitionFactory transition);

    void showWithOffset(View contentView, ViewGroup container, TransitionFactory transition);

    void showAt(View anchor, TransitionFactory transition);

    void addShowListener(VListPopupWindow.PopupShowListener listener);

    void addDismissListener(PopupWindow.OnDismissListener listener);

    void removeDismissListener(PopupWindow.OnDismissListener listener);

    void setPrepareShowRunnable(Runnable runnable);

    /**
     * The action decides whether a dismiss the user asks for goes ahead; null lets every dismiss
     * through.
     */
    void setDismissRequestAction(BooleanSupplier action);

    void setDirection(int direction);

    void setUseDefaultHorizontalOffset(boolean useDefault);

    void setUseDefaultVerticalOffset(boolean useDefault);

    void setExtraHorizontalOffset(int offset);

    void setExtraVerticalOffset(int offset);

    void setReverseVerticalOffset(boolean reverse);

    /**
     * One call sets the flag together with a range view and x and y coordinates.
     */
    void setFollowFinger(boolean followFinger, View rangeView, int x, int y);

    void setExcludeNavigationBar(boolean exclude);

    void setDropDownParent(ViewGroup parent);

    void setRestoreFocus(boolean restoreFocus);

    void setRtlDisabled(boolean disabled);

    void setAnchorAnimationEnabled(boolean enabled);

    void setAnimationStyleOverride(int style);

    void setBlurType(int blurType);

    void setChoiceMode(int choiceMode);

    void setItemMode(int itemMode);

    void setItemLimit(int itemLimit);

    void setMaxHeight(int maxHeight);

    void setMarginHorizontal(int margin);

    void setMarginVertical(int margin);

    void setVisibleRatio(float ratio);

    void setTitleSize(int size);

    void setTitleBold(int bold);

    void setTitleColor(ColorStateList colors);

    void setSelectedColor(int color);

    void setIconColor(ColorStateList colors);

    /**
     * The left and right icon tints each take one boxed Integer colour, so null can be passed,
     * while setIconTint and setIconColor take a ColorStateList.
     */
    void setLeftIconTint(Integer tint);

    void setRightIconTint(Integer tint);

    void setHighlightTint(ColorStateList tint);

    void setNormalDividerColor(ColorStateList colors);
}
