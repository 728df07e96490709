/*
 * Builds and animates the content layer of a search bar. The layer is a frame layout made in
 * createView that holds a lazily built LinearLayout container. Its height, paddings, corner radius
 * and background come from configuration objects, which are created on first use and chosen by
 * searchStyle. animateInsetLayout widens or narrows the layer by pinning its left and right bounds
 * on each frame. animateEffectProgress maps an animator's value onto the glass progress, which
 * drives corner radius, material alpha and background alpha. The two share layoutStartX, the width
 * reported by the layout's size listener; pendingLayoutStart, a width change that arrived
 * mid-animation; and animState, which marks whether an inset animation is running.
 */
package com.torviria.widget.search.helper.child;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.search.button.ActionCallback;
import app.search.button.ContainerProvider;
import app.search.button.SearchViewEffectHelper;
import app.norsania.NorsaNiaRegistry.NorsaNiaCallback;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import com.selsaro.materialsdk.Material;
import glass2.GlassEffectConfig;
import search.view.OnBoundsListener;
import app.zalrinix.MaterialClearCallback;
import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;

import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.layout.VDesignFrameLayout;
import com.torviria.widget.search.R;

/**
 * Acts as the effect helper, supplies the content container, and takes registry callbacks for the
 * search bar's content area.
 */
public class VSearchContentEffectHelper extends SearchViewEffectHelper implements ContainerProvider, NorsaNiaCallback {
    public final String versionTag = "vsearchview_7.0.1.22_VSearchContentEffectHelper";
    public boolean isReady = true;
    /**
     * Last width reported by the content layout; applyInsetProgress uses it as the base width.
     */
    public int layoutStartX;
    /**
     * Float.MIN_VALUE means unset, and getCornerRadius then falls back to half the height.
     */
    public float cornerRadius2;
    /**
     * Created once by getContainer and then reused.
     */
    public ViewGroup contentContainer;
    public SearchViewColorStateConfig contentBackground;
    public SearchViewDrawable liquidDrawable;
    public SearchViewDimensionConfig heightDimen;
    public SearchViewDimensionConfig endPaddingDimen;
    public SearchViewDimensionConfig startPaddingDimen;
    /**
     * Integer.MIN_VALUE means no width is waiting to be applied.
     */
    public int pendingLayoutStart;
    /**
     * Left coordinate of the content layout when an inset animation starts; animated left edges
     * are offsets from it.
     */
    public int layoutStartBound;
    /**
     * Set to true by the constructor and returned by isEnabled.
     */
    public boolean effectEnabled2;
    /**
     * 0 and 1 are idle after a forward or reverse inset animation; 3 and 2 mean a forward or
     * reverse one is running.
     */
    public int animState;
    public boolean useSystemColor;
    public boolean isRtl;
    public int searchStyle;

    /**
     * Frame layout for the content that reports size changes, can hold its horizontal bounds fixed
     * while animating, and reports when a liquid drag starts and ends.
     */
    public static class VSearchContentEffectLayout extends VDesignFrameLayout implements MaterialClearCallback{
        public OnBoundsListener sizeChangeListener;
        public LiquidDeformListener liquidDeformListener;
        /**
         * Makes sure at most one start and one end callback are sent per gesture.
         */
        public boolean deformStarted = false;
        public boolean layoutAnimActive = false;
        public int layoutAnimLeft = 0;
        public int layoutAnimRight = 0;
        /**
         * Guard that keeps the layout() call made from onLayout from laying the view out again
         * when it re-enters.
         */
        public boolean inAnimLayout = false;

        @Override
        public boolean shouldClearMaterialForShareBackground() {
            return false;
        }

        @Override
        public void onMaterialClearedForShareBackground() {
            // no-op
        }

        public void setSizeChangeListener(OnBoundsListener sizeChangeListener){
            this.sizeChangeListener = sizeChangeListener;
        }

        /**
         * While active is true, each onLayout puts the view back at left to right, whatever bounds
         * the parent gave it.
         */
        public void setLayoutAnimBounds(boolean active, int left, int right) {
            this.layoutAnimActive = active;
            this.layoutAnimLeft = left;
            this.layoutAnimRight = right;
        }

