/*
 * Handles pulls by watching touches rather than moving a header. A downward drag that begins while
 * the first child is scrolled to its top is intercepted, and releasing it more than 64 dp below
 * the press starts a refresh: the refresh listener is called once, and new pulls are ignored until
 * finishRefresh. An upward move past the touch slop while the first child cannot scroll further
 * down calls the load-more listener, which is blocked the same way until finishLoadMore. Both
 * gestures measure from mDownY, which is set on every press. The setters return the layout so
 * calls can be chained.
 */
package com.torviria.widget.smartrefresh;

import app.effect.callback.FrameListener2;
import app.effect.callback.RenderEventListener;
import ui.refresh.listener.RefreshDragListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import refreshapi.RefreshLayout;
import refreshlistener.OnRefreshListener;
import android.widget.FrameLayout;

import constant.EffectNode;
import constant.SpinnerStyle;
import ui.refresh.RefreshContent;

/** A layout that refreshes its content when pulled down and loads more when pulled up at its end. */
public class VSmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshContent {
    private OnRefreshListener mRefreshListener;
    /**
     * Set by startRefresh and cleared only through finishRefresh and its callers. While it is
     * true, onInterceptTouchEvent tracks nothing.
     */
    private boolean mRefreshing;
    private boolean mRefreshEnabled = true;
    private float mDownY;
    /**
     * True from an intercepted downward drag until the finger lifts or the gesture is cancelled;
     * while it is true, onTouchEvent runs the release check.
     */
    private boolean mDragging;
    private RenderEventListener mLoadMoreListener;
    private boolean mLoadMoreEnabled = true;
    /**
     * Set when load-more fires and cleared only by finishLoadMore, so one pull asks the listener
     * only once.
     */
    private boolean mLoadingMore;
    /**
     * When false, load-more also needs content that can still scroll up, meaning content taller
     * than the layout.
     */
    private boolean mLoadMoreWhenContentNotFull = true;

    /** True while a refresh runs (from a pull until finishRefresh()). */
    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Finishes the running refresh. */
    public Object finishRefresh() {
        mRefreshing = false;
        return this;
    }

    /** Finishes the running load-more. */
    public Object finishLoadMore() {
        mLoadingMore = false;
        return this;
    }

    /** Turns pull-to-refresh on or off. */
    public Object setEnableRefresh(boolean enabled) {
        mRefreshEnabled = enabled;
        return this;
    }

    public Object setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public ViewGroup getLayout() {
        return this;
    }

    /** The content does not move with a pull here. */
    public int getSpinner() {
        return 0;
    }

    /**
     * The guard keeps a second call from notifying the listener again while a refresh runs. The
     * flag is set before the listener is called, so a listener that calls finishRefresh
     * synchronously leaves the layout idle.
     */
    private void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * With no child there is nothing to scroll, so a pull counts as starting at the top.
     */
    private boolean contentAtTop() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    /** A finger moving up while the content cannot scroll further down starts a load-more. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any child sees the event and always passes it on, so load-more detection
        // never takes the gesture away from the content.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mLoadMoreListener != null && mLoadMoreEnabled
                && !mLoadingMore && mDownY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && getChildCount() > 0 && !getChildAt(0).canScrollVertically(1)
                && (mLoadMoreWhenContentNotFull || getChildAt(0).canScrollVertically(-1))) {
            // Example: touch slop 24 px, press at y 900, move to y 870. Since 30 > 24 and the list
            // is at its end, the listener fires once; later moves are skipped because mLoadingMore
            // is now true.
            mLoadingMore = true;
            mLoadMoreListener.onRenderEvent(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or already refreshing, events go to the children untouched and no drag
        // starts.
        if (!mRefreshEnabled || mRefreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move (a positive difference) past the slop, with the content at
                // its top, is taken. Returning true sends the rest of the gesture to onTouchEvent
                // and cancels it for the child.
                if (contentAtTop() && ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an intercepted drag, FrameLayout handles the event.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mDragging = false;
            // The release must be more than 64 dp below the press. At density 3 that is 192 px, so
            // a press at y 100 released at y 320 (220 px) refreshes, while one released at y 250
            // does not.
            if (ev.getY() - mDownY > getResources().getDisplayMetrics().density * 64) {
                startRefresh();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        // Every event of an intercepted drag is consumed, including moves, which change nothing
        // until release.
        return true;
    }
    public VSmartRefreshLayout(Context context) {
        super(context);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Finishes the running refresh, as succeeded or failed. */
    public Object finishRefresh(boolean success) {
        return finishRefresh();
    }

    /** The spring (stiffness, damping) that brings the content back after a pull: the content does not move with a pull here. */
    public Object setReboundSpring(double stiffness, double damping) {
        return this;
    }

    /** Turns load-more on or off. */
    public Object setEnableLoadMore(boolean flag) {
        mLoadMoreEnabled = flag;
        return this;
    }

    /** Whether a pull up at the end loads more when the content does not fill the layout (it cannot scroll either way). */
    public Object setEnableLoadMoreWhenContentNotFull(boolean flag) {
        mLoadMoreWhenContentNotFull = flag;
        return this;
    }

    /** Where (dp below the top) the header rests: the header does not move with a pull here. */
    public Object setHeaderInsetStart(float value) {
        return this;
    }

    /** Sets the listener asked to load more when the content is pulled up at its end. */
    public Object setOnLoadMoreListener(RenderEventListener renderEventListener) {
        mLoadMoreListener = renderEventListener;
        return this;
    }

    /** The listener told how far the header or footer is dragged out: neither moves with a pull here. */
    public Object setRefreshDragListener(RefreshDragListener refreshDragListener) {
        return this;
    }

    /**
     * Wraps a FrameListener2 as the OnRefreshListener, replacing any listener set before; the
     * callback receives this layout.
     */
    public Object setOnRefreshListener(FrameListener2 frameListener2) {
        return setOnRefreshListener((RefreshLayout layout) -> frameListener2.onFrame(this));
    }

    /**
     * Scans the children in order and returns the first one that implements RefreshHeader, or null
     * when there is none.
     */
    public ui.refresh.RefreshHeader getRefreshHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ui.refresh.RefreshHeader) {
                return (ui.refresh.RefreshHeader) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A running refresh outranks an ongoing drag.
     */
    public EffectNode getState() {
        return mRefreshing ? EffectNode.Refreshing : mDragging ? EffectNode.PullDownToRefresh : EffectNode.None;
    }

    /** Closes the header: finishes a running refresh. */
    public Object closeHeaderOrFooter() {
        return finishRefresh();
    }

    /**
     * Children inflated into this layout get RefreshLayoutParams, so a header or footer can cast
     * its params. The constructor leaves backgroundColor at 0 and spinnerStyle at null.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RefreshLayoutParams(getContext(), attrs);
    }

    /**
     * Layout params of a header or footer: the background color it asks for and its spinner style
     * (null lets the component choose from its height).
     */
    public static class RefreshLayoutParams extends FrameLayout.LayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        public RefreshLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
