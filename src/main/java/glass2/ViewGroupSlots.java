/*
 * Groups one anchor view with three view lists so they can be passed around as a single value.
 */
package glass2;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * ViewGroupSlots 持有一个锚点 View 和三个 View 列表，传入 null 的列表以空列表代替
 *
 */
public final class ViewGroupSlots {
    public final View anchorView;
    public final List<View> primaryList;
    public final List<View> secondaryList;
    public final List<View> tertiaryList;

    public ViewGroupSlots(View anchorView, List<View> primaryList,
                          List<View> secondaryList, List<View> tertiaryList) {
        this.anchorView = anchorView;
        // A null list is replaced by Collections.emptyList(), so callers can iterate without null
        // checks but cannot add to that list. A null anchorView is kept as null.
        this.primaryList = primaryList != null ? primaryList : Collections.emptyList();
        this.secondaryList = secondaryList != null ? secondaryList : Collections.emptyList();
        this.tertiaryList = tertiaryList != null ? tertiaryList : Collections.emptyList();
    }

}
