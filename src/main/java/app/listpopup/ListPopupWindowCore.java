/*
 * Turns the inherited list popup (popup, popupContext, popupWidth, itemHeight, offsets) into a
 * configurable menu. Most setters only store a value, and show() reads them all at once: it builds
 * the background, sets elevation and animation, applies offsets, clamps width and height, shows
 * the window and then styles the list view. State moves from DISMISSED to SHOWING to SHOWN to
 * DISMISSING and back to DISMISSED, always through changeState. Every window dismissal, however it
 * starts, ends in onWindowDismissed. Items and their selection flags live in items and are drawn
 * by ItemAdapter.
 */
package app.listpopup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.drawable.AnimationBase;
import app.drawable.AttrsParser;
import app.liquid.PopupMotionConfig;
import app.transition.TransitionFactory;

/**
 * The menu popup behind MenuPopupDelegate: a list popup of DropDownListItem rows with optional
 * header and footer views, a selection, its own background shape and the offsets, sizes and
 * colours that the delegate passes on. Item clicks go to the MenuItemClickListener.
 */
public class ListPopupWindowCore extends AttrsParser {

    /**
     * Told of a click on an enabled item, with the item's position in the list.
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(int position, DropDownListItem item);
    }

    /**
     * Told each time the popup has been shown.
     */
    public interface ShowCallback {
        void onShow();
    }

    /**
     * Only DropDownListItem instances; the index here is the position used by clicks, selection
     * and the adapter.
     */
    public final List<DropDownListItem> items = new ArrayList<>();
    /**
     * Linked sets keep registration order and ignore duplicates; the loops that call them iterate
     * over a copy, so a callback may add or remove listeners.
     */
    public final Set<ShowCallback> showCallbacks = new LinkedHashSet<>();
    public final Set<VListPopupWindow.PopupShowListener> showListeners = new LinkedHashSet<>();
    public final Set<PopupWindow.OnDismissListener> dismissListeners = new LinkedHashSet<>();
    public final ItemAdapter itemAdapter = new ItemAdapter();
    public MenuItemClickListener menuListener;
    public AnimationBase.OnStateChangeListener stateListener;
    public PopupWindow.OnDismissListener dismissListener;
    public PopupWindow.OnDismissListener popupDismissListener;
    public Runnable dismissRunnable;
    public Runnable prepareShowRunnable;
    public BooleanSupplier dismissRequestAction;
    public PopupMotionConfig motionConfig;
    public View headerView;
    public View footerView;
    public ViewGroup container;
    public ViewGroup dropDownParent;
    public View followRangeView;
    /**
     * Only changeState writes this, so the state listener hears every change.
     */
    public int state = AnimationBase.STATE_DISMISSED;
    /**
     * Position of the item last changed by setItemSelected, or INVALID_POSITION; it is restored
     * into the list view on each show().
     */
    public int selectedPosition = ListView.INVALID_POSITION;
    /**
     * 0 means clicks select nothing, 2 toggles any number of items, and any other value keeps a
     * single selected item.
     */
    public int choiceMode;
    public int itemMode;
    public int maxItems;
    public int itemLimit;
    /**
     * Size limits of -1, or any value up to 0, mean no limit; applyWidthLimits and
     * applyHeightLimits only act on positive values.
     */
    public int maxHeight = -1;
    public int minWidth = -1;
    public int maxWidth = -1;
    public int gravity = Gravity.NO_GRAVITY;
    public int direction;
    public int extraHorizontalOffset;
    public int extraVerticalOffset;
    public int followX = -1;
    public int followY = -1;
    public int marginStart;
    public int marginEnd;
    public int marginTop;
    public int marginHorizontal;
    public int marginVertical;
    /**
     * -1 becomes padding 0 on the list view in show().
     */
    public int horizontalPadding = -1;
    public int verticalPadding = -1;
    /**
     * A negative value lets show() derive the elevation from shadowRadius and shadowOffset.
     */
    public int elevation = -1;
    public int shadowRadius = -1;
    public int shadowOffset;
    /**
     * Negative means the 12dp default corner in buildBackground.
     */
    public int cornerRadius = -1;
    public int strokeWidth;
    /**
     * Sizes of -1 leave the TextView's own size; titleSize, when positive, wins over textSize.
     */
    public int textSize = -1;
    public int titleSize = -1;
    /**
     * 600 or more draws titles bold; anything lower, -1 included, draws them normal.
     */
    public int titleBold = -1;
    public int iconSize = -1;
    /**
     * 0 doubles as unset, so a fully transparent selected colour cannot be used.
     */
    public int selectedColor;
    public int blurType;
    /**
     * -1 means no override; see show() for how it combines with animated.
     */
    public int animationStyleOverride = -1;
    /**
     * A negative value leaves the inherited dimAmount untouched.
     */
    public float dimAmountValue = -1f;
    public float visibleRatio = -1f;
    public boolean blurEnabled;
    public boolean followSystemColor = true;
    public boolean followFinger;
    public boolean useDefaultHorizontalOffset = true;
    public boolean useDefaultVerticalOffset = true;
    public boolean reverseVerticalOffset;
    public boolean excludeNavigationBar;
    public boolean restoreFocus = true;
    public boolean returnFocus = true;
    public boolean rtlDisabled;
    public boolean anchorAnimationEnabled = true;
    public boolean animated = true;
    public boolean touchable = true;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList borderColor;
    public ColorStateList dividerColor;
    public ColorStateList normalDividerColor;
    public ColorStateList titleColor;
    public ColorStateList iconTint;
    public ColorStateList iconColor;
    public ColorStateList highlightTint;
    /**
     * null falls back to iconColor, then to iconTint.
     */
    public Integer leftIconTint;
    public Integer rightIconTint;
    /**
     * When set, it replaces the built shape entirely, so tint, corner radius and stroke are
     * ignored.
     */
    public Drawable customBackground;