        public VSearchContentEffectLayout(Context context) {
            super(context);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if(sizeChangeListener != null){
                sizeChangeListener.onBoundsChanged(w, h, oldw, oldh);
            }
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // While animating, keep the view at the animated bounds instead of the laid-out ones
            if (layoutAnimActive && !inAnimLayout) {
                // layout() below calls onLayout again, and the flag makes that nested call skip
                // this block.
                inAnimLayout = true;
                try {
                    // Measures at the animated width first so the children are laid out for it;
                    // the height stays at the current measured height.
                    measureWidth(layoutAnimRight - this.layoutAnimLeft);
                    layout(this.layoutAnimLeft, getTop(), layoutAnimRight, getBottom());
                } finally {
                    inAnimLayout = false;
                }
            }
        }

        public void setInAnimLayout(boolean inAnim) {
            this.inAnimLayout = inAnim;
        }

        /**
         * EXACTLY specs pin the width to the given value and keep the height that is already
         * measured.
         */
        public void measureWidth(int measuredWidth) {
            measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
            );
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The event reaches the children first; the drag tracking below only watches it and
            // never changes the result.
            boolean result = super.dispatchTouchEvent(ev);
            if (liquidDeformListener != null) {
                LiquidDelegate liquidDelegate = getLiquidDelegate();
                if (liquidDelegate != null) {
                    int action = ev.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        deformStarted = false;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // A tap with no drag never makes the delegate report a started drag, so it
                        // sends neither callback.
                        if (!deformStarted && liquidDelegate.isDragStarted()) {
                            deformStarted = true;
                            liquidDeformListener.onDeformStart();
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // An end is sent only if a start was sent for this gesture.
                        if (deformStarted) {
                            deformStarted = false;
                            liquidDeformListener.onDeformEnd();
                        }
                    }
                }
            }
            return result;
        }

        public void setOnLiquidDeformListener(LiquidDeformListener listener) {
            this.liquidDeformListener = listener;
        }

        public LiquidDeformListener getOnLiquidDeformListener() {
            return liquidDeformListener;
        }

        public interface LiquidDeformListener {
            void onDeformStart();

