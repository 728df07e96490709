/*
 * Reapplies a GridView's layout when the hover response changes. It may set a new column count,
 * then detaches and reattaches the same adapter so every item view is rebuilt.
 */
package response;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;

public class GridViewResponse implements HoverTouchFilter {

    @Override
    public boolean filterTouch(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof GridView) {
            GridView gridView = (GridView) view;
            if (rxuiAttrs.getResponseAttrs().getNumColumns() > 0 && rxuiAttrs.getNumColumns() > 0) {
                gridView.setNumColumns(rxuiAttrs.getNumColumns());
            }
            ListAdapter listAdapter = gridView.getAdapter();
            gridView.setAdapter(null);
            gridView.setAdapter(listAdapter);
            // Returning true tells the tree walk not to descend into the grid's item views.
            return true;
        }
        return false;
    }

}
