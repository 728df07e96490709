/*
 * The pager drives everything. Page-change callbacks read the stored per-page floats, blend them
 * for partial scrolls, and push one float to both listeners. Callers may replace a page's value at
 * any time, and it is pushed at once only if that page is showing. The list passed to attach is
 * held, not copied, and setTabOffset writes into it, so it must allow set().
 */
package tabs;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Keeps one value per page of a tabbed pager, the scroll-driven blur progress or divider alpha of
 * that page, and tells the listeners the value that belongs on screen: the current page's value,
 * or while the pager scrolls the value between the two visible pages.
 */
public class SplitPageState {
    /**
     * Both fields stay null until attach. Before then setTabOffset ignores input and lookups read
     * as 0.
     */
    private ViewPager pager;
    private List<Float> offsets;
    private DividerAlphaListener dividerAlphaListener;
    private OnProgressChangeListener progressChangeListener;

    public interface DividerAlphaListener {
        void onAlphaChanged(Float alpha);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(Float progress);
    }

    public SplitPageState(Context context) {
    }

    /**
     * Follows the pager with the per-page values, one for each page in page order. The blur
     * container and the tab layout above the pager are named by the callers but not read here.
     */
    public void attach(View container, View tabLayout, ViewPager pager, List<Float> offsets) {
        this.pager = pager;
        this.offsets = offsets;
        // Every attach or bindTabs call registers another listener, and earlier ones stay on the
        // pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float from = valueAt(position);
                // The last page has no right neighbour, so it blends with itself and holds its own
                // value while scrolled.
                float to = position + 1 < offsetCount() ? valueAt(position + 1) : from;
                // Worked example: page 1 holds 0.2 and page 2 holds 0.8. At positionOffset 0.25
                // the result is 0.2 + 0.6 × 0.25 = 0.35.
                dispatch(from + (to - from) * positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                dispatch(valueAt(position));
            }
        });
    }

    public void bindTabs(View container, View tabLayout, ViewPager pager, List<Float> offsets) {
        attach(container, tabLayout, pager, offsets);
    }

    public void setDividerAlphaListener(DividerAlphaListener listener) {
        dividerAlphaListener = listener;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressChangeListener = listener;
    }

    /**
     * Stores the value of one page; it shows at once when that page is the current one.
     */
    public void setTabOffset(int position, Float offset) {
        // Only existing slots can change; the list never grows. A null value or an out-of-range
        // index is ignored without an error.
        if (offsets == null || position < 0 || position >= offsets.size() || offset == null) {
            return;
        }
        offsets.set(position, offset);
        // Pages other than the current one keep the new value silently until a scroll or selection
        // reaches them.
        if (pager != null && pager.getCurrentItem() == position) {
            dispatch(offset);
        }
    }

    public void setTabDivider(int position, Float alpha) {
        setTabOffset(position, alpha);
    }

    /**
     * Shows a value now, whatever the pages hold.
     */
    public void setProgress(float progress) {
        dispatch(progress);
    }

    private int offsetCount() {
        return offsets == null ? 0 : offsets.size();
    }

    private float valueAt(int position) {
        if (position < 0 || position >= offsetCount()) {
            // Positions outside the list, and null entries, both read as 0.
            return 0f;
        }
        Float value = offsets.get(position);
        return value == null ? 0f : value;
    }

    /**
     * Both listeners get the same float. A listener left null is skipped.
     */
    private void dispatch(float value) {
        if (dividerAlphaListener != null) {
            dividerAlphaListener.onAlphaChanged(value);
        }
        if (progressChangeListener != null) {
            progressChangeListener.onProgressChanged(value);
        }
    }
}
