/*
 * Describes one menu entry as plain data plus the views it is later bound to, and implements
 * MenuItem2 by mapping its accessors onto these fields. Chained setters return the item itself,
 * and a fresh random id is made at construction. After bindViews stores the entry's views,
 * setEnabled, setDisplayMode and setItemSelected push the new state into every bound view that is
 * not null; before binding they only update the fields. Equality and hashing use icon, icon
 * resource id, title, order and id.
 */
package com.torviria.widget.telrirel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torviria.core.utils.ResourceUtils;

import app.menu.MenuItem2;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * TelriRel 中每个菜单项的具体数据和状态。
 */
public class TelriRelItem implements MenuItem2 {
    public int itemId;
    public Drawable icon;
    /**
     * Reset to 0 by each setIcon call, so a Drawable assigned later replaces any resource id.
     */
    public int iconResId;
    public String title;
    public int order;
    public boolean overflow = false;
    public List children;
    public String groupName;
    public int menuType = 0;
    public boolean enabled = true;
    public boolean itemSelected = false;
    public boolean inflated;
    public View iconView;
    public View titleView;
    public View labelView;
    public ImageButton actionButton;
    public TextView titleTextView;
    public int indent;
    public float alpha = 1.0f;
    public int iconTint = -1;
    public boolean clickable = true;
    public boolean keepOpen = false;
    public int displayMode = 0;
    public int badgeCount = 0;
    public boolean checkable = false;
    public boolean visible = true;
    /**
     * Returned by getGroupId; defaults to 3.
     */
    public int showAsAction = 3;
    public boolean useCustomView = false;
    public int category = 0;
    public View customView;
    public boolean hidden = false;

    public TelriRelItem(int order) {
        this(null, null, order);
    }

    /**
     * The id is generated before the setters run, and setIcon here leaves iconResId at 0.
     */
    public TelriRelItem(Drawable icon, String title, int order) {
        generateItemId();
        setIcon(icon);
        setTitle(title);
        setOrder(order);
        menuType = 0;
    }

    /**
     * Looks up the item's resource id first and falls back to the stored Drawable only when that
     * lookup returns null.
     */
    public static Drawable loadIcon(TelriRelItem item, Context context) {
        Drawable icon = ResourceUtils.getDrawable(context, item.getIconResId());
        return icon != null ? icon : item.getIcon();
    }

