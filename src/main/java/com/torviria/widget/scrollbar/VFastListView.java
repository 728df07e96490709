/*
 * Extends ListView with an optional FastScroller and with indent and grid hooks. The scroller is
 * created lazily by setScrollBarEnabled or setFastScrollBarEnabled, and the other scrollbar
 * setters do nothing until then. The list drives the scroller's lifecycle: the first layout after
 * creation and every scroll change report a position update, configuration changes refresh
 * resources and hide the thumbs, detaching releases it, and touches reach it before the list.
 * Drags on the fast thumb come back through setFastScrollOffset, which maps the thumb offset to a
 * selected position. Grid rules are kept in the GridManager singleton keyed by this view.
 */
package com.torviria.widget.scrollbar;

import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;
import app.fastscroll.IndentHelperProvider;

import app.grid.GridRule;
import app.grid.GridRuleHost;

import grid2.GridManager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;

public class VFastListView extends ListView implements IndentHelperProvider, GridRuleHost {
    public boolean cardStyle;
    public FastScroller fastScroll;
    public IndentHelperProvider indentHelper;

    /**
     * Scroll range captured at the end of each layout pass; see getVerticalScrollRange.
     */
    public int cachedScrollRange;
    /**
     * Set by a configuration change and cleared by the next scroll change, which also hides the
     * thumbs.
     */
    public boolean configChanged;
    /**
     * Chooses the position formula in setFastScrollOffset; true unless changed by
     * setUseNewCalculationAlgo.
     */
    public boolean useNewCalculationAlgo;
    /**
     * Starts at -1 so the first drag selects a position; repeats of the same position then skip
     * setSelection.
     */
    public int lastFastScrollPosition;
    /**
     * True until the first layout that runs while a scroller exists; that layout sends the
     * scroller its initial position update.
     */
    public boolean onCreateFlag;

    public VFastListView(Context context) {
        this(context, null);
    }

    public VFastListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        cachedScrollRange = 0;
        configChanged = false;
        useNewCalculationAlgo = true;
        lastFastScrollPosition = -1;
        onCreateFlag = true;
        // Defaults are set before attributes are read, so cardStyle from XML overrides them.
        init();
        readAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        onCreateFlag = true;
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanged = true;
        if (indentHelper != null) {
            indentHelper.onConfigurationChanged2(newConfig);
        }

