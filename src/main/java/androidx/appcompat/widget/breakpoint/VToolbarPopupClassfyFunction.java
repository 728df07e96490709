/*
 * Reorders drop-down items for the toolbar popup as a Transformer over a list.
 */
package androidx.appcompat.widget.breakpoint;

import com.torviria.widget.toolbar.annotation.VMenuItemViewSource;

import java.util.ArrayList;
import java.util.List;

import app.listpopup.DropDownListItem;

import app.transform.Transformer;

public class VToolbarPopupClassfyFunction implements Transformer {
    @Override
    public Object apply(Object source) {
        // Casts the untyped source to a list for the typed overload; a non-list source throws
        // ClassCastException.
        return apply((List) source);
    }

    // Moves the toolbar's own items behind all other items, keeping their relative order
    public List<DropDownListItem> apply(List<DropDownListItem> source) {
        List<DropDownListItem> leftList = new ArrayList<>();
        List<DropDownListItem> rightList = new ArrayList<>();
        for (DropDownListItem item : source) {
            // Items whose flags mark them as toolbar items go to the second list.
            if (VMenuItemViewSource.Type.isVToolbar(item.getFlags())) {
                rightList.add(item);
            } else {
                leftList.add(item);
            }
        }
        leftList.addAll(rightList);
        return leftList;
    }
}
