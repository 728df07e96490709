/*
 * Rebuilds a ListView's item views on a response change by clearing the adapter and setting the
 * same one again.
 */
package response;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;

public class ListViewResponse implements HoverTouchFilter {

    @Override
    public boolean filterTouch(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            ListAdapter listAdapter = listView.getAdapter();
            listView.setAdapter(null);
            listView.setAdapter(listAdapter);
            // True stops the tree walk from descending into the list's rows.
            return true;
        }
        return false;
    }

}
