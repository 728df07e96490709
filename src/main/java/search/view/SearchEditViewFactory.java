package search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torviria.widget.search.b_2;

/**
 * Constructor arguments are accepted and ignored.
 */
public class SearchEditViewFactory implements b_2 {
    public SearchEditViewFactory(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup parent) {
    }
}
