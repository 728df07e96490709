/*
 * LinearLayout that animates scale, alpha, background tint and the width of a drawn stroke while
 * it is pressed, choosing which of these run from the animType bits. Every touch event passes
 * through handleTouch before children receive it. Each press and each release builds a new
 * AnimatorSet from the current field values. The release set starts from the values that the press
 * listeners left in currentColor, currentStrokeWidth, currentScaleX/Y and currentAlpha, and it
 * lasts as long as the press had played. The stroke is painted in onDraw with currentStrokeWidth,
 * and at construction the corner radius can be raised from the system theme's fillet setting.
 */
package com.vivo.widget.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.FtBuild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.vivo.framework.themeicon.ThemeIconManager;

import device.brand.VivoBrandChecker;

/**
 * 带有动画功能的LinearLayout，处理点击动画缩放、透明度改变、阴影、描边绘制
 */
public class AnimLinearLayout extends LinearLayout {

    /**
     * Start color of the press tint and end color of the release tint; a MULTIPLY tint with white
     * leaves the background unchanged.
     */
    public static final int white = Color.parseColor("#ffffff");
    public AnimatorSet pressAnimSet;
    public AnimatorSet releaseAnimSet;
    public int downDuration;
    public int upDuration;
    public Interpolator upInterpolator;
    public Interpolator downInterpolator;
    /**
     * Must be true, along with isEnabled() and a nonzero low nibble of animType, for handleTouch
     * to start anything.
     */
    public boolean animEnabled;
    public float pressScaleX = 0.95f;
    public float pressScaleY = 0.95f;
    public float pressAlpha = 0.2f;

    public int currentColor;
    public int shadowColorEnd;
    public boolean strokeEnabled = false;
    public boolean strokeAnimEnabled = false;
    public Paint strokePaint;
    /**
     * Width actually painted. The stroke animators move it between strokeWidth and strokeEndWidth
     * and call invalidate.
     */
    public float currentStrokeWidth;
    public int strokeColor = 0xff579cf8;
    public int strokeWidth = 9;
    public int strokeEndWidth = 3;
    public int cornerRadius = 0;
    /**
     * Written only by the press listeners and read as the release start values, so a kind of
     * animation that has not run keeps its initial 0.
     */
    public float currentScaleX;
    public float currentScaleY;
    public float currentAlpha;
    public boolean filletEnabled = false;
    /**
     * Replaces cornerRadius only when applyThemeFillet's conditions hold.
     */
    public int filletRadius = 0;

    // 记录上次动画播放时间
    public long savedPlayTime;
    // 动画类型位：1 缩放，2 颜色，4 透明度，8 描边
    public int animType = 0;
    /**
     * Assigned only when the brand and ROM version checks pass.
     */
    public ThemeIconManager themeIconManager;

