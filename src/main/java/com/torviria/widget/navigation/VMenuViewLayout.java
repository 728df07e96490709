/*
 * Hosts the tabs of a bottom navigation bar as VNavMenuItem children of a horizontal LinearLayout.
 * Bar-wide item settings such as tints, icon size, text appearance, padding, active indicator and
 * background are kept in fields, so addMenuItem can apply them to items created later; each setter
 * also pushes the new value to the items already added. All item clicks go through one shared
 * listener, which updates checked state, selectedItemId and selectedItemPosition and then passes
 * the item to the MenuItemFilter, or, for fixed items, reports it to the ItemSelectedListener
 * instead. When navigationBarView reports isAiosStyle, measuring and layout switch from
 * LinearLayout's weighted pass to a custom pass that gives every visible item the same exact width
 * within breakpoint-dependent limits. A per-item overflow callback toggles tabOverflowed and
 * resets or refreshes the icon size of every item.
 */
package com.torviria.widget.navigation;

import android.annotation.NonNull;
import android.annotation.Nullable;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;

import app.navigation.effect.NavStyleUtils;

import app.ui.tabstate.IpcClient;

import grid.ResponsiveState;

public class VMenuViewLayout extends LinearLayout {
    /**
     * State set matched by checked items; resolveColorStateList uses it as the second row of the
     * list it builds.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    /**
     * The negated attribute matches any state without state_enabled, so this row catches disabled
     * items; it is placed first in resolveColorStateList so it wins over the checked row.
     */
    public static final int[] DISABLED_STATE_SET = {
            -android.R.attr.state_enabled
    };

    /**
     * Only the two-argument constructor assigns this; addMenuItem, onMeasure, onLayout and the
     * click listener dereference it, so it must be set before items are added or the view is
     * measured.
     */
    public VNavigationBarViewInternal navigationBarView;

    /**
     * -1 acts as "not set": addMenuItem only pushes itemPaddingTop and itemPaddingBottom to a new
     * item when they differ from -1, so items otherwise keep their own padding.
     */
    public int itemPaddingDefault = -1;
    public int itemPaddingTop = -1;
    public int itemPaddingBottom = -1;

    // 动态触控底色是否开启
    public boolean dynamicInvertEnabled = false;
    public boolean activeIndicatorResizeable = false;

    public boolean isNeedEqual = false;

    public ColorStateList iconTintList;

    @Dimension
    public int itemIconSize;

    public int itemTextAppearanceInactive;

    public int itemTextAppearanceActive;

    public ColorStateList itemTextColor;

    public ColorStateList itemTextColorSecondary;

    public int labelVisibilityMode;

    public ColorStateList activeIndicatorColor;

    public boolean activeIndicatorEnabled;


    @Px
    public int activeIndicatorWidth;

    @Px
    public int activeIndicatorHeight;

    @Px
    public int activeIndicatorMarginHorizontal;

    public Drawable itemBackground;

    public int itemBackgroundRes;

    /**
     * Badges keyed by item id; setBadgeIfNeeded looks a new item up here when it is added, and
     * getBadgeDrawable casts the stored Drawable back to BadgeDrawable.
     */
    public SparseArray<Drawable> badgeDrawables = new SparseArray<>(5);

    public ResponsiveState responsiveState;
    public VNavigationBarViewInternal.MenuItemFilter onMenuItemClickListener;

    public VBottomNavigationView.ItemSelectedListener onItemSelectedListener;
    /**
     * 0 means no selection: addMenuItem only matches a new item against this id when it is
     * non-zero.
     */
    public int selectedItemId = 0;
    public int selectedItemPosition = 0;
    /**
     * Set by the overflow callback when an item reports the end of an overflow, and cleared once
     * no item reports overflowing text.
     */
    public boolean tabOverflowed = false;
    /**
     * Shared by every item; the clicked view is cast to VNavMenuItem, so only VNavMenuItem
     * children may carry this listener.
     */
    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // ===========FloatingActionButton: related begin============
            if (getNavigationBarView(VMenuViewLayout.this).isFabInlineEnabled()) {
                return;
            }
            // ===========FloatingActionButton: related end============
            VNavMenuItem itemView = (VNavMenuItem) view;
            // The clicked item's content description is replaced with the selected announcement
            // string before any branch, including the fixed-item branch.
            String content = getContext().getResources().getString(R.string.torviria_bottom_navigation_selected);
            itemView.setContentDescription(content);
            // A fixed item does not change selection. Its id and title are packed into a new
            // IpcClient for onItemSelectedListener, and the method returns before the
            // MenuItemFilter or selectedItemId are touched; with no listener set, the click only
            // changes the content description.
            if(itemView.isMenuFixed()) {
                if( onItemSelectedListener != null) {
                    IpcClient ipcClient = new IpcClient();
                    ipcClient.setItemId(itemView.getItemId());
                    ipcClient.setTitle(itemView.getTitle());
                    onItemSelectedListener.onItemSelected(ipcClient);
                }
                return;
            }