            void onDeformEnd();
        }
    }

    /**
     * Sets the unset markers for pending width and corner radius and keeps three constructor
     * arguments under the names this class reads.
     */
    public VSearchContentEffectHelper(Context context, VSearchViewAiosHelper searchviewAiosHelper, boolean shadowEffect,boolean materialColor, int searchEditTextId, View.OnClickListener itemClickListener, ActionCallback actionCallback) {
        super(context, searchviewAiosHelper, shadowEffect, materialColor, searchEditTextId, itemClickListener, actionCallback);
        pendingLayoutStart = Integer.MIN_VALUE;
        animState = 0;
        cornerRadius2 = Float.MIN_VALUE;
        effectEnabled2 = true;
        // The shadowEffect argument is kept as useSystemColor, which decides in
        // getContentBackgroundDrawable whether a global colour is applied.
        this.useSystemColor = shadowEffect;
        this.isRtl = materialColor;
        // The searchEditTextId argument is kept as searchStyle: styles 2, 5 and 7 select the
        // bottom height and padding resources, and style 6 selects the page colour and the reset
        // in refreshEffect.
        this.searchStyle = searchEditTextId;
    }

    public void setupView() {
        getView();
        // The content goes into the container that the search view provides.
        if (canAttachToParent()) {
            attachViews();
            // The view fills the parent's width, and its height is the configured dimension cut
            // down to whole pixels.
            parentView.addView(contentView,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getHeightHelper().getDimen()));
        }
    }

    public boolean hasLiquidEffect() {
        return true;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Nothing below can touch contentView until it has been inflated.
        if(!isInflated()) {
            return;
        }
        miroZoEnabled = true;
        ((VSearchContentEffectLayout) contentView)
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (miroZoEnabled) {
                            setMiroZoEnable(true);
                        }
                    }
                });
        setEffectEnabled(true);
        // Style 6 takes the page background colour as its default; other styles switch the content
        // light on instead.
        if (searchStyle == 6) {
            getContentBackgroundDrawable().setDefaultColorRes(getBackgroundColor(true));
        } else {
            setContentLight(true);
        }
        // The liquid background is set before refreshEffect so the refresh sees the new drawable.
        applyLiquidBackground();
        refreshEffect();
    }

    @Override
    public void releaseEffect() {
        super.releaseEffect();
    }

    public boolean hasContentView() {
        return true;
    }

    public boolean isEffectView(View view) {
        // getContainer builds the container if it does not exist yet, so this check can create it.
        return isSameView(view) || getContainer().equals(view);
    }

    @Override
    public ViewGroup getContainer() {
        // Built on first call and cached, so the id, click listener and divider are applied only
        // once.
        if (contentContainer == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setId(R.id.vigour_search_content);
            linearLayout.setOnClickListener(clickListener);
            linearLayout.setDividerDrawable(context.getResources().getDrawable(R.drawable.torviria_vsearchview_conten_space_rom17_0));
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setFocusable(false);
            linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Stored before updatePadding, which calls getContainer again and would otherwise
            // build a second container.
            contentContainer = linearLayout;
            updatePadding();
        }
        return contentContainer;
    }

    @Override
    public LiquidDelegate getDrawable() {
        // The effect is exposed only while the content light is on; otherwise callers get null.
        if(contentLight){
            return getContentEffect();
        }
        return null;
    }

    @Override
    public void setShadowEnabled(boolean prevMiroZo) {
        // The effect turns on only when it is available, enabled and the argument is true; if any
        // of these is false it turns off.
        setEffectActive(isEffectAvailable() && effectEnabled && prevMiroZo);
    }

    @Override
    public void setLiquidEnabled(boolean effectEnable) {
        if(isEffectAvailable() && effectEnabled){
            setRoundOutline(effectActive);
        }
    }

    @Override
    public float getRadius() {
        return getCornerRadius();
    }

    @Override
    public float[] getLightParams() {
        return new float[]{dividerAlpha, glowRadius, shadowSize, outlineRadius};
    }

    @Override
    public float[] getShadowParams() {
        return new float[]{cornerRadius,lightY,lightX,glowWidth};
    }

    @Override
    public boolean isVisible() {
        return isInflated() && contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isEnabled() {
        return effectEnabled2;
    }

    public final void applyCornerRadius() {
        // There is nothing to resize without an inflated view that has a background.
        if (!isInflated() || ((VSearchContentEffectLayout) contentView).getBackground() == null) {
            return;
        }
        Drawable drawable = ((VSearchContentEffectLayout) contentView).getBackground();
        // Only circle-shape backgrounds take the radius; any other drawable is left as it is.
        if (drawable instanceof CircleShapeDrawable) {
            CircleShapeDrawable circleDrawable = (CircleShapeDrawable) drawable;
            circleDrawable.setCircleRadius(cornerRadius2);
            ((VSearchContentEffectLayout) contentView).setBackground(circleDrawable);
        }
    }

    /**
     * Turns the glass off, drops the round outline and shows the plain background again.
     */
    public final void resetEffectState() {
        setEffectActive(false);
        setRoundOutline(false);
        setBackgroundVisible(true);
    }

    /**
     * Offsets count only when reverseAnim is true. For example, padding 16 and offset 40 give a
     * margin of 56 when reversing and 16 otherwise.
     */
    public void applyOffsetMargins(boolean reverseAnim, int startPadding, int endPadding, int startOffset, int endOffset) {
        int start = (!reverseAnim ? 0 : startOffset) + startPadding;
        int end = (!reverseAnim ? 0 : endOffset) + endPadding;
        setLayoutMargins(start, end);
    }

    /**
     * Adds listeners to the given animator, and the caller starts it. Each call adds another pair,
     * so an animator that is reused keeps the listeners from earlier calls.
     */
    public void animateInsetLayout(ValueAnimator animator,
                                   boolean reverseAnim,
                                   int startPadding,
                                   int endPadding,
                                   int startOffset,
                                   int endOffset,
                                   ValueAnimator.AnimatorUpdateListener updateListener,
                                   Animator.AnimatorListener animatorListener) {
        if (!isInflated()) {
            setupView();
        }
        // Picks up a width stored during an earlier animation so layoutStartX is current before
        // the first frame.
        applyPendingStart();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Casts the value to float, so the animator must produce Float values, for example
                // one made by ofFloat.
                float progress = (float) animation.getAnimatedValue();
                applyInsetProgress(reverseAnim, startPadding, endPadding, startOffset, endOffset, progress);
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // While animState is 2 or 3, the size listener stores new widths in
                // pendingLayoutStart instead of layoutStartX.
                animState = reverseAnim ? 2 : 3;
                // The current left edge becomes the fixed point from which each frame's left is
                // computed.
                layoutStartBound = ((VSearchContentEffectLayout) contentView).getLeft();
                ((VSearchContentEffectLayout) contentView).setLayoutAnimBounds(true,
                        ((VSearchContentEffectLayout) contentView).getLeft(),
                        ((VSearchContentEffectLayout) contentView).getRight());
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Goes back to idle; the value remembers which direction ran last.
                animState = reverseAnim ? 1 : 0;
                ((VSearchContentEffectLayout) contentView).setLayoutAnimBounds(false, 0, 0);
                applyPendingStart();
                // The final margins are the same ones applyOffsetMargins would give.
                setLayoutMargins(startPadding + (reverseAnim ? startOffset : 0),
                        endPadding + (reverseAnim ? endOffset : 0));
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * Works out one frame of the inset animation from progress v, then measures and lays the view
     * out directly. Example, left to right, not reversing: layoutStartX 600, offsets 40 and 20,
     * bound 100, v 0.5. That gives a start of 20, an end of 10, a width of 630, a left of 80 and a
     * right of 710. Reversing instead gives a width of 570 and a left of 120.
     */
    public final void applyInsetProgress(boolean reverseAnim,
                                      int startPadding,
                                      int endPadding,
                                      int startOffset,
                                      int endOffset,
                                      float v) {
        // With both offsets at zero there is nothing to animate.
        if (startOffset == 0 && endOffset == 0) {
            return;
        }
        if (!isInflated()) {
            return;
        }
        ViewGroup.LayoutParams params = ((VSearchContentEffectLayout) contentView).getLayoutParams();
        // The margins below are set only when the parent is a RelativeLayout.
        if (!(params instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
        // After the halfway point, any scale left over is set back to 1 so the pinned bounds show
        // at full size.
        if (v > 0.5
                && (((VSearchContentEffectLayout) contentView).getScaleX() != 1f
                || ((VSearchContentEffectLayout) contentView).getScaleY() != 1f)) {
            ((VSearchContentEffectLayout) contentView).setScaleX(1);
            ((VSearchContentEffectLayout) contentView).setScaleY(1);
        }
        // The casts to int drop fractions, so widths move in whole pixels.
        int currentStart = (int) (startOffset * v);
        int currentEnd = (int) (endOffset * v);
        int cuurentOffsetAll = currentStart + currentEnd;
        int currentWidth = this.layoutStartX + (reverseAnim ? -cuurentOffsetAll : cuurentOffsetAll);
        // In a right-to-left layout the left edge follows the end offset, because start is on the
        // right.
        int currentOffsetStart = !reverseAnim ? -(((VSearchContentEffectLayout) contentView).isLayoutRtl() ? currentEnd : currentStart) : ((VSearchContentEffectLayout) contentView).isLayoutRtl() ? currentEnd : currentStart;
        int currentLeft = this.layoutStartBound + currentOffsetStart;
        int currentRight = currentLeft + currentWidth;
        relativeParams.setMarginStart(startPadding + currentStart);
        relativeParams.setMarginEnd(endPadding + currentEnd);
        ((VSearchContentEffectLayout) contentView).measureWidth(currentWidth);
        ((VSearchContentEffectLayout) contentView).setLayoutAnimBounds(true, currentLeft, currentRight);
        ((VSearchContentEffectLayout) contentView).setInAnimLayout(true);
        // The finally block clears the guard even if layout throws, so later onLayout calls still
        // pin the bounds.
        try {
            ((VSearchContentEffectLayout) contentView).layout(currentLeft,
                    ((VSearchContentEffectLayout) contentView).getTop(),
                    currentRight,
                    ((VSearchContentEffectLayout) contentView).getBottom());
        } finally {
            ((VSearchContentEffectLayout) contentView).setInAnimLayout(false);
        }
    }

    // Applies a width change that arrived while an inset animation was running
    public final void applyPendingStart() {
        // Adopts the width that was reported during the animation and clears the marker.
        if (pendingLayoutStart != Integer.MIN_VALUE
                && pendingLayoutStart != layoutStartX) {
            layoutStartX = pendingLayoutStart;
            pendingLayoutStart = Integer.MIN_VALUE;
        }
    }

    public void animateEffectProgress(ValueAnimator animator, boolean reverseAnim, float effectMinProgress) {
        // Same as the listener version, without caller callbacks.
        animateEffectProgressWithListeners(animator, reverseAnim, effectMinProgress, null, null);
    }

    /**
     * Drives the glass progress from the animator. Progress is forced to 0 at start and 1 at end,
     * so the end states are exact even if no frame lands on them.
     */
    public void animateEffectProgressWithListeners(ValueAnimator animator,
                                                   boolean reverseAnim,
                                                   float effectMinProgress,
                                                   ValueAnimator.AnimatorUpdateListener updateListener,
                                                   Animator.AnimatorListener animatorListener) {
        if (!isInflated()) {
            setupView();
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                applyAnimProgress(reverseAnim, progress, effectMinProgress);
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                applyAnimProgress(reverseAnim, 1, effectMinProgress);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                applyAnimProgress(reverseAnim, 0, effectMinProgress);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });
    }

    public final void applyAnimProgress(boolean reverseAnim, float progress, float effectMinProgress) {
        // Forward runs scale from 1 down to 0, and reverse runs it from 0 up to 1.
        // effectMinProgress is a floor: with 0.3, a forward run ends at 0.3, not 0, so the effect
        // stays active.
        float scale = !reverseAnim ? 1.0F - progress : progress;
        setEffectProgress(Math.max(effectMinProgress, scale));
    }

    public void setLayoutMargins(int marginStart, int marginEnd) {
        if (!isInflated()) {
            return;
        }
        ViewGroup.LayoutParams params = ((VSearchContentEffectLayout) contentView).getLayoutParams();
        // Only margin-capable params are changed; re-setting them requests a new layout.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
            layoutParams.setMarginStart(marginStart);
            layoutParams.setMarginEnd(marginEnd);
            ((VSearchContentEffectLayout) contentView).setLayoutParams(layoutParams);
        }
    }

    public void setLayoutMarginStart(int marginStart) {
        if (!isInflated()) {
            return;
        }
        ViewGroup.LayoutParams params = ((VSearchContentEffectLayout) contentView).getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
            layoutParams.setMarginStart(marginStart);
            ((VSearchContentEffectLayout) contentView).setLayoutParams(layoutParams);
        }
    }

    public void setLayoutMarginEnd(int marginEnd) {
        if (!isInflated()) {
            return;
        }
        ViewGroup.LayoutParams params = ((VSearchContentEffectLayout) contentView).getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
            layoutParams.setMarginEnd(marginEnd);
            ((VSearchContentEffectLayout) contentView).setLayoutParams(layoutParams);
        }
    }

    @Override
    public void refreshEffect() {
        super.refreshEffect();
        // For style 6 the glass is reset when there is no break point or its level is 1 or 2.
        if(searchStyle == 6){
            if(breakPoint == null || breakPoint.getLevel() == 2 || breakPoint.getLevel() == 1){
                resetEffectState();
            }
        }
    }

    @Override
    public float getCornerRadius() {
        float effectRadius = cornerRadius2;
        // With no explicit radius, a height of 48 gives 24.
        if(effectRadius == Float.MIN_VALUE){
            effectRadius = getHeightHelper().getDimen() / 2f;
        }
        return effectRadius;
    }

    public void setLiquidDeformListener(VSearchContentEffectLayout.LiquidDeformListener listener) {
        if (!isInflated()) {
            return;
        }
        ((VSearchContentEffectLayout) contentView).setOnLiquidDeformListener(listener);
    }

    /**
     * Progress 0 to 1 scales the corner radius and the material alpha. Example: aiosRadius 20 and
     * scale 0.5 give a radius of 10 and a background alpha of 0.5. Outline, light and material
     * alpha change at every scale, but the background alpha changes only when the effect is
     * available and enabled.
     */
    public void setEffectProgress(float scale) {
        this.scale = scale;
        this.cornerRadius = aiosRadius * scale;
        // Any progress above zero counts as active, so only exactly 0 turns the outline and light
        // off.
        boolean active = 0.0f < scale;
        updateEffectState();
        setRoundOutline(active);
        setContentLight(active);
        if(getEffect() != null){
            getEffect().setMaterialAlpha(this.scale);
        }
        if (!isEffectAvailable() || !effectEnabled) {
            return;
        }
        setBackgroundAlpha(1f - scale);
    }

    @Override
    public PopupMotionConfig createContentParams() {
        return PopupMotionConfig.createDefault();
    }

    @Override
    public VSearchContentEffectLayout createView() {
        VSearchContentEffectLayout contentLayout = new VSearchContentEffectLayout(context);
        contentLayout.setId(R.id.vigour_search_content_parent);
        contentLayout.setNeedOutRelease(true);
        contentLayout.setSizeChangeListener(new OnBoundsListener() {
            @Override
            public void onBoundsChanged(int w, int h, int oldw, int oldh) {
                // Widths that have not changed are ignored.
                if (layoutStartX != w) {
                    // During an inset animation the new width is applied once the animation ends
                    if(animState != 2 && animState != 3) {
                        layoutStartX = w;
                    }else{
                        pendingLayoutStart = w;
                    }
                }
            }
        });
        // The container holds the edit field and the icons inside the effect layout.
        contentLayout.addView(getContainer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentLayout;
    }

    public void resetContentBackground() {
        // The custom state is dropped before the colours are applied again.
        getContentBackgroundDrawable().reset();
        refreshContentBackground();
    }

    public void refreshLiquidBackground() {
        // Order matters: the drawable is reset, the effect refreshed and the colour recomputed
        // before the colour is applied.
        getLiquidDrawable().reset();
        refreshEffect();
        getContentBackgroundDrawable().refreshColor();
        refreshContentBackground();
    }

    public void applyLiquidBackground() {
        if (!isInflated()) {
            return;
        }
        ((VSearchContentEffectLayout) contentView).setBackground(getLiquidDrawable().getCurrentDrawable());
    }

    public final int getBackgroundColor(boolean isPadMode) {
        // True gives the page colour that style 6 uses; false gives the default set in
        // getContentBackgroundDrawable.
        if (isPadMode) {
            return R.color.torviria_vsearchview_aios_content_background_page_color_rom17_0;
        }
        return R.color.torviria_vsearchview_aios_content_right_background_color_rom17_0;
    }

    public void resetContentColor() {
        getContentBackgroundDrawable().resetCurrentColor();
        refreshContentBackground();
    }

    public final SearchViewColorStateConfig getContentBackgroundDrawable() {
        // Built once. A global colour is added only when useSystemColor is set and the no-argument
        // colour is a valid colour; the default colour resource is always set.
        if (contentBackground == null) {
            contentBackground = new SearchViewColorStateConfig(context);
            if (useSystemColor) {
                int prevColor = getBackgroundColor();
                boolean isColor = ResourceUtils.isValidColor(prevColor);
                if (isColor) {
                    contentBackground.setGlobalColor(useSystemColor, prevColor);
                }
            }
            contentBackground.setDefaultColorRes(getBackgroundColor(false));
        }
        return contentBackground;
    }

    public final SearchViewDrawable getLiquidDrawable() {
        if (liquidDrawable == null) {
            liquidDrawable = new SearchViewDrawable(context);
            // The default is a circle shape with the radius and colour at creation time; later
            // changes come through applyCornerRadius and refreshContentBackground.
            liquidDrawable.setDefaultDrawable(new CircleShapeDrawable(getCornerRadius(), getContentBackgroundDrawable().getColor()));
        }
        return liquidDrawable;
    }

    public final void refreshContentBackground() {
        // Nothing is applied unless the search check passes for both the drawable and its colour
        // config.
        if (!isSearchAvailable(getLiquidDrawable(), getContentBackgroundDrawable())) {
            return;
        }
        if (!isInflated()) {
            return;
        }
        Drawable drawable = getLiquidDrawable().getCurrentDrawable();
        // A circle shape takes the colour state list directly; any other drawable is tinted and
        // set as the new background.
        if (drawable instanceof CircleShapeDrawable) {
            ((CircleShapeDrawable) drawable).setColor(getContentBackgroundDrawable().getColorStateList());
        } else {
            ((VSearchContentEffectLayout) contentView).setBackground(ColorUtils2.tintDrawable(drawable, getContentBackgroundDrawable().getColorStateList(),
                    getContentBackgroundDrawable().getTintMode()));
        }
    }

    public void setContentTint(int color) {
        getContentBackgroundDrawable().setCustomColor(color);
        refreshContentBackground();
    }

    public final void updatePadding() {
        // While miroZoEnabled is false both paddings are zero; the dimensions are cut down to
        // whole pixels.
        getContainer().setPaddingRelative(miroZoEnabled ? (int) getStartPaddingHelper().getDimen() : 0, 0,
                miroZoEnabled ? (int) getEndPaddingHelper().getDimen() : 0, 0);
    }

    public void updateHeight(boolean isAiOs) {
        // Replaces the height resource, and then the laid-out height too if the view already has
        // layout params.
        getHeightHelper().setDefaultDimenRes(getContentHeightRes(isAiOs));
        if (isInflated() && ((VSearchContentEffectLayout) contentView).getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = ((VSearchContentEffectLayout) contentView).getLayoutParams();
            layoutParams.height = (int) getHeightHelper().getDimen();
            ((VSearchContentEffectLayout) contentView).setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets cornerRadius2 to half the height, cut by the 0.82 ratio when isHeightEven is set and
     * the corner style is 0. A height of 48 gives 24, or 19.68 with the ratio. The old radius is
     * read first, so the shadow and background refresh only when the value changes.
     */
    public void updateCornerRadius(boolean isHeightEven) {
        boolean enable;
        float cornerRadiusRatio = 0.82f;
        float cornerRadius = getHeightHelper().getDimen() / 2f;
        if (isHeightEven && VThemeIconUtils.getCornerStyle() == 0) {
            cornerRadius = cornerRadius * cornerRadiusRatio;
        }
        enable = getCornerRadius() != cornerRadius;
        this.cornerRadius2 = cornerRadius;
        if (enable) {
            refreshShadowParams();
            applyCornerRadius();
            updateShadowRadius();
        }
    }

    public final SearchViewDimensionConfig getHeightHelper() {
        if (heightDimen == null) {
            heightDimen = new SearchViewDimensionConfig(context);
            // Styles 2, 5 and 7 use the height passed as true; the choice is made once, when the
            // config is first built.
            heightDimen.setDefaultDimenRes(getContentHeightRes(2 == searchStyle || 5 == searchStyle || 7 == searchStyle));
        }
        return heightDimen;
    }

    public final SearchViewDimensionConfig getEndPaddingHelper() {
        if (endPaddingDimen == null) {
            endPaddingDimen = new SearchViewDimensionConfig(context);
            // Styles 2, 5 and 7 take the bottom end padding and the others take the top one; this
            // is fixed once the config exists.
            endPaddingDimen.setDefaultDimenRes(2 == searchStyle || 5 == searchStyle || 7 == searchStyle ? R.dimen.torviria_search_view_aios_bottom_content_padding_end_rom17_0 : R.dimen.torviria_search_view_aios_top_content_padding_end_rom17_0);
        }
        return endPaddingDimen;
    }

    public final SearchViewDimensionConfig getStartPaddingHelper() {
        if (startPaddingDimen == null) {
            startPaddingDimen = new SearchViewDimensionConfig(context);
            // Same style split as the end padding, for the start side.
            startPaddingDimen.setDefaultDimenRes(2 == searchStyle || 5 == searchStyle || 7 == searchStyle ? R.dimen.torviria_search_view_aios_bottom_content_padding_start_rom17_0 : R.dimen.torviria_search_view_aios_top_content_padding_start_rom17_0);
        }
        return startPaddingDimen;
    }

    /**
     * In menu mode (not collapsed) the content draws no glass.
     */
    public void setMenuCollapsed(boolean collapsed) {
        setEffectEnabled(collapsed);
    }

    /**
     * The collapsed bar of style 6 shows the toolbar's material: the glass is reset and the page
     * background colour applied.
     */
    public void refreshToolbarMaterial() {
        resetEffectState();
        refreshContentBackground();
    }

    /**
     * setEffectEnabled applies only once hosted; forcing applies the stored state now.
     */
    public void setForceMaterial(boolean force) {
        // False leaves everything as it is.
        if (force) {
            updateEffectState();
            refreshEffect();
        }
    }

    public boolean isCustomColor() {
        // True if a single custom colour or a custom colour state list has been set.
        return getContentBackgroundDrawable().hasCustomColor() || getContentBackgroundDrawable().hasCustomColorStateList();
    }

    /**
     * Colours come from the resources of the new ui mode.
     */
    public void setNightMode(boolean nightMode) {
        // Reloads the liquid drawable and the content colours so both are resolved again from
        // resources.
        refreshLiquidBackground();
    }

    public void updateDynamicInvert() {
        refreshContentBackground();
    }

    public void onVisible() {
        refreshEffect();
    }

    public GlassEffectConfig getMaterial() {
        // Builds the glass config with false as its argument.
        return buildEffectParams(false);
    }

    public GlassEffectConfig getMaterialOptions(Material.SceneListener sceneListener) {
        // Uses the current effect progress and corner radius, so the result depends on where the
        // last animation left scale.
        return GlassEffectConfig.createSized(scale, getCornerRadius(), true, false, sceneListener, null);
    }
}