        if (LogUtils.debugEnabled) {
            LogUtils.debug("VFastListView", "onConfigurationChanged isOnCreate :" + onCreateFlag + ", mFastScroll is null:" + (fastScroll == null));
        }
        if (fastScroll != null) {
            fastScroll.refreshResources();
            fastScroll.hideThumbs();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fastScroll != null) {
            fastScroll.release();
        }
    }

    /**
     * The range is cached after super.onLayout so it reflects the new children. If the scroller is
     * created later, its first layout sends the initial update then.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        cachedScrollRange = computeVerticalScrollRange();
        if (LogUtils.debugEnabled) {
            LogUtils.debug("VFastListView", "onLayout isOnCreate :" + onCreateFlag);
        }
        if (fastScroll != null && onCreateFlag) {
            fastScroll.onScrollPositionChanged();
            onCreateFlag = false;
        }
    }

    /**
     * When an indent helper exists but indent is off, it receives the outer width: measured width
     * plus both margins, e.g. 1000 + 24 + 24 = 1048. The layout params must be MarginLayoutParams
     * for the cast.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != indentHelper && !indentHelper.isIndentEnabled()) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            int widthSpec = getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            indentHelper.setUseViewIntent(true, widthSpec);
        }
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    /**
     * A fresh range is computed only when the cached one exceeds the visible extent; otherwise the
     * cached value is returned, e.g. cached 800 against extent 1000 gives 800.
     */
    public int getVerticalScrollRange() {
        if (cachedScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return cachedScrollRange;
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
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fastScroll != null) {
            fastScroll.onScrollPositionChanged();
            if (configChanged) {
                fastScroll.hideThumbs();
            }
            configChanged = false;
        }
    }

    /**
     * A non-zero scrollY is passed negated as the scroller's overscroll offset, so scrollY -30
     * passes 30.
     */
    public void computeScroll() {
        super.computeScroll();
        if (getScrollY() != 0 && fastScroll != null) {
            fastScroll.setOverscrollOffset(-getScrollY());
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The scroller sees each event first; when it consumes one, the list never handles it.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (fastScroll != null && fastScroll.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void flingAndInvalidate(int velocityY) {
        if (velocityY != 0) {
            fling(velocityY);
            invalidate();
        }
    }

    /**
     * Repeats of the current value are ignored. The value read in readAttributes is stored without
     * being pushed to the indent helper.
     */
    @Override
    public void setCardStyle(boolean vIsCardStyle) {
        if (cardStyle == vIsCardStyle) {
            return;
        }
        cardStyle = vIsCardStyle;

        applyCardStyle();
    }

    public final void applyCardStyle() {
        if (indentHelper != null) {
            indentHelper.setCardStyle(cardStyle);
        }
    }

    @Override
    public IndentHelperProvider getIndentHelper() {
        return indentHelper;
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getConfig(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    @Deprecated
    public void setFastScrollPadding(int left, int top, int right, int bottom) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setPaddingRect(left, top, right, bottom);
    }

    // Maps the fast thumb's vertical offset to a list position and selects it.
    public void setFastScrollOffset(int offsetX, int offsetY) {
        // fastScroll must be non-null here, since it is used without a check; the offset is
        // measured from the track's top padding.
        int scrollOffset = offsetY - fastScroll.getTopPadding();
        float romVersion = AiosUtils.getRomVersion(getContext());
        int position = 0;
        int thumbLength;
        // Below ROM version 15 on a device that is not new-style, the drag thumb height is used.
        // Otherwise the thumb height counts only while the thumb is enabled, and an enabled drag
        // thumb overrides it.
        if (!(romVersion >= 15.0F) && !AiosUtils.isNewStyleDevice(getContext())) {
            thumbLength = fastScroll.getDragThumbHeight();
        } else {
            if (fastScroll.isThumbEnabled()) {
                thumbLength = fastScroll.getThumbHeight();
            } else {
                thumbLength = 0;
            }
            if (fastScroll.isDragThumbEnabled()) {
                thumbLength = fastScroll.getDragThumbHeight();
            }
        }
        int target;
        // The track is the height minus thumb length and both paddings: height 1000 with thumb 100
        // and no padding gives 900. With 100 items, positions 0 to 9 visible and offset 450, the
        // new formula gives round(450 × 91 / 900) = 46 and the old one (int)(99 × 0.5) = 49.
        if (useNewCalculationAlgo) {
            target = Math.round(scrollOffset * 1.0F * (getCount() - (getLastVisiblePosition() - getFirstVisiblePosition()))
                    / (getHeight() - thumbLength - fastScroll.getTopPadding() - fastScroll.getBottomPadding()));
        } else {
            float ratio = scrollOffset * 1.0F / (getHeight() - thumbLength - fastScroll.getTopPadding() - fastScroll.getBottomPadding());
            target = (int) ((getCount() - 1) * ratio);
        }
        // An offset at or above the track's top edge selects position 0.
        if (scrollOffset > 0) {
            position = target;
        }
        if (lastFastScrollPosition != position) {
            setSelection(position);
            lastFastScrollPosition = position;
        }
    }

    public void setUseNewCalculationAlgo(boolean useNewCalculationAlgo) {
        this.useNewCalculationAlgo = useNewCalculationAlgo;
    }

    public void setScrollbarPadding(int top, int bottom) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setTopBottomPadding(top, bottom);
    }

    /**
     * Besides setFastScrollBarEnabled, this is the only path that creates the scroller.
     */
    public void setScrollBarEnabled(boolean enabled) {
        if (fastScroll == null) {
            fastScroll = createFastScroll(this);
        }
        fastScroll.setThumbEnabled(enabled);
    }

    public void setFastScrollBarShow(boolean enabled) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setDragThumbEnabledAndLayout(enabled);
    }

    public void setScrollBarShow(boolean enabled) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setThumbEnabledAndLayout(enabled);
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setPopupEnabled(enabled);
    }

    public void setPopupViewAnimationDelta(int delta) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setTextLengthThreshold(delta);
    }

    public void setScrollBarColor(int color) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setThumbColor(color);
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        if (fastScroll == null) {
            fastScroll = createFastScroll(this);
        }
        fastScroll.setDragThumbEnabled(enabled);
    }

    /**
     * Edit mode becomes the scroller's external-touch switch; before a scroller exists the call is
     * dropped.
     */
    public void setEditingMode(boolean editMode) {
        if (fastScroll != null) {
            fastScroll.setExternalTouchEnabled(editMode);
        }
    }

    public void setOnSuperDispatchTouchEventListener(SuperDispatchTouchEventListener l) {
    }


    public FastScroller getFastScroll() {
        return fastScroll;
    }

    public View getView() {
        return this;
    }

    public final FastScroller createFastScroll(ListView listView) {
        FastScroller fastScroller = new FastScrollerBuilder(listView).setThumbInsets(0, 0, 0, 0).initDefaults().build();
        return fastScroller;
    }

    /**
     * Without attrs, cardStyle keeps false, but GridManager is still called with null attrs. The
     * TypedArray is recycled right after its one boolean is read.
     */
    public void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VFastListView, defStyleAttr, defStyleRes);
            cardStyle = ta.getBoolean(R.styleable.VFastListView_vIsCardStyle, false);
            ta.recycle();
        }
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public interface SuperDispatchTouchEventListener {
    }
}
