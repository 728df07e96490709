package app.fastscroll;

import android.view.ViewGroupOverlay;
import android.widget.BaseAdapter;

import com.torviria.widget.scrollbar.VFastListView;

/**
 * The max offset here is the item count, not a pixel height as in the scroll-view helpers. The
 * marker argument is not kept.
 */
public class ListViewScrollHelper implements FastScroller.ScrollHost {

    public final VFastListView listView;

    public ListViewScrollHelper(VFastListView listView, SplitPageState marker) {
        this.listView = listView;
    }

    @Override
    public int getMaxScrollOffset() {
        return listView != null ? listView.getCount() : 0;
    }

    @Override
    public CharSequence getPopupText() {
        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
        return null;
    }

    @Override
    public int getVerticalScrollExtent() {
        return listView.getVerticalScrollExtent();
    }

    @Override
    public void scrollBy(int horizontalAmount, int verticalAmount) {
        listView.setFastScrollOffset(horizontalAmount, verticalAmount);
    }

    @Override
    public int getVerticalScrollOffset() {
        return listView.getVerticalScrollOffset();
    }

    @Override
    public int getVerticalScrollRange() {
        return listView.getVerticalScrollRange();
    }

    @Override
    public void fling2(int vy) {
        listView.e(vy);
    }

    @Override
    public int getHorizontalScrollRange() {
        return listView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return listView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalScrollExtent() {
        return listView.getHorizontalScrollOExtent();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        return listView.getOverlay();
    }

    /**
     * Lists register no layout listener or touch interceptor, so both calls are ignored.
     */
    @Override
    public void addLayoutListener(Runnable listener) {
    }

    @Override
    public void addTouchInterceptor(TouchEventFilter touchEventFilter) {
    }
}
