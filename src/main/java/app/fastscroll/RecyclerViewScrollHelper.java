/*
 * Adapts a RecyclerView to ScrollHost: metrics come from its compute methods, scroll steps and
 * flings go to the view, and scroll and touch events come back through listeners added to it. Once
 * setScrollHelper links a FastScroller, each onScrolled passes dx and dy to it.
 * onConfigurationChanged raises configChanged so the next scroll also hides the thumbs, and every
 * onScrolled clears the flag afterward. The overlay is looked up on the first request and cached.
 */
package app.fastscroll;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.LogUtils;

/**
 * Adapts RecyclerView to ScrollHost. The FastScroller is set after construction through
 * setScrollHelper.
 */
public class RecyclerViewScrollHelper implements FastScroller.ScrollHost {
    public final RecyclerView recyclerView;
    public FastScroller scrollHelper;
    /**
     * Raised by onConfigurationChanged and lowered at the end of every onScrolled, so it survives
     * at most until the next scroll event.
     */
    public boolean configChanged = false;
    /**
     * Filled on the first getOverlay call and reused afterwards.
     */
    public ViewGroupOverlay scrollOverlay = null;

    public RecyclerViewScrollHelper(View recyclerView) {
        // The cast throws ClassCastException for any other view; the builder passes a view here
        // only after checking its class by name.
        this.recyclerView = (RecyclerView) recyclerView;
    }

    /**
     * Static accessors give the anonymous listener classes below access to this instance's fields
     * through RecyclerViewScrollHelper.this.
     */
    public static boolean isConfigChanged(RecyclerViewScrollHelper helper) {
        return helper.configChanged;
    }

    public static FastScroller getScrollHelper(RecyclerViewScrollHelper helper) {
        return helper.scrollHelper;
    }

    public static RecyclerView getRecyclerView(RecyclerViewScrollHelper helper) {
        return helper.recyclerView;
    }

    public static void setConfigChanged(RecyclerViewScrollHelper helper, boolean changed) {
        helper.configChanged = changed;
    }

    @Override
    public int getItemCount() {
        // Counts items through the layout manager, so before setLayoutManager this returns 0 even
        // when an adapter is set.
        return (recyclerView == null || recyclerView.getLayoutManager() == null) ? 0 : recyclerView.getLayoutManager().getItemCount();
    }

    @Override
    public CharSequence getPopupText() {
        recyclerView.getAdapter();
        return null;
    }

    @Override
    public int getVerticalScrollExtent() {
        return recyclerView.computeVerticalScrollExtent();
    }

    @Override
    public void scrollBy(int horizontalAmount, int verticalAmount) {
        recyclerView.scrollBy(horizontalAmount, verticalAmount);
    }

    @Override
    public int getVerticalScrollOffset() {
        return recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public int getVerticalScrollRange() {
        return recyclerView.computeVerticalScrollRange();
    }

    @Override
    public void fling(final int vy) {
        // Posting runs the fling on a later pass of the view's message queue instead of inside the
        // caller; horizontal velocity is always 0, so only vertical flings happen.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                getRecyclerView(RecyclerViewScrollHelper.this).fling(0, vy);
            }
        });
    }

    @Override
    public int getHorizontalScrollRange() {
        return recyclerView.computeHorizontalScrollRange();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return recyclerView.computeHorizontalScrollOffset();
    }

    @Override
    public ViewGroupOverlay getOverlay() {
        // The first call picks a matching ancestor, or the RecyclerView itself, and the result is
        // kept even if the view later moves to another parent.
        if (scrollOverlay == null) {
            ViewGroup recyclerView2 = findNestedScrollParent(recyclerView);
            if (recyclerView2 == null) {
                recyclerView2 = recyclerView;
            }
            scrollOverlay = recyclerView2.getOverlay();
        }
        return scrollOverlay;
    }

    @Override
    public void setOnScrollChangedListener(final Runnable listener) {
        // Each call adds another listener, so calling it twice delivers every scroll twice.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (getScrollHelper(RecyclerViewScrollHelper.this) != null) {
                    getScrollHelper(RecyclerViewScrollHelper.this).scrollBy(dx, dy);
                    // Trace: after a rotation, onConfigurationChanged hides the thumbs and raises
                    // the flag; the first onScrolled forwards dx and dy, hides the thumbs again,
                    // then clears the flag, so later scrolls only forward.
                    if (isConfigChanged(RecyclerViewScrollHelper.this)) {
                        getScrollHelper(RecyclerViewScrollHelper.this).hideThumbs();
                    }
                } else {
                    // The caller's Runnable runs only while no FastScroller is linked.
                    listener.run();
                }
                setConfigChanged(RecyclerViewScrollHelper.this, false);
            }
        });
    }

    @Override
    public void setOnTouchEventListener(final TouchEventFilter<MotionEvent> filter) {
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true here makes RecyclerView send the rest of the gesture to
                // onTouchEvent below rather than to its children; the filter's result there is
                // ignored.
                return filter.test(e);
            }
            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                filter.test(e);
            }
        });
    }

    // Walks up the hierarchy to the nearest nested-scroll or refresh container, if any
    private static ViewGroup findNestedScrollParent(View view) {
        View view2 = view;
        while (!ScrollbarUtils.isInstanceOfClass(view2, "com.vivo.sybenix.nestedScroll.NestedScrollLayout") && !ScrollbarUtils.isInstanceOfClass(view2, "com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout") && !ScrollbarUtils.isInstanceOfClass(view2, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
            if (view2 != null) {
                ViewParent parent = view2.getParent();
                view2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            }
            if (view2 == null) {
                return null;
            }
        }
        return (ViewGroup) view2;
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            // A jump without animation; a null view is skipped.
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public int getHorizontalScrollExtent() {
        return recyclerView.computeHorizontalScrollExtent();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (LogUtils.DEBUG_LOG) {
            // The debug line reports night mode read from the uiMode night bits.
            LogUtils.logD("onRecyclerviewConfigurationChanged isDarkMode = " + ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
        }
        configChanged = true;
        // With no FastScroller linked, only the flag is raised; it is still consumed by the next
        // onScrolled.
        if (scrollHelper != null) {
            scrollHelper.refreshResources();
            scrollHelper.hideThumbs();
        }
    }

    public void setScrollHelper(FastScroller fastScroller) {
        scrollHelper = fastScroller;
    }
}
