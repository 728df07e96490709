/*
 * Updates a RecyclerView on a response change. When both column counts are positive, a vertical
 * grid or staggered grid layout manager gets its span count set to rxuiAttrs.getNumColumns(). The
 * same adapter is then detached and reattached to rebind every item. Returning true keeps the tree
 * walk out of the item views.
 */
package response;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;
import rxui.util.RxuiLog;

public class RecyclerViewResponse implements HoverTouchFilter {

    public final String logTag = "RecyclerViewResponse";

    @Override
    public boolean filterTouch(View view, boolean response, RxuiAttrs rxuiAttrs) {
        try {
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // Both counts must be positive; otherwise the span count is left alone, but the
                // adapter is still reset below.
                if (rxuiAttrs.getActiveAttrs().getNumColumns() > 0 && rxuiAttrs.getNumColumns() > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager mGridLayoutManager = (GridLayoutManager) layoutManager;
                        int spanCount = mGridLayoutManager.getSpanCount();
                        RxuiLog.verbose(logTag, "onResponseChanged change nowNumColumns : " + rxuiAttrs.getActiveAttrs().getNumColumns()
                                + " , curNumColumns : " + rxuiAttrs.getNumColumns()
                                + " , spanCount : " + spanCount);

                        // Horizontal grids are left unchanged, and setSpanCount runs only when the
                        // current count differs.
                        if (mGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                            if (mGridLayoutManager.getSpanCount() != rxuiAttrs.getNumColumns()) {
                                mGridLayoutManager.setSpanCount(rxuiAttrs.getNumColumns());
                            }
                        }

                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (mStaggeredGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                            if (mStaggeredGridLayoutManager.getSpanCount() != rxuiAttrs.getNumColumns()) {
                                mStaggeredGridLayoutManager.setSpanCount(rxuiAttrs.getNumColumns());
                            }
                        }
                    } else {
                        // Other layout managers keep their layout; only this log line notes them.
                        RxuiLog.debug(logTag, "updateRecyclerViewLayoutManager not support :");
                    }
                }

                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                recyclerView.setAdapter(null);
                recyclerView.setAdapter(adapter);
                return true;
            }
        } catch (Throwable t) {
            // Any failure is logged and false is returned, so the caller then walks into the
            // RecyclerView's children as for an ordinary group.
            RxuiLog.error(logTag, "onResponseChanged t : " + t.getMessage());
        }
        return false;
    }

}
