package app.fastscroll;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.scrollbar.VFastScrollView;

/**
 * Adapts VFastScrollView to ScrollHost. The marker argument is not kept.
 */
public class ScrollViewScrollHelper implements FastScroller.ScrollHost {

    public final VFastScrollView scrollView;

    public ScrollViewScrollHelper(VFastScrollView scrollView, SplitPageState marker) {
        this.scrollView = scrollView;
    }

    /**
     * Height in pixels of the first child, or 0 when the view or the child is missing.
     */
    @Override
    public int getMaxScrollOffset() {
        View childAt;
        return (scrollView == null || (childAt = scrollView.getChildAt(0)) == null) ? 0 : childAt.getHeight();
    }

    @Override
    public CharSequence getPopupText() {
        return null;
    }

    @Override
    public int getVerticalScrollExtent() {
        return scrollView.getVerticalScrollExtent();
    }

    @Override
    public void scrollBy(int horizontalAmount, int verticalAmount) {
        scrollView.scrollBy(horizontalAmount, verticalAmount);
    }

    @Override
    public int getVerticalScrollOffset() {
        return scrollView.getVerticalScrollOffset();
    }

    @Override
    public int getVerticalScrollRange() {
        return scrollView.getVerticalScrollRange();
    }

    @Override
    public void fling2(int vy) {
        scrollView.d(vy);
    }

    @Override
    public int getHorizontalScrollRange() {
        return scrollView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return scrollView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalScrollExtent() {
        return scrollView.getHorizontalScrollOExtent();
    }

    /**
     * Always the scroll view's own overlay, with no container lookup.
     */
    @Override
    public ViewGroupOverlay getOverlay2() {
        return scrollView.getOverlay();
    }

    /**
     * No layout listener or touch interceptor is registered, so both calls are ignored.
     */
    @Override
    public void addLayoutListener(Runnable listener) {
    }

    @Override
    public void addTouchInterceptor(TouchEventFilter touchEventFilter) {
    }
}
