/*
 * Divider between split panes: a FrameLayout holding a centred line lineWidth pixels wide and a
 * centred drag handle sized by the split_hot dimensions. The handle is shown only while
 * canDragLine is true. enterDrag and exitDrag flip the dragging flag and play one of two
 * animations. When FeatureUtils reports support, it is the animated vector icon; otherwise it is a
 * 150 ms scale of the plain icon down to 0.818 and back to 1. getSplitLineViewOffset and
 * getDragViewRect give callers the handle's offset and its on-screen rectangle.
 */
package com.vivo.rxui.view.splitview.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.FeatureUtils;
import com.vivo.libresponsive.R;

import java.util.Arrays;

import rxui.util.RxuiLog;

public class SplitLineView extends FrameLayout {
    public final String tag = "SplitLineView";
    public ImageView dragIcon;
    public ValueAnimator scaleAnimator;
    public View lineView;
    /**
     * dragging guards enterDrag and exitDrag so each plays its animation once per drag;
     * canDragLine controls whether the handle is visible.
     */
    public boolean dragging, canDragLine;
    /**
     * Kept so that exitDrag can restore the line background after a drag.
     */
    public Drawable lineBackground;
    /**
     * Line width in pixels; change it through setLineWidth so the layout params follow.
     */
    public int lineWidth  = 2;
    /**
     * Handle width in pixels, loaded in init from split_hot_width.
     */
    public int hotWidth = 0;
    public SplitLineView(Context context) {
        this(context, null);
    }

    public SplitLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SplitLineView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void enterDrag() {
        RxuiLog.verbose(tag, "enterDrag : " + dragging);
        if (!dragging) {
            dragging = true;
            startEnterAnimation();
        }
    }


    public final void startEnterAnimation() {
        // The animated path depends on init having loaded the animated icon, which it does
        // whenever animated is true; reset restarts the icon from its first frame.
        if (animated) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) dragIcon.getDrawable();
            avd.reset();
            avd.start();
        } else {
            animateScaleDown();
        }

    }

    public final void animateScaleDown() {
        if (scaleAnimator == null) {
            initAnimator();
        }
        // Cancelling first lets the new run start from the icon's current scale if a previous run
        // is still going.
        scaleAnimator.cancel();
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat(SCALE, dragIcon.getScaleX(), 0.818f);
        scaleAnimator.setValues(scale);
        scaleAnimator.start();
    }

    public void exitDrag() {
        RxuiLog.verbose(tag, "exitDrag : " + dragging);
        if (dragging) {
            dragging = false;
            startExitAnimation();
            if (lineView != null) {
                lineView.setBackground(lineBackground);
            }
        }
    }

    public final void startExitAnimation() {
        if (animated) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) dragIcon.getDrawable();
            // Reversing plays the same animated icon back toward its starting state.
            avd.reverse();
        } else {
            animateScaleUp();
        }
    }

    public final void animateScaleUp() {
        if (scaleAnimator == null) {
            initAnimator();
        }
        // Starts from the current scale, so an interrupted scale-down grows back without a jump.
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat(SCALE, dragIcon.getScaleX(), 1.0f);
        scaleAnimator.setValues(scale);
        scaleAnimator.start();
    }

    public float getSplitLineViewOffset() {
        float offset = 0;
        if (isCanDragLine()) {
            // Half the difference centres the line inside the handle area: hotWidth 40 and
            // lineWidth 2 give 19. The integer division drops the half pixel when the difference
            // is odd.
            offset = (hotWidth - lineWidth) / 2;
        }
        return offset;
    }

    public Rect getDragViewRect(Context context) {
        Rect globalR = new Rect();
        dragIcon.getGlobalVisibleRect(globalR);
        // screen rect
        int[] screen = {0, 0};
        dragIcon.getLocationOnScreen(screen);
        // window rect
        int[] windows = {0, 0};
        dragIcon.getLocationInWindow(windows);

        // Built from the on-screen position plus the size of the visible part, so a partly clipped
        // icon gives a smaller rect. The window location is only logged.
        Rect screenR = new Rect(screen[0], screen[1], screen[0] + globalR.width(), screen[1] + globalR.height());

        RxuiLog.verbose(tag, "getDragViewRect globalR : " + globalR + " , screen : " + Arrays.toString(screen) + " , window : " + Arrays.toString(windows) + " , screenR : " + screenR);
        return screenR;
    }

    private static final String SCALE = "Scale";
    public boolean animated = false;

    public final void initAnimator() {
        if (scaleAnimator == null) {
            scaleAnimator = new ValueAnimator();
            // A null interpolator makes the ValueAnimator run linearly.
            scaleAnimator.setInterpolator(null);
            scaleAnimator.setDuration(150);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator carries a single holder named SCALE, applied to both axes so
                    // the icon scales evenly.
                    float scale = (float) animation.getAnimatedValue(SCALE);
                    getDragIcon(SplitLineView.this).setScaleX(scale);
                    getDragIcon(SplitLineView.this).setScaleY(scale);
                }
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }
            });
        }
    }

    public static ImageView getDragIcon(SplitLineView splitLineView) {
        return splitLineView.dragIcon;
    }

    public void init(Context context, AttributeSet attrs) {
        // The divider never takes focus.
        setFocusableInTouchMode(false);
        setFocusable(false);
        animated = FeatureUtils.supportsAnimatedIcon();
        lineView = new View(context);
        // The line starts at the default 2 px width and fills the full height.
        LayoutParams ll = new LayoutParams(lineWidth, LayoutParams.MATCH_PARENT);
        ll.gravity = Gravity.CENTER;
        addView(lineView, ll);

        dragIcon = new ImageView(context);
        dragIcon.setScaleType(ImageView.ScaleType.CENTER);

        hotWidth = context.getResources().getDimensionPixelOffset(R.dimen.split_hot_width);
        int hotHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.split_hot_height);
        LayoutParams ll2 = new LayoutParams(hotWidth, hotHeight);
        ll2.gravity = Gravity.CENTER;

        if (animated) {
            dragIcon.setImageResource(R.drawable.split_animated_drag_icon);
        } else {
            dragIcon.setImageResource(R.drawable.icon_drag);
        }

        // Hidden until setCanDragLine(true) is called.
        dragIcon.setVisibility(GONE);
        addView(dragIcon, ll2);
    }

    public boolean isCanDragLine() {
        return canDragLine;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setCanDragLine(boolean canDragLine) {
        if (this.canDragLine != canDragLine) {
            RxuiLog.verbose(tag, "setCanDragLine canDragLine : " + this.canDragLine + " ,to : " + canDragLine);
            this.canDragLine = canDragLine;
            // Toggling also resets the scale to 1, so a handle hidden during a drag comes back at
            // full size.
            if (canDragLine) {
                dragIcon.setVisibility(VISIBLE);
            } else {
                dragIcon.setVisibility(GONE);
            }
            dragIcon.setScaleX(1f);
            dragIcon.setScaleY(1f);
            requestLayout();
        }
    }

    public void setLineBackground(Drawable drawable) {
        lineBackground = drawable;
        if (lineView != null) {
            lineView.setBackground(drawable);
        }
    }

    public void setLineWidth(int width) {
        if (width != lineWidth) {
            RxuiLog.verbose(tag, "setLineWidth lineWidth : " + lineWidth + " ,to : " + width);
            lineWidth = width;
            if (lineView != null) {
                ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
                // lineView was added in init, so its layout params already exist.
                layoutParams.width = lineWidth;
                lineView.setLayoutParams(layoutParams);
            }
        }
    }
}
