/*
 * RelativeLayout that outlines itself with a rounded rectangle whose width animates while the
 * group is pressed. Touch events are caught in dispatchTouchEvent before they reach children. They
 * drive a down animator that thins the outline toward strokeEndWidth and an up animator that
 * widens it back to strokeWidth. The animators share currentStrokeWidth with onDraw, which runs
 * after the background but before the children are drawn, so children can cover the outline. Each
 * animation start cancels any running animator before building a new one.
 */
package com.vivo.widget.common;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

@Deprecated
public class AnimStrokeRelativeLayout extends RelativeLayout {

    // 绘制线条
    public Paint strokePaint;

    // 是否开启描边
    public boolean strokeEnabled = false;
    // 是否可开启描边动画效果
    public boolean strokeAnimEnabled = false;

    // 描边颜色
    public int strokeColor = 0xFF579CF8;
    // 描边宽度
    public int strokeWidth = 9;
    // 描边结束宽度
    public int strokeEndWidth = 3;
    // 描边圆角半径
    public int cornerRadius = 0;
    // 当前描边宽度，用于动画效果
    public float currentStrokeWidth;

    // 按下动画已播放的时间
    public long lastPlayTime;

    // Touch down的动画和动画插值器
    public AnimatorSet downAnimator;
    // Touch up的动画和动画插值器
    public AnimatorSet upAnimator;
    /**
     * Millisecond durations read from attributes with a default of 250; upDuration applies only
     * when the press left no recorded play time.
     */
    public int downDuration;
    public Interpolator downInterpolator;
    public int upDuration;
    public Interpolator upInterpolator;

    public AnimStrokeRelativeLayout(Context context) {
        this(context, null);
    }

    public AnimStrokeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimStrokeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Falls back to the AnimStrokeLayout style resource for attributes set nowhere else.
        this(context, attrs, defStyleAttr, R.style.AnimStrokeLayout);
    }

    public AnimStrokeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The stroke is drawn in onDraw, which a view group skips unless told otherwise.
        setWillNotDraw(false);

        // The field initializers serve as defaults for unset attributes, except for the stroke
        // color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimStrokeLayout, defStyleAttr, defStyleRes);
        downDuration = a.getInteger(R.styleable.AnimStrokeLayout_strokeDurationDown, 250);
        upDuration = a.getInteger(R.styleable.AnimStrokeLayout_strokeDurationUp, 250);

        // The interpolator resource has to be a path interpolator, or the cast fails in the
        // constructor.
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimStrokeLayout_strokeInterpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator));
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimStrokeLayout_strokeInterpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator));

        strokeWidth = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lStrokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lStrokeEndWidth, strokeEndWidth);
        strokeEnabled = a.getBoolean(R.styleable.AnimStrokeLayout_lStrokeEnable, strokeEnabled);
        strokeAnimEnabled = a.getBoolean(R.styleable.AnimStrokeLayout_lStrokeAnimEnable, strokeAnimEnabled);
        // Follows the strokeWidth read, so the outline first appears at the configured width.
        currentStrokeWidth = strokeWidth;
        cornerRadius = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lCornerRadius, cornerRadius);

        // The fallback is a fixed grey rather than the strokeColor initializer, so that
        // initializer's value is always overwritten here.
        strokeColor = a.getColor(R.styleable.AnimStrokeLayout_lStrokeColor, Color.parseColor("#b2b2b2"));
        a.recycle();
    }

    // 取消动画
    public final void cancelAnimations() {
        // A canceled animator is not driven to its end value, so currentStrokeWidth stays wherever
        // it was.
        if (downAnimator != null && downAnimator.isRunning()) {
            downAnimator.cancel();
        }
        if (upAnimator != null && upAnimator.isRunning()) {
            upAnimator.cancel();
        }
    }

    // 开始 Down 动画
    public final void startDownAnimation() {
        // The new down animator always starts at strokeWidth, so an unfinished up animation is cut
        // short and the width snaps back to full.
        cancelAnimations();
        downAnimator = createDownAnimator();
        if (downAnimator != null) {
            downAnimator.start();
        }
    }

    // 开始 Up 动画
    public final void startUpAnimation() {
        // The elapsed press time becomes the up duration. For example, lifting 80 ms into the
        // press widens the outline back over 80 ms. Before any press it is 0, and createUpAnimator
        // then uses upDuration.
        if (downAnimator != null) {
            lastPlayTime = downAnimator.getCurrentPlayTime();
        } else {
            lastPlayTime = 0;
        }

        cancelAnimations();
        upAnimator = createUpAnimator();
        if (upAnimator != null) {
            upAnimator.start();
        }
    }

    /**
     * The action is not masked, so pointer-down and pointer-up events of extra fingers, and all
     * moves, are ignored. A disabled group or an off flag blocks both animations.
     */
    public final void handleStrokeTouch(MotionEvent e) {
        final int action = e.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:{
                if (isEnabled() && strokeEnabled && strokeAnimEnabled) {
                    startDownAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isEnabled() && strokeEnabled && strokeAnimEnabled) {
                    startUpAnimation();
                }
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleStrokeTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeEnabled) {
            drawStroke(canvas);
        }
    }

    /**
     * The paint is lazily created and then reused. Style, color and width are set again on each
     * draw, so the current field values always apply.
     */
    public final void drawStroke(Canvas canvas) {
        // 绘制strokePaint
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(isEnabled() ? strokeColor : withAlpha(strokeColor, 0.3f));
        strokePaint.setStrokeWidth(currentStrokeWidth);
        // The inset is half of the full strokeWidth, using integer division, so the widest stroke
        // stays inside the bounds. For example, width 9 gives inset 4, and a 200x60 layout draws
        // from 4,4 to 196,56. Animated widths share that centerline.
        canvas.drawRoundRect(strokeWidth/2, strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2, cornerRadius, cornerRadius, strokePaint);
    }

    /**
     * Scales the existing alpha and keeps the color bits. For example, 0xFF at 0.3 gives 76, so
     * the disabled outline is drawn at about 30 percent opacity.
     */
    public final int withAlpha(int color, float alphaPercent) {
        int alpha = (int) (Color.alpha(color) * alphaPercent);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * Builds a new set per press that goes from strokeWidth to strokeEndWidth, storing each
     * frame's value and requesting a redraw. startDownAnimation skips a null result.
     */
    public AnimatorSet createDownAnimator() {
        AnimatorSet set = new AnimatorSet();

        // 处理Down动画中strokeWidth的变化
        ValueAnimator strokeWidthAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
        set.playTogether(strokeWidthAnimator);

        set.setDuration(downDuration);
        set.setInterpolator(downInterpolator);
        strokeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                AnimStrokeRelativeLayout.this.invalidate();
            }
        });

        return set;
    }

    /**
     * Begins at the current width, so releasing partway through the press reverses from the
     * thinned value instead of jumping.
     */
    public AnimatorSet createUpAnimator() {
        AnimatorSet set = new AnimatorSet();

        // 处理Up动画中strokeWidth的变化
        ValueAnimator strokeWidthAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        set.playTogether(strokeWidthAnimator);

        if (lastPlayTime > 0) {
            set.setDuration(lastPlayTime);
        } else {
            set.setDuration(upDuration);
        }
        set.setInterpolator(upInterpolator);
        strokeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                AnimStrokeRelativeLayout.this.invalidate();
            }
        });

        return set;
    }

    /**
     * The new values are picked up at the next touch or draw.
     */
    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnabled = strokeEnable;
    }

    public void setStrokeAnimEnable(boolean strokeAnimEnabled) {
        this.strokeAnimEnabled = strokeAnimEnabled;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }
}