    public ListPopupWindowCore(Context context) {
        super(context);
        // The adapter and click listener are fixed here. Clicks go to onItemClicked, and every
        // window dismissal, however it starts, goes to onWindowDismissed.
        super.setAdapter(itemAdapter);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onWindowDismissed();
            }
        });
    }

    // ---------------- items ----------------

    public void setItems(List list) {
        // A null list, or entries of other types, are skipped without error. selectedPosition is
        // left as it was; clearItems and clearSelection are the calls that reset it.
        items.clear();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof DropDownListItem) {
                    items.add((DropDownListItem) item);
                }
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        selectedPosition = ListView.INVALID_POSITION;
        itemAdapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * True while the popup shows its item list rather than only a custom view.
     */
    public boolean isItemListShowing() {
        return isShowing() && !items.isEmpty();
    }

    /**
     * The list of the shown items; this popup keeps its items in its own list view.
     */
    public ListView getCustomListView() {
        return getListView();
    }

    /**
     * Ids are matched before positions. Example: ids 5 and 0 at positions 0 and 1 make findItem(0)
     * return the item with id 0 at position 1. Only when no id matches is the number used as an
     * index, and out-of-range values give null. With duplicate ids the first item carrying the id
     * wins.
     */
    public final DropDownListItem findItem(int itemIdOrPosition) {
        for (DropDownListItem item : items) {
            if (item.getItemId() == itemIdOrPosition) {
                return item;
            }
        }
        return itemIdOrPosition >= 0 && itemIdOrPosition < items.size() ? items.get(itemIdOrPosition) : null;
    }

    /**
     * Takes an item id or, when no item has that id, a position.
     */
    public void setItemEnabled(int index, boolean enabled) {
        DropDownListItem item = findItem(index);
        if (item != null) {
            item.setEnabled(enabled);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes an item id or, when no item has that id, a position. Outside the multiple-choice mode
     * (2) selecting an item clears the others.
     */
    public void setItemSelected(int index, boolean selected) {
        DropDownListItem item = findItem(index);
        if (item == null) {
            return;
        }
        // In single-choice modes every flag is cleared first, so afterwards exactly one item is
        // selected.
        if (selected && choiceMode != 2) {
            for (DropDownListItem other : items) {
                other.setSelected(false);
            }
        }
        item.setSelected(selected);
        // In multiple-choice mode this holds only the last item changed, and deselecting any item
        // sets it to INVALID_POSITION even when others stay selected.
        selectedPosition = selected ? items.indexOf(item) : ListView.INVALID_POSITION;
        itemAdapter.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        if (position >= 0 && position < items.size()) {
            // Goes through the item's id, so with duplicate ids the first item with that id is
            // selected, which may sit at another position. An out-of-range position clears all
            // selection.
            setItemSelected(items.get(position).getItemId(), true);
        } else {
            clearSelection();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelection() {
        for (DropDownListItem item : items) {
            item.setSelected(false);
        }
        selectedPosition = ListView.INVALID_POSITION;
        itemAdapter.notifyDataSetChanged();
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setItemMode(int itemMode) {
        this.itemMode = itemMode;
    }

    public void setMenuListener(MenuItemClickListener listener) {
        this.menuListener = listener;
    }

    public final void onItemClicked(int position) {
        // Positions outside the list and disabled items are ignored, so the listener never sees
        // them.
        if (position < 0 || position >= items.size()) {
            return;
        }
        DropDownListItem item = items.get(position);
        if (!item.isEnabled()) {
            return;
        }
        // Mode 2 flips the item's flag. Other non-zero modes always select, so clicking the
        // selected item again keeps it selected.
        if (choiceMode != 0) {
            setItemSelected(item.getItemId(), choiceMode == 2 ? !item.isSelected() : true);
        }
        // The listener runs after the selection update, so it sees the new state.
        if (menuListener != null) {
            menuListener.onMenuItemClick(position, item);
        }
        // Goes through requestDismiss, so the dismiss request action can keep the popup open after
        // the click was delivered.
        if (item.isDismissOnClick()) {
            requestDismiss();
        }
    }

    // ---------------- header, footer and container ----------------

    public void bindHeader(View view, ViewGroup parent, TransitionFactory transition) {
        this.headerView = view;
        this.container = parent;
    }

    /**
     * Stores the view as the header, exactly as bindHeader does.
     */
    public void addHeaderFooter(View view, ViewGroup parent, TransitionFactory transition) {
        bindHeader(view, parent, transition);
    }

    public void setFooterView(View view, TransitionFactory transition) {
        this.footerView = view;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setDropDownParent(ViewGroup parent) {
        this.dropDownParent = parent;
    }

    public View getPopupContentView() {
        return getContentView();
    }

    // ---------------- listeners ----------------

    public void addOnShowListener(ShowCallback callback) {
        // Null is ignored, and adding the same callback twice keeps a single entry.
        if (callback != null) {
            showCallbacks.add(callback);
        }
    }

    public void addShowListener(VListPopupWindow.PopupShowListener listener) {
        if (listener != null) {
            showListeners.add(listener);
        }
    }

    public void addDismissListener(PopupWindow.OnDismissListener listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    public void removeDismissListener(PopupWindow.OnDismissListener listener) {
        // Only affects this set; the single dismissListener and popupDismissListener slots are
        // cleared through their setters.
        dismissListeners.remove(listener);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setPopupDismissListener(PopupWindow.OnDismissListener listener) {
        this.popupDismissListener = listener;
    }

    public void setDismissRunnable(Runnable runnable) {
        this.dismissRunnable = runnable;
    }

    public void setPrepareShowRunnable(Runnable runnable) {
        this.prepareShowRunnable = runnable;
    }

    public void setDismissRequestAction(BooleanSupplier action) {
        this.dismissRequestAction = action;
    }

    public void setOnStateChangeListener(AnimationBase.OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public final void changeState(int newState) {
        // Repeated states are dropped. show() on an already shown popup still reports SHOWING and
        // then SHOWN, because each step differs from the last.
        if (state == newState) {
            return;
        }
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    public boolean isAnimating() {
        // show() moves from SHOWING to SHOWN within one call, so SHOWING is seen only by listeners
        // that run during show().
        return state == AnimationBase.STATE_SHOWING || state == AnimationBase.STATE_DISMISSING;
    }

    /**
     * Stops a running exit: the popup counts as shown again while it is still on screen.
     */
    public void interruptExitAnimation() {
        if (state == AnimationBase.STATE_DISMISSING && isShowing()) {
            changeState(AnimationBase.STATE_SHOWN);
        }
    }

    // ---------------- anchor, offsets and size ----------------

    public void setAnchorView(View anchor) {
        attachAnchor(anchor);
    }

    public void setAnchor(View anchor) {
        attachAnchor(anchor);
    }

    /**
     * When showing, show() runs again so the window moves to the new anchor.
     */
    public void updateAnchorView(View anchor) {
        attachAnchor(anchor);
        if (isShowing()) {
            update();
        }
    }

    public void setOffset(int x, int y) {
        setHorizontalOffset(x);
        setVerticalOffset(y);
    }

    public void setUseDefaultHorizontalOffset(boolean useDefault) {
        this.useDefaultHorizontalOffset = useDefault;
    }

    public void setUseDefaultVerticalOffset(boolean useDefault) {
        this.useDefaultVerticalOffset = useDefault;
    }

    public void setExtraHorizontalOffset(int offset) {
        this.extraHorizontalOffset = offset;
    }

    public void setExtraVerticalOffset(int offset) {
        this.extraVerticalOffset = offset;
    }

    public void setReverseVerticalOffset(boolean reverse) {
        this.reverseVerticalOffset = reverse;
    }

    public void setFollowFinger(boolean followFinger, View rangeView, int x, int y) {
        this.followFinger = followFinger;
        this.followRangeView = rangeView;
        this.followX = x;
        this.followY = y;
    }

    public void setExcludeNavigationBar(boolean exclude) {
        this.excludeNavigationBar = exclude;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPopupWidth(int width) {
        setContentWidth(width);
    }

    public void setPopupHeight(int height) {
        setHeight(height);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(Integer maxWidth) {
        // null becomes -1, meaning no cap.
        this.maxWidth = maxWidth != null ? maxWidth : -1;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setItemLimit(int itemLimit) {
        this.itemLimit = itemLimit;
    }

    public void setVisibleRatio(float ratio) {
        this.visibleRatio = ratio;
    }

    public int getMenuWidth() {
        View content = getContentView();
        // Once laid out this is the measured width; before layout (width 0), or with no content
        // view, it is the configured popup width.
        return content != null && content.getWidth() > 0 ? content.getWidth() : getPopupWidth();
    }

    public void setMarginStart(int margin) {
        this.marginStart = margin;
    }

    public void setMarginEnd(int margin) {
        this.marginEnd = margin;
    }

    public void setMarginTop(int margin) {
        this.marginTop = margin;
    }

    public void setMarginHorizontal(int margin) {
        this.marginHorizontal = margin;
    }

    public void setMarginVertical(int margin) {
        this.marginVertical = margin;
    }

    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }

    public void setVerticalPadding(int padding) {
        this.verticalPadding = padding;
    }

    // ---------------- window behaviour ----------------

    public void setFocusable(boolean focusable) {
        popup.setFocusable(focusable);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        popup.setTouchable(touchable);
    }

    public void setOutsideTouchable(boolean touchable) {
        popup.setOutsideTouchable(touchable);
    }

    public void setClippingEnabled(boolean enabled) {
        popup.setClippingEnabled(enabled);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setAnimationStyleOverride(int style) {
        this.animationStyleOverride = style;
    }

    public void setAnchorAnimationEnabled(boolean enabled) {
        this.anchorAnimationEnabled = enabled;
    }

    public void setRestoreFocus(boolean restoreFocus) {
        this.restoreFocus = restoreFocus;
    }

    public void setReturnFocus(boolean returnFocus) {
        this.returnFocus = returnFocus;
    }

    public void setRtlDisabled(boolean disabled) {
        this.rtlDisabled = disabled;
    }

    public void setMotionConfig(PopupMotionConfig config) {
        this.motionConfig = config;
    }

    public void setDimAmount(float amount) {
        this.dimAmountValue = amount;
        // Example: -1 stores -1 here but keeps the current dim; 0.4 is stored and applied.
        if (amount >= 0f) {
            dimAmount = amount;
        }
    }

    public void setBlurEnable(boolean enabled) {
        this.blurEnabled = enabled;
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setFollowSystemColor(boolean follow) {
        this.followSystemColor = follow;
    }

    // ---------------- background and colours ----------------

    public void setBackground(Drawable drawable) {
        this.customBackground = drawable;
        setBackgroundDrawable(drawable);
    }

    public void setBackgroundTint(ColorStateList tint) {
        this.backgroundTint = tint;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
        // Applied at once; a value of 0 or more also stops show() from deriving elevation from the
        // shadow radius.
        popup.setElevation(elevation);
    }

    public void setShadowRadius(int radius) {
        this.shadowRadius = radius;
    }

    public void setShadowOffset(int offset) {
        this.shadowOffset = offset;
    }

    /**
     * With the overlay on, the popup covers its anchor instead of dropping below it.
     */
    public void setOverlayEnabled(boolean enabled) {
        popup.setOverlapAnchor(enabled);
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    public void setStrokeColor(ColorStateList colors) {
        this.strokeColor = colors;
    }

    public void setBorderColor(ColorStateList colors) {
        this.borderColor = colors;
    }

    public void setDividerColor(ColorStateList colors) {
        this.dividerColor = colors;
    }

    public void setNormalDividerColor(ColorStateList colors) {
        this.normalDividerColor = colors;
    }

    public void setTextSize(int size) {
        // Each styling setter notifies the adapter so visible rows rebind with the new value.
        this.textSize = size;
        itemAdapter.notifyDataSetChanged();
    }

    public void setTitleSize(int size) {
        this.titleSize = size;
        itemAdapter.notifyDataSetChanged();
    }

    public void setTitleBold(int bold) {
        this.titleBold = bold;
        itemAdapter.notifyDataSetChanged();
    }

    public void setTitleColor(ColorStateList colors) {
        this.titleColor = colors;
        itemAdapter.notifyDataSetChanged();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        itemAdapter.notifyDataSetChanged();
    }

    public void setIconSize(int size) {
        this.iconSize = size;
        itemAdapter.notifyDataSetChanged();
    }

    public void setIconTint(ColorStateList tint) {
        this.iconTint = tint;
        itemAdapter.notifyDataSetChanged();
    }

    public void setIconColor(ColorStateList colors) {
        this.iconColor = colors;
        itemAdapter.notifyDataSetChanged();
    }

    public void setLeftIconTint(Integer tint) {
        this.leftIconTint = tint;
        itemAdapter.notifyDataSetChanged();
    }

    public void setRightIconTint(Integer tint) {
        this.rightIconTint = tint;
        itemAdapter.notifyDataSetChanged();
    }

    public void setHighlightTint(ColorStateList tint) {
        this.highlightTint = tint;
    }

    /**
     * The background colour the popup draws: the tint's default colour, or 0 when none is set.
     */
    public int getBackgroundColor() {
        return backgroundTint != null ? backgroundTint.getDefaultColor() : 0;
    }

    /**
     * A rounded shape in the background tint with the stroke, used when no background drawable
     * is given.
     */
    public final Drawable buildBackground() {
        // A custom background is returned as is, and the fields below are ignored.
        if (customBackground != null) {
            return customBackground;
        }
        GradientDrawable shape = new GradientDrawable();
        // Without a tint the fill is opaque white.
        shape.setColor(backgroundTint != null ? backgroundTint : ColorStateList.valueOf(0xFFFFFFFF));
        shape.setCornerRadius(cornerRadius >= 0 ? cornerRadius : ResourceUtils.dpToPxRounded(popupContext, 12f));
        // strokeColor wins over borderColor. Example: width 2 with only borderColor set draws a
        // 2px border in borderColor, while width 0 draws none even when colours are set.
        ColorStateList stroke = strokeColor != null ? strokeColor : borderColor;
        if (strokeWidth > 0 && stroke != null) {
            shape.setStroke(strokeWidth, stroke);
        }
        return shape;
    }

    // ---------------- show and dismiss ----------------

    public void open() {
        show();
    }

    public void showAsDropdown(View anchor, ViewGroup container, TransitionFactory transition) {
        // Stored even when null, so showAt clears any parent left from an earlier call.
        this.dropDownParent = container;
        // A null anchor keeps the one already attached.
        if (anchor != null) {
            attachAnchor(anchor);
        }
        show();
    }

    public void showWithOffset(View anchor, ViewGroup container, TransitionFactory transition) {
        showAsDropdown(anchor, container, transition);
    }

    public void showAt(View anchor, TransitionFactory transition) {
        showAsDropdown(anchor, null, transition);
    }

    public void update() {
        // Re-runs show() only while showing; show callbacks do not fire again because the popup
        // was already showing.
        if (isShowing()) {
            show();
        }
    }

    @Override
    public void show() {
        // Runs before any state change, even when the window then fails to appear.
        if (prepareShowRunnable != null) {
            prepareShowRunnable.run();
        }
        // Lets show callbacks fire only when the popup goes from hidden to shown.
        boolean wasShowing = isShowing();
        changeState(AnimationBase.STATE_SHOWING);
        // Rebuilt on every show, so tint, corner and stroke changes made since the last show take
        // effect.
        setBackgroundDrawable(buildBackground());
        // Example: shadowRadius 8 with offset 3 gives elevation 11, and offset -4 counts as 0,
        // giving 8. Skipped when elevation is 0 or more.
        if (elevation < 0 && shadowRadius > 0) {
            // Without an explicit elevation the shadow radius and its offset give the depth.
            popup.setElevation(shadowRadius + Math.max(shadowOffset, 0));
        }
        // With an override, animated picks it or 0. Without one, only animated = false changes the
        // style, to 0; otherwise the inherited style stays.
        if (animationStyleOverride != -1) {
            setAnimationStyle(animated ? animationStyleOverride : 0);
        } else if (!animated) {
            setAnimationStyle(0);
        }
        // The base offsets are read and combined with the extras and margins for super.show()
        // only, then restored below, so repeated show() calls do not accumulate. Example: base 10,
        // extra 4, marginTop 6 gives 20, or -20 when reversed (the base is negated too).
        // Horizontally, base 0, extra 5, start 12 and end 4 give 13.
        int baseHorizontal = useDefaultHorizontalOffset ? getHorizontalOffset() : 0;
        int baseVertical = useDefaultVerticalOffset ? getVerticalOffset() : 0;
        int vertical = baseVertical + extraVerticalOffset + marginTop;
        setHorizontalOffset(baseHorizontal + extraHorizontalOffset + marginStart - marginEnd);
        setVerticalOffset(reverseVerticalOffset ? -vertical : vertical);
        // Clamped before super.show() so the window opens at the limited size.
        applyWidthLimits();
        applyHeightLimits();
        super.show();
        setHorizontalOffset(baseHorizontal);
        setVerticalOffset(baseVertical);
        // If the window did not appear, state returns to DISMISSED without passing SHOWN, and no
        // show callbacks run.
        if (!isShowing()) {
            changeState(AnimationBase.STATE_DISMISSED);
            return;
        }
        if (getListView() != null) {
            // Negative padding becomes 0 here, so the list's own padding is always replaced.
            getListView().setPadding(horizontalPadding >= 0 ? horizontalPadding : 0,
                    verticalPadding >= 0 ? verticalPadding : 0,
                    horizontalPadding >= 0 ? horizontalPadding : 0,
                    verticalPadding >= 0 ? verticalPadding : 0);
            // rtlDisabled forces left-to-right rows; otherwise the direction is inherited.
            getListView().setLayoutDirection(rtlDisabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_INHERIT);
            // Scrolls the stored selection into view.
            if (selectedPosition != ListView.INVALID_POSITION) {
                getListView().setSelection(selectedPosition);
            }
        }
        changeState(AnimationBase.STATE_SHOWN);
        if (!wasShowing) {
            for (ShowCallback callback : new ArrayList<>(showCallbacks)) {
                callback.onShow();
            }
        }
    }

    public final void applyWidthLimits() {
        // Non-positive widths, such as Android's negative MATCH_PARENT and WRAP_CONTENT values,
        // are left alone.
        int width = getPopupWidth();
        if (width <= 0) {
            return;
        }
        // The cap is applied before the minimum, so the minimum wins on conflict. Example: width
        // 400, max 300, min 350 gives 350.
        if (maxWidth > 0) {
            width = Math.min(width, maxWidth);
        }
        if (minWidth > 0) {
            width = Math.max(width, minWidth);
        }
        popupWidth = width;
    }

    /**
     * Caps a WRAP_CONTENT popup to maxItems (or the item limit) rows and to maxHeight.
     */
    public final void applyHeightLimits() {
        // maxItems takes priority over itemLimit. Example: 8 items, maxItems 5 and itemHeight 96
        // give 480; a maxHeight of 400 then lowers it to 400. The row cap needs a WRAP_CONTENT
        // height and a known itemHeight.
        int limit = maxItems > 0 ? maxItems : itemLimit;
        if (getPopupHeight() == WRAP_CONTENT && limit > 0 && items.size() > limit && itemHeight > 0) {
            setHeight(itemHeight * limit);
        }
        if (maxHeight > 0 && getPopupHeight() > maxHeight) {
            setHeight(maxHeight);
        }
    }

    /**
     * A dismiss the user asks for: the dismiss request action may take it over by answering true.
     */
    @Override
    public void requestDismiss() {
        // Item clicks come through here, while a direct dismiss() call bypasses the action.
        if (dismissRequestAction != null && dismissRequestAction.getAsBoolean()) {
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // A popup that is not showing gets no state change and no dismiss listeners.
        if (!isShowing()) {
            return;
        }
        // DISMISSING is set before super.dismiss(), so the state listener sees it before the
        // window callback reports DISMISSED.
        changeState(AnimationBase.STATE_DISMISSING);
        super.dismiss();
    }

    public final void onWindowDismissed() {
        // This also runs for dismissals not started by dismiss(); then state goes straight from
        // SHOWN to DISMISSED.
        changeState(AnimationBase.STATE_DISMISSED);
        // Order: runnable, dismissListener, popupDismissListener, then the registered set, copied
        // so listeners may unregister during the loop.
        if (dismissRunnable != null) {
            dismissRunnable.run();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (popupDismissListener != null) {
            popupDismissListener.onDismiss();
        }
        for (PopupWindow.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss();
        }
    }

    /**
     * Drops the items, views and listeners; the popup can be filled and shown again afterwards.
     */
    public void recycle() {
        // dismiss() runs first, while the listeners are still registered. menuListener, the single
        // dismiss slots, styling and selectedPosition are kept.
        dismiss();
        items.clear();
        headerView = null;
        footerView = null;
        container = null;
        dropDownParent = null;
        showCallbacks.clear();
        showListeners.clear();
        dismissListeners.clear();
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * This core popup is its own menu configuration.
     */
    @Override
    public ListPopupWindowCore getConfig() {
        return this;
    }

    /**
     * One row per item: optional left icon, the title, optional end icon; disabled rows are
     * dimmed and the selected row takes the selected colour.
     */
    public final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item's id is returned as the adapter id.
            return items.get(position).getItemId();
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled rows are not clickable in the list, and onItemClicked checks the flag
            // again.
            return items.get(position).isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = popupContext;
            LinearLayout row;
            ImageView left;
            TextView title;
            ImageView end;
            // Only rows built below (a LinearLayout with three children) are reused; any other
            // view is replaced with a new row.
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 3) {
                row = (LinearLayout) convertView;
                left = (ImageView) row.getChildAt(0);
                title = (TextView) row.getChildAt(1);
                end = (ImageView) row.getChildAt(2);
            } else {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinimumHeight(ResourceUtils.dpToPxRounded(context, 48f));
                int padding = ResourceUtils.dpToPxRounded(context, 16f);
                row.setPaddingRelative(padding, 0, padding, 0);
                left = new ImageView(context);
                title = new TextView(context);
                // The TextView's original colours are kept in its tag, so a reused row can drop
                // the selected colour and return to them when no titleColor is set.
                title.setTag(title.getTextColors());
                end = new ImageView(context);
                row.addView(left);
                row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                row.addView(end);
            }
            DropDownListItem item = items.get(position);
            title.setText(item.getTitle());
            int size = titleSize > 0 ? titleSize : textSize;
            if (size > 0) {
                // Sizes are in pixels.
                title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
            }
            // Set on every bind, so a reused row also goes back to normal weight.
            title.setTypeface(null, titleBold >= 600 ? Typeface.BOLD : Typeface.NORMAL);
            if (item.isSelected() && selectedColor != 0) {
                title.setTextColor(selectedColor);
            } else {
                title.setTextColor(titleColor != null ? titleColor : (ColorStateList) title.getTag());
            }
            bindIcon(left, item.getLeftIcon(), leftIconTint, item.isKeepIconColor());
            // The end icon never keeps its own colour, so it is always tinted by the rules in
            // bindIcon.
            bindIcon(end, item.getEndIcon(), rightIconTint, false);
            row.setEnabled(item.isEnabled());
            // Disabled rows are drawn at 30% opacity.
            row.setAlpha(item.isEnabled() ? 1f : 0.3f);
            return row;
        }

        private void bindIcon(ImageView view, Drawable icon, Integer tint, boolean keepColor) {
            view.setImageDrawable(icon);
            view.setVisibility(icon != null ? View.VISIBLE : View.GONE);
            // Layout params are replaced only when iconSize is positive.
            if (iconSize > 0) {
                view.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            }
            // Tint priority: none when the colour is kept or there is no icon, then the per-side
            // tint, then iconColor, then iconTint. If all are null the tint is cleared.
            if (keepColor || icon == null) {
                view.setImageTintList(null);
            } else if (tint != null) {
                view.setImageTintList(ColorStateList.valueOf(tint));
            } else {
                view.setImageTintList(iconColor != null ? iconColor : iconTint);
            }
        }
    }
}
