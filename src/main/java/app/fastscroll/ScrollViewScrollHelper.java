/*
 * Adapts a VFastScrollView to ScrollHost, passing metrics, scroll steps and flings straight to the
 * view, with the first child's pixel height as the item count. Unlike NestedScrollViewHelper, it
 * uses the view's own overlay without searching ancestors. Both listener setters ignore their
 * arguments.
 */
package app.fastscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.scrollbar.VFastScrollView;

/**
 * Adapts VFastScrollView to ScrollHost.
 */
public class ScrollViewScrollHelper implements FastScroller.ScrollHost {

    public final VFastScrollView scrollView;

    public ScrollViewScrollHelper(VFastScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public int getItemCount() {
        View childAt;
        // 0 when the view is null or has no child; the other methods do not check for null.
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
    public void fling(int vy) {
        scrollView.postFling(vy);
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

    @Override
    public ViewGroupOverlay getOverlay() {
        // Always the scroll view's own overlay, so the bar is drawn within this view's bounds.
        return scrollView.getOverlay();
    }

    @Override
    public void setOnScrollChangedListener(Runnable listener) {
    }

    @Override
    public void setOnTouchEventListener(TouchEventFilter<MotionEvent> touchEventFilter) {
    }
}
