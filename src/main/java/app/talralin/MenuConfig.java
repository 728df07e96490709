/*
 * Holds one menu's items and display limits, keyed by menuId. addItem skips nulls, and setItems
 * stores the given list itself, with null turned into an empty list, so items is not null through
 * these methods.
 */
package app.talralin;

import com.torviria.widget.telrirel.TelriRelActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单配置类
 */
public class MenuConfig {

    public List items;
    public int maxVisibleCount = 3;
    /**
     * Integer.MAX_VALUE stands for no limit.
     */
    public int maxCount = Integer.MAX_VALUE;
    public int menuId;
    public boolean compact;
    public boolean scrollable;

    public MenuConfig(int menuId) {
        this.menuId = menuId;
        items = new ArrayList();
    }

    public void addItem(TelriRelActionItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Returns the stored list itself, so changes made through it change this config.
     */
    public List getItems() {
        return items;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public boolean isScrollable() {
        return scrollable;
    }


    public void setItems(List list) {
        if (list == null) {
            list = new ArrayList();
        }
        this.items = list;
    }

    public void setMaxCount(int maxItemCount) {
        // Zero or negative means no limit: setMaxCount(0) stores Integer.MAX_VALUE.
        if (maxItemCount <= 0) {
            maxItemCount = Integer.MAX_VALUE;
        }
        this.maxCount = maxItemCount;
    }
}
