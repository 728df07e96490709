/*
 * Holds the drop-down items of one toolbar popup group together with a classify mode that starts
 * at 4.
 */
package androidx.appcompat.widget.breakpoint;

import java.util.ArrayList;
import java.util.List;

import app.listpopup.DropDownListItem;

public class VToolbarPopupGroupInfo {

    private List<DropDownListItem> items = new ArrayList<>();
    private int groupClassifyMode = 4;

    public int getGroupClassifyMode() {
        return groupClassifyMode;
    }

    public void setGroupClassifyMode(int groupClassifyMode) {
        this.groupClassifyMode = groupClassifyMode;
    }

    public List<DropDownListItem> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getItems.
     */
    public void setItems(List<DropDownListItem> items) {
        this.items = items;
    }

}
