/*
 * Vertical NestedScrollView that hides the platform scrollbar and, once a caller enables it,
 * drives a FastScroller from its own layout, scroll, touch, configuration and detach callbacks.
 * The scroller is created lazily by setScrollBarEnabled or setFastScrollBarEnabled, and every
 * other scrollbar setter does nothing while it is null. Layout, and computeScroll while at the
 * top, cache the vertical range in scrollRange. getVerticalScrollRange falls back to that cache
 * when it does not exceed the viewport extent. Grid attributes and rules are handed to the shared
 * GridManager, keyed by this view.
 */
package com.torviria.widget.scrollbar;

import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;
import app.fastscroll.IndentHelperProvider;
import app.grid.GridRule;
import app.grid.GridRuleHost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.LogUtils;

import grid2.GridManager;

public class VFastNestedScrollView extends NestedScrollView implements IndentHelperProvider, GridRuleHost {
    /**
     * Null until one of the two enabling setters creates it. It is released on detach, but the
     * reference is kept.
     */
    public FastScroller fastScroll = null;
    /**
     * Last vertical range cached by onLayout, and by computeScroll while at the top; 0 before the
     * first layout.
     */
    public int scrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged once a scroller
     * exists, so the thumbs are hidden again on the first scroll after a configuration change.
     */
    public boolean configChanged = false;
    /**
     * Not assigned in this class, so it stays null until a caller sets it; every use checks for
     * null.
     */
    public IndentHelperProvider indentHelper;
    /**
     * Stays true until the first layout that runs with a scroller present; that layout pushes one
     * initial position update.
     */
    public boolean firstLayout = true;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollView();
        // This constructor chain always passes 0 for defStyleRes.
        initScrollbar(attrs, defStyleAttr, 0);
    }

    private void initScrollView() {
        firstLayout = true;
        // The platform vertical scrollbar is disabled, so the scroll position is shown only
        // through the FastScroller, if one is enabled.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public final FastScroller createFastScroll() {
        // Thumb insets are zeroed before the defaults are applied, and the scroller is built
        // against this view.
        return new FastScrollerBuilder(this).setThumbInsets(0, 0, 0, 0).initDefaults().build();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (getScrollY() == 0) {
            // At the top, the cache is refreshed through getVerticalScrollRange. With a cached 500
            // and an extent of 800 the value stays 500; with a cached 2000 it becomes the live
            // computed range.
            scrollRange = getVerticalScrollRange();
        }
    }

    public void postFling(final int velocityY) {
        // The fling is queued as a message, so it runs later on the UI thread rather than inside
        // the caller's stack.
        post(new Runnable() {
            @Override
            public void run() {
                fling(velocityY);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            return true;
        }
    }

    public void initScrollbar(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Style attributes go to the GridManager singleton, keyed by this view, before any
        // scroller exists.
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public FastScroller getFastScroll() {
        return fastScroll;
    }


    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getConfig(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @Override
    public IndentHelperProvider getIndentHelper() {
        return indentHelper;
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        // The live range is returned only when the cache exceeds the extent. Content shorter than
        // the viewport, such as a cached 500 against an extent of 800, keeps returning the cached
        // figure.
        if (scrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return scrollRange;
    }

    public View getView() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper is notified before the scroller refreshes its resources.
        if (indentHelper != null) {
            indentHelper.onConfigurationChanged2(newConfig);
        }

        if (LogUtils.isDebug) {
            LogUtils.log("VFastNestedScrollView", "onConfigurationChanged isOnCreate :" + firstLayout + ", mFastScroll is null:" + (fastScroll == null));
        }

        // The flag is set even without a scroller, and then stays set until a scroll happens while
        // a scroller exists.
        configChanged = true;
        if (fastScroll != null) {
            // Resources are reloaded for the new configuration, and the thumbs are hidden straight
            // away.
            fastScroll.refreshResources();
            fastScroll.hideThumbs();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fastScroll != null) {
            // The field is not cleared here, so the same released scroller stays referenced if the
            // view is attached again.
            fastScroll.release();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (LogUtils.isDebug) {
            LogUtils.log("VFastNestedScrollView", "onLayout isOnCreate :" + firstLayout);
        }
        // The range is refreshed on every layout, so later getVerticalScrollRange calls compare
        // the cache against the current content.
        scrollRange = computeVerticalScrollRange();
        if (fastScroll != null && firstLayout) {
            // Runs at most once per view. The first layout with a scroller clears firstLayout,
            // while layouts that happen before the scroller exists leave it true.
            fastScroll.onScrollPositionChanged();
            firstLayout = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (indentHelper != null) {
            boolean indentEnabled = indentHelper.isIndentEnabled();
            if (!indentEnabled) {
                // The layout params must be MarginLayoutParams here or the cast throws. The width
                // passed on includes both horizontal margins: a measured 1000 with margins of 24
                // and 24 gives 1048.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                int viewWidth = this.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                indentHelper.setUseViewIntent(true, viewWidth);
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fastScroll != null) {
            // Every scroll updates the scroller. The flag check then makes the first scroll after
            // a configuration change hide the thumbs again.
            fastScroll.onScrollPositionChanged();
            if (configChanged) {
                fastScroll.hideThumbs();
            }
            configChanged = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller gets the first claim on each touch; if it consumes the event, the scroll
        // view never sees it.
        if (fastScroll != null && fastScroll.onTouchEvent(ev)) {
            return true;
        }
        try {
            // Same handling as dispatchTouchEvent: an IllegalArgumentException counts as a
            // consumed event.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            return true;
        }
    }

    public void setEditingMode(boolean mode) {
        if (fastScroll != null) {
            fastScroll.setExternalTouchEnabled(mode);
        }
    }

    public void setFastScrollBarEnabled(boolean isEnabled) {
        if (fastScroll == null) {
            // The scroller is created on demand, so this method or setScrollBarEnabled must run
            // before the other setters have any effect.
            fastScroll = createFastScroll();
        }
        fastScroll.setDragThumbEnabled(isEnabled);
    }

    public void setFastScrollBarShow(boolean isShow) {
        if (fastScroll == null) {
            // Does nothing until a scroller exists.
            return;
        }
        fastScroll.setDragThumbEnabledAndLayout(isShow);
    }

    public void setPopupViewAnimationDelta(int length) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setTextLengthThreshold(length);
    }

    public void setScrollBarColor(int color) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setThumbColor(color);
    }

    public void setScrollBarEnabled(boolean isEnabled) {
        if (fastScroll == null) {
            // Same lazy creation as setFastScrollBarEnabled, but this toggles the plain thumb
            // rather than the drag thumb.
            fastScroll = createFastScroll();
        }
        fastScroll.setThumbEnabled(isEnabled);
    }

    public void setScrollBarShow(boolean isShow) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setThumbEnabledAndLayout(isShow);
    }

    public void setScrollbarPadding(int topPadding, int bottomPadding) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setTopBottomPadding(topPadding, bottomPadding);
    }

    public void setTextPopupViewEnabled(boolean isEnabled) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setPopupEnabled(isEnabled);
    }
}
