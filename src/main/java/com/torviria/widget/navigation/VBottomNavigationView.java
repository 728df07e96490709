/*
 * Builds a bottom tab bar in code. Each added item becomes both a MenuItem in a MenuBuilder and a
 * vertical LinearLayout in a horizontal row, with the icon as child 0 and the title as child 1,
 * and both share one index. Selection is kept by index: a tap or setItemSelected marks the view
 * selected and the menu item checked, so the colour and icon state lists switch, and then tells
 * the listener. A divider may be drawn over the top after the children, the GlassEffect methods
 * fall back to the background's alpha, and many setters only store values.
 */
package com.torviria.widget.navigation;

import app.liquid.LiquidDelegate;
import app.ui.tabstate.IpcClient;
import app.liquid.PopupMotionConfig;
import grid.ResponsiveState;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.navigation.effect.NavItemDrawables;
import java.util.List;

import glass2.GlassEffect;

/** The bottom navigation bar of a screen's main tabs: a row of icon-and-title items, one selected. */
public class VBottomNavigationView extends FrameLayout implements GlassEffect {

    /** Told when an item is selected (also when the selected one is tapped again). */
    public interface OnNavigationItemSelectedListener {
        void onNavigationItemSelected(MenuItem item);
    }

    /** Told when a fixed item (one that keeps no checked state) is tapped, with its id and title. */
    public interface ItemSelectedListener {
        void onItemSelected(IpcClient item);
    }

    /** Told about an item's operation state; VMenuViewLayout keeps it for its items. */
    public interface ItemStateListener {
    }

    /**
     * Holds the MenuItems handed to the listener; item i has id and order i, matching
     * mItemViews.get(i).
     */
    private final MenuBuilder mMenu;
    private final LinearLayout mMenuLayout;
    /**
     * Each entry's child 0 is the ImageView and child 1 the TextView; update, getItemIconView and
     * setCustomItemTextColor cast by those positions.
     */
    private final List<LinearLayout> mItemViews = new ArrayList<>();
    private OnNavigationItemSelectedListener mListener;
    /**
     * -1 until something is selected; only setItemSelected changes it, and only to an index in
     * range.
     */
    private int mSelected = -1;
    /**
     * Applied to the titles of items added later; setCustomItemTextColor also recolours existing
     * ones.
     */
    private ColorStateList mItemTextColor;

    public VBottomNavigationView(Context context) {
        this(context, null);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMenu = new MenuBuilder(context);
        mMenuLayout = new LinearLayout(context);
        mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mMenuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Set before any item exists so that every addItem call finds a colour list to apply.
        mItemTextColor = createTextColorStateList(0xFF456FFF, 0x8C000000);
    }

    /** Text colours: the first for the selected item, the second otherwise. */
    public static ColorStateList createTextColorStateList(int selectedColor, int normalColor) {
        // Order matters: ColorStateList uses the first state set that matches, and the empty set
        // matches every state, so it must come last.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
    }

