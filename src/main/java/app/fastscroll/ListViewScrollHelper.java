/*
 * Adapts a VFastListView to ScrollHost by passing each scroll metric, scroll step and fling
 * straight to the list view's own methods. It supplies no popup text and hooks no scroll or touch
 * listeners, so the scroller gets no callbacks through this adapter.
 */
package app.fastscroll;

import android.view.MotionEvent;
import android.view.ViewGroupOverlay;

import com.torviria.widget.scrollbar.VFastListView;

/**
 * The max offset here is the item count, not a pixel height as in the scroll-view helpers.
 */
public class ListViewScrollHelper implements FastScroller.ScrollHost {

    public final VFastListView listView;

    public ListViewScrollHelper(VFastListView listView) {
        this.listView = listView;
    }

    @Override
    public int getItemCount() {
        // This is the only method that tolerates a null list view, returning 0; every other method
        // dereferences it directly.
        return listView != null ? listView.getCount() : 0;
    }

    @Override
    public CharSequence getPopupText() {
        return null;
    }

    @Override
    public int getVerticalScrollExtent() {
        return listView.getVerticalScrollExtent();
    }

    @Override
    public void scrollBy(int horizontalAmount, int verticalAmount) {
        // Routed to setFastScrollOffset rather than View.scrollBy, with both amounts passed
        // unchanged.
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
    public void fling(int vy) {
        listView.flingAndInvalidate(vy);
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
    public ViewGroupOverlay getOverlay() {
        return listView.getOverlay();
    }

    /**
     * The listener is not stored, so it never runs for this host.
     */
    @Override
    public void setOnScrollChangedListener(Runnable listener) {
    }

    @Override
    public void setOnTouchEventListener(TouchEventFilter<MotionEvent> touchEventFilter) {
    }
}
