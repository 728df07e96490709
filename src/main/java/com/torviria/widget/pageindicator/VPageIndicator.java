/*
 * Wraps a single VPageIndicatorImp child in a linear layout and forwards nearly all indicator
 * getters and setters to it. The layout itself handles the long-press hot area, the liquid press
 * effect and grid rules. Construction runs the superclass first, then initIndicator, which creates
 * and adds the child and sets padding, then applyAttributes. The liquid effect exists only on API
 * 33 and later, and only while the view is attached: onAttachedToWindow creates it and
 * onDetachedFromWindow drops it. The child reports press start and press end through callbacks,
 * which become synthetic touch events here.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.layout.VDesignLinearLayout;

import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;

import app.grid.GridRuleHost;

import app.grid.GridRule;

import grid2.GridManager;

public class VPageIndicator extends VDesignLinearLayout implements GridRuleHost {
    /**
     * False until one of two things sets it: initIndicator reads the enableClickPressAnimation
     * attribute (default true) when AiosUtils.isEnabled is true, or setEnableClickPressAnimation
     * is called. initLiquidEffect applies it only when it is false.
     */
    public boolean clickPressAnimationEnabled;
    /**
     * Null below API 33 and while the view is detached; a new delegate is built on each attach.
     */
    public LiquidDelegate liquidEffect;
    /**
     * Assigned in initIndicator, so it is still null while the superclass constructor runs. Only
     * setOrientation and dispatchTouchEvent check it for null.
     */
    public VPageIndicatorImp indicatorImp;

    public VPageIndicator(Context context) {
        this(context, null);
    }

    public void setSelection(int position) {
        indicatorImp.setSelection(position);
    }

    /**
     * initIndicator runs right after super, so indicatorImp exists before applyAttributes hands
     * the view to GridManager and before any forwarding method can be called.
     */
    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator(context, attrs);
        applyAttributes(attrs, 0, 0);
    }

    public void setSelection(int position, boolean isAnimator) {
        indicatorImp.setSelection(position, isAnimator);
    }

    private void initLiquidEffect() {
        // A delegate that already exists is kept, so only the first attach after construction or
        // after a detach builds one.
        if (this.liquidEffect != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        this.liquidEffect = (LiquidDelegate) createFusionHost(PopupMotionConfig.createLarge(getContext()));
        // Auto dispatch is set from the child's current long-press state as soon as the delegate
        // exists. The null check after the cast covers createFusionHost returning null.
        updateLiquidAutoDispatch();
        LiquidDelegate liquidDelegate = this.liquidEffect;
        if (liquidDelegate != null) {
            boolean z = this.clickPressAnimationEnabled;
            // Only a disabled click-press flag is pushed here, so an enabled flag leaves the
            // visibility the delegate was created with.
            if (!z) {
                liquidDelegate.setLiquidVisible(z);
            }
        }
    }

    // Feeds a synthetic press to the liquid effect
    private void sendTouchDown() {
        // The down time and event time are both the current wall-clock time, the position is 0,0
        // and the metastate is 0. The child triggers this through the callback registered in
        // initIndicator, so the child decides when a press starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            dispatchLiquidTouch(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
        }
    }

    // Feeds a synthetic release to the liquid effect
    public final void sendTouchUp() {
        // Registered together with sendTouchDown in the same setLiquidCallback call, so the child
        // controls both ends of the synthetic press.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            dispatchLiquidTouch(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0));
        }
    }

    @Override // com.torviria.layout.VDesignLinearLayout, android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the child reports an active long press, real touch events are also given to the
        // liquid effect, because auto dispatch is off whenever long press is armed. The event then
        // always continues to the normal ViewGroup dispatch, and that result is returned.
        if (this.indicatorImp != null && this.indicatorImp.isLongPressing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            dispatchLiquidTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public long getAnimationDuration() {
        return this.indicatorImp.getAnimationDuration();
    }

    public int getAnimationType() {
        return this.indicatorImp.getAnimationType();
    }

    public int getColorType() {
        return this.indicatorImp.getColorType();
    }

    public int getCount() {
        return this.indicatorImp.getCount();
    }

    public float getFlingDistance() {
        return this.indicatorImp.getFlingDistance();
    }

    @Override // app.grid.GridRuleHost
    public GridRule getGridRule() {
        // Lookup and binding both key the GridManager singleton by this view through getView.
        return GridManager.getInstance().getConfig(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    public int getIndicatorSpacing() {
        return this.indicatorImp.getIndicatorSpacing();
    }

    public float getRadiusOfFloat() {
        return this.indicatorImp.getRadiusOfFloat();
    }

    public float getScaleFactor() {
        return this.indicatorImp.getScaleFactor();
    }

    public int getSelectedColor() {
        return this.indicatorImp.getSelectedColor();
    }

    public int getSelectedPosition() {
        return this.indicatorImp.getSelectedPosition();
    }

    public int getStrokeWidth() {
        return this.indicatorImp.getStrokeWidth();
    }

    public int getUnselectedColor() {
        return this.indicatorImp.getUnselectedColor();
    }

    public View getView() {
        return this;
    }

    @Override // android.view.View
    public void setLongClickable(boolean longClickable) {
        // Long-clickability and the hot area are tied: each call also runs setHotAreaEnabled,
        // which updates padding and auto dispatch.
        super.setLongClickable(longClickable);
        setHotAreaEnabled(longClickable);
    }

    public void applyAttributes(AttributeSet attructure, int defstyle, int defstyleres) {
        GridManager.getInstance().applyAttributes(getView(), attructure, defstyle, defstyleres);
    }

    public void initIndicator(Context context, AttributeSet attrs) {
        this.indicatorImp = new VPageIndicatorImp(context, attrs);
        // When long press is armed, the child is surrounded by the hot padding. The start/end
        // value goes on left and right, and the top/bottom value on top and bottom, so hot
        // paddings of 12 and 8 give padding 12, 8, 12, 8. Otherwise padding is cleared.
        if (!this.indicatorImp.isLongPressArmed()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(this.indicatorImp.getIndicatorHotPaddingStartEnd(), this.indicatorImp.getIndicatorHotPaddingTopBottom(), this.indicatorImp.getIndicatorHotPaddingStartEnd(), this.indicatorImp.getIndicatorHotPaddingTopBottom());
        }
        addView(this.indicatorImp);
        ViewUtils.setWidgetVersion(this, "7.0.1.10");
        // Registers sendTouchDown and sendTouchUp as the child's press-start and press-end hooks.
        this.indicatorImp.setLiquidCallback(() -> sendTouchDown(), () -> sendTouchUp());
        // The TypedArray is recycled right after its single read. When AiosUtils is disabled
        // nothing is read, and clickPressAnimationEnabled stays false.
        if (AiosUtils.isEnabled(this.mContext)) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicator);
            this.clickPressAnimationEnabled = ta.getBoolean(R.styleable.VPageIndicator_enableClickPressAnimation, true);
            ta.recycle();
        }
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initLiquidEffect();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the delegate lets the next onAttachedToWindow build a new one, since
        // initLiquidEffect returns early while one exists.
        this.liquidEffect = null;
    }

    public void setAnimationDuration(int animationDuration) {
        this.indicatorImp.setAnimationDuration(animationDuration);
    }

    public void setAnimationType(int animationType) {
        this.indicatorImp.setAnimationType(animationType);
    }

    public void setColorType(int selectedColorType) {
        this.indicatorImp.setColorType(selectedColorType);
    }

    public void setCount(int count) {
        this.indicatorImp.setCount(count);
    }

    public void setCustomLongClickBgColorId(int colorId) {
        this.indicatorImp.setCustomLongClickBgColorId(colorId);
    }

    public void setCustomSelectedColor(int position, int color) {
        this.indicatorImp.setCustomSelectedColor(position, color);
    }

    public void setCustomSelectedColorId(int position, int colorId) {
        this.indicatorImp.setCustomSelectedColorId(position, colorId);
    }

    public void setEnableClickPressAnimation(boolean enabled) {
        // The flag is stored even when no effect exists, so initLiquidEffect can apply it on a
        // later attach. With an effect present on API 33 and later, visibility changes at once.
        this.clickPressAnimationEnabled = enabled;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LiquidDelegate liquidDelegate = this.liquidEffect;
            if (liquidDelegate != null) {
                liquidDelegate.setLiquidVisible(enabled);
            }
        }
    }

    public void setFlingDistance(float distance) {
        this.indicatorImp.setFlingDistance(distance);
    }

    public void setFollowSystemColor(boolean isFolowSystemColor) {
        this.indicatorImp.setFollowSystemColor(isFolowSystemColor);
    }

    public void setIndicatorPadding(int paddingDp, int topBottomPaddingDp) {
        this.indicatorImp.setIndicatorPadding(paddingDp, topBottomPaddingDp);
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        this.indicatorImp.setIndicatorSpacing(indicatorSpacing);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.indicatorImp.setInterpolator(interpolator);
    }

    public void setOnPageLongPressListener(PageLongPressListener onPageLongPressListener) {
        this.indicatorImp.setOnPageLongPressListener(onPageLongPressListener);
    }

    @Override // android.widget.LinearLayout
    public void setOrientation(int orientation) {
        // LinearLayout's constructor can call this override while it reads the orientation
        // attribute, before initIndicator assigns indicatorImp, hence the early return. The
        // orientation is applied only to the child, never to this layout.
        if (this.indicatorImp == null) {
            return;
        }
        this.indicatorImp.setOrientation(orientation);
    }

    public void setRadiusOfFloat(float radius) {
        this.indicatorImp.setRadiusOfFloat(radius);
    }

    public void setScaleFactor(float scaleFactor) {
        this.indicatorImp.setScaleFactor(scaleFactor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.indicatorImp.setStrokeWidth(strokeWidth);
    }

    public void setViewPager(ViewGroup pager, boolean hasAdapter) {
        this.indicatorImp.setViewPager(pager, hasAdapter);
    }

    public void setHotAreaEnabled(boolean enabled) {
        // The delegate is enabled first, then the child's long-press flag is set. Only after that
        // is isLongPressArmed read for padding and auto dispatch, so both reflect the new state.
        // With no delegate, because the view is detached or below API 33, only the child and the
        // padding change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LiquidDelegate liquidDelegate = this.liquidEffect;
            if (liquidDelegate != null) {
                liquidDelegate.setEnabled(enabled);
            }
        }
        this.indicatorImp.setLongPressEnabled(enabled);
        if (!this.indicatorImp.isLongPressArmed()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(this.indicatorImp.getIndicatorHotPaddingStartEnd(), this.indicatorImp.getIndicatorHotPaddingTopBottom(), this.indicatorImp.getIndicatorHotPaddingStartEnd(), this.indicatorImp.getIndicatorHotPaddingTopBottom());
        }
        updateLiquidAutoDispatch();
    }

    // The layout dispatches touches to the liquid effect itself only while long press is off
    public final void updateLiquidAutoDispatch() {
        setLiquidAutoDispatch(!this.indicatorImp.isLongPressArmed());
    }

    public interface PageChangeListener {
        void onDragStateChanged(boolean isDragging);

        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    /**
     * Declares no methods here, so it serves only as the parameter type of
     * setOnPageLongPressListener.
     */
    public interface PageLongPressListener {
    }
}
