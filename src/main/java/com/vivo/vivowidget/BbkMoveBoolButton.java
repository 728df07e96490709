/*
 * A two-state switch drawn on an ImageView canvas: a pill-shaped track and a round thumb whose
 * position, size and colors all follow one float, progress, from 0 (off) to 1 (on). Taps, drags,
 * performClick and setChecked change checked. The check and uncheck animators move progress, while
 * four smaller animators move the thumb radius bounds as press feedback. Each animator update
 * recomputes the drawing fields through updateRingStyle or updateBasicStyle and then invalidates.
 * onDraw paints from those fields, mirrored for right-to-left layouts, in a ring style or a
 * bitmap-based basic style chosen by ringStyle. Colors come from ColorStateLists resolved against
 * the drawable state.
 */
package com.vivo.vivowidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;

import com.vivo.vivoblurview.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BbkMoveBoolButton extends ImageView implements Checkable {
    /**
     * Read once when the class initializes. It is true only when the system property reads exactly
     * "1"; it falls back to "0" when the property or the lookup is unavailable. It gates the
     * vibrateOnToggle calls in onTouchEvent.
     */
    public static boolean lraSupported = "1".equals(getSystemProperty("persist.vivo.support.lra", "0"));

    /**
     * Cached reflective handle to SystemProperties.get(String, String), filled lazily by
     * getSystemProperty.
     */
    public static Method systemPropertyGetter = null;

    /**
     * Set in onMeasure from the layout direction; it mirrors drawing in onDraw and flips the sign
     * of the drag offset.
     */
    public boolean rtl;

    /**
     * Thumb center offset from the left padding at progress 0 and 1 in basic style; radiusEnd is
     * also the drag distance that counts as a full switch.
     */
    public float radiusBegin;

    public float radiusEnd;

    /**
     * Runs from 0 (off) to 1 (on); the overshoot interpolator can push it slightly outside this
     * range.
     */
    public float progress;

    /**
     * Drag position mapped onto 0..1 against radiusEnd, then compared with 0.6 and 0.4 to decide
     * on a toggle.
     */
    public float dragFraction;

    /**
     * X where the current drag began; every later offset in that drag is measured from it.
     */
    public float touchDownX;

    public float thumbOffset;

    public ColorStateList bgStartColors;

    public float thumbMinRadius;

    public ColorStateList bgEndColors;

    public ColorStateList thumbStartColors;

    public float thumbMaxRadius;

    public ColorStateList thumbEndColors;

    public ColorStateList ringStartColors;

    public ColorStateList ringEndColors;

    public int ringStrokeColor;

    public int thumbFillColor;

    public float ringRadius;

    public float ringThumbMinRadius;

    public float ringThumbMaxRadius;

    /**
     * progress clamped to 0..1, refreshed by drawRingStyle on each draw.
     */
    public float clampedProgress;

    public float strokeWidth;

    public float ringStrokeWidth;

    public float trackHeight;

    public float thumbRadius;

    /**
     * Lower bound of the basic-style thumb radius, animated by the ring feedback animators.
     */
    public float thumbRadiusFrom;

    /**
     * 0 idle, 1 pressed, 2 dragging.
     */
    public int touchState;

    /**
     * Upper bound of the basic-style thumb radius, animated by the thumb feedback animators.
     */
    public float thumbRadiusTo;

    public int touchSlop;

    /**
     * Last x seen; checked against touchSlop only while pressed.
     */
    public float lastTouchX;

    /**
     * Press-feedback radius targets: the off value for the lower bound when unchecked, the on
     * value for the upper bound when checked.
     */
    public float offFeedbackRadius;

    public float onFeedbackRadius;

    public int ringStartColor;

    public int paddingLeft;

    public int ringEndColor;

    public int paddingRight;

    /**
     * Side of the basic-style gradient bitmap at full thumb radius.
     */
    public int ringSizeOuter;

    public int paddingTop;

    public int bitmapAlpha;

    public int paddingBottom;

    /**
     * Pixel side length of the last scaled thumb bitmap, written by scaleThumbBitmap and used by
     * drawBasicStyle to center it.
     */
    public float bitmapScaleX;

    public float bitmapScaleY;

    public int bgOffHeight;

    public int bgOnHeight;

    /**
     * Basic-style track height, between bgOffHeight and bgOnHeight according to progress.
     */
    public int bgHeight;

    public float density;

    /**
     * Track width, used by both styles.
     */
    public int bgOffWidth;

    public ValueAnimator uncheckAnimator;

    public ValueAnimator checkAnimator;

    /**
     * Gradient disc drawn under the basic-style thumb; rebuilt by updateColors in basic style.
     */
    public Bitmap thumbBitmap;

    public ValueAnimator ringShrinkAnimator;

    public int bgStartColor;

    public ValueAnimator thumbShrinkAnimator;

    public int bgEndColor;

    public ValueAnimator ringExpandAnimator;

    public int bgColor;

    public ValueAnimator thumbExpandAnimator;

    public int thumbStartColor;

    public int[] ringGradientColors;

    public int thumbEndColor;

    public int thumbColor;

    /**
     * True while a toggle or expand animator runs; setChecked returns early while it is set.
     */
    public boolean animating;

    /**
     * Set when a gesture or click toggled the state; the animators' end listeners then call
     * resetTouch.
     */
    public boolean stateChanged;

    public String tag = "VivoMoveBoolButton";

    public boolean loading = false;

    /**
     * Forces onDraw to draw the switch even while loading.
     */
    public boolean forceDraw = false;

    public boolean checked;

    /**
     * Blocks touches and setChecked while true; resetTouch clears it.
     */
    public boolean touchDisabled;

    /**
     * Only consulted by onDraw while loading: a value of 0 still draws the switch.
     */
    public int drawMode;

    public PathInterpolator pathInterpolator;

    public OvershootInterpolator overshootInterpolator;

    public int animationDuration;

    public Paint paint;

    public Animator.AnimatorListener checkAnimatorListener;

    public Animator.AnimatorListener uncheckAnimatorListener;

    public ValueAnimator.AnimatorUpdateListener thumbRadiusFromUpdateListener;

    public ValueAnimator.AnimatorUpdateListener thumbRadiusToUpdateListener;

    public ValueAnimator.AnimatorUpdateListener progressUpdateListener;

    public boolean darkMode;

    /**
     * Fixed at 13 in the constructor; it gates colorsSupported, ringStyle and the checked image
     * state.
     */
    public float sdkVersion;

    public boolean colorsSupported;

    /**
     * Selects drawRingStyle and updateRingStyle over the basic pair; it also decides whether
     * updateColors builds a thumb bitmap.
     */
    public boolean ringStyle;

    public Vibrator vibrator;

    /**
     * State after the last completed gesture or programmatic set; a drag release compares against
     * it to decide whether to vibrate.
     */
    public boolean lastChecked;

    public BbkMoveBoolButton(Context context) {
        // 调用两个参数的构造函数
        this(context, null);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        // 调用三个参数的构造函数，defStyleAttr 传入 0
        this(context, attrs, 0);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // 调用四个参数的构造函数，defStyleRes 传入默认样式
        this(context, attrs, defStyleAttr, R.style.MoveBoolButtonStyle);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // attrs: XML 属性集合
        // defStyleAttr: 主题中定义的属性样式
        // defStyleRes: 具体的样式资源
        super(context, attrs, defStyleAttr, defStyleRes);
        // Starts checked; lastChecked is copied from this below, and initView sets the matching
        // checked image state.
        this.checked = true;
        this.touchDisabled = false;
        this.drawMode = 0;
        this.pathInterpolator = new PathInterpolator(0.2F, 0.4F, 0.2F, 1.0F);
        this.overshootInterpolator = new OvershootInterpolator(1.8F);
        this.animationDuration = 250;
        // Flag value 3 combines ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG. This single paint is
        // reused for every shape, so each draw step sets its own color and style.
        this.paint = new Paint(3);
        // Shared by checkAnimator and thumbExpandAnimator; while either runs, animating makes
        // setChecked a no-op.
        this.checkAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                // Drag toggles swap in the overshoot interpolator; restoring the path curve here
                // keeps later taps and clicks from overshooting.
                checkAnimator.setInterpolator(pathInterpolator);
                // The touch state is cleared through resetTouch only after a toggle or release
                // marked stateChanged.
                if (stateChanged) {
                    resetTouch();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
                // Pins the upper radius bound to full size as the animation starts; for
                // thumbExpandAnimator the update listener then takes over.
                thumbRadiusTo = thumbMaxRadius;
            }
        };
        // Mirror of the listener above, shared by uncheckAnimator and ringExpandAnimator.
        this.uncheckAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                uncheckAnimator.setInterpolator(pathInterpolator);
                if (stateChanged) {
                    resetTouch();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
                // Resets the lower radius bound, which ringShrinkAnimator may have moved during a
                // press.
                thumbRadiusFrom = thumbMinRadius;
            }
        };
        // Drives thumbRadiusFrom for the ring feedback animators. Like the two listeners below, it
        // recomputes only the active style's fields, which then redraw through invalidate.
        this.thumbRadiusFromUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                thumbRadiusFrom = (Float) animator.getAnimatedValue();
                if (ringStyle) {
                    updateRingStyle();
                    return;
                }
                updateBasicStyle();
            }
        };
        // Drives thumbRadiusTo for the thumb feedback animators.
        this.thumbRadiusToUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                thumbRadiusTo = (Float) animator.getAnimatedValue();
                if (ringStyle) {
                    updateRingStyle();
                    return;
                }
                updateBasicStyle();
            }
        };
        // Drives progress for checkAnimator and uncheckAnimator; under the overshoot interpolator
        // its values can leave the 0..1 range.
        this.progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                progress = (Float) animator.getAnimatedValue();
                if (ringStyle) {
                    updateRingStyle();
                    return;
                }
                updateBasicStyle();
            }
        };
        this.darkMode = false;
        // With sdkVersion fixed at 13, colorsSupported and ringStyle both start true, so
        // setSwitchColors takes effect and the ring style is drawn.
        this.sdkVersion = 13.0F;
        this.colorsSupported = this.sdkVersion >= 12.0F;
        this.ringStyle = this.sdkVersion >= 13.0F;
        // Must follow the assignments above: initDimensions attaches these listeners and this
        // interpolator to new animators, and updateColors reads ringStyle to decide whether to
        // build a thumb bitmap.
        initView(context);
        this.vibrator = getContext().getSystemService(Vibrator.class);
        this.lastChecked = isChecked();
        // Reflection failures, such as NoSuchMethodException when View declares no setNightMode,
        // are swallowed so construction continues.
        try {
            // 通过反射调用 View 的隐藏方法 setNightMode(0)
            setNightMode(View.class, this, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Switches between the dark and light color resources, then re-resolves the colors and
     * redraws.
     */
    private void setDarkStyle(boolean darkStyle) {
        this.darkMode = darkStyle;
        loadColorStateLists();
        updateState();
    }

    /**
     * When entering loading, starts the image's frame animation if the image is an
     * AnimationDrawable; when leaving, stops it.
     */
    private void setLoadingState(boolean loadingState) {
        if (loadingState) {
            Drawable drawable = getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        } else {
            Drawable drawable = getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
            // A negated state attribute means the state is absent, so the image state becomes
            // either checked or explicitly not checked.
            int state = this.checked ? android.R.attr.state_checked : -android.R.attr.state_checked;

            setImageState(new int[]{state}, true);
        }
    }

    /**
     * Finds setNightMode(int) declared directly on cls, not inherited, lifts access checks and
     * invokes it on obj. Reflection exceptions propagate to the caller.
     */
    public static void setNightMode(Class<?> cls, Object obj, int i) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = cls.getDeclaredMethod("setNightMode", new Class[]{Integer.TYPE});
        method.setAccessible(true);
        method.invoke(obj, new Object[]{Integer.valueOf(i)});
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, using RGB_565 only for opaque
     * drawables so translucent pixels keep their alpha. Bitmap.createBitmap rejects zero or
     * negative sizes, so a drawable that reports -1 for its intrinsic size makes this throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reads a system property through the cached reflective getter. Any failure, including a
     * missing class or method, returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            if (systemPropertyGetter == null)
                systemPropertyGetter = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class, String.class});
            return (String) systemPropertyGetter.invoke(null, new Object[]{key, defaultValue});
        } catch (Exception exception) {
            return defaultValue;
        }
    }

    /**
     * Loads the pixel dimensions and resolves colors, then builds six animators. checkAnimator and
     * uncheckAnimator move progress between 0 and 1. The thumb expand and shrink animators move
     * thumbRadiusTo between onFeedbackRadius and thumbMaxRadius. The ring pair moves
     * thumbRadiusFrom between offFeedbackRadius and thumbMinRadius.
     */
    public final void initDimensions() {
        this.ringSizeOuter = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_ring_size_outer);
        this.bgOffWidth = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_off_width);
        this.radiusBegin = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_radius_beginX);

        this.radiusEnd = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_radius_endX);
        this.bgOffHeight = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_off_height);
        this.bgOnHeight = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_bg_on_height);

        this.thumbMinRadius = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_minR);
        // Both radius bounds start at their resting sizes, so the first draw shows no press
        // feedback.
        this.thumbRadiusFrom = this.thumbMinRadius;
        this.thumbMaxRadius = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_maxR);
        this.thumbRadiusTo = this.thumbMaxRadius;

        this.offFeedbackRadius = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_off_feedback_radius);

        this.onFeedbackRadius = getResources().getDimensionPixelSize(R.dimen.moveboolbutton_thumb_on_feedback_radius);

        // The color lists must be loaded before updateColors reads them.
        loadColorStateLists();
        updateColors();

        // Runs from 1 to 0, so a starting fraction of 1 - progress resumes near the thumb's
        // current position.
        this.uncheckAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        this.uncheckAnimator.setInterpolator(this.pathInterpolator);
        this.uncheckAnimator.setDuration(this.animationDuration);
        this.uncheckAnimator.addUpdateListener(this.progressUpdateListener);
        this.uncheckAnimator.addListener(this.uncheckAnimatorListener);
        this.checkAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.checkAnimator.setInterpolator(this.pathInterpolator);
        this.checkAnimator.setDuration(this.animationDuration);
        this.checkAnimator.addUpdateListener(this.progressUpdateListener);
        this.checkAnimator.addListener(this.checkAnimatorListener);
        this.thumbExpandAnimator = ValueAnimator.ofFloat(new float[]{this.onFeedbackRadius, this.thumbMaxRadius});
        this.thumbExpandAnimator.setInterpolator(this.pathInterpolator);
        this.thumbExpandAnimator.setDuration(this.animationDuration);
        this.thumbExpandAnimator.addUpdateListener(this.thumbRadiusToUpdateListener);
        // The expand animators share the toggle listeners, so they also set animating and can
        // trigger resetTouch; the shrink animators have no such listener and only change a radius.
        this.thumbExpandAnimator.addListener(this.checkAnimatorListener);
        this.thumbShrinkAnimator = ValueAnimator.ofFloat(new float[]{this.thumbMaxRadius, this.onFeedbackRadius});
        this.thumbShrinkAnimator.setInterpolator(this.pathInterpolator);
        this.thumbShrinkAnimator.setDuration(this.animationDuration);
        this.thumbShrinkAnimator.addUpdateListener(this.thumbRadiusToUpdateListener);
        this.ringExpandAnimator = ValueAnimator.ofFloat(new float[]{this.offFeedbackRadius, this.thumbMinRadius});
        this.ringExpandAnimator.setInterpolator(this.pathInterpolator);
        this.ringExpandAnimator.setDuration(this.animationDuration);
        this.ringExpandAnimator.addUpdateListener(this.thumbRadiusFromUpdateListener);
        this.ringExpandAnimator.addListener(this.uncheckAnimatorListener);
        this.ringShrinkAnimator = ValueAnimator.ofFloat(new float[]{this.thumbMinRadius, this.offFeedbackRadius});
        this.ringShrinkAnimator.setInterpolator(this.pathInterpolator);
        this.ringShrinkAnimator.setDuration(this.animationDuration);
        this.ringShrinkAnimator.addUpdateListener(this.thumbRadiusFromUpdateListener);
    }

    /**
     * Derives density-scaled sizes before initDimensions runs. For example, at density 3.0 the
     * padding is 12 px on each side and 18 px top and bottom, the track stroke is 7.5 px, and the
     * ring thumb radius runs from 25.5 to 30 px.
     */
    public final void initView(Context context) {
        // 1.5 times the platform slop, so a press must travel further before it becomes a drag.
        this.touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 1.5F);
        this.density = getContext().getResources().getDisplayMetrics().density;
        int horizontalPadding = (int) (4.0F * this.density);
        this.paddingRight = horizontalPadding;
        this.paddingLeft = horizontalPadding;
        int verticalPadding = (int) (this.density * 6.0F);
        this.paddingBottom = verticalPadding;
        this.paddingTop = verticalPadding;
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        this.strokeWidth = this.density * 2.5F;
        this.ringStrokeWidth = this.density * 3.0F;
        this.trackHeight = this.density * 17.5F;
        this.ringThumbMinRadius = 8.5F * this.density;
        this.ringThumbMaxRadius = 10.0F * this.density;
        // Always true with sdkVersion 13; it marks the image state checked to match the initial
        // checked value.
        if (this.sdkVersion >= 9.0D)
            setImageState(new int[]{android.R.attr.state_checked}, true);
        initDimensions();
    }

    /**
     * Selects the dark or light set of six color lists. Callers must follow with updateColors,
     * directly or through updateState, for the change to show.
     */
    public final void loadColorStateLists() {
        if (this.darkMode) {
            this.bgStartColors = getResources().getColorStateList(R.color.vigour_switch_bg_begin_color_dark);
            this.bgEndColors = getResources().getColorStateList(R.color.vigour_switch_bg_end_color_dark);
            this.thumbStartColors = getResources().getColorStateList(R.color.vigour_switch_thumb_begin_color_dark);
            this.thumbEndColors = getResources().getColorStateList(R.color.vigour_switch_thumb_end_color_dark);
            this.ringStartColors = getResources().getColorStateList(R.color.vigour_switch_ring_begin_color_dark);
            this.ringEndColors = getResources().getColorStateList(R.color.vigour_switch_ring_end_color_dark);
            return;
        }
        this.bgStartColors = getResources().getColorStateList(R.color.vigour_switch_bg_begin_color);
        this.bgEndColors = getResources().getColorStateList(R.color.vigour_switch_bg_end_color);
        this.thumbStartColors = getResources().getColorStateList(R.color.vigour_switch_thumb_begin_color);
        this.thumbEndColors = getResources().getColorStateList(R.color.vigour_switch_thumb_end_color);
        this.ringStartColors = getResources().getColorStateList(R.color.vigour_switch_ring_begin_color);
        this.ringEndColors = getResources().getColorStateList(R.color.vigour_switch_ring_end_color);
    }

    /**
     * Re-resolves colors for the current drawable state and recomputes the active style's drawing
     * fields, ending in invalidate.
     */
    public final void updateState() {
        updateColors();
        if (this.ringStyle) {
            updateRingStyle();
            return;
        }
        updateBasicStyle();
    }

    /**
     * Resolves each color list against the current drawable state, with 0 (transparent) when no
     * state matches. The basic style also rebuilds its thumb bitmap here, because that bitmap
     * bakes in the ring colors.
     */
    public final void updateColors() {
        this.bgStartColor = this.bgStartColors.getColorForState(getDrawableState(), 0);
        this.bgEndColor = this.bgEndColors.getColorForState(getDrawableState(), 0);
        this.thumbStartColor = this.thumbStartColors.getColorForState(getDrawableState(), 0);
        this.thumbEndColor = this.thumbEndColors.getColorForState(getDrawableState(), 0);
        this.ringStartColor = this.ringStartColors.getColorForState(getDrawableState(), 0);
        this.ringEndColor = this.ringEndColors.getColorForState(getDrawableState(), 0);
        if (!this.ringStyle)
            this.thumbBitmap = createThumbBitmap(this.ringSizeOuter);
    }

    /**
     * Returns silently when there is no vibrator or haptic feedback is turned off in system
     * settings; a missing setting counts as enabled. Otherwise it calls vibratorPro(int, long,
     * int), declared on the vibrator's own class, by reflection. If that class lacks the method,
     * the exception is printed and nothing vibrates.
     */
    public final void vibrateOnToggle() {
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            if (Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) == 0)
                return;
            Class<? extends Vibrator> clazz = vibrator.getClass();
            try {
                // 厂商振动器的扩展接口，通过反射调用
                Method method = clazz.getDeclaredMethod("vibratorPro", new Class[]{int.class, long.class, int.class});
                if (method != null)
                    method.invoke(this.vibrator, new Object[]{Integer.valueOf(113), Integer.valueOf(-1), Integer.valueOf(-1)});
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Scales the gradient bitmap so its side follows the thumb radius. Example: ringSizeOuter 60,
     * thumbMaxRadius 20 and thumbRadius 15 give a 45 px square. A new bitmap is created on each
     * call.
     */
    public final Bitmap scaleThumbBitmap(Bitmap thumbBitmap) {
        bitmapScaleX = bitmapScaleY = thumbRadius * ringSizeOuter / thumbMaxRadius;
        int width = thumbBitmap.getWidth();
        int height = thumbBitmap.getHeight();
        Matrix matrix = new Matrix();

        // Dividing by the source size turns the target side length into a scale factor.
        matrix.postScale(bitmapScaleX / width, bitmapScaleY / height);
        return Bitmap.createBitmap(thumbBitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Linearly interpolates each ARGB channel from startValue to endValue, with the fraction
     * clamped to 0..1 and each channel rounded. Example: fraction 0.5 from 0xFF000000 to
     * 0xFFFFFFFF gives 127.5 per color channel, rounded to 128, so the result is 0xFF808080.
     * Clamping keeps overshooting progress from producing out-of-range channels.
     */
    public final int blendColor(float fraction, int startValue, int endValue) {
        float f1;
        if (fraction < 0.0F) {
            f1 = 0.0F;
        } else {
            f1 = fraction;
            if (fraction > 1.0F)
                f1 = 1.0F;
        }

        // The mask after the arithmetic shift keeps alpha in 0..255 even when the int is negative.
        float startAlpha = startValue >> 24 & 0xFF;
        float startRed = startValue >> 16 & 0xFF;
        float startGreen = startValue >> 8 & 0xFF;
        float startBlue = startValue & 0xFF;
        float red = startRed + ((endValue >> 16 & 0xFF) - startRed) * f1;
        float green = startGreen + ((endValue >> 8 & 0xFF) - startGreen) * f1;
        float blue = startBlue + f1 * ((endValue & 0xFF) - startBlue);
        return Math.round(startAlpha + ((endValue >> 24 & 0xFF) - startAlpha) * f1) << 24 | Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Skips the switch graphics only when loading is set and drawMode is nonzero, unless
        // forceDraw is set; super has already drawn the ImageView's own drawable.
        if (this.forceDraw || !this.loading || this.drawMode == 0) {
            // Mirrors around the vertical center for right-to-left layouts, so both draw methods
            // can work in left-to-right coordinates.
            if (this.rtl) {
                canvas.translate(getWidth(), 0.0F);
                canvas.scale(-1.0F, 1.0F);
            }
            if (this.ringStyle) {
                drawRingStyle(canvas);
            } else {
                drawBasicStyle(canvas);
            }
        }
        // Pairs with save so the mirror transform does not leak into later drawing on this canvas.
        canvas.restore();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    /**
     * Ignores the measure specs and always reports the padding plus 40 by 24 dp; at density 2 that
     * is 8 + 8 + 80 = 96 by 12 + 12 + 48 = 72 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.paddingLeft + this.paddingRight + (int) (40.0F * this.density), this.paddingTop + this.paddingBottom + (int) (24.0F * this.density));
        // Each measure pass sets progress to the end that matches checked and recomputes the
        // drawing fields.
        if (this.checked) {
            this.progress = 1.0F;
        } else {
            this.progress = 0.0F;
        }
        if (this.ringStyle) {
            updateRingStyle();
        } else {
            updateBasicStyle();
        }
        // Caches the layout direction for onDraw and for the sign of the drag offset.
        boolean bool = false;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            bool = true;
        this.rtl = bool;
    }

    /**
     * touchState moves from 0 (idle) to 1 (pressed) to 2 (dragging). A press starts a shrink
     * feedback animation. A drag toggles checked as dragFraction crosses its thresholds. A release
     * after a drag ends the feedback; a release after a tap toggles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled, touch-locked or loading lets the event go to other
        // views.
        if (!isEnabled() || this.touchDisabled || this.loading)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: //按下
                this.stateChanged = false;
                // The click sound and the shrink feedback start at press time, before it is known
                // whether this is a tap or a drag.
                playSoundEffect(SoundEffectConstants.CLICK);
                // When checked, the thumb's upper radius shrinks toward onFeedbackRadius; when
                // unchecked, the lower bound moves toward offFeedbackRadius. Resetting the other
                // bound first discards anything left over from earlier feedback.
                if (this.checked) {
                    this.thumbRadiusFrom = this.thumbMinRadius;
                    this.thumbShrinkAnimator.start();
                } else {
                    this.thumbRadiusTo = this.thumbMaxRadius;
                    this.ringShrinkAnimator.start();
                }
                float downX = event.getX();
                if (isEnabled()) {
                    this.touchState = 1;
                    this.lastTouchX = downX;
                }
                return true;
            case MotionEvent.ACTION_MOVE: //移动
                if (this.touchState == 1) {
                    // 状态转换为拖动（移动距离>touchSlop时触发）
                    float moveX = event.getX();
                    // Only horizontal travel counts. Once it passes touchSlop, the parent is
                    // stopped from intercepting, so a scrolling container cannot take over the
                    // drag.
                    if (Math.abs(moveX - this.lastTouchX) > this.touchSlop) {
                        this.touchState = 2;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        this.lastTouchX = moveX;
                        // touchDownX anchors every later offset in this drag, so offsets are
                        // measured from where dragging began, not from the press.
                        this.touchDownX = moveX;
                    }
                    return true;
                }
                if (this.touchState == 2) {
                    this.lastTouchX = event.getX();
                    if (this.sdkVersion >= 9.0) {
                        // offset is the distance moved toward the on side: rightward in
                        // left-to-right layouts, leftward in right-to-left ones.
                        float offset = (this.rtl ? 1 : -1) * (this.touchDownX - event.getX());
                        // Maps offset onto 0..1 relative to the current state. Example with
                        // radiusEnd 40: unchecked and moved 20 px right gives 0.5; checked and
                        // moved 20 px back gives -20 / 40 + 1 = 0.5. Travel beyond radiusEnd
                        // clamps to 1 or 0.
                        if (offset >= 0.0F && offset <= this.radiusEnd) {
                            this.dragFraction = this.checked ? 1.0F : offset / this.radiusEnd;
                        } else if (offset < 0.0F && offset >= -this.radiusEnd) {
                            this.dragFraction = this.checked ? (float) (offset / this.radiusEnd + 1.0) : 0.0F;
                        } else {
                            this.dragFraction = offset > this.radiusEnd ? 1.0F : 0.0F;
                        }
                        // Separate thresholds, below 0.6 to turn off and above 0.4 to turn on,
                        // create a band in which small jitters do not flip the state back and
                        // forth. The animator listeners restore the path interpolator when the
                        // animation ends.
                        if (this.checked && this.dragFraction < 0.6) {
                            this.checkAnimator.cancel();
                            this.uncheckAnimator.setInterpolator(this.overshootInterpolator);
                            // Starting at 1 - progress here, and at progress for checkAnimator,
                            // continues from about the thumb's current position instead of
                            // restarting from an end.
                            this.uncheckAnimator.setCurrentFraction(1.0F - this.progress);
                            this.uncheckAnimator.start();
                            this.checked = false;
                        } else if (!this.checked && this.dragFraction > 0.4) {
                            this.uncheckAnimator.cancel();
                            this.checkAnimator.setInterpolator(this.overshootInterpolator);
                            this.checkAnimator.setCurrentFraction(this.progress);
                            this.checkAnimator.start();
                            this.checked = true;
                        }
                    }
                    invalidate();
                    return true;
                }
                return true;
            case MotionEvent.ACTION_CANCEL: //取消
                // A canceled drag returns at once and leaves any toggle animation running.
                if (this.touchState == 2) {
                    return true;
                }
                // A canceled press undoes the feedback: if no toggle animation is running, the
                // matching expand animator restores the radius from wherever the shrink left it.
                this.ringShrinkAnimator.cancel();
                this.thumbShrinkAnimator.cancel();
                if (!this.uncheckAnimator.isRunning() && !this.checkAnimator.isRunning()) {
                    // 动画未运行
                    if (this.progress == 0.0F) {
                        // The starting fraction is how far thumbRadiusFrom already is from
                        // offFeedbackRadius toward thumbMinRadius. Example: offFeedbackRadius 12,
                        // thumbMinRadius 8 and thumbRadiusFrom 11 give 1 / 4 = 0.25.
                        this.ringExpandAnimator.setCurrentFraction(
                                (this.offFeedbackRadius - this.thumbRadiusFrom) / (this.offFeedbackRadius - this.thumbMinRadius));
                        this.ringExpandAnimator.start();
                        this.checked = false;
                    } else if (this.progress == 1.0F) {
                        this.thumbExpandAnimator.setCurrentFraction(
                                (this.thumbRadiusTo - this.onFeedbackRadius) / (this.thumbRadiusTo - this.thumbMaxRadius));
                        this.thumbExpandAnimator.start();
                        this.checked = true;
                    }
                }
                // stateChanged lets the toggle animator's end listener call resetTouch.
                if (this.checked != this.lastChecked) {
                    this.stateChanged = true;
                }
                this.touchState = 0;
                return true;
            case MotionEvent.ACTION_UP: //抬起
                // After a drag, checked was already set during ACTION_MOVE. The release only
                // restores the feedback radius, vibrates when the final state differs from
                // lastChecked, and records the new state.
                if (this.touchState == 2) {
                    // 拖动
                    this.ringShrinkAnimator.cancel();
                    this.thumbShrinkAnimator.cancel();
                    if (!this.uncheckAnimator.isRunning() && !this.checkAnimator.isRunning()) {
                        if (this.progress == 0.0F) {
                            this.ringExpandAnimator.setCurrentFraction(
                                    (this.offFeedbackRadius - this.thumbRadiusFrom) / (this.offFeedbackRadius - this.thumbMinRadius));
                            this.ringExpandAnimator.start();
                            this.checked = false;
                        } else if (this.progress == 1.0F) {
                            this.thumbExpandAnimator.setCurrentFraction(
                                    (this.thumbRadiusTo - this.onFeedbackRadius) / (this.thumbRadiusTo - this.thumbMaxRadius));
                            this.thumbExpandAnimator.start();
                            this.checked = true;
                        }
                    }
                    if (this.checked != this.lastChecked) {
                        this.stateChanged = true;
                    }
                    if (this.lastChecked != this.checked && lraSupported) {
                        this.vibrateOnToggle();
                    }
                    this.lastChecked = this.checked;
                    // Pairs with the request made when the drag began.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                } else {
                    // 非拖动
                    if (this.checked) {
                        // A tap toggles. Canceling the opposite toggle animator and both feedback
                        // animators first keeps two animators from writing progress or radii at
                        // the same time.
                        this.checkAnimator.cancel();
                        this.ringShrinkAnimator.cancel();
                        this.thumbShrinkAnimator.cancel();
                        this.uncheckAnimator.setCurrentFraction(1.0F - this.progress);
                        this.uncheckAnimator.start();
                        this.checked = false;
                        this.lastChecked = false;
                        if (lraSupported) {
                            this.vibrateOnToggle();
                        }
                    } else {
                        this.uncheckAnimator.cancel();
                        this.ringShrinkAnimator.cancel();
                        this.thumbShrinkAnimator.cancel();
                        this.checkAnimator.setCurrentFraction(this.progress);
                        this.checkAnimator.start();
                        this.checked = true;
                        this.lastChecked = true;
                        if (lraSupported) {
                            this.vibrateOnToggle();
                        }
                    }
                    // Marks the toggle so the end listener releases touch through resetTouch.
                    this.stateChanged = true;
                    if (lraSupported) {
                        this.vibrateOnToggle();
                    }
                    this.lastChecked = this.checked;
                    return true;
                }
        }
        return true;
    }

    /**
     * Recomputes the basic-style fields from progress. Thumb offset and track height use progress
     * unclamped, so overshoot pushes them past their end values; alpha, thumb radius and colors
     * are clamped to 0..1. Example: progress 0.5 with radiusBegin 10 and radiusEnd 40 puts the
     * thumb center 25 px past the left padding, with bitmap alpha 127.
     */
    public final void updateBasicStyle() {
        this.thumbOffset = this.radiusBegin + (this.radiusEnd - this.radiusBegin) * this.progress;
        this.bgColor = blendColor(this.progress, this.bgStartColor, this.bgEndColor);
        this.thumbColor = blendColor(this.progress, this.thumbStartColor, this.thumbEndColor);

        this.bitmapAlpha = (int) (((this.progress < 0.0F) ? 0.0F : ((this.progress > 1.0F) ? 1.0F : this.progress)) * 255.0F);
        this.bgHeight = (int) (this.bgOffHeight + (this.bgOnHeight - this.bgOffHeight) * this.progress);
        this.thumbRadius = this.thumbRadiusFrom + (this.thumbRadiusTo - this.thumbRadiusFrom) *
                ((this.progress < 0.0F) ? 0.0F : ((this.progress > 1.0F) ? 1.0F : this.progress));
        invalidate();
    }

    /**
     * When enabled, toggles with an animation that starts from the animator's beginning and
     * returns true without calling super.performClick; only a disabled view falls through to
     * super.
     */
    @Override
    public boolean performClick() {
        if (isEnabled()) {
            if (this.checked) {
                this.uncheckAnimator.start();
                this.checked = false;
                this.lastChecked = false;
            } else {
                this.checkAnimator.start();
                this.checked = true;
                this.lastChecked = true;
            }
            this.stateChanged = true;
            return true;
        }
        return super.performClick();
    }

    /**
     * Ring-style fields: the stroke and fill colors blend between their start and end colors, and
     * the ring radius grows from ringThumbMinRadius to ringThumbMaxRadius with clamped progress.
     */
    public final void updateRingStyle() {
        this.ringStrokeColor = blendColor(this.progress, this.ringStartColor, this.ringEndColor);
        this.ringRadius = this.ringThumbMinRadius + (this.ringThumbMaxRadius - this.ringThumbMinRadius) *
                ((this.progress < 0.0F) ? 0.0F : ((this.progress > 1.0F) ? 1.0F : this.progress));
        this.thumbFillColor = blendColor(this.progress, this.thumbStartColor, this.thumbEndColor);
        invalidate();
    }

    /**
     * Paints a size-by-size circle filled with a diagonal gradient from the ring start color at
     * the top-right to the end color at the bottom-left. The gradient endpoints use ringSizeOuter,
     * so they line up with the circle when size equals ringSizeOuter, as in updateColors.
     */
    public final Bitmap createThumbBitmap(int size) {
        this.ringGradientColors = new int[]{this.ringStartColor, this.ringEndColor};
        Paint paint1 = new Paint(3);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        LinearGradient linearGradient = new LinearGradient(this.ringSizeOuter, 0.0F, 0.0F, this.ringSizeOuter, this.ringGradientColors, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        paint1.setShader(linearGradient);
        float f = (size / 2);
        canvas.drawCircle(f, f, f, paint1);
        return bitmap;
    }

    /**
     * Draws the track, then the fading gradient bitmap, then the solid thumb on top, all centered
     * vertically; paddingLeft + thumbOffset is the x of the thumb center.
     */
    public final void drawBasicStyle(Canvas canvas) {
        // 绘制滑动条背景
        this.paint.setColor(this.bgColor);
        float left = this.paddingLeft;
        // Integer division, so an odd height difference drops the half pixel.
        float top = (getHeight() - this.bgHeight) / 2;
        float right = this.bgOffWidth + this.paddingLeft;
        float bottom = (getHeight() + this.bgHeight) / 2;
        int radius = this.bgHeight / 2;
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, this.paint);
        // 绘制滑块图片
        this.paint.setColor(-1);
        this.paint.setAlpha(this.bitmapAlpha);
        // Java evaluates the arguments left to right, so scaleThumbBitmap sets bitmapScaleX and
        // bitmapScaleY before they are used to center the bitmap.
        canvas.drawBitmap(scaleThumbBitmap(this.thumbBitmap), this.paddingLeft + this.thumbOffset - (this.bitmapScaleX / 2.0F), (getHeight() - this.bitmapScaleY) / 2.0F, this.paint);
        // 绘制滑块
        this.paint.setColor(this.thumbColor);
        canvas.drawCircle(this.paddingLeft + this.thumbOffset, getHeight() / 2, this.thumbRadius, this.paint);
    }

    /**
     * Snaps the state without animation: progress moves to the target end and both radius bounds
     * return to rest. The call is ignored while touchDisabled is set, while animating is set, or
     * when the state already matches. lastChecked is synced, so the next drag release does not
     * vibrate for this change.
     */
    @Override
    public void setChecked(boolean checked) {
        if (!this.touchDisabled) {
            if (this.animating) {
                return;
            }
            if (this.checked == checked)
                return;

            if (checked) {
                this.progress = 1.0F;
            } else {
                this.progress = 0.0F;
            }
            this.thumbRadiusFrom = this.thumbMinRadius;
            this.thumbRadiusTo = this.thumbMaxRadius;
            if (this.ringStyle) {
                updateRingStyle();
            } else {
                updateBasicStyle();
            }
            this.checked = checked;
            this.lastChecked = checked;
            return;
        }
    }

    /**
     * Colors depend on the drawable state, which includes enabled, so they are re-resolved after
     * the superclass has updated it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateState();
    }

    /**
     * While set, onTouchEvent ignores every touch, and onDraw skips the switch unless drawMode is
     * 0 or forceDraw is set.
     */
    public void setLoadingStatu(boolean loadingStatu) {
        this.loading = loadingStatu;
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
    }

    /**
     * Replaces each of the six color lists that is passed non-null and keeps the rest, then
     * re-resolves colors and redraws. Does nothing when colorsSupported is false. The ring lists
     * come before the thumb lists in the argument order.
     */
    public void setSwitchColors(ColorStateList widgetBackBegin, ColorStateList widgetBackEnd, ColorStateList ringBegin, ColorStateList ringEnd, ColorStateList thumbBegin, ColorStateList thumbEnd) {
        if (!this.colorsSupported)
            return;
        if (widgetBackBegin != null)
            this.bgStartColors = widgetBackBegin;
        if (widgetBackEnd != null)
            this.bgEndColors = widgetBackEnd;
        if (thumbBegin != null)
            this.thumbStartColors = thumbBegin;
        if (thumbEnd != null)
            this.thumbEndColors = thumbEnd;
        if (ringBegin != null)
            this.ringStartColors = ringBegin;
        if (ringEnd != null)
            this.ringEndColors = ringEnd;
        updateState();
    }

    /**
     * Replaces the basic style's gradient thumb with the rendered drawable; null is ignored. A
     * later updateColors call in basic style rebuilds thumbBitmap and replaces it.
     */
    public void setThumbDrawale(Drawable drawable) {
        if (drawable != null) {
            this.thumbBitmap = drawableToBitmap(drawable);
            invalidate();
        }
    }

    /**
     * Draws three layers: a filled pill that grows to the right, a stroked track outline that
     * shrinks from the left, and the thumb circle that slides across. Below 0.5 the fill stays at
     * half width and fades in with alpha 2 * progress; above 0.5 it is opaque and its width
     * follows progress. Example: progress 0.25 gives a half-width fill at half alpha, with the
     * outline starting a quarter of the way in.
     */
    public final void drawRingStyle(Canvas canvas) {
        this.clampedProgress = (this.progress < 0.0F) ? 0.0F : ((this.progress > 1.0F) ? 1.0F : this.progress);
        // 布局的垂直中心
        float centerY = getHeight() / 2;
        // 描边轨道高度的一半
        float halfTrackHeight = this.trackHeight / 2.0F;

        float halfBgHeight = this.bgOnHeight / 2;
        // Set explicitly because the previous frame leaves the shared paint in STROKE style.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.clampedProgress < 0.5F ? withAlpha(this.bgEndColor, this.clampedProgress * 2.0F) : this.bgEndColor);
        float fillFraction = this.clampedProgress < 0.5F ? 0.5F : this.clampedProgress;
        canvas.drawRoundRect(this.paddingLeft, centerY - halfBgHeight, fillFraction * this.bgOffWidth + this.paddingLeft, centerY + halfBgHeight, halfBgHeight, halfBgHeight, this.paint);
        // The outline fades as progress rises and is fully transparent at 1.
        this.paint.setColor(withAlpha(this.bgStartColor, 1.0F - this.clampedProgress));
        // 绘制描边轨道（两侧半圆）
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        // The outline starts at min(progress, 0.5) of the width, so it never shrinks below the
        // right half.
        float strokeStart = !(this.clampedProgress > 0.5) ? this.clampedProgress : 0.5F;
        canvas.drawRoundRect(this.paddingLeft + strokeStart * this.bgOffWidth, centerY - halfTrackHeight, this.paddingLeft + this.bgOffWidth, centerY + halfTrackHeight, halfTrackHeight, halfTrackHeight, this.paint);
        // Uses unclamped progress, so overshoot slides the thumb past its ends. At 0 the center
        // sits ringThumbMinRadius from the left padding; at 1 it sits ringThumbMaxRadius from the
        // track's right end, so the grown ring still fits inside.
        float thumbX = this.paddingLeft + this.ringThumbMinRadius + this.progress * (this.bgOffWidth - this.ringThumbMinRadius - this.ringThumbMaxRadius);
        this.paint.setColor(this.thumbFillColor);
        // Fill first, then a stroke at the same radius, so the ring stroke drawn last covers the
        // fill's edge.
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(thumbX, centerY, this.ringRadius, this.paint);
        this.paint.setStrokeWidth(this.ringStrokeWidth);
        this.paint.setColor(this.ringStrokeColor);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, centerY, this.ringRadius, this.paint);
    }

    /**
     * Goes through setChecked, so it snaps without animation and is ignored in the same cases.
     */
    @Override
    public void toggle() {
        boolean bool;
        if (!this.checked) {
            bool = true;
        } else {
            bool = false;
        }
        setChecked(bool);
    }

    /**
     * Reached from the end listeners of the toggle and expand animators when stateChanged is set;
     * it reopens touch handling and returns touchState to idle.
     */
    public final void resetTouch() {
        this.touchDisabled = false;
        this.touchState = 0;
    }

    /**
     * Scales the color's alpha by the factor and keeps RGB; the factor is not clamped. Example:
     * alpha 255 at factor 0.5 becomes 127 after truncation, giving 0x7F in the top byte.
     */
    public final int withAlpha(int color, float alpha) {
        return (int) (Color.alpha(color) * alpha) << 24 | 0xFFFFFF & color;
    }

    public interface OnCheckedChangeListener {
    }
}
