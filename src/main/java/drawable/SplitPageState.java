/*
 * A drop-down list that answers true to all three focus queries when hijackFocus is set, and
 * otherwise defers to ListView.
 */
package drawable;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of a drop-down popup. With hijackFocus it reports window focus and focus even though
 * the popup window never takes focus from its anchor, so the selector and item states are drawn
 * as for a focused list.
 */
public class SplitPageState extends ListView {
    public final boolean hijackFocus;

    public SplitPageState(Context context, boolean hijackFocus) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        this.hijackFocus = hijackFocus;
        // A cache colour hint of 0 makes the list stay transparent behind its items while
        // scrolling, instead of filling with a solid colour.
        setCacheColorHint(0);
    }

    @Override
    public boolean hasWindowFocus() {
        return hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return hijackFocus || super.hasFocus();
    }
}