            // ===========FloatingActionButton: related begin============
            if (!getNavigationBarView(VMenuViewLayout.this).supportsFloatingLayout()) {
                for (int i = 0; i < getChildCount(); i++) {
                    VNavMenuItem subItemView = (VNavMenuItem) getChildAt(i);
                    if (view != subItemView) {
                        subItemView.setChecked(false);
                    }
                }
                itemView.setChecked(true);
                selectedItemPosition = itemView.getItemPosition();
            }
            // ===========FloatingActionButton: related end============
            if (getOnMenuItemClickListener(VMenuViewLayout.this) != null) {
                getOnMenuItemClickListener(VMenuViewLayout.this).accept(itemView);
            }
            // Recorded last, so selectedItemId still holds the previous id while the filter runs.
            selectedItemId = itemView.getItemId();
        }
    };


    /**
     * Passes -1 as defStyleAttr and, through the three-argument form, as defStyleRes.
     * navigationBarView is assigned only after super and initView finish, which works because
     * initView does not use it.
     */
    public VMenuViewLayout(Context context, VNavigationBarViewInternal navigationBarView) {
        this(context, null, -1);
        this.navigationBarView = navigationBarView;
    }

    /**
     * @param path  蒙层路径
     * @param color 蒙层颜色 e.g.{@link Color#WHITE},{@link Color#BLACK},{@link Color#RED}
     */
    public void setColorMask(@Nullable Path path, @ColorInt int color) {
        setColorMask(path, color, 1.0f);
    }

    /**
     * @param path  蒙层路径
     * @param color 蒙层颜色 e.g.{@link Color#WHITE},{@link Color#BLACK},{@link Color#RED}
     * @param alpha 蒙层透明度 0~1之间
     */
    public void setColorMask(@Nullable Path path, @ColorInt int color, float alpha) {
        // A null or empty path clears the mask on every item. Otherwise each item gets the same
        // path plus its own left and top position inside this layout, so one path given in this
        // layout's coordinates can cover several items.
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            if (path == null || path.isEmpty()) {
                itemView.resetMask();
                continue;
            }
            itemView.setMask(path, itemView.getLeft(), itemView.getTop(), color, alpha);
        }
    }

    /**
     * 清除Path蒙层
     */
    public void clearColorMask() {
        // A null path takes the reset branch of setColorMask, so the colour value 0 is never used.
        setColorMask(null, 0);
    }

    public VMenuViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * Resets the selected id and position through initView, so they start at 0 for every
     * constructor path.
     */
    public VMenuViewLayout(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Items are appended in call order: the new item's position equals the child count before it
     * is added, so positions run 0, 1, 2 and so on and match child indices as long as no child is
     * removed.
     */
    public VNavMenuItem addMenuItem(int itemId, CharSequence title, boolean enable) {
        VNavMenuItem itemView = new VNavMenuItem(getContext(), navigationBarView.isAiosStyle());
        itemView.setItemId(itemId);
        // Shifting depends on the item count. With labelVisibilityMode -1, a fourth item is first
        // created with 3 existing children, so it is not shifting, and then the pass after addView
        // sees 4 children and switches every item to shifting.
        boolean shifting = shouldShiftItems(labelVisibilityMode, getChildCount());
        itemView.setLabelVisibilityMode(labelVisibilityMode);
        itemView.setShifting(shifting);
        itemView.setTitle(title);
        LayoutParams layoutParams;
        // In AIOS style, items wrap their content so onMeasure can find each item's natural width.
        // Otherwise every item matches the parent with weight 1, so LinearLayout splits the width
        // evenly.
        if (navigationBarView.isAiosStyle()) {
            layoutParams =
                    new LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams =
                    new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
        }
        itemView.setIconTintList(iconTintList);
        // 0 means no bar-wide icon size has been set, and the item keeps its own default size.
        if (itemIconSize != 0) {
            itemView.setIconSize(itemIconSize);
        }
        // The secondary colour resolved in initView is applied first, then itemTextColor is
        // applied after the text appearances, so the bar-wide colour is the last one set.
        itemView.setTextColor(itemTextColorSecondary);
        itemView.setTextAppearanceInactive(itemTextAppearanceInactive);
        itemView.setTextAppearanceActive(itemTextAppearanceActive);
        itemView.setTextColor(itemTextColor);
        if (itemPaddingTop != -1) {
            itemView.setItemPaddingTop(itemPaddingTop);
        }
        if (itemPaddingBottom != -1) {
            itemView.setItemPaddingBottom(itemPaddingBottom);
        }
        itemView.setActiveIndicatorWidth(activeIndicatorWidth);
        itemView.setActiveIndicatorHeight(activeIndicatorHeight);
        itemView.setActiveIndicatorMarginHorizontal(activeIndicatorMarginHorizontal);
        itemView.setActiveIndicatorDrawable(getActiveIndicatorDrawable());
        itemView.setActiveIndicatorResizeable(activeIndicatorResizeable);
        itemView.setActiveIndicatorEnabled(activeIndicatorEnabled);
        // A background Drawable takes priority; the resource id is used only when no Drawable was
        // set.
        if (itemBackground != null) {
            itemView.setItemBackground(itemBackground);
        } else {
            itemView.setItemBackground(itemBackgroundRes);
        }
        itemView.setItemPosition(getChildCount());
        int id = itemView.getItemId();
        itemView.setOnClickListener(itemClickListener);
        // Covers a selection made by id before the item existed: the stored position is updated
        // when the matching item is added.
        if (selectedItemId != 0 && id == selectedItemId) {
            selectedItemPosition = itemView.getItemPosition();
        }

        // Only a badge already stored under this item's view id is attached here.
        setBadgeIfNeeded(itemView);
        // ===========FloatingActionButton: related begin============
        setOverflowCallback(itemView);
        // ===========FloatingActionButton: related end============
        addView(itemView, layoutParams);
        // Once the item is added, the shift decision is reapplied to every item with the final count.
        boolean shiftAll = shouldShiftItems(labelVisibilityMode, getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setShifting(shiftAll);
        }

        return itemView;
    }

    /**
     * @return BadgeDrawable for a menu item.
     */
    public BadgeDrawable getBadgeDrawable(int itemId) {
        // Returns null when no badge is stored for the id.
        return (BadgeDrawable) badgeDrawables.get(itemId);
    }

    /**
     * 设置所有item图标tint list
     */
    public void setIconTintList(@Nullable ColorStateList tint) {
        iconTintList = tint;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setIconTintList(tint);
        }
    }

    /**
     * Returns the tint which is applied to our menu items' icons.
     *
     * @return the ColorStateList used to tint menu item's icons
     */

    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    /**
     * 设置所有item图标大小
     */
    public void setItemIconSize(@Dimension int iconSize) {
        itemIconSize = iconSize;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setIconSize(iconSize);
        }
    }

    public void setItemIconSize(int index, int iconSize) {
        // Only the upper bound is checked: an index equal to or above the child count throws
        // IllegalArgumentException.
        if (index > getChildCount() - 1) {
            throw new IllegalArgumentException("out of the button's size");
        }
        ((VNavMenuItem) getChildAt(index)).setIconSize(iconSize);
    }

    public int getItemIconSize() {
        return itemIconSize;
    }

    public void setDynamicInvertEnabled(boolean enableDynamicInvert) {
        dynamicInvertEnabled = enableDynamicInvert;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setDynamicInvertEnabled(enableDynamicInvert);
        }
    }

    /**
     * Not stored in a field, so items added later do not receive this margin.
     */
    public void setIconTopMargin(int topMargin) {
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setIconTopMargin(topMargin);
        }
    }

    /**
     * Forwards the value as the gap between icon and label. Like setIconTopMargin, it is not
     * stored, so only existing items are affected.
     */
    public void setLabelTopMargin(int topMargin) {
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setIconLabelGap(topMargin);
        }
    }

    public VBottomNavigationView.ItemStateListener getOperationListener() {
        return null;
    }

    public void setOnOperationListener(VBottomNavigationView.ItemStateListener itemStateListener) {
    }

    public void setIsNeedEqual(boolean isNeedEqual) {
        this.isNeedEqual = isNeedEqual;
    }

    /**
     * The stored value also makes addMenuItem apply it to later items, because it is no longer -1.
     */
    public void setItemPaddingTop(@Px int paddingTop) {
        itemPaddingTop = paddingTop;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setItemPaddingTop(paddingTop);
        }
    }

    public int getItemPaddingTop() {
        return itemPaddingTop;
    }

    public void setItemPaddingBottom(@Px int paddingBottom) {
        itemPaddingBottom = paddingBottom;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setItemPaddingBottom(paddingBottom);
        }
    }

    public int getItemPaddingBottom() {
        return itemPaddingBottom;
    }

    public @Nullable
    ColorStateList getItemActiveIndicatorColor() {
        return activeIndicatorColor;
    }

    /**
     * Stores the active indicator color and reapplies the indicator drawable to all items.
     *
     * @param color the color state list of the active indicator
     */
    public void setItemActiveIndicatorColor(@Nullable ColorStateList color) {
        // Every item gets the drawable returned by getActiveIndicatorDrawable, so the stored
        // colour reaches the items only through that method.
        this.activeIndicatorColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setActiveIndicatorDrawable(getActiveIndicatorDrawable());
        }
    }

    /**
     * Returns whether the active indicator is enabled or not.
     */
    public boolean getItemActiveIndicatorEnabled() {
        return activeIndicatorEnabled;
    }

    /**
     * 是否启用活动指示的背景
     */
    public void setItemActiveIndicatorEnabled(boolean enabled) {
        this.activeIndicatorEnabled = enabled;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setActiveIndicatorEnabled(enabled);
        }
    }

    public void setItemActiveIndicatorResizeable(boolean resizeable) {
        this.activeIndicatorResizeable = resizeable;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setActiveIndicatorResizeable(resizeable);
        }
    }

    @Px
    public int getItemActiveIndicatorWidth() {
        return activeIndicatorWidth;
    }

    /**
     * 设置活动指示器宽度
     */
    public void setItemActiveIndicatorWidth(@Px int indicatorWidth) {
        this.activeIndicatorWidth = indicatorWidth;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setActiveIndicatorWidth(indicatorWidth);
        }
    }

    @Px
    public int getItemActiveIndicatorHeight() {
        return activeIndicatorHeight;
    }

    /**
     * 设置活动指示器高度
     */
    public void setItemActiveIndicatorHeight(@Px int indicatorHeight) {
        this.activeIndicatorHeight = indicatorHeight;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setActiveIndicatorHeight(indicatorHeight);
        }
    }

    @Px
    public int getItemActiveIndicatorMarginHorizontal() {
        return activeIndicatorMarginHorizontal;
    }

    /**
     * 设置活动指示器左右边距
     */
    public void setItemActiveIndicatorMarginHorizontal(@Px int indicatorMarginHorizontal) {
        this.activeIndicatorMarginHorizontal = indicatorMarginHorizontal;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setActiveIndicatorMarginHorizontal(indicatorMarginHorizontal);
        }
    }

    public final @Nullable
    Drawable getActiveIndicatorDrawable() {
        return null;
    }

    /**
     * AIOS style places children itself, using the exact widths set in onMeasure; other styles
     * keep LinearLayout's weighted layout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (navigationBarView.isAiosStyle()) {
            layoutItemsHorizontal(left, top, right, bottom);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * In AIOS style, both measure specs' sizes are ignored for this view's own size. Width comes
     * from the item count, the breakpoint limits and the space left by the navigation bar view;
     * heightMeasureSpec is only passed on to children.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (navigationBarView.isAiosStyle()) {
            int itemCount = getChildCount();
            // Space beside the inline action button. It is clamped to 0 so that later Math.min
            // calls never produce a negative width.
            int availableWidth = navigationBarView.getFloatingAvailableWidth() - navigationBarView.getFabInlineWidth();
            if (availableWidth < 0) {
                availableWidth = 0;
            }
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int itemVisibleCount = 0;
            for (int i = 0; i < itemCount; ++i) {
                View itemView = getChildAt(i);
                if (itemView.getVisibility() != GONE) {
                    itemVisibleCount++;
                }
            }
            // With no visible items, the bar collapses to 0 by 0 and the children are not
            // measured.
            if (itemVisibleCount <= 0) {
                setMeasuredDimension(0, 0);
                return;
            }
            int maxItemWidth = 0;
            int maxItemHeight = 0;

            // First pass: each visible child is measured with an unspecified width to learn its
            // natural width. The widest one sets maxItemWidth, and the tallest height including
            // vertical margins sets maxItemHeight.
            for (int i = 0; i < itemCount; ++i) {
                View itemView = getChildAt(i);
                if (itemView.getVisibility() != GONE) {
                    LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
                    itemView.measure(
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            getChildMeasureSpec(
                                    heightMeasureSpec,
                                    lp.topMargin + lp.bottomMargin,
                                    lp.height));
                    int itemWidth = itemView.getMeasuredWidth();
                    int itemHeight = itemView.getMeasuredHeight();
                    maxItemWidth = Math.max(maxItemWidth, itemWidth);
                    maxItemHeight = Math.max(maxItemHeight, itemHeight + lp.topMargin + lp.bottomMargin);
                }
            }
            // Width needed if every visible item were as wide as the widest one. For example, 3
            // items with a widest of 90 px and paddings of 12 px give 90 * 3 + 24 = 294.
            int expectedContentWidth = maxItemWidth * itemVisibleCount + paddingLeft + paddingRight;
            // the bar width is clamped by breakpoint-specific limits and the space left beside the inline FAB
            int constrainedWidth;
            // Medium layout ignores the natural content width. The width is the smaller of count
            // times the landscape item width plus padding, the count-specific maximum and the
            // available width.
            if (shouldUseMediumLayout(mContext)) {
                int maxAllowedWidth = 0;
                if (itemVisibleCount == 2) {
                    maxAllowedWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_max_width_2tabs_medium_aios);
                } else if (itemVisibleCount == 3) {
                    maxAllowedWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_max_width_3tabs_medium_aios);
                } else {
                    maxAllowedWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_max_width_medium_aios);
                }
                int itemWidthForWideScreen = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_item_width_landscape_aios);
                // Example: 3 items at an item width of 120 px with 24 px padding give 384, which
                // is then capped by the 3-tab maximum and by availableWidth.
                constrainedWidth = Math.min(Math.min(itemVisibleCount * itemWidthForWideScreen + paddingLeft + paddingRight, maxAllowedWidth), availableWidth);
            } else {
                if (itemVisibleCount == 2) {
                    int minWidthOf2Tabs = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_min_width_2tabs_small_aios);
                    int maxWidthOf2Tabs = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_max_width_2tabs_small_aios);
                    // Small layout with 2 or 3 items clamps the natural width between the
                    // count-specific minimum and maximum, then caps it by the available space. For
                    // example, 294 with a minimum of 320 and a maximum of 400 becomes 320, unless
                    // availableWidth is smaller.
                    constrainedWidth = Math.min(Math.min(Math.max(expectedContentWidth, minWidthOf2Tabs), maxWidthOf2Tabs), availableWidth);
                } else if (itemVisibleCount == 3) {
                    int minWidthOf3Tabs = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_min_width_3tabs_small_aios);
                    int maxWidthOf3Tabs = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_max_width_3tabs_small_aios);
                    constrainedWidth = Math.min(Math.min(Math.max(expectedContentWidth, minWidthOf3Tabs), maxWidthOf3Tabs), availableWidth);
                } else {
                    // With 1 or more than 3 visible items, the natural width is ignored and the
                    // bar takes the dynamic maximum, limited by the available space.
                    int maxDynamicWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.design_bottom_navigation_max_width_small_aios);
                    constrainedWidth = Math.min(maxDynamicWidth, availableWidth);
                }
            }

            // Equal share per item after padding, using integer division. Example: (320 - 24) / 3
            // = 98, so 2 px of the 296 stay unused. The result is clamped to 0 when padding
            // exceeds the constrained width.
            int itemWidthSpec = Math.max(0, (constrainedWidth - paddingLeft - paddingRight) / itemVisibleCount);
            int measuredMaxHeight = 0;
            // Second pass: every visible child is measured again at exactly the shared width, so
            // all items end up equally wide. layoutItemsHorizontal relies on these measured
            // widths.
            for (int i = 0; i < itemCount; ++i) {
                View itemView = getChildAt(i);
                if (itemView.getVisibility() != GONE) {
                    LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
                    int widthSpec = MeasureSpec.makeMeasureSpec(itemWidthSpec, MeasureSpec.EXACTLY);
                    itemView.measure(
                            widthSpec,
                            getChildMeasureSpec(
                                    heightMeasureSpec,
                                    lp.topMargin + lp.bottomMargin,
                                    lp.height));
                    int itemHeight = itemView.getMeasuredHeight();
                    measuredMaxHeight = Math.max(measuredMaxHeight, itemHeight + lp.topMargin + lp.bottomMargin);
                }
            }
            // At least the horizontal padding, so the bar never measures narrower than its own
            // padding.
            int finalWidth = Math.max(constrainedWidth, paddingLeft + paddingRight);
            // Height comes from the second pass, because items may grow taller at their final,
            // narrower width than in the first pass.
            int finalHeight = measuredMaxHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(finalWidth, finalHeight);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置徽标描述
     *
     * @param index 对应子项的index
     * @param bgd   徽标描述
     */
    public void setBadgeContentDescription(int index, CharSequence bgd) {
        // Only the upper bound is checked. A negative index makes getChildAt return null, and the
        // null check then skips the call without an error.
        if (index > getChildCount() - 1) {
            throw new IllegalArgumentException("out of the button's size");
        }
        VNavMenuItem itemView = (VNavMenuItem) getChildAt(index);
        if (itemView != null) {
            itemView.setBadgeContentDescription(bgd);
        }
    }

    /**
     * 处理易用性技术的长文本
     *
     * @param index    子项的index
     * @param doubleCk 当模式跟应用的字体一样时将文本赋值就可以处理易用性的的长文本
     */
    public void setDoubleLabel(int index, @NonNull CharSequence doubleCk) {
        if (index > getChildCount() - 1) {
            throw new IllegalArgumentException("out of the button's size");
        }
        VNavMenuItem itemView = (VNavMenuItem) getChildAt(index);
        if (itemView != null) {
            // The accessibility label is the item's current title followed directly by the given
            // text, with no separator. It is built from the title at call time, so a later title
            // change is not reflected.
            itemView.setDoubleClickLabel(itemView.getTitle() + doubleCk.toString());
        }
    }

    /**
     * 处理易用性技术选中的文本
     *
     * @param index        子项的index
     * @param contentClick 选中的文本
     */
    public void setContentDesLabel(int index, @NonNull CharSequence contentClick) {
        if (index > getChildCount() - 1) {
            throw new IllegalArgumentException("out of the button's size");
        }
        VNavMenuItem itemView = (VNavMenuItem) getChildAt(index);
        if (itemView != null) {
            itemView.setContentDesLabel(contentClick);
        }
    }

    /**
     * 处理易用性技术未选中的文本
     *
     * @param index          子项的index
     * @param contentNotClck 未选中的文本
     */
    public void setContentCheckedLabel(int index, @NonNull CharSequence contentNotClck) {
        if (index > getChildCount() - 1) {
            throw new IllegalArgumentException("out of the button's size");
        }
        VNavMenuItem itemView = (VNavMenuItem) getChildAt(index);
        if (itemView != null) {
            itemView.setContentCheckedLabel(contentNotClck);
        }
    }

    /**
     * set the background drawable of item
     */
    public void setItemBackground(@Nullable Drawable background) {
        itemBackground = background;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setItemBackground(background);
        }
    }

    /**
     * 设置item背景
     *
     * @param background 背景
     */
    public void setItemBackgroundRes(int background) {
        itemBackgroundRes = background;
        for (int i = 0; i < getChildCount(); i++) {
            ((VNavMenuItem) getChildAt(i)).setItemBackground(background);
        }
    }

    public Drawable getItemBackground() {
        return itemBackground;
    }

    public @DrawableRes
    int getItemBackgroundRes() {
        return itemBackgroundRes;
    }


    public int getLabelVisibilityMode() {
        return labelVisibilityMode;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public void setResponsiveState(ResponsiveState responsiveState) {
        this.responsiveState = responsiveState;
    }

    public void setOnMenuItemClickListener(VNavigationBarViewInternal.MenuItemFilter onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setLabelVisibilityMode(int labelVisibilityMode) {
        this.labelVisibilityMode = labelVisibilityMode;
    }

    /**
     * The active and inactive appearance setters both reapply itemTextColor after the appearance
     * when it is non-null, so the bar-wide colour is set last.
     */
    public void setItemTextAppearanceInactive(@StyleRes int textAppearanceRes) {
        itemTextAppearanceInactive = textAppearanceRes;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem item = (VNavMenuItem) getChildAt(i);
            item.setTextAppearanceInactive(textAppearanceRes);
            if (itemTextColor != null) {
                item.setTextColor(itemTextColor);
            }
        }
    }

    public void setItemTextAppearanceActive(@StyleRes int textAppearanceRes) {
        itemTextAppearanceActive = textAppearanceRes;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem item = (VNavMenuItem) getChildAt(i);
            item.setTextAppearanceActive(textAppearanceRes);
            if (itemTextColor != null) {
                item.setTextColor(itemTextColor);
            }
        }
    }

    public int getItemTextAppearanceActive() {
        return itemTextAppearanceActive;
    }

    public int getItemTextAppearanceInactive() {
        return itemTextAppearanceInactive;
    }

    public void setItemTextColor(@Nullable ColorStateList color) {
        itemTextColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem item = (VNavMenuItem) getChildAt(i);
            item.setTextColor(color);
        }
    }

    /**
     * Every item receives the same call with itemPosition, leaving it to each item to act on that
     * position.
     */
    public void setItemTextSize(int itemPosition, float minValue, float maxValue) {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem item = (VNavMenuItem) getChildAt(i);
            item.setTextSize(itemPosition, minValue, maxValue);
        }
    }

    public ColorStateList getItemTextColor() {
        return itemTextColor;
    }

    /**
     * Any value other than LinearLayout.HORIZONTAL makes the items vertical.
     */
    public void setItemOrientation(int orientation) {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem item = (VNavMenuItem) getChildAt(i);
            if (orientation == LinearLayout.HORIZONTAL) {
                item.setOrientation(HORIZONTAL);
            } else {
                item.setOrientation(VERTICAL);
            }
        }
    }

    /**
     * Items are unchecked by comparing item ids, while the item to check is found through
     * findItemById, which compares view ids. If no view id matches, every other item is already
     * unchecked and the selected fields stay unchanged.
     */
    public void setItemSelected(@IdRes int id) {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem child = (VNavMenuItem) getChildAt(i);
            if (id != child.getItemId()) {
                child.setChecked(false);
            }
        }
        VNavMenuItem item = findItemById(id);
        if (item != null) {
            selectedItemPosition = item.getItemPosition();
            item.setChecked(true);
            selectedItemId = item.getItemId();
        }
    }

    public ImageView getItemIcon(int index) {
        if (index > getChildCount() - 1) {
            throw new IllegalArgumentException("out of the button's size");
        }
        VNavMenuItem view = (VNavMenuItem) getChildAt(index);
        if (view != null) {
            return view.getIcon();
        }
        return null;
    }

    public void setItemTitleVisiable(int index, int visibleFlag) {
        if (index > getChildCount() - 1) {
            throw new IllegalArgumentException("out of the button's size");
        }
        VNavMenuItem view = (VNavMenuItem) getChildAt(index);
        view.setTitleVisiable(visibleFlag);
    }

    /**
     * Matches on the view id from getId, not on getItemId, and returns the first match in child
     * order, or null.
     */
    @Nullable
    public VNavMenuItem findItemById(@IdRes int id) {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            if (id == itemView.getId()) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * Applied from the four-argument constructor. Clipping is turned off for both children and
     * padding so item content can draw beyond item and layout bounds.
     */
    public final void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
        // Built from the theme's secondary text colour attribute; it is null when the theme does
        // not resolve that attribute.
        itemTextColorSecondary = resolveColorStateList(android.R.attr.textColorSecondary);

        // Resets selection to "none"; addMenuItem treats id 0 as no pending selection.
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        selectedItemId = 0;
        selectedItemPosition = 0;
    }

    /**
     * Mode -1 shifts items only when there are more than 3 of them, for example 4 items give true
     * and 3 give false. Mode 0 always shifts, and any other mode never shifts.
     */
    public boolean shouldShiftItems(int mode, int itemCount) {
        if (mode == -1) {
            return itemCount > 3;
        }
        return mode == 0;
    }

    public @Nullable
    ColorStateList resolveColorStateList(int attr) {
        TypedValue value = new TypedValue();
        // Returns null when the attribute is not defined in the current theme.
        if (!getContext().getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        ColorStateList baseColor =
                getContext()
                        .getResources()
                        .getColorStateList(value.resourceId);
        // The checked colour is the attribute's resolved data, while disabled and default colours
        // come from the colour list the attribute points to.
        int checkedColor = value.data;
        int defaultColor = baseColor.getDefaultColor();
        // ColorStateList returns the first row that matches, so the order matters. A disabled item
        // matches the disabled row even when checked, checked items get checkedColor, and the
        // empty set catches every other state with defaultColor.
        return new ColorStateList(
                new int[][]{DISABLED_STATE_SET, CHECKED_STATE_SET, EMPTY_STATE_SET},
                new int[]{
                        baseColor.getColorForState(DISABLED_STATE_SET, defaultColor),
                        checkedColor,
                        defaultColor
                });
    }

    /**
     * Looks up by view id, as findItemById does. With no stored badge, the item is left unchanged.
     */
    private void setBadgeIfNeeded(VNavMenuItem child) {
        int id = child.getId();
        Drawable badgeDrawable = badgeDrawables.get(id);
        if (badgeDrawable != null) {
            child.setBadge((BadgeDrawable) badgeDrawable);
        }
    }

    /**
     * These static helpers read or write this layout's fields for the overflow callback and the
     * click listener. Each one simply forwards to the field or instance method named in its body.
     */
    public static boolean isTabOverflowed(VMenuViewLayout menuViewLayout) {
        return menuViewLayout.tabOverflowed;
    }

    public static boolean areAllItemsVisible(VMenuViewLayout menuViewLayout) {
        return menuViewLayout.allItemsNotOverflowing();
    }

    /**
     * Returns true when there are no children, and false as soon as any item reports overflowing
     * text.
     */
    public final boolean allItemsNotOverflowing() {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem item = (VNavMenuItem) getChildAt(i);
            if (item.isTextOverflowing()) {
                return false;
            }
        }
        return true;
    }

    public static void refreshItemsLayout(VMenuViewLayout menuViewLayout) {
        menuViewLayout.refreshItemsStates();
    }

    public static void notifyItemsRestored(VMenuViewLayout menuViewLayout) {
        menuViewLayout.notifyItemsOverflowed();
    }

    public static void setTabOverflowed(VMenuViewLayout menuViewLayout, boolean overflowed) {
        menuViewLayout.tabOverflowed = overflowed;
    }

    public static VNavigationBarViewInternal.MenuItemFilter getOnMenuItemClickListener(VMenuViewLayout menuViewLayout) {
        return menuViewLayout.onMenuItemClickListener;
    }

    public static VNavigationBarViewInternal getNavigationBarView(VMenuViewLayout menuViewLayout) {
        return menuViewLayout.navigationBarView;
    }

    public static void setSelectedItemId(VMenuViewLayout menuViewLayout, int id) {
        menuViewLayout.selectedItemId = id;
    }

    public static void setSelectedItemPosition(VMenuViewLayout menuViewLayout, int position) {
        menuViewLayout.selectedItemPosition = position;
    }

    /**
     * Ignores the l and r bounds for horizontal placement. Items are placed from the left padding
     * rightwards in visual order, each after the previous one's measured width and right margin;
     * GONE and null children take no space.
     */
    public final void layoutItemsHorizontal(int l, int t, int r, int b) {
        boolean isRtl = isLayoutRtl();
        int leftMargin = getPaddingLeft();
        int topMargin = getPaddingTop();
        int height = b - t - topMargin - getPaddingBottom();
        int childCount = getChildCount();

        // In RTL, the loop walks from the last child to the first, so the last child is placed
        // leftmost while the placement still advances left to right.
        int start = 0;
        int end = childCount - 1;
        int direction = 1;
        if (isRtl) {
            start = childCount - 1;
            end = 0;
            direction = -1;
        }

        // Multiplying both sides by direction gives one loop test for both orders. Example: in RTL
        // with 3 children, i goes 2, 1, 0, and -i <= 0 stops after 0.
        for (int i = start; direction * i <= direction * end; i += direction) {
            View childView = getChildAt(i);
            if (childView == null || childView.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();

            // Vertically centred in the space between top and bottom padding, then moved down by
            // the top margin and up by the bottom margin. Example: 56 px of space, a 48 px child
            // and 4 px top padding give 4 + 4 = 8.
            int childTop = topMargin + (height - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
            int childLeft = leftMargin + lp.leftMargin;
            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            // The left margin is not added here; it is added when computing the next child's left
            // edge.
            leftMargin += childWidth + lp.rightMargin;
        }
    }

    /**
     * Installed on every item by addMenuItem. All items share the tabOverflowed flag, so one
     * item's report changes the icon sizing of every item.
     */
    public final void setOverflowCallback(VNavMenuItem itemView) {
        itemView.setOnTabOverflowCallback(new VNavMenuItem.OnTabOverflowCallback() {
            @Override
            public void onTabOverflow(VNavMenuItem item) {
                // Restores normal sizing only when the bar is flagged as overflowed and no item's
                // text overflows any more. It then clears the flag and resets every item's icon
                // size.
                if (isTabOverflowed(VMenuViewLayout.this)) {
                    if (areAllItemsVisible(VMenuViewLayout.this)) {
                        setTabOverflowed(VMenuViewLayout.this, false);
                        refreshItemsLayout(VMenuViewLayout.this);
                    }
                }
            }

            @Override
            public void onTabOverflowEnd(VNavMenuItem item) {
                // Sets the flag if it is not already set, and refreshes every item's icon size on
                // each call, even when the flag was already true.
                if (!isTabOverflowed(VMenuViewLayout.this)) {
                    setTabOverflowed(VMenuViewLayout.this, true);
                }
                notifyItemsRestored(VMenuViewLayout.this);
            }
        });
    }

    public final void refreshItemsStates() {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem child = (VNavMenuItem) getChildAt(i);
            child.resetIconSize();
        }
    }

    public final void notifyItemsOverflowed() {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem child = (VNavMenuItem) getChildAt(i);
            child.iconSizeRefresh();
        }
    }

    /** Whether the bar is shown in landscape orientation. */
    public boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setItemSelectedListener(VBottomNavigationView.ItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Returns false whenever there is no responsive state or no breakpoint, which sends onMeasure
     * to the small-layout limits. Otherwise the decision is delegated to NavStyleUtils with the
     * breakpoint level.
     */
    public boolean shouldUseMediumLayout(Context mContext) {
        int breakpoint = 0;
        if (responsiveState != null && responsiveState.getBreakPoint() != null) {
            breakpoint = responsiveState.getBreakPoint().getLevel();
        } else {
            return false;
        }
        return NavStyleUtils.isFilletState(mContext, getResponsiveState(), breakpoint);
    }

}
