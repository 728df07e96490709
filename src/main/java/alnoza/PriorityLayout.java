/*
 * Common entry for AlnoZaList and each two-item delegate: load items, split v, find an item by
 * tag.
 */
package alnoza;

import java.util.ArrayList;

public interface
PriorityLayout {
    boolean calculate(float v);

    void setItems(ArrayList<LayoutItem> i);

    LayoutItem findItemByTag(String tag);
}
