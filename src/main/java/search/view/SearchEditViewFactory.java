package search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torviria.widget.search.SearchView2Impl;

/**
 * The search bar of VSearchView2 where AIOS is off (below ROM 15): the same bar, built in the
 * host view from its attributes, with no separate style resource.
 */
public class SearchEditViewFactory extends SearchView2Impl {
    public SearchEditViewFactory(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup parent) {
        super(context, attrs, defStyleAttr, 0, (RelativeLayout) parent);
    }
}