    public AnimLinearLayout(Context context) {
        // The constructors chain down to the four-argument one, with R.style.AnimLayout as the
        // default style.
        this(context, null);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The stroke is drawn in onDraw, which a view group skips unless told otherwise.
        setWillNotDraw(false);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        downDuration = attributes.getInteger(R.styleable.AnimLayout_durationDown, 250);
        upDuration = attributes.getInteger(R.styleable.AnimLayout_durationUp, 250);
        int interpolatorResId = attributes.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator);
        downInterpolator = AnimationUtils.loadInterpolator(context, interpolatorResId);
        interpolatorResId = attributes.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator);
        upInterpolator = AnimationUtils.loadInterpolator(context, interpolatorResId);

        // 缩放
        pressScaleX = attributes.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        pressScaleY = attributes.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);

        // 是否启用动画
        animEnabled = attributes.getBoolean(R.styleable.AnimLayout_enableAnim, false);

        pressAlpha = attributes.getFloat(R.styleable.AnimLayout_alpahEnd, pressAlpha);

        // 动画色渐变终态色
        shadowColorEnd = attributes.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));

        // 设置动画类型
        animType = attributes.getInt(R.styleable.AnimLayout_animType, animType);

        // 设置描边相关属性
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = attributes.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        strokeEnabled = attributes.getBoolean(R.styleable.AnimLayout_strokeEnable, strokeEnabled);
        strokeAnimEnabled = attributes.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, strokeAnimEnabled);
        currentStrokeWidth = strokeWidth; // 当前描边宽度初始为描边宽度

        // 圆角相关属性
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, cornerRadius);
        filletEnabled = attributes.getBoolean(R.styleable.AnimLayout_filletEnable, filletEnabled);
        filletRadius = attributes.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, filletRadius);

        // 描边颜色
        strokeColor = attributes.getColor(R.styleable.AnimLayout_strokeColor, strokeColor);
        attributes.recycle();

        // Runs after the attributes are read, because it compares against filletRadius and may
        // overwrite cornerRadius.
        applyThemeFillet();
    }

    /**
     * Catches Throwable so that errors as well as exceptions from the call, such as a missing
     * class, give 0.0, which makes applyThemeFillet return early.
     */
    private float getRomVersion(){
        float version = 0.0f;
        try{
             version = FtBuild.getRomVersion();
        }catch(Throwable throwable){
            return 0.0f;
        }
        return version;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds all five animators but adds only those chosen by animType. For example, animType 5
     * runs scale and alpha, and bit 8 also needs both strokeEnabled and strokeAnimEnabled. Each
     * playTogether call adds its animators with no ordering among them, so everything chosen
     * starts together.
     */
    public AnimatorSet createPressAnimator() {
        AnimatorSet animPressSet = new AnimatorSet();
        ValueAnimator colorAnim = ValueAnimator.ofArgb(white, shadowColorEnd);
        ValueAnimator strokeWidthAnim = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);

        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1f, pressScaleX);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1f, pressScaleY);
        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, pressAlpha);

        if ((animType & 1) != 0) {
            animPressSet.playTogether(scaleXAnim);
            animPressSet.playTogether(scaleYAnim);
        }

        if ((animType & 4) != 0) {
            animPressSet.playTogether(alphaAnim);
        }

        if ((animType & 2) != 0) {
            animPressSet.playTogether(colorAnim);
        }

        if ((animType & 8) != 0 && strokeEnabled && strokeAnimEnabled) {
            animPressSet.playTogether(strokeWidthAnim);
        }

        // AnimatorSet.setDuration applies to every child, overriding the animators' own durations.
        animPressSet.setDuration(downDuration);
        animPressSet.setInterpolator(downInterpolator);

        // Listeners are attached even to animators that were not added; these simply never fire.
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (int) animation.getAnimatedValue();
                applyTint(currentColor);
            }
        });

        strokeWidthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Records the values so createReleaseAnimator can start from where the press stopped.
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleX = (float) animation.getAnimatedValue();
            }
        });

        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleY = (float) animation.getAnimatedValue();
            }
        });

        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAlpha = (float) animation.getAnimatedValue();
            }
        });

        return animPressSet;
    }

    /**
     * Mirrors createPressAnimator, running each chosen property from its recorded value back to
     * rest. Scale and alpha have no listeners here, so their recorded values remain at the press
     * end state.
     */
    public AnimatorSet createReleaseAnimator() {
        AnimatorSet animReleaseSet = new AnimatorSet();
        ValueAnimator colorAnim = ValueAnimator.ofArgb(currentColor, white);
        ValueAnimator strokeWidthAnim = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);

        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", currentScaleX, 1f);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", currentScaleY, 1f);
        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", currentAlpha, 1f);

        if ((animType & 1) != 0) {
            animReleaseSet.playTogether(scaleXAnim);
            animReleaseSet.playTogether(scaleYAnim);
        }

        if ((animType & 4) != 0) {
            animReleaseSet.playTogether(alphaAnim);
        }

        if ((animType & 2) != 0) {
            animReleaseSet.playTogether(colorAnim);
        }

        if ((animType & 8) != 0 && strokeEnabled && strokeAnimEnabled) {
            animReleaseSet.playTogether(strokeWidthAnim);
        }

        // Matches the release length to how long the press played. For example, releasing 100 ms
        // into a press makes a 100 ms release, and a play time of 0 falls back to upDuration.
        if (savedPlayTime > 0) {
            animReleaseSet.setDuration(savedPlayTime);
        } else {
            animReleaseSet.setDuration(upDuration);
        }
        animReleaseSet.setInterpolator(upInterpolator);

        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (int) animation.getAnimatedValue();
                applyTint(currentColor);
            }
        });

        strokeWidthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        return animReleaseSet;
    }

    public final void handleTouch(MotionEvent motionEvent) {
        // The 0xf mask requires at least one of the four known bits; animType 16 alone does
        // nothing.
        if (isEnabled() && animEnabled && (animType & 0xf) != 0) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPressAnim();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startReleaseAnim();
                    break;
                default:
                    break;
            }
        }
    }

    public final void startPressAnim() {
        // Stops a running release so that two sets do not drive the same properties.
        cancelAnimations();
        // Rebuilt on every press so changes made through the setters take effect at the next
        // touch.
        pressAnimSet = createPressAnimator();
        if (pressAnimSet != null) {
            pressAnimSet.start();
        }
    }

    public final void startReleaseAnim() {
        if (pressAnimSet != null) {
            // Read before cancelAnimations runs, while the press set still reports how far it got.
            savedPlayTime = pressAnimSet.getCurrentPlayTime();
        } else {
            savedPlayTime = 0;
        }
        cancelAnimations();
        releaseAnimSet = createReleaseAnimator();
        if (releaseAnimSet != null) {
            releaseAnimSet.start();
        }
    }

    /**
     * The Paint is created lazily on the first draw with a stroke and reused afterwards.
     */
    public final void drawStroke(Canvas canvas) {
        if (strokeEnabled) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            // A disabled layout draws the stroke at 30% of its alpha.
            strokePaint.setColor(isEnabled() ? strokeColor : withAlpha(strokeColor, 0.3f));
            strokePaint.setStrokeWidth(currentStrokeWidth);
            // Insets by half of strokeWidth in integer division (9 gives 4), so the full-width
            // stroke stays inside the bounds. The inset uses strokeWidth even while
            // currentStrokeWidth animates.
            canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2, cornerRadius, cornerRadius, strokePaint);
        }
    }

    /**
     * Keeps the RGB bits and replaces the alpha byte. For example, 0xff579cf8 with 0.3f gives
     * alpha (int)(255 * 0.3f) = 76 = 0x4c, so the result is 0x4c579cf8.
     */
    public final int withAlpha(int color, float alphaPercent) {
        // 对颜色值的alpha值做乘法
        return (color & 0x00FFFFFF) | ((int)(Color.alpha(color) * alphaPercent) << 24);
    }

    /**
     * Returns early on other brands, on ROM versions below 13, when the fillet is off, or when
     * there is no manager. Otherwise cornerRadius becomes filletRadius only if the system fillet
     * level is above 1 and the system fillet is between 0 and filletRadius. For example, level 2,
     * fillet 12 and filletRadius 24 give 24.
     */
    public final void applyThemeFillet() {
        if (!VivoBrandChecker.isVivoDevice() || (getRomVersion() < 13.0f)) {
            return;
        }
        themeIconManager = ThemeIconManager.getInstance();
        if (!filletEnabled || themeIconManager == null) {
            return;
        }
        int systemFilletLevel = themeIconManager.getSystemFilletLevel();
        int systemFillet = themeIconManager.getSystemFillet();
        if (systemFilletLevel > 1 && systemFillet > -1 && systemFillet < filletRadius) {
            cornerRadius = filletRadius;
        }
    }

    public final void cancelAnimations() {
        // Only running sets are cancelled; a cancelled set leaves the properties where they
        // stopped, which is where the next set starts from.
        if (pressAnimSet != null && pressAnimSet.isRunning()) {
            pressAnimSet.cancel();
        }
        if (releaseAnimSet != null && releaseAnimSet.isRunning()) {
            releaseAnimSet.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is painted after the layout's own drawing; children are drawn later and so
        // appear over it.
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    public void applyTint(int tintColor) {
        // Tints through the background tint list, so the color applies to any background drawable
        // set later.
        setBackgroundTintList(ColorStateList.valueOf(tintColor));
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

    public void setAnimEnable(boolean enable) {
        this.animEnabled = enable;
    }

    /**
     * Takes effect at the next press or release, when the animators are rebuilt.
     */
    public void setAnimType(int type) {
        this.animType = type;
    }

    public void setStrokeAnimEnable(boolean enable) {
        this.strokeAnimEnabled = enable;
    }

    public void setStrokeColor(int color) {
        // No invalidate here, so the new color shows at the next redraw.
        this.strokeColor = color;
    }

    public void setStrokeEnable(boolean enable) {
        this.strokeEnabled = enable;
    }
}
