package search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torviria.widget.search.d_2;

/**
 * All constructor arguments are discarded.
 */
public class SearchHostViewFactory implements d_2 {
    public SearchHostViewFactory(Context context, AttributeSet attrs, ViewGroup parent) {
    }
}
