/*
 * Vertical ScrollView with the same FastScroller wiring as the nested variant, plus overscroll
 * reporting. While the view is scrolled past the top or bottom, onScrollChanged passes the
 * overscroll distance to the scroller instead of a normal position update. The scroller is built
 * lazily by the two enabling setters, and the remaining setters are ignored until then.
 * scrollRange caches the content range from layout and from computeScroll at the top, and bottom
 * overscroll is detected by comparing the live range with that cache. Grid attributes and rules go
 * through the GridManager singleton, keyed by this view.
 */
package com.torviria.widget.scrollbar;

import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;
import app.fastscroll.IndentHelperProvider;
import app.grid.GridRule;
import app.grid.GridRuleHost;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.torviria.core.utils.LogUtils;

import grid2.GridManager;

public class VFastScrollView extends ScrollView implements IndentHelperProvider, GridRuleHost {

    /**
     * Created only by setScrollBarEnabled or setFastScrollBarEnabled; the reference is kept after
     * it is released on detach.
     */
    public FastScroller fastScroll = null;
    /**
     * Cached content range; overscroll below the bottom is measured against this value.
     */
    public int scrollRange = 0;
    /**
     * Pending flag that makes the first scroll after a configuration change hide the thumbs. It is
     * cleared only while a scroller exists.
     */
    public boolean configChanged = false;
    /**
     * Null unless a caller assigns it; each use is null-checked.
     */
    public IndentHelperProvider indentHelper;
    /**
     * Cleared by the first layout that finds a scroller already created.
     */
    public boolean firstLayout = true;

    public VFastScrollView(Context context) {
        this(context, null);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This chain passes 0 for defStyleRes unless the four-argument constructor is called
        // directly.
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollView();
        // Grid attributes are applied after initScrollView has disabled the platform scrollbar.
        initScrollbar(attrs, defStyleAttr, defStyleRes);
    }

    private void initScrollView() {
        firstLayout = true;
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    private FastScroller createFastScroll() {
        return new FastScrollerBuilder(this).setThumbInsets(0, 0, 0, 0).initDefaults().build();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (getScrollY() == 0) {
            // While at the top the cache is refreshed. A cached 500 against an extent of 800 stays
            // 500, while a cached 2000 becomes the live range.
            scrollRange = getVerticalScrollRange();
        }
    }

    public void postFling(final int velocityY) {
        // Posting defers the fling to a later UI-thread message.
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
        // The rule is bound in GridManager with this view as the key.
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @Override
    public IndentHelperProvider getIndentHelper() {
        return indentHelper;
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        // Returns the live range only when the cache exceeds the extent. During bottom overscroll
        // this value can therefore be larger than scrollRange, and onScrollChanged relies on that.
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
        if (indentHelper != null) {
            indentHelper.onConfigurationChanged2(newConfig);
        }

        if (LogUtils.isDebug){
            LogUtils.log("VFastListView", "onConfigurationChanged" + " isOnCreate :" + firstLayout + ", mFastScroll is null:" + (fastScroll == null));
        }

        // Without a scroller the flag stays set until one exists and a scroll occurs.
        configChanged = true;
        if (fastScroll != null) {
            fastScroll.refreshResources();
            // The thumbs are hidden immediately, and again on the next scroll through
            // configChanged.
            fastScroll.hideThumbs();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fastScroll != null) {
            // Release is tied to detach, and re-attaching does not rebuild the scroller.
            fastScroll.release();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-cached on each layout; onScrollChanged compares the live range against this value.
        scrollRange = computeVerticalScrollRange();
        if (LogUtils.isDebug){
            LogUtils.log("VFastListView", "onLayout isOnCreate :" + firstLayout);
        }
        if (fastScroll != null && firstLayout) {
            // One-time position sync. Layouts that happen before the scroller exists do not use it
            // up.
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
                // The cast requires MarginLayoutParams. The width includes the margins, so 720
                // plus 16 and 16 gives 752.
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
            // Report overscroll past the top or bottom to the scroller
            if (getScrollY() < 0) {
                // Above the top, scrollY is negative and is passed as a positive offset: a scrollY
                // of -40 reports 40.
                fastScroll.setOverscrollOffset(-getScrollY());
            } else {
                // Past the bottom the live range grows beyond the cache, so a cached 2000 against
                // a live 2050 reports -50. Otherwise the normal position update runs.
                if (getVerticalScrollRange() > scrollRange) {
                    fastScroll.setOverscrollOffset(scrollRange - getVerticalScrollRange());
                } else {
                    fastScroll.onScrollPositionChanged();
                }
            }
            if (configChanged) {
                fastScroll.hideThumbs();
            }
            // Cleared after any scroll with a scroller, whether or not the flag was set.
            configChanged = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each touch first and can consume it before the scroll view handles it.
        if (fastScroll != null && fastScroll.onTouchEvent(ev)) {
            return true;
        }

        try {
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
            // Lazy creation; call this method or setScrollBarEnabled before the other setters.
            fastScroll = createFastScroll();
        }
        fastScroll.setDragThumbEnabled(isEnabled);
    }

    public void setFastScrollBarShow(boolean isShow) {
        // Silently ignored until the scroller exists.
        if (fastScroll == null) {
            return;
        }
        fastScroll.setDragThumbEnabledAndLayout(isShow);
    }

    public void setPopupViewAnimationDelta(int length) {
        if (fastScroll == null) {
            return;
        }
        // The length is forwarded unchanged as the scroller's text length threshold.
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
