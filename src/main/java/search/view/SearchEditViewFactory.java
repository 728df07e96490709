package search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torviria.widget.search.SearchBarView;

/**
 * Constructor arguments are accepted and ignored.
 */
public class SearchEditViewFactory implements SearchBarView {
    public SearchEditViewFactory(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup parent) {
    }
}
