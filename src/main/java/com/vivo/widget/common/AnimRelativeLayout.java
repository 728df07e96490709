/*
 * A RelativeLayout that plays a press animation when touched and can draw a rounded outline over
 * its content. Each event reaching dispatchTouchEvent goes to handleTouch. A down event builds and
 * starts a down AnimatorSet, while up, cancel or outside builds a reverse set that starts from the
 * values the down set last reached. The bits of animType choose which of scale, alpha, background
 * tint and stroke width animate. Fields such as startScaleX, startColor and currentStrokeWidth
 * carry state from one set to the next, and onDraw reads currentStrokeWidth on every frame.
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
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import com.vivo.framework.themeicon.ThemeIconManager;

import com.torviria.core.utils.DeviceUtils;

public class AnimRelativeLayout extends RelativeLayout {

    // 放大缩小比例
    public float pressScaleX = .95f;
    public float pressScaleY = .95f;
    // 透明度
    public float pressAlpha = .2f;

    // 按下去的时间
    public int durationDown;
    // 恢复的时间
    public int durationUp;

    // 按下去的动画插值器
    public Interpolator downInterpolator;
    // 恢复的动画插值器
    public Interpolator upInterpolator;

    /**
     * Tint the recolor animation moves to from WHITE while pressed; defaults to a grey when the
     * attribute is absent.
     */
    public int shadowColorEnd;
    /**
     * Last tint written by either recolor animation; the release animation starts from it, so a
     * release mid-press fades back from the partial colour.
     */
    public int startColor;
    /**
     * Master switch read by handleTouch; while false, touches start no animation at all.
     */
    public boolean animEnabled = false;

    public static final int WHITE = Color.parseColor("#ffffff");

    // 是否启用描边
    public boolean strokeEnabled = false;
    // 是否启用描边动画
    public boolean strokeAnimEnabled = false;
    // 描边颜色
    public int strokeColor = 0xff579cf8;
    // 描边宽度
    public int strokeWidth = 9;
    // 动画结束描边宽度
    public int strokeEndWidth = 3;
    // 当前描边宽度
    public float currentStrokeWidth;
    // 按钮圆角半径
    public int cornerRadius = 0;

    /**
     * When set, applyThemeFillet may replace cornerRadius with cornerFillet depending on the
     * system theme.
     */
    public boolean filletEnabled = false;
    public int cornerFillet = 0;

    // 动画模式
    // 缩放
    private static final int ANIM_SCALE = 0X00000001;
    /**
     * Bit flags for animType; they are tested with a bitwise AND, so any mix such as ANIM_SCALE |
     * ANIM_RECOLOR (value 3) is valid.
     */
    private static final int ANIM_RECOLOR = 0X00000002;
    private static final int ANIM_ALPHA = 0X00000004;
    private static final int ANIM_STROKE = 0X00000008;

    // 动画混合模式(比如我想用缩放和透明度)->ANIM_SCALE | ANIM_ALPHA
    public int animType = 0;

    /**
     * The most recent down and up sets, kept so a new touch can cancel whichever is still running.
     */
    public AnimatorSet downAnimator;
    public AnimatorSet upAnimator;
    /**
     * Elapsed time of the down set at release; it becomes the release duration so the reverse
     * takes as long as the press had run.
     */
    public long savedPlayTime;

    /**
     * Progress values written by the down set's listeners; the release set animates from them back
     * to 1.
     */
    public float startScaleX;
    public float startScaleY;
    public float startAlpha;

    public ThemeIconManager themeIconManager;
    /**
     * Created lazily on the first stroked draw and reused afterwards.
     */
    public Paint strokePaint;

    public AnimRelativeLayout(Context context) {
        this(context, null);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Falls back to the AnimLayout style so every attribute has a default when the XML gives
        // none.
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The stroke is drawn in onDraw, which a view group skips unless told otherwise.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);

        durationDown = a.getInteger(R.styleable.AnimLayout_durationDown,
                250);

        durationUp = a.getInteger(R.styleable.AnimLayout_durationUp,
                250);

        int interpolatorResIdDown = a.getResourceId(R.styleable.AnimLayout_interpolatorDown,
                R.anim.vigour_anim_layout_touch_down_interpolator);

        // The resource must define a PathInterpolator, or this cast throws.
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, interpolatorResIdDown);

        int interpolatorResIdUp = a.getResourceId(R.styleable.AnimLayout_interpolatorUp,
                R.anim.vigour_anim_layout_touch_up_interpolator);
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, interpolatorResIdUp);

        pressScaleX = a.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        pressScaleY = a.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        animEnabled = a.getBoolean(R.styleable.AnimLayout_enableAnim, false);

        pressAlpha = a.getFloat(R.styleable.AnimLayout_alpahEnd, pressAlpha);
        shadowColorEnd = a.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));

        animType = a.getInt(R.styleable.AnimLayout_animType, animType);

        strokeWidth = a.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        strokeEnabled = a.getBoolean(R.styleable.AnimLayout_strokeEnable, strokeEnabled);
        strokeAnimEnabled = a.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, strokeAnimEnabled);
        // Starts at full width so the outline appears at its resting size before any touch.
        currentStrokeWidth = strokeWidth;

        cornerRadius = a.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, cornerRadius);

        filletEnabled = a.getBoolean(R.styleable.AnimLayout_filletEnable, filletEnabled);
        cornerFillet = a.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, cornerFillet);

        strokeColor = a.getColor(R.styleable.AnimLayout_strokeColor, strokeColor);

        // Recycled before applyThemeFillet, which only needs the filletEnabled and cornerFillet
        // fields already copied out.
        a.recycle();

        applyThemeFillet();
    }

    /**
     * Returns 0.0 when the platform call throws anything, which makes applyThemeFillet treat the
     * ROM as too old.
     */
    private float getRomVersion() {
        float romVersion = 0.0f;
        try {
            romVersion = FtBuild.getRomVersion();
        } catch (Throwable ignored) {
        }
        return romVersion;
    }

    /**
     * Runs before children get the event, so the press animation plays even when a child consumes
     * the touch; the dispatch result is left unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * All five animators are built, but only those whose animType bit is set join the set; the
     * others never run, so their listeners never fire.
     */
    public AnimatorSet createPressDownAnimator() {
        final AnimatorSet result = new AnimatorSet();
        final ValueAnimator animatorColor = ValueAnimator.ofArgb(WHITE, shadowColorEnd);
        final ValueAnimator strokeAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
        final ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, pressScaleX);
        final ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, pressScaleY);
        final ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, pressAlpha);
        if ((animType & ANIM_SCALE) != 0) {
            result.playTogether(scaleXAnimator);
            result.playTogether(scaleYAnimator);
        }
        if ((animType & ANIM_ALPHA) != 0) {
            result.playTogether(alphaAnimator);
        }

        if ((animType & ANIM_RECOLOR) != 0) {
            result.playTogether(animatorColor);
        }
        // Stroke width animates only when the bit, the stroke itself and stroke animation are all
        // enabled.
        if ((animType & ANIM_STROKE) != 0 && strokeEnabled && strokeAnimEnabled) {
            result.playTogether(strokeAnimator);
        }

        // The set's duration and interpolator override each child animator's own.
        result.setDuration(durationDown);
        result.setInterpolator(downInterpolator);

        // Each frame the interpolated colour is stored and applied as the background tint.
        animatorColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startColor = (int) animation.getAnimatedValue();
                applyBackgroundTint(startColor);
            }
        });
        // Stroke width is only a field, so invalidate is needed for onDraw to show the new width.
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Scale and alpha are already applied by the ObjectAnimators; these listeners only record
        // progress for the reverse.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startScaleX = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startScaleY = (float) animation.getAnimatedValue();
            }
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAlpha = (float) animation.getAnimatedValue();
            }
        });
        return result;
    }

    /**
     * Reverses the press from wherever it stopped: tint from startColor to WHITE, stroke from
     * currentStrokeWidth to strokeWidth, scale and alpha from the recorded values to 1.
     */
    public AnimatorSet createPressUpAnimator() {
        final AnimatorSet result = new AnimatorSet();
        final ValueAnimator animatorColor = ValueAnimator.ofArgb(startColor, WHITE);
        final ValueAnimator strokeAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", startScaleX, 1);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", startScaleY, 1);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, 1);
        if ((animType & ANIM_SCALE) != 0) {
            result.playTogether(scaleXAnimator);
            result.playTogether(scaleYAnimator);
        }
        if ((animType & ANIM_ALPHA) != 0) {
            result.playTogether(alphaAnimator);
        }

        if ((animType & ANIM_RECOLOR) != 0) {
            result.playTogether(animatorColor);
        }
        if ((animType & ANIM_STROKE) != 0 && strokeEnabled && strokeAnimEnabled) {
            result.playTogether(strokeAnimator);
        }

        // Example: releasing 100 ms into a 250 ms press gives a 100 ms release; a zero play time
        // (no earlier press) uses durationUp.
        if (savedPlayTime > 0) {
            result.setDuration(savedPlayTime);
        } else {
            result.setDuration(durationUp);
        }
        result.setInterpolator(upInterpolator);
        animatorColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startColor = (int) animation.getAnimatedValue();
                applyBackgroundTint(startColor);
            }
        });
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return result;
    }

    /**
     * Acts only while the view is enabled, animations are on and animType holds at least one known
     * bit; moves and other actions are ignored.
     */
    public final void handleTouch(MotionEvent event) {
        // 启动动画
        if (isEnabled() && animEnabled && (animType & (ANIM_SCALE | ANIM_RECOLOR | ANIM_ALPHA | ANIM_STROKE)) != 0) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startPressDown();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    startPressUp();
                    break;
            }
        }
    }

    /**
     * Cancels any running set first so two sets never drive the same properties at once.
     */
    public final void startPressDown() {
        cancelAnimators();
        downAnimator = createPressDownAnimator();
        if (downAnimator != null) {
            downAnimator.start();
        }
    }

    /**
     * The play time is read before cancelAnimators so it reflects how far the down set had got.
     */
    public final void startPressUp() {
        if (downAnimator != null) {
            savedPlayTime = downAnimator.getCurrentPlayTime();
        } else {
            savedPlayTime = 0L;
        }
        cancelAnimators();
        upAnimator = createPressUpAnimator();
        if (upAnimator != null) {
            upAnimator.start();
        }
    }

    /**
     * Inset by half the resting stroke width so the outline stays inside the view bounds.
     */
    public final void drawStroke(Canvas canvas) {
        if (strokeEnabled) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            // A disabled view draws the outline at 30% of the colour's alpha.
            strokePaint.setColor(isEnabled() ? strokeColor : withAlpha(strokeColor, .3f));
            strokePaint.setStrokeWidth(currentStrokeWidth);
            // Integer division: a width of 9 gives an inset of 4.
            float left = strokeWidth / 2;
            float top = strokeWidth / 2;
            float right = getWidth() - strokeWidth / 2;
            float bottom = getHeight() - strokeWidth / 2;
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, strokePaint);
        }
    }

    /**
     * Scales only the alpha byte and keeps RGB: 0xff579cf8 at 0.3 gives alpha 76 (0x4c), so
     * 0x4c579cf8.
     */
    public final int withAlpha(int color, float alpha) {
        int alpha256 = (int) (Color.alpha(color) * alpha);
        return alpha256 << 24 | (0xFFFFFF & color);
    }

    /**
     * On supported devices with ROM 13.0 or later, uses cornerFillet when the system fillet level
     * is above 1 and the system fillet lies in 0 to cornerFillet−1; e.g. level 2, fillet 12,
     * cornerFillet 24 makes cornerRadius 24.
     */
    public final void applyThemeFillet() {
        if (DeviceUtils.isSupportedDevice()) {
            if (getRomVersion() < 13.0f) {
                return;
            }
            themeIconManager = ThemeIconManager.getInstance();
            if (filletEnabled && themeIconManager != null) {
                int filletLevel = themeIconManager.getSystemFilletLevel();
                int filletValue = themeIconManager.getSystemFillet();
                if (filletLevel > 1 && filletValue > -1 && filletValue < cornerFillet) {
                    cornerRadius = cornerFillet;
                }
            }
        }
    }

    /**
     * Only running sets are cancelled; finished ones stay referenced until replaced.
     */
    public final void cancelAnimators() {
        if (downAnimator != null) {
            if (downAnimator.isRunning()) {
                downAnimator.cancel();
            }
        }
        if (upAnimator != null) {
            if (upAnimator.isRunning()) {
                upAnimator.cancel();
            }
        }
    }

    /**
     * Stroke is drawn after super so it sits over the background.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    /**
     * MULTIPLY with WHITE leaves the background unchanged, and a grey darkens it, which gives the
     * pressed shade.
     */
    public void applyBackgroundTint(int backgroundColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(backgroundColor);
        setBackgroundTintList(colorStateList);
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

    /**
     * These setters only store values; animation settings apply from the next press and stroke
     * settings on the next draw.
     */
    public void setAnimEnable(boolean enable) {
        animEnabled = enable;
    }

    public void setAnimType(int type) {
        animType = type;
    }

    public void setStrokeAnimEnable(boolean animEnable) {
        strokeAnimEnabled = animEnable;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeEnable(boolean enable) {
        strokeEnabled = enable;
    }

}
