/*
 * Maps a view's exact class to a HoverTouchFilter and runs it. dispatchResponse first runs the
 * shared ViewResponse for generic properties, then the filter for the view's runtime class, whose
 * result tells the tree walk whether to skip the children. Filters are created once per class and
 * kept in the static responseCache.
 */
package response;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.recyclerview.VRecyclerView;

import java.util.HashMap;

import hover.listener.HoverTouchFilter;
import responsive.DisplayManager2;
import responsive.attr.RxuiAttrs;
import rxui.util.RxuiLog;

public abstract class ResponseViewFactory {
    /**
     * Keys are classes and values are filter instances; only non-null filters are stored.
     */
    public static HashMap responseCache = new HashMap<>();


    /**
     * Classes are matched with ==, so a subclass such as a custom ListView gets null rather than
     * its parent type's filter.
     */
    public static HoverTouchFilter createResponse(Class viewClass) {
        HoverTouchFilter response = null;
        if (viewClass != null) {
            if (viewClass == View.class) {
                response = new ViewResponse();
            } else if (viewClass == ListView.class) {
                response = new ListViewResponse();
            } else if (viewClass == GridView.class) {
                response = new GridViewResponse();
            } else {
                DisplayManager2.getInstance().isAndroidX();
                if (viewClass == RecyclerView.class || viewClass == VRecyclerView.class) {
                    if (DisplayManager2.getInstance().isAndroidX()) {
                        response = new RecyclerViewResponse();
                    } else {
                        response = new RecyclerViewResponse();
                    }
                } else if (viewClass == ViewPager.class) {
                    response = new ViewPagerResponse();
                } else if (viewClass == LinearLayout.class) {
                    response = new LinearLayoutResponse();
                } else if (viewClass == TextView.class) {
                    response = new TextViewResponse();
                }
            }
        }
        return response;
    }


    /**
     * Returns the cached filter or creates one. For a class without a filter, nothing is cached,
     * and createResponse runs again on each call and returns null.
     */
    public static HoverTouchFilter getCachedResponse(Class viewClass) {
        if (viewClass == null) {
            return null;
        }

        HoverTouchFilter iViewResponse = null;
        if (responseCache.containsKey(viewClass)) {
            iViewResponse = (HoverTouchFilter) responseCache.get(viewClass);
            return iViewResponse;
        }

        iViewResponse = createResponse(viewClass);
        if (iViewResponse != null) {
            RxuiLog.verbose("ResponseViewFactory", "getIViewResponse viewClass : " + viewClass + ", iViewResponse:" + iViewResponse);
            responseCache.put(viewClass, iViewResponse);
            return iViewResponse;
        }
        return null;
    }


    /**
     * The ViewResponse result is ignored; only the class-specific filter decides the return value,
     * which is false when no such filter exists.
     */
    public static boolean dispatchResponse(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view == null || rxuiAttrs == null) {
            return false;
        }
        // Every dispatched view gets the generic pass, whatever its class.
        HoverTouchFilter iViewResponse = getCachedResponse(View.class);
        if (iViewResponse != null) {
            iViewResponse.filterTouch(view, response, rxuiAttrs);
        }
        iViewResponse = getCachedResponse(view.getClass());
        if (iViewResponse != null) {
            return iViewResponse.filterTouch(view, response, rxuiAttrs);
        }
        return false;
    }
}
