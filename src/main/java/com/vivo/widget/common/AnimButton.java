/*
 * Button that, on touch down, shrinks itself and darkens its background tint, and on touch up or
 * cancel animates both back. Attributes are read once at construction. Each layout rebuilds the
 * press animator with a scale chosen from the button's width against the screen width, so a press
 * does nothing before the first layout. The release animator is built fresh on each release and
 * starts from the color and scale that the press listeners recorded. Touch animation runs only
 * while the button is enabled and either the ROM check passed or setAllowAnim(true) was called.
 */
package com.vivo.widget.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import java.lang.reflect.Method;

@Deprecated
public class AnimButton extends Button {

    /**
     * The timing, scale, interpolator and color fields below are static, so every button shares
     * them. The last button whose attributes were read decides the values for all instances; the
     * press scale that a button uses is kept per button.
     */
    public static int upDuration;
    public static int downDuration;
    public static float normalScale = 1.0f;
    public static float pressScaleX;
    public static float pressScaleY;
    /**
     * attrPressScale keeps the scale read from attributes, and layoutPressScale keeps the one
     * onLayout picked. These initializers copy the static value at construction. The one-argument
     * constructor never overwrites them, so such a button uses the scale from the last attribute
     * read, or 0 if no button has read attributes yet.
     */
    private float attrPressScaleX = pressScaleX;
    private float attrPressScaleY = pressScaleY;
    private float layoutPressScaleX = pressScaleX;
    private float layoutPressScaleY = pressScaleY;
    public static PathInterpolator downInterpolator;
    public static PathInterpolator upInterpolator;
    public static int startColor = Color.WHITE;
    public static int endColor;
    /**
     * Last tint applied by either color animation; the release color animation starts from it.
     */
    public int currentColor;

    /**
     * These fields, not the View scale properties, are written by the press listeners and read as
     * the release start values and in the release duration formula.
     */
    public float scaleX;
    public float scaleY;

    /**
     * Filled in initAttributes. With the one-argument constructor it stays 0, so the narrow test
     * getWidth() < 0 never holds and the attribute scale is used.
     */
    public int screenWidth;

    public int screenHeight;
    public float minWidthRatio = 0.67f;

    public AnimatorSet pressAnimSet;
    public AnimatorSet releaseAnimSet;

    public boolean allowAnim = false;
    /**
     * Set from the ROM version check in initAttributes; stays false for the one-argument
     * constructor, which leaves allowAnim as the only gate.
     */
    public boolean romSupported;

