/*
 * Adapts a FastScroller to the ViewGroupHelper interface for a scroll view. createHolder builds
 * the scroller through WidthParam with zero padding and a ScrollCallback over the same view, hides
 * the track and turns off thumb dragging; the constructor then takes the scroller from the
 * inherited holder. When building or casting fails, scroller stays null, and every delegating
 * method then does nothing or returns false. ScrollCallback answers the scroller's queries from
 * VCustomScrollView metrics and returns 0 for any other ViewGroup.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.dialog.VCustomScrollView;
import fastscroll.FastScroller;
import fastscroll.PrefsReader;
import fastscroll.WidthParam;

public class ScrollViewDelegate extends ViewGroupHelper {
    public FastScroller scroller = null;

    public ScrollViewDelegate(ViewGroup scrollView) {
        super(scrollView);

        try {
            // If holder is not a FastScroller, the cast throws and the exception is swallowed,
            // leaving scroller null. Assigning here is needed because the = null initializer runs
            // only once super returns.
            scroller = (FastScroller) holder;
        } catch (Throwable ignored) {
        }
    }

    @Override
    public Object getValue() {
        return scroller;
    }

    @Override
    public Object createHolder(ViewGroup scrollView) {
        // Any Throwable thrown while building or configuring yields null, which turns this
        // delegate into a no-op.
        try {
            FastScroller out = new WidthParam(scrollView)
                    .setPadding(0, 0, 0, 0)
                    .setViewHelper(new ScrollViewDelegate.ScrollCallback(scrollView))
                    .build();
            out.setTrackVisible(false);
            out.setEnabled(true);
            out.setThumbDraggable(false);
            return out;
        } catch (Throwable ignored) {

        }
        return null;
    }

    @Override
    public boolean isActive() {
        if (scroller != null)
            return scroller.isActive();
        return false;
    }

    @Override
    public void reset() {
        if (scroller != null)
            scroller.reset();
    }

    @Override
    public void setProgress(float value) {
        if (scroller != null)
            scroller.setProgress(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (scroller != null)
            return scroller.onTouchEvent(paramMotionEvent);
        return false;
    }

    @Override
    public void update() {
        if (scroller != null)
            scroller.update();
    }

    @Override
    public void setBounds(int trackTop, int thumbTop, int thumbBottom, int height) {
        // Only thumbTop and height reach the scroller; trackTop and thumbBottom are ignored.
        if (scroller != null)
            scroller.setBounds(thumbTop, height);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (scroller == null)
            return;
        scroller.setEnabled(enabled);
    }

    /**
     * Lets FastScroller read and move the wrapped view. The scroll metrics and scrollToOffset work
     * only when the view is a VCustomScrollView, while scrollBy and getOverlay use the plain
     * ViewGroup calls.
     */
    public static class ScrollCallback implements FastScroller.ViewHelper {
        public final ViewGroup view;

        public ScrollCallback(ViewGroup scrollView) {
            view = scrollView;
        }

        /**
         * Returns -1 as the step and null as the description. The end runnable and the scroll
         * listener are ignored, so the scroller gets no callbacks through this helper.
         */
        @Override
        public int getScrollStep() {
            return -1;
        }

        @Override
        public CharSequence getDescription() {
            return null;
        }

        @Override
        public int getScrollExtent() {
            if (view instanceof VCustomScrollView)
                return ((VCustomScrollView)view).getVerticalScrollExtent();
            return 0;
        }

        @Override
        public void setOnScrollEnd(Runnable endRunnable) {

        }

        @Override
        public void scrollBy(int dx, int dy) {
            view.scrollBy(dx, dy);
        }

        @Override
        public void setScrollListener(PrefsReader listener) {

        }

        @Override
        public int getScrollOffset() {
            if (view instanceof VCustomScrollView)
                return ((VCustomScrollView)view).getVerticalScrollOffset();
            return 0;
        }

        @Override
        public int getScrollRange() {
            if (view instanceof VCustomScrollView)
                return ((VCustomScrollView)view).getVerticalScrollRange();
            return 0;
        }

        @Override
        public void scrollToOffset(int to) {
            // Views of any other type are left where they are.
            if (view instanceof VCustomScrollView)
                ((VCustomScrollView)view).b(to);
        }

        @Override
        public int getHorizontalScrollRange2() {
            if (view instanceof VCustomScrollView)
                return ((VCustomScrollView)view).getHorizontalScrollRange();
            return 0;
        }

        @Override
        public int getHorizontalScrollOffset2() {
            if (view instanceof VCustomScrollView)
                return ((VCustomScrollView)view).getHorizontalScrollOffset();
            return 0;
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return view.getOverlay();
        }

        @Override
        public int getHorizontalScrollExtent() {
            if (view instanceof VCustomScrollView)
                return ((VCustomScrollView)view).getHorizontalScrollOExtent();
            return 0;
        }
    }
}