    public TelriRelItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public TelriRelItem setIcon(Drawable icon) {
        this.iconResId = 0; // 如果设置了新 Drawable，清除旧的 resId
        this.icon = icon;
        return this;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    public TelriRelItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public TelriRelItem setOrder(int order) {
        this.order = order;
        return this;
    }

    public TelriRelItem setOverflow(boolean overflow) {
        this.overflow = overflow;
        return this;
    }

    @Override
    public boolean isOverflow() {
        return overflow;
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public TelriRelItem generateItemId() {
        // Hashes a string made of the current time and a random UUID, so the id can be any int,
        // negative included, and two items can still collide.
        setItemId((System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode());
        return this;
    }

    public View getLabelView() {
        return labelView;
    }

    public TelriRelItem setEnabled(boolean enable) {
        this.enabled = enable;
        // Disabling forces mode 2; enabling resets to 0 only from mode 2, so mode 1 then disable
        // gives 2 and enable gives 0, while enabling an already enabled item in mode 1 leaves it
        // at 1.
        if (!enable) {
            // 禁用时显示模式同步为 2
            displayMode = 2;
        } else if (displayMode == 2) {
            displayMode = 0;
        }
        applyEnabled();
        return this;
    }

    public TelriRelItem setItemSelected(boolean selected) {
        // The flag is kept even when no views are bound yet, but bindViews does not reapply it.
        this.itemSelected = selected;
        applyActivated(selected);
        return this;
    }

    public SubMenu2 getSubMenu() {
        return null; // 默认无子菜单
    }

    @Override
    public int getGroupId() {
        return showAsAction;
    }

    public TelriRelItem setShowAsAction(int showAsAction) {
        this.showAsAction = showAsAction;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Reports useCustomView; the checkable field is read only through isCheckable2.
     */
    @Override
    public boolean isCheckable() {
        return useCustomView;
    }

    public boolean isCheckable2() {
        return checkable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public TelriRelItem setUseCustomView(boolean useCustomView) {
        this.useCustomView = useCustomView;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    @Override
    public String getTitleCondensed() {
        // Returns the group name rather than a shortened title.
        return groupName;
    }

    public TelriRelItem setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    @Override
    public int getMenuClassifyMode() {
        return category;
    }

    /**
     * Returns the MenuItem2 type, so a chain of TelriRelItem setters cannot continue after this
     * call without a cast.
     */
    public MenuItem2 setCategory(int category) {
        this.category = category;
        return this;
    }

    public TelriRelItem setCustomView(View view) {
        this.customView = view;
        return this;
    }

    @Override
    public View getActionView() {
        // Null whenever useCustomView is off, even if a custom view was set.
        return useCustomView ? customView : null;
    }

    public TelriRelItem setDisplayMode(int mode) {
        this.displayMode = mode;
        // Mode 2 means disabled and any other mode enabled: setDisplayMode(2) gives enabled false,
        // setDisplayMode(1) gives true.
        this.enabled = (mode != 2); // DISABLED
        applyEnabled();
        return this;
    }

    /**
     * Each bound view receives both the activated and the selected state; views still null are
     * skipped.
     */
    public void applyActivated(boolean selected) {
        if (iconView != null) {
            iconView.setActivated(selected);
            iconView.setSelected(selected);
        }
        if (titleView != null) {
            titleView.setActivated(selected);
            titleView.setSelected(selected);
        }
        if (labelView != null) {
            labelView.setActivated(selected);
            labelView.setSelected(selected);
        }
        if (actionButton != null) {
            actionButton.setActivated(selected);
            actionButton.setSelected(selected);
        }
        if (titleTextView != null) {
            titleTextView.setActivated(selected);
            titleTextView.setSelected(selected);
        }
    }

    public final void applyEnabled() {
        if (iconView != null) iconView.setEnabled(enabled);
        if (titleView != null) titleView.setEnabled(enabled);
        if (labelView != null) labelView.setEnabled(enabled);
        if (actionButton != null) actionButton.setEnabled(enabled);
        if (titleTextView != null) titleTextView.setEnabled(enabled);
    }

    public void bindViews(View iconView, View titleView, View labelView, ImageButton actionButton, TextView titleTextView) {
        // Only stores the views: the current enabled and selected flags reach them once
        // applyEnabled or applyActivated is called.
        this.inflated = true;
        this.iconView = iconView;
        this.titleView = titleView;
        this.labelView = labelView;
        this.actionButton = actionButton;
        this.titleTextView = titleTextView;
    }

    @Override
    public String toString() {
        // The searchForm entry shows isCheckable, that is useCustomView.
        return "Menu{" +
                "icon.isNotNull=" + (icon != null) +
                ", title='" + title + '\'' +
                ", order=" + order +
                ", isOverflow=" + isOverflow() +
                ", searchForm=" + isCheckable() +
                ", menuType=" + menuType +
                ", isEnable=" + enabled +
                ", isItemSelected=" + itemSelected +
                ", isInflated=" + inflated +
                '}';
    }

    @Override
    public int hashCode() {
        // Built from mutable fields, so changing title, icon, order or id after putting the item
        // in a hash-based collection changes its hash.
        return Objects.hash(getIcon(), getIconResId(), getTitle(), getOrder(), getItemId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TelriRelItem)) return false;
        TelriRelItem item = (TelriRelItem) obj;
        // Because constructors call generateItemId, two separately constructed items differ unless
        // their ids are made equal with setItemId or happen to collide.
        return getOrder() == item.getOrder() && getItemId() == item.getItemId() &&
                Objects.equals(getIcon(), item.getIcon()) &&
                getIconResId() == item.getIconResId() &&
                Objects.equals(getTitle(), item.getTitle());
    }

    // Getter 方法
    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public int getOrdering() {
        // Same value as getOrder.
        return order;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public ImageButton getActionButton() {
        return actionButton;
    }

    public int getIconTint() {
        return iconTint;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getIndent() {
        return indent;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public List getChildren() {
        return children;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public boolean isKeepOpen() {
        return keepOpen;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    @Override
    public boolean isChecked() {
        // Mirrors itemSelected, the same flag setItemSelected writes.
        return itemSelected;
    }

    public interface SubMenu2 {
    }
}