    public AnimButton(Context context) {
        // Reads no attributes, so durations, interpolators and colors keep whatever static values
        // earlier buttons set.
        super(context);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Cancel followed by start restarts the press from normal scale and start color, even when a
     * press is already half done.
     */
    public void startPressAnim() {
        if (pressAnimSet != null) {
            pressAnimSet.cancel();
            pressAnimSet.start();
        }
    }

    public void startReleaseAnim() {
        if (pressAnimSet != null) {
            pressAnimSet.cancel();
        }
        ObjectAnimator colorAnim = ObjectAnimator.ofArgb(this, "color", currentColor, startColor);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", scaleX, normalScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", scaleY, normalScale);

        releaseAnimSet = new AnimatorSet();
        // Scales the up duration by how far the press got. For example, upDuration 250 with scaleX
        // 0.95 and layoutPressScaleX 0.95 gives 250 ms. A scaleX of 0.975 gives (int)(250 * 0.975
        // / 0.95) = 256 ms.
        releaseAnimSet.setDuration((int) (upDuration * this.scaleX / layoutPressScaleX));
        releaseAnimSet.setInterpolator(upInterpolator);
        releaseAnimSet.playTogether(colorAnim, scaleXAnim, scaleYAnim);

        // Re-tints the background on every frame so the color change becomes visible.
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (int) animation.getAnimatedValue();
                applyTint(currentColor);
            }
        });

        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (getListener() != null) {
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getListener() != null) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (getListener() != null) {
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (getListener() != null) {
                }
            }
        });

        releaseAnimSet.start();
    }

    /**
     * Writes the static timing, interpolator and color fields, so this call changes them for every
     * button.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // R.style.AnimButton supplies values that the layout omits. The literal defaults below
        // apply only when neither of them sets an attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimButton, 0, R.style.AnimButton);

        pressScaleX = typedArray.getFloat(R.styleable.AnimButton_X_SCALE, 0.95f);
        pressScaleY = typedArray.getFloat(R.styleable.AnimButton_Y_SCALE, 0.95f);
        attrPressScaleX = layoutPressScaleX = pressScaleX;
        attrPressScaleY = layoutPressScaleY = pressScaleY;

        int resIdIn = typedArray.getResourceId(R.styleable.AnimButton_UP_INTERPOLATOR, R.anim.vigour_anim_layout_touch_up_interpolator);
        // The resources must define path interpolators; any other interpolator type makes this
        // cast throw ClassCastException.
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, resIdIn);

        resIdIn = typedArray.getResourceId(R.styleable.AnimButton_DOWN_INTERPOLATOR, R.anim.vigour_anim_layout_touch_down_interpolator);
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, resIdIn);

        upDuration = typedArray.getInteger(R.styleable.AnimButton_UP_DURATION, 250);

        downDuration = typedArray.getInteger(R.styleable.AnimButton_DOWN_DURATION, 300);

        endColor = typedArray.getColor(R.styleable.AnimButton_END_TINT_COLOR, 0xffcacaca);

        typedArray.recycle();

        // Starts at 12 so that a failed lookup still counts as supported.
        float version = 12;
        try {
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getMethod("getRomVersion");
            // Static method, so the receiver is null. The result is unboxed as a Float, and any
            // failure (no class, no method, another return type) is caught, which leaves 12.
            version = (float) method.invoke(null);
        } catch (Exception e) {
        }
        romSupported = (version >= 12);

        DisplayMetrics metric = this.getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

    }

    public final void initPressAnimator() {
        // Goes from normal scale to the scale picked for this layout and from white to endColor,
        // over downDuration.
        ValueAnimator colorAnim = ObjectAnimator.ofArgb(this, "color", startColor, endColor);
        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", normalScale, layoutPressScaleX);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", normalScale, layoutPressScaleY);

        pressAnimSet = new AnimatorSet();
        pressAnimSet.setDuration(downDuration);
        pressAnimSet.setInterpolator(downInterpolator);
        pressAnimSet.playTogether(colorAnim, scaleXAnim, scaleYAnim);

        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (int) animation.getAnimatedValue();
                applyTint(currentColor);
            }
        });

        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleX = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleY = (float) animation.getAnimatedValue();
            }
        });
    }

    /**
     * MULTIPLY scales each channel of the background by the tint. White leaves it unchanged, while
     * 0xffcacaca keeps about 79% (202/255) of each channel.
     */
    public void applyTint(int tintColor) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setTint(tintColor);
            bg.setTintMode(PorterDuff.Mode.MULTIPLY);
            setBackground(bg);
        }
    }

    /**
     * Runs on every layout, so the press set is rebuilt each time with this button's press scale.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, on a 1080 px wide screen any button narrower than 723.6 px switches to a
        // 0.85 scale. The scale is kept per button, so other buttons are not affected.
        boolean narrow = this.getWidth() < screenWidth * minWidthRatio;
        layoutPressScaleY = narrow ? 0.85f : attrPressScaleY;
        layoutPressScaleX = narrow ? 0.85f : attrPressScaleX;
        // Rebuilds even when changed is false, so a later width change also updates the press
        // scale.
        initPressAnimator();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only starts animations and does not consume the event; the return value comes from
        // super, so clicks still work.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled() && (romSupported || allowAnim)) {
                    startPressAnim();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled() && (romSupported || allowAnim)) {
                    startReleaseAnim();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * Lets animation run even when the ROM check failed.
     */
    public void setAllowAnim(boolean allow) {
        this.allowAnim = allow;
    }
    public void setListener(AnimListener l) {
    }
    public interface AnimListener {
    }

    private AnimListener getListener() {
        return null;
    }

}
