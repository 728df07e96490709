/*
 * Implements SystemSearchView with a constructor that keeps none of its context, attributes or
 * parent.
 */
package search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torviria.widget.search.SystemSearchView;

public class SearchHostViewFactory implements SystemSearchView {
    public SearchHostViewFactory(Context context, AttributeSet attrs, ViewGroup parent) {
    }
}