    private MenuItem addItem(CharSequence title, CharSequence description, Drawable icon) {
        // The index is taken before the view is added, so it equals the item's position in
        // mItemViews and its menu id and order; the click lambda captures it.
        final int index = mItemViews.size();
        MenuItem item = mMenu.add(0, index, index, title);
        item.setIcon(icon);
        if (description != null) {
            item.setContentDescription(description);
        }
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(icon);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(mItemTextColor);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.addView(iconView);
        itemView.addView(titleView);
        // Accessibility falls back to the title when no description is given.
        itemView.setContentDescription(description != null ? description : title);
        itemView.setOnClickListener(v -> setItemSelected(index));
        mItemViews.add(itemView);
        // Width 0 with weight 1 shares the row equally: four items in a 400 px row get 100 px
        // each.
        mMenuLayout.addView(itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return item;
    }

    private static Drawable states(Drawable selected, Drawable normal) {
        // With one drawable missing there is nothing to switch between, so the other one, or null,
        // is used as it is.
        if (selected == null || normal == null) {
            return selected != null ? selected : normal;
        }
        StateListDrawable drawable = new StateListDrawable();
        // Selected goes first for the same reason as in createTextColorStateList: the empty state
        // set matches everything.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /** Adds an item with an icon for the selected and one for the normal state. */
    public MenuItem addItem(String title, String description, int iconRes, int selectedIconRes, Drawable selected, Drawable normal) {
        // The combined drawable follows the item view's selected state, so the icon switches on
        // selection without further code.
        return addItem(title, description, states(selected, normal));
    }

    /** Adds an item with one (animated) icon. */
    public MenuItem addAnimatedItem(String title, Object description, Object unused, Drawable icon) {
        // description counts only when it is a CharSequence; otherwise the title is used for
        // accessibility.
        return addItem(title, description instanceof CharSequence ? (CharSequence) description : null, icon);
    }

    /** Replaces an item's title and icons. */
    public MenuItem updateItem(int index, String title, int iconRes, int selectedIconRes, Drawable selected, Drawable normal) {
        return update(index, title, states(selected, normal));
    }

    public MenuItem updateAnimatedItem(int index, String title, int iconRes, int selectedIconRes, Drawable icon) {
        return update(index, title, icon);
    }

    private MenuItem update(int index, String title, Drawable icon) {
        // An out-of-range index changes nothing and returns null.
        if (index < 0 || index >= mItemViews.size()) {
            return null;
        }
        MenuItem item = mMenu.getItem(index);
        item.setTitle(title);
        item.setIcon(icon);
        LinearLayout view = mItemViews.get(index);
        ((ImageView) view.getChildAt(0)).setImageDrawable(icon);
        ((TextView) view.getChildAt(1)).setText(title);
        return item;
    }

    public void setItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    public void setItemSelected(int index) {
        setItemSelected(index, true);
    }

    /** Selects the item at index; notify tells the listener. */
    public void setItemSelected(int index, boolean notify) {
        // An out-of-range index is ignored and the previous selection stays.
        if (index < 0 || index >= mItemViews.size()) {
            return;
        }
        mSelected = index;
        // Every item is set, so afterwards exactly one is selected and checked; a view's selected
        // state also passes to its icon and title children, which is what switches their state
        // lists.
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setSelected(i == index);
            mMenu.getItem(i).setChecked(i == index);
        }
        // With notify false the selection changes silently.
        if (notify && mListener != null) {
            mListener.onNavigationItemSelected(mMenu.getItem(index));
        }
    }

    public MenuItem getCurrentSelectedItem() {
        // Gives null for -1 or for an index beyond the menu's size.
        return mSelected >= 0 && mSelected < mMenu.size() ? mMenu.getItem(mSelected) : null;
    }

    /** The index of an item of this bar, or -1. */
    public int indexOfItem(MenuItem item) {
        for (int i = 0; i < mMenu.size(); i++) {
            // Compares references, so only MenuItem objects returned by this bar match.
            if (mMenu.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public int indexOf(Object item) {
        return item instanceof MenuItem ? indexOfItem((MenuItem) item) : -1;
    }

    public void setCustomItemTextColor(ColorStateList colors, boolean selectedFollows, boolean animate) {
        // A null list leaves the colours unchanged.
        if (colors == null) {
            return;
        }
        // Stored so that items added later get the same colours.
        mItemTextColor = colors;
        for (LinearLayout view : mItemViews) {
            ((TextView) view.getChildAt(1)).setTextColor(colors);
        }
    }

    /**
     * The row that holds the item views; adding or removing its children directly puts it out of
     * step with mItemViews and mMenu.
     */
    public ViewGroup getMenuLayout() {
        return mMenuLayout;
    }

    private PopupMotionConfig mVNavLiquidConfig;
    private int mNightMode;
    private boolean mGlassEffectHiddenForFusion;
    private boolean mFollowSystemColor;
    private int mFabInlineWidth;
    private boolean mDividerLineVisibility;
    private float mDividerLineAlpha = 1f;
    private float mBarDragMaxOffsetDp;
    public int Platform;
    /**
     * Static, so one value is shared by every bar in the process.
     */
    public static boolean isBlurEnabled;
    public Context themeContext;
    /**
     * getmPropertyMap returns this map itself, not a copy, so callers share it and may fill it.
     */
    private final Map<View, NavItemDrawables> mPropertyMap = new HashMap<>();

    /** The icon view of the item at index (null when there is no such item). */
    public ImageView getItemIconView(int index) {
        if (index < 0 || index >= mItemViews.size()) {
            return null;
        }
        // Child 0 is the icon view, as laid out by addItem.
        return (ImageView) mItemViews.get(index).getChildAt(0);
    }

    /** The same as isFloatingStyle. */
    public boolean isFloating() {
        return isFloatingStyle();
    }

    /** The same as isCompatMode. */
    public boolean isCompat() {
        return isCompatMode();
    }

    /** Whether the bar follows the system (theme) colours. */
    public boolean isFollowSystemColor() {
        return mFollowSystemColor;
    }

    /** The same as isFusionBackgroundActive. */
    public boolean isFusionActive() {
        return isFusionBackgroundActive();
    }

    public Object Q0(boolean flag) {
        return null;
    }

    /** The items take their style from the container's context, which the style utilities read as themeContext. */
    public void applyItemStyle(Context context) {
        // Only stores the context; nothing else here changes.
        themeContext = context;
    }

    /** The bar's horizontal translation as laid out (the bar is not dragged sideways here). */
    public float getActualTranslationX() {
        return getTranslationX();
    }

    public LiquidDelegate getLiquidDelegate() {
        return null;
    }

    /** The space under the items (kept clear of the system navigation bar). */
    public int getNavigationBottomPadding() {
        return getPaddingBottom();
    }

    public ResponsiveState getResponsiveState() {
        // Looked up from the context on every call; nothing is cached here.
        return grid.DeviceUtils.getResponsiveState(getContext());
    }

    public float getRomVersion() {
        return com.torviria.core.utils.AiosUtils.getRomVersion(getContext());
    }

    public float getRomversion() {
        // Returns getRomVersion's value.
        return getRomVersion();
    }

    /** The icons each menu item shows in its states, by item view. */
    public Map<View, NavItemDrawables> getmPropertyMap() {
        return mPropertyMap;
    }

    public boolean isCompatMode() {
        // Checked against the context on every call.
        return com.torviria.core.utils.ContextUtils.isCompat(getContext());
    }

    public boolean isFloatingStyle() {
        return false;
    }

    public boolean isFusionBackgroundActive() {
        return false;
    }

    public boolean isGlassEffectEnabled() {
        return false;
    }

    // ---------- GlassEffect: the bar holds no glass layer of its own (isGlassEffectEnabled) ----------

    @Override
    public boolean isGlassEnabled() {
        return isGlassEffectEnabled();
    }

    @Override
    public float getRefractionIntensity() {
        // Zero because the bar has no glass layer to refract.
        return 0;
    }

    @Override
    public float getRefractionRange() {
        return 0;
    }

    @Override
    public void setRefractionPosition(float intensity, float range) {
    }

    /** Without glass only the background's alpha follows the intensity, as in VBottomBarContainer. */
    @Override
    public void setRefractionIntensity(float intensity) {
        Drawable background = getBackground();
        if (background != null) {
            // Example: intensity 0.5 gives alpha Math.round(127.5) = 128; with no background
            // nothing changes.
            background.setAlpha(Math.round(intensity * 255));
        }
    }

    @Override
    public void clearGlass() {
        // Full intensity brings the background back to alpha 255.
        setRefractionIntensity(1f);
    }

    public void setBarDragMaxOffsetDp(float value) {
        this.mBarDragMaxOffsetDp = value;
    }

    /** The divider line along the bar's top edge: its alpha (0..1). */
    public void setDividerLineAlpha(float value) {
        // Clamped to 0..1: 1.5 becomes 1 and -0.2 becomes 0; invalidate redraws the line with the
        // new alpha.
        this.mDividerLineAlpha = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public void setDividerLineVisibility(boolean flag) {
        this.mDividerLineVisibility = flag;
        // Redraws so dispatchDraw shows or hides the line at once.
        invalidate();
    }

    /**
     * Reused on every draw; its colour and alpha are set again each time.
     */
    private final android.graphics.Paint mDividerPaint = new android.graphics.Paint();

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        // Drawing after the children puts the line on top of the items.
        super.dispatchDraw(canvas);
        if (mDividerLineVisibility && mDividerLineAlpha > 0f) {
            // Half a dp, at least 1 px: density 1.5 gives 0.75, raised to 1, and density 3 gives
            // 1.5 px.
            float height = Math.max(1f, getResources().getDisplayMetrics().density * 0.5f);
            mDividerPaint.setColor(0x1F000000);
            // setColor sets alpha 0x1F, then setAlpha scales it by the line alpha: 0.5 gives
            // Math.round(15.5) = 16.
            mDividerPaint.setAlpha(Math.round(0x1F * mDividerLineAlpha));
            canvas.drawRect(0, 0, getWidth(), height, mDividerPaint);
        }
    }

    public void setFabInlineWidth(int value) {
        this.mFabInlineWidth = value;
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setGlassEffectHiddenForFusion(boolean flag) {
        this.mGlassEffectHiddenForFusion = flag;
    }

    public void setNightMode(int value) {
        this.mNightMode = value;
    }

    public void setVNavLiquidConfig(PopupMotionConfig popupMotionConfig) {
        this.mVNavLiquidConfig = popupMotionConfig;
    }
}
