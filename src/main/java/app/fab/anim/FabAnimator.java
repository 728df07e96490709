/*
 * Drives the touch and visibility animations of floating buttons. It also drives an optional
 * liquid effect, which it creates only on API 33 and above. handlePress and handleRelease pick
 * either a scale-only animator pair or a full pair that also animates the glass colour, blur
 * strength and shadow. startEnterAnimation and startExitAnimation fade the button while blurring
 * its icons. Each animation in a pair takes over from its partner: it reads the partner's current
 * animated values as its own start point and cancels the partner. Turning the liquid flag on
 * suppresses the press and release paths.
 */
package app.fab.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.button.fab.AbsFabButton;
import com.torviria.widget.button.fab.VFabButton;
import com.torviria.widget.button.fab.VFabCapsuleButton;

import java.util.Arrays;
import java.util.List;

import api.callback.Callback2;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import motion2.SpringInterpolator3;
import app.shader.ColorSpec;

/**
 * FabAnimator - 负责 Fab 类按钮的按压、松手、缩放动画以及模糊、液态特效驱动的工具类。
 *
 * <p>按压与松手采用两段非对称时长（按下 200ms / 松手 250ms），
 * 两者都使用 PathInterpolator；透明度渐变动画使用 SpringInterpolator3。</p>
 */
public class FabAnimator {

    /**
     * View passed to the constructor. Only the constructor and the liquid-effect setup read it;
     * every animation method works on its own button argument instead.
     */
    public View view; /*视图*/

    // 按压动画与松手动画相关属性
    public ArgbEvaluator argbEvaluator;/*颜色转换器*/
    /**
     * Created on the first press and reused afterwards. Its update listener is bound once, so it
     * keeps driving the button passed on that first call.
     */
    public ValueAnimator pressAnimator;/*按下动画*/
    public ValueAnimator releaseAnimator;/*松手动画*/
    /**
     * Default start scale of the exit animation, matching the 1.1 scale the enter animation ends
     * at.
     */
    public final float maxScaleX = 1.1f;/*x轴最大的放大系数*/
    public final float maxScaleY = 1.1f;/*y轴最大的放大系数*/
    /**
     * Target scale of the round-button press and the default start of the round-button release,
     * used when no press is running.
     */
    public float pressScaleX = 0.9f;/*x轴按下去的缩放系数*/
    public float pressScaleY = 0.9f;/*y轴按下去的缩放系数*/
    /**
     * Used by both the full press and the scale-only press, each with a 200 ms duration.
     */
    public final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Despite the name, this spring drives startEnterAnimation. The animator's duration is taken
     * from the spring after its start value is reset to 0.
     */
    public final SpringInterpolator3 releaseSpring = new SpringInterpolator3(0, 1, 0.35f, 0, 1);

    // 按压/松手时的纯缩放动画
    public ValueAnimator pressScaleAnimator;
    /**
     * Counterpart of pressScaleAnimator. Each one reads the other's current scale before
     * cancelling it, so switching direction mid-animation does not jump.
     */
    public ValueAnimator releaseScaleAnimator;

    /**
     * Has the same control points as pressInterpolator. It eases both the full release and the
     * scale-only release over 250 ms.
     */
    public final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Despite the name, this spring drives startExitAnimation.
     */
    public final SpringInterpolator3 pressSpring = new SpringInterpolator3(0, 1, 0.35f, 0, 1);

    // 缓存的模糊上限
    public float mMaxBlurX;
    /**
     * Written by captureBlurLimits when an enter or exit animation starts, and scaled by alpha on
     * every frame in applyHelperBlur. When both are 0, the helper blur is skipped.
     */
    public float mMaxBlurY;
    // 液态特效
    public LiquidDelegate mLiquidDelegate;

    /**
     * Starts as 15 and is converted from dp to px in the constructor, so at density 3 it becomes
     * 45 px. It is the icon blur radius at alpha 0.
     */
    public float mBlurRadius = 15f;
    /**
     * A new instance is created on each start call, so listeners added to an earlier instance
     * never pile up.
     */
    public ValueAnimator enterAnimator;
    public ValueAnimator exitAnimator;
    /**
     * Receives the enter animation's callbacks: onStop at start, onStart at end, and onFinish on
     * cancel.
     */
    public Callback2 pressListener;
    /**
     * Receives the exit animation's callbacks in the same onStop / onStart / onFinish pattern.
     */
    public Callback2 releaseListener;
    /**
     * While true, handlePress and handleRelease return at once and only the liquid delegate reacts
     * to touches.
     */
    public boolean isLiquidEnable;


    /**
     * The view must not be null, because its context is needed here to convert the blur radius to
     * pixels.
     */
    public FabAnimator(View view) {
        this.view = view;
        argbEvaluator = new ArgbEvaluator();
        mBlurRadius = DensityUtils2.dp2pxBySystem(view.getContext(), mBlurRadius);
    }

    /** 设置液态特效的启用状态，仅在特效已创建时生效。
     * @param active 是否启用特效 */
    public void setBlurActive(boolean active) {
        // Without a delegate, or below API 33, nothing changes, including isLiquidEnable.
        if (mLiquidDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mLiquidDelegate.setEnabled(active);
            isLiquidEnable = active;
        }
    }

    /** 释放当前设置的液态特效 */
    public void releaseBlurHelper() {
        // Leaves isLiquidEnable as it is. setBlurEnabled(false) clears the flag itself before
        // calling this.
        if (mLiquidDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mLiquidDelegate.reset();
            mLiquidDelegate = null;
        }
    }

    /** 初始化液态特效
     * @param mLiquidMotionConfig 液态动画配置 */
    public void setupBlurHelper(PopupMotionConfig mLiquidMotionConfig) {
        // Below API 33, returns without touching any state, so an earlier flag value remains.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // Drops any previous delegate first, so at most one delegate is held after repeated setup
        // calls.
        releaseBlurHelper();
        if (mLiquidMotionConfig == null || view == null) {
            isLiquidEnable = false;
            return;
        }
        mLiquidDelegate = new LiquidDelegate(view, mLiquidMotionConfig);
        // A delegate that produced no effect is discarded and the flag is cleared, so touches fall
        // back to the normal press and release animations.
        if (mLiquidDelegate.getEffect() == null) {
            isLiquidEnable = false;
            mLiquidDelegate = null;
        } else {
            isLiquidEnable = true;
        }
    }

    /**
     * 触发一次按下动画。
     * 该方法会复用 pressAnimator，并根据控件类型设置目标值后启动动画。
     * 若松手动画正在运行，会以其当前缩放值为起点并取消它。
     */
    public void startPressAnimation(AbsFabButton view) {
        // The update listener forwards each frame to onPressFrame, which reads every named value
        // set below.
        if (pressAnimator == null) {
            //按下动画的效果：大小，透明度，模糊度
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200L);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.addUpdateListener(animation -> {
                onPressFrame(view, animation);
            });
        }

        // 根据被按压的控件类型，设置按下动画要改变的属性值
        float startScaleX = 1f;
        float startScaleY = 1f;
        if (view instanceof VFabButton) { // 圆形按钮按下效果
            // The release animator was given the same scaleX and scaleY names, so its current
            // values can be read here before it is cancelled.
            if (releaseAnimator != null && releaseAnimator.isRunning()) {
                startScaleX = (float) releaseAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) releaseAnimator.getAnimatedValue("scaleY");
                //中断正在运行的动画
                releaseAnimator.cancel();
            }
            //按下效果（大小，透明度，模糊效果）
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScaleX, pressScaleX);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScaleY, pressScaleY);
            // Every name set here is read in onPressFrame, applyColorFrame or applyShadowFrame, so
            // each holder must stay present for both button types.
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alphaAnimator", 0.1f, 0.15f);
            PropertyValuesHolder blunHolder = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
            // Starts and ends at 1, so the horizontal shadow limit stays fixed while only the
            // vertical one shrinks from 8 to 5.
            PropertyValuesHolder mLimitXHolder = PropertyValuesHolder.ofFloat("mLimitX", 1f, 1f);
            PropertyValuesHolder mLimitYHolder = PropertyValuesHolder.ofFloat("mLimitY", 8f, 5f);
            PropertyValuesHolder mRadiusBlurHolder = PropertyValuesHolder.ofFloat("mRadiusBlur", 15f, 12f);
            PropertyValuesHolder mRadiusProportionalHolder = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.7f, 0.82f);
            // Fraction from 0 to 1 that applyColorFrame uses to blend the glass colour, here from
            // white towards black.
            PropertyValuesHolder mArgbEvaluatorOffsetHolder = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0f, 1f);
            // setValues replaces the holders from the previous press, so the shared animator can
            // start from fresh values each time.
            pressAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder, blunHolder, mLimitXHolder, mLimitYHolder, mRadiusBlurHolder, mRadiusProportionalHolder, mArgbEvaluatorOffsetHolder);
            pressAnimator.start();
        } else if (view instanceof VFabCapsuleButton) { // 胶囊按钮按下效果
            if (releaseAnimator != null && releaseAnimator.isRunning()) {
                startScaleX = (float) releaseAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) releaseAnimator.getAnimatedValue("scaleY");
                releaseAnimator.cancel();
            }

            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 0.95f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 0.95f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alphaAnimator", 0.1f, 0.15f);
            PropertyValuesHolder blunHolder = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
            PropertyValuesHolder mLimitXHolder = PropertyValuesHolder.ofFloat("mLimitX", 0f, 0f);
            PropertyValuesHolder mLimitYHolder = PropertyValuesHolder.ofFloat("mLimitY", 4f, 2f);
            PropertyValuesHolder mRadiusBlurHolder = PropertyValuesHolder.ofFloat("mRadiusBlur", 8f, 5f);
            PropertyValuesHolder mRadiusProportionalHolder = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.7f, 0.85f);
            PropertyValuesHolder mArgbEvaluatorOffsetHolder = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0f, 1f);
            pressAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder, blunHolder, mLimitXHolder, mLimitYHolder, mRadiusBlurHolder, mRadiusProportionalHolder, mArgbEvaluatorOffsetHolder);
            pressAnimator.start();
        }
    }

    /**
     * 按压时的缩放动画，按下时放大到 1.1
     */
    public final void startPressScale(AbsFabButton view) {
        // Scale-only path used when highlightEnabled is set. It has no colour or shadow, only the
        // scale and a centre pivot.
        if (pressScaleAnimator == null) {
            pressScaleAnimator = new ValueAnimator();
            pressScaleAnimator.setDuration(200L);
            pressScaleAnimator.setInterpolator(pressInterpolator);
            pressScaleAnimator.addUpdateListener(animator -> {
                // The pivot is reset every frame to the integer half size, so a 101 px width gives
                // pivot 50, keeping the scaling centred after layout changes.
                view.setPivotX(view.getWidth() >> 1);
                view.setPivotY(view.getHeight() >> 1);
                float scaleX = (float) animator.getAnimatedValue("scaleX");
                float scaleY = (float) animator.getAnimatedValue("scaleY");
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
            });
        }
        float beginScaleX = 1f;
        float beginScaleY = 1f;
        // Continues from a running release. For example, a release at 1.04 makes this press run
        // 1.04 → 1.1.
        if (releaseScaleAnimator != null && releaseScaleAnimator.isRunning()) {
            beginScaleX = (float) releaseScaleAnimator.getAnimatedValue("scaleX");
            beginScaleY = (float) releaseScaleAnimator.getAnimatedValue("scaleY");
            releaseScaleAnimator.cancel();
        }
        // Both button types get the same 1.1 target. Any other subclass gets no animation.
        if (view instanceof VFabButton) {
            // 圆形按钮：放大到 1.1
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", beginScaleX, 1.1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", beginScaleY, 1.1f);
            pressScaleAnimator.setValues(scaleXHolder, scaleYHolder);
            pressScaleAnimator.start();
        } else if (view instanceof VFabCapsuleButton) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", beginScaleX, 1.1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", beginScaleY, 1.1f);
            pressScaleAnimator.setValues(scaleXHolder, scaleYHolder);
            pressScaleAnimator.start();
        }
    }

    // 松手时的缩放动画，从当前缩放值恢复到 1
    public final void startReleaseScale(AbsFabButton view) {
        // Its update listener is bound once to the button of the first call, like the press
        // animator's.
        if (releaseScaleAnimator == null) {
            releaseScaleAnimator = new ValueAnimator();
            releaseScaleAnimator.setDuration(250L);
            releaseScaleAnimator.setInterpolator(releaseInterpolator);
            releaseScaleAnimator.addUpdateListener(animator -> {
                view.setPivotX(view.getWidth() >> 1);
                view.setPivotY(view.getHeight() >> 1);
                float scaleX = (float) animator.getAnimatedValue("scaleX");
                float scaleY = (float) animator.getAnimatedValue("scaleY");
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
            });
        }
        //按下效果的缩放值
        float pressScaleX = view.getScaleX();
        float pressScaleY = view.getScaleY();
        //缩放时的动画取消回退
        if (pressScaleAnimator != null && pressScaleAnimator.isRunning()) {
            // A press that is still running wins over the view's scale, and it is cancelled so the
            // two animators never write the scale at once.
            pressScaleX = (float) pressScaleAnimator.getAnimatedValue("scaleX");
            pressScaleY = (float) pressScaleAnimator.getAnimatedValue("scaleY");
            pressScaleAnimator.cancel();
        }
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", pressScaleX, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", pressScaleY, 1f);
        releaseScaleAnimator.setValues(new PropertyValuesHolder[]{scaleXHolder, scaleYHolder});
        releaseScaleAnimator.start();
    }

    /**
      * 触发一次松手动画。
      * 松手动画时长比按下动画更长。
      * 该方法在必要时会取消正在运行的按压动画，并根据按钮类型设置目标值。
      */
    public void startReleaseAnimation(AbsFabButton view) {
        // The update listener forwards frames to onReleaseFrame, which blends the colour in the
        // reverse direction.
        if (releaseAnimator == null) {
            //抬起动画品质：大小，透明度，模糊程度
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250L);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.addUpdateListener(animator -> {
                onReleaseFrame(view, animator);
            });
        }
        if (view instanceof VFabButton) {
            // Assumes the press has finished at pressScaleX (0.9). If the press is still running,
            // for example at 0.93 after 100 ms, the release runs 0.93 → 1 instead.
            float startScaleX = pressScaleX;
            float startScaleY = pressScaleY;
            //松手效果的放大
            if (pressAnimator != null && pressAnimator.isRunning()) {
                startScaleX = (float) pressAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) pressAnimator.getAnimatedValue("scaleY");
                pressAnimator.cancel();
            }
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1f);
            // Each holder mirrors the press values in reverse. Glass strength runs 0.03 → 0.04 and
            // the vertical shadow limit runs 5 → 8.
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alphaAnimator", 0.15f, 0.1f);
            PropertyValuesHolder blunHolder = PropertyValuesHolder.ofFloat("blurAnimator", 0.03f, 0.04f);
            PropertyValuesHolder mLimitXHolder = PropertyValuesHolder.ofFloat("mLimitX", 1f, 1f);
            PropertyValuesHolder mLimitYHolder = PropertyValuesHolder.ofFloat("mLimitY", 5f, 8f);
            PropertyValuesHolder mRadiusBlurHolder = PropertyValuesHolder.ofFloat("mRadiusBlur", 12f, 15f);
            PropertyValuesHolder mRadiusProportionalHolder = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.82f, 0.7f);
            // Still runs 0 → 1. applyColorFrame with isPressed false swaps the colour ends, so
            // this yields black towards white.
            PropertyValuesHolder mArgbEvaluatorOffsetHolder = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0f, 1f);
            releaseAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder, blunHolder, mLimitXHolder, mLimitYHolder, mRadiusBlurHolder, mRadiusProportionalHolder, mArgbEvaluatorOffsetHolder);
            releaseAnimator.start();
        } else if (view instanceof VFabCapsuleButton) {
            //胶囊按钮松手的起始缩放值
            float startScaleX = 0.95f;
            float startScaleY = 0.95f;

            if (pressAnimator != null && pressAnimator.isRunning()) {
                startScaleX = (float) pressAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) pressAnimator.getAnimatedValue("scaleY");
                pressAnimator.cancel();
            }
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alphaAnimator", 0.15f, 0.1f);
            PropertyValuesHolder blunHolder = PropertyValuesHolder.ofFloat("blurAnimator", 0.03f, 0.04f);
            PropertyValuesHolder mLimitXHolder = PropertyValuesHolder.ofFloat("mLimitX", 0f, 0f);
            PropertyValuesHolder mLimitYHolder = PropertyValuesHolder.ofFloat("mLimitY", 2f, 4f);
            PropertyValuesHolder mRadiusBlurHolder = PropertyValuesHolder.ofFloat("mRadiusBlur", 5f, 8f);
            PropertyValuesHolder mRadiusProportionalHolder = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.85f, 0.7f);
            PropertyValuesHolder mArgbEvaluatorOffsetHolder = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0f, 1f);
            releaseAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder, blunHolder, mLimitXHolder, mLimitYHolder, mRadiusBlurHolder, mRadiusProportionalHolder, mArgbEvaluatorOffsetHolder);
            releaseAnimator.start();
        }
    }

    /**
      * 播放透明度渐变到 1、缩放恢复到 1 的动画，
      * 过程中同步更新图标模糊与按钮模糊值。
      */
    public final void startExitAnimation(AbsFabButton view) {
        // A null button is ignored and no animator state changes.
        if (view == null) {
            return;
        }

        // 初始值
        float startScaleX = maxScaleX;
        float startScaleY = maxScaleY;
        float startAlpha = 0.0f; // 透明度

        // 如果该动画正在播放，使用其当前值作为起始值
        if (exitAnimator != null && exitAnimator.isRunning()) {
            startScaleX = (float) exitAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) exitAnimator.getAnimatedValue("scaleY");
            startAlpha = (float) exitAnimator.getAnimatedValue("alphaAnimator");
            exitAnimator.cancel();
        }
        // 如果另一个动画正在播放，使用其当前值作为起始值
        if (enterAnimator != null && enterAnimator.isRunning()) {
            startScaleX = (float) enterAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) enterAnimator.getAnimatedValue("scaleY");
            startAlpha = (float) enterAnimator.getAnimatedValue("alphaAnimator");
            // 避免回调
            Callback2 tempListener = pressListener;
            pressListener = null;
            enterAnimator.cancel();
            pressListener = tempListener;
        }

        // 创建动画
        exitAnimator = new ValueAnimator();
        // Resetting the spring's start value before reading its duration makes the animator's
        // length follow the spring.
        pressSpring.setStartValue(0f);
        exitAnimator.setDuration((long) pressSpring.getDuration());
        exitAnimator.setInterpolator(pressSpring);

        // 设置动画值
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alphaAnimator", startAlpha, 1f);

        exitAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder);

        // 动画更新监听器
        exitAnimator.addUpdateListener(animation -> {
            applyExitFrame(view, animation);
        });

        // Copied into a final local so the anonymous listener can read the start alpha.
        final float fromAlpha = startAlpha;
        // 动画监听器
        exitAnimator.addListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationStart(Animator animation) {
                  // Calls onStop first, then sets the icon blur for the starting alpha. For
                  // example, alpha 0 applies the full mBlurRadius.
                  super.onAnimationStart(animation);
                  if(releaseListener != null) {
                       releaseListener.onStop();
                  }
                  applyRenderEffect(view, fromAlpha);
                  // 捕获并缓存初始模糊上限，保证整个动画使用同一基准
                  captureBlurLimits(view);
                  applyHelperBlur(view, fromAlpha);
             }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the icon blur before notifying the caller. A cancel also ends the
                // animator, so after onFinish this callback still runs and onStart is called as
                // well.
                super.onAnimationEnd(animation);
                clearRenderEffect(view);
                if(releaseListener != null) {
                    releaseListener.onStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Reached when another start call interrupts this animation. The icon blur is
                // cleared even though alpha may not have reached 1.
                clearRenderEffect(view);
                if(releaseListener != null) {
                    releaseListener.onFinish();
                }
            }
        });
        exitAnimator.start();
    }

    /**
     * 播放透明度渐变到 0、缩放从 1 变到起始缩放值的动画，
     * 过程中同步更新图标模糊与按钮模糊值。
     */
    public final void startEnterAnimation(AbsFabButton view) {
        // A null button is ignored.
        if (view == null) {
            return;
        }

        // Used as the end scale and start alpha when nothing is running, giving scale 1 → 1.1 and
        // alpha 1 → 0.
        float startScaleX = 1.1f;
        float startScaleY = 1.1f;
        float startAlpha = 1f;

        // 如果该动画正在播放，使用其当前值作为起始值
        if (enterAnimator != null && enterAnimator.isRunning()) {
            startScaleX = (float) enterAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) enterAnimator.getAnimatedValue("scaleY");
            startAlpha = (float) enterAnimator.getAnimatedValue("alphaAnimator");
            enterAnimator.cancel();
        }
        // 如果另一个动画正在播放，使用其当前值作为起始值
        if (exitAnimator != null && exitAnimator.isRunning()) {
            startScaleX = (float) exitAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) exitAnimator.getAnimatedValue("scaleY");
            startAlpha = (float) exitAnimator.getAnimatedValue("alphaAnimator");
            // 避免回调
            Callback2 tempListener = releaseListener;
            releaseListener = null;
            exitAnimator.cancel();
            releaseListener = tempListener;
        }

        enterAnimator = new ValueAnimator();
        // The enter animation uses releaseSpring, with the duration again read after the start
        // value is reset.
        releaseSpring.setStartValue(0f);
        enterAnimator.setDuration((long) releaseSpring.getDuration());
        enterAnimator.setInterpolator(releaseSpring);

        // 设置动画值
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, startScaleX);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, startScaleY);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alphaAnimator", startAlpha, 0f);

        enterAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder);

        // 动画更新监听器
        enterAnimator.addUpdateListener(animation -> {
            applyEnterFrame(view, animation);
        });

        final float fromAlpha = startAlpha;
        // 动画监听器
        enterAnimator.addListener(new AnimatorListenerAdapter() {

             @Override
             public void onAnimationStart(Animator animation) {
                  super.onAnimationStart(animation);
                  // Unlike the exit animation, the blur is set up before the caller's onStop is
                  // called.
                  applyRenderEffect(view, fromAlpha);
                  captureBlurLimits(view);
                  applyHelperBlur(view, fromAlpha);
                  if(pressListener != null) {
                       pressListener.onStop();
                  }
             }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearRenderEffect(view);
                if(pressListener != null) {
                    pressListener.onStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                clearRenderEffect(view);
                if(pressListener != null) {
                    pressListener.onFinish();
                }
            }
        });
        // Called just before start, so it applies before the first frame is drawn.
        view.clipParents();
        enterAnimator.start();
    }

    /**
      * 设置监听器后播放透明度渐变到 0 的动画。
      */
    public void startEnterWithListener(AbsFabButton view, Callback2 listener) {
        // The listener stays stored after the call, so later enter animations also report to it.
        pressListener = listener;
        startEnterAnimation(view);
    }

    /**
      * 播放透明度渐变到 1 的动画。
      */
    public void startExitFor(AbsFabButton view) {
        // Uses whatever releaseListener is currently set in the public field.
        startExitAnimation(view);
    }

    // ==================== 特效相关辅助方法 ====================

    /** 按透明度对按钮的图标做模糊效果（Android 12 及以上）
     *
     * @param view 当前展示的按钮
     * @param alpha 透明值  范围从0~1， 透明值越低，模糊值越大
     */
    public final void applyRenderEffect(AbsFabButton view, float alpha) {
        // RenderEffect needs API 31, so older devices get no icon blur.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        // Null when the icons are missing, in which case nothing is blurred.
        View[] blurViews = getBlurViews(view);
        if (blurViews == null) {
            return;
        }

        // 透明度 0 时最大模糊，1 时无模糊
        // 范围：0.0 ~ 1.0
        float a = Math.max(0f, Math.min(1f, alpha));
        // 基础模糊半径乘以透明度权重
        final float radius = mBlurRadius * (1f - a);
        // A radius of 0.01 px or less removes the effect by passing null instead of creating a
        // blur.
        boolean useAnim = radius > 0.01f;
        RenderEffect effect = useAnim ? RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) : null;

        // One effect object is shared by every icon view.
        for (View target : blurViews) {
            target.setRenderEffect(effect);
        }
    }

    // 按透明度比例把缓存的模糊上限设置给按钮辅助类
    public final void applyHelperBlur(AbsFabButton view, float alpha) {
        // Skips buttons that have no helper.
        if (view == null || view.getAbsFabButtonHelper() == null) {
            return;
        }
        // Both limits at 0 means captureBlurLimits found no helper, or the helper's defaults are
        // 0.
        if (mMaxBlurX <= 0f && mMaxBlurY <= 0f) {
            return;
        }
        float a = Math.max(0f, Math.min(1f, alpha));
        // Scales linearly with alpha, the opposite of the icon blur. With limits 20 and 10, alpha
        // 0.5 gives 10 and 5, and alpha 1 gives the full limits.
        float blurX = mMaxBlurX * a;
        float blurY = mMaxBlurY * a;

        view.getAbsFabButtonHelper().setGlassOffset(blurX, blurY);
    }

    /**
     * Removes the blur from every icon view. Both animations' end and cancel callbacks call this.
     */
    public final void clearRenderEffect(AbsFabButton view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        View[] blurViews = getBlurViews(view);
        if (blurViews == null) {
            return;
        }
        for (View target : blurViews) {
            target.setRenderEffect(null);
        }
    }

    /**
     * Returns the icon views to blur for each button type. A capsule needs both icons, so if
     * either one is null, neither icon is blurred. Other types return null.
     */
    public final View[] getBlurViews(AbsFabButton view) {
        if (view instanceof VFabButton) {
            ImageView iconView = ((VFabButton) view).getIconView();
            return iconView != null ? new View[]{iconView} : null;
        } else if (view instanceof VFabCapsuleButton) {
            VFabCapsuleButton capsuleButton = (VFabCapsuleButton) view;
            ImageView leftIcon = capsuleButton.getLeftIconView();
            ImageView rightIcon = capsuleButton.getRightIconView();
            return (leftIcon != null && rightIcon != null) ? new View[]{leftIcon, rightIcon} : null;
        }
        return null;
    }

    /**
     * 捕获并缓存模糊上限，用于在动画整个过程中保持一致的基准。
     */
    public final void captureBlurLimits(AbsFabButton view) {
        // Resetting to 0 makes applyHelperBlur skip for this animation when the helper is absent.
        if (view == null || view.getAbsFabButtonHelper() == null) {
            mMaxBlurX = 0f;
            mMaxBlurY = 0f;
            return;
        }
        mMaxBlurX = view.getAbsFabButtonHelper().getDefaultRadius();
        mMaxBlurY = view.getAbsFabButtonHelper().getDefaultDepth();
    }

    /**
     * May return null when no delegate exists, for example below API 33 or after a failed setup.
     */
    public LiquidDelegate getBlurHelper() {
        return mLiquidDelegate;
    }

    /**
     * 将按压帧应用于目标视图：更新缩放、颜色与阴影，并触发 invalidate。
     */
    public final void onPressFrame(AbsFabButton view, ValueAnimator animation) {
        // Each frame sets the centre pivot and scale, then the colour, then the shadow with the
        // current scaleX, and finally requests a redraw.
        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);

        applyColorFrame(view, animation, true);
        applyShadowFrame(view, animation, scaleX);
        view.invalidate();
    }

    /**
     * 将松手帧应用于目标视图：更新缩放、颜色与阴影，并触发 invalidate。
     */
    public final void onReleaseFrame(AbsFabButton view, ValueAnimator animation) {
        // Same steps as onPressFrame, except that the colour blend runs in the opposite direction.
        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        applyColorFrame(view, animation, false);
        applyShadowFrame(view, animation, scaleX);
        view.invalidate();
    }

    /**
     * 按动画参数更新模糊且设置模糊材质颜色。
     *
     * @param isPressed true 表示按压插值（白到黑），false 表示松手插值（黑到白）
     */
    public final void applyColorFrame(AbsFabButton view, ValueAnimator animation, boolean isPressed) {
        // Colour blend endpoints. Which one is the start depends on isPressed.
        final int start = Color.WHITE;
        final int end = Color.BLACK;
        // Without a helper or glass info, neither the colour nor the strength changes, but the
        // caller still updates the shadow.
        if (view.getAbsFabButtonHelper() == null || view.getAbsFabButtonHelper().getGlassInfo() == null) {
            return;
        }
        // Expects at least five colour stops, because only the fifth stop's RGB is overwritten
        // below.
        List<ColorSpec> colors = view.getAbsFabButtonHelper().getGlassInfo().stops;
        float alpha = (float) animation.getAnimatedValue("alphaAnimator");
        float corrriginalAlpha = (float) animation.getAnimatedValue("blurAnimator");
        float property = (float) animation.getAnimatedValue("mArgbEvaluatorOffset");

        //颜色插值
        int colorAnimator;
        // The offset runs 0 → 1 in both animations. Swapping the arguments gives white → black on
        // press and black → white on release, with 0.5 halfway between them.
        if (isPressed) {
            colorAnimator = (int) argbEvaluator.evaluate(property, start, end);
        } else {
            colorAnimator = (int) argbEvaluator.evaluate(property, end, start);
        }
        // Debug output only, when LogUtils.DEBUG_LOG is on.
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("VFabAnimUtils", "colorAnimator:" + Integer.toHexString(colorAnimator));
            LogUtils.logD("VFabAnimUtils", "int[]:" + Arrays.toString(splitColorChannels(colorAnimator)) +
                    "---blurAnimator" + corrriginalAlpha + "----mArgbEvaluatorOffset" + property + "----alphaAnimator" + alpha);
        }
        //更新材质颜色与模糊值
        colors.get(4).setRgb(splitColorChannels(colorAnimator));
        // Strength follows blurAnimator, for example 0.04 → 0.03 during a press.
        view.getAbsFabButtonHelper().getGlassInfo().strength = corrriginalAlpha;
        view.setFabBlurMaterial();
    }

    /**
     * 按动画参数更新按钮阴影。
     */
    public final void applyShadowFrame(AbsFabButton view, ValueAnimator animation, float scaleX) {
        // These four names must be present in the animator's holders. Both full press and release
        // set all of them.
        float mLimitX = (float) animation.getAnimatedValue("mLimitX");
        float mLimitY = (float) animation.getAnimatedValue("mLimitY");
        float mRadiusBlur = (float) animation.getAnimatedValue("mRadiusBlur");
        float mRadiusProportional = (float) animation.getAnimatedValue("mRadiusProportional");

        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("VFabAnimUtils", "mLimitX:" + mLimitX + "---mLimitY:" + mLimitY + "---mRadiusBlur:" +
                    mRadiusBlur + "---mRadiusProportional:" + mRadiusProportional + "-----scaleX:" + scaleX);
        }
        // The current scaleX is passed along so the shadow can follow the button's size.
        view.setFabShadow(mRadiusProportional, mRadiusBlur, mLimitX, mLimitY, scaleX);

    }

    public void forwardTouchEvent(MotionEvent event) {
        // Touches reach the liquid delegate only when one exists on API 33 or above. Otherwise the
        // event is dropped here.
        if (mLiquidDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mLiquidDelegate.dispatchTouch(event);
        }
    }

    public void handlePress(AbsFabButton v) {
        // While the liquid effect is on, the press animations are skipped entirely.
        if (v == null || isLiquidEnable) {
            return;
        }
        // The highlightEnabled flag (the vShadowAnimClose attribute) chooses between the scale-only press and the full press with colour and
        // shadow.
        if (v.highlightEnabled) {
            startPressScale(v);
        } else {
            startPressAnimation(v);
        }
    }

    public void handleRelease(AbsFabButton v) {
        // Release must take the same branch as the press, so highlightEnabled is read the same way
        // here.
        if (v == null || isLiquidEnable) {
            return;
        }
        if (v.highlightEnabled) {
            startReleaseScale(v);
        } else {
            startReleaseAnimation(v);
        }
    }

    // ========== 以下为工具方法 ==========

    public int[] splitColorChannels(int xrgb) {
        // Shift binds tighter than &, so each channel is shifted down and then masked. For
        // example, 0xFF336699 gives [51, 102, 153], and the top byte is ignored.
        int red = xrgb >> 16 & 0xFF;
        int green = xrgb >> 8 & 0xFF;
        int blue = xrgb & 0xFF;
        return new int[]{red, green, blue};
    }

    /**
     * 以按钮中心为轴设置缩放并重绘
     * @param view 当前展示的按钮
     */
    public final void applyScale(AbsFabButton view, float scaleX, float scaleY) {
        // Pivots on the integer centre, sets both scales and redraws. Both the enter and exit
        // frame handlers use it.
        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.invalidate();
    }

    /**
     * As alpha falls towards 0, the icon blur grows while the helper blur shrinks.
     */
    public final void applyEnterFrame(AbsFabButton view, ValueAnimator animation) {
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        float alpha = (float) animation.getAnimatedValue("alphaAnimator");
        applyScale(view, scaleX, scaleY);
        view.setFabAlpha(alpha);
        applyRenderEffect(view, alpha);
        applyHelperBlur(view, alpha);
    }

    /**
     * Same steps as applyEnterFrame. Only the direction of the values differs.
     */
    public final void applyExitFrame(AbsFabButton view, ValueAnimator animation) {
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        float alpha = (float) animation.getAnimatedValue("alphaAnimator");

        applyScale(view, scaleX, scaleY);
        view.setFabAlpha(alpha);
        applyRenderEffect(view, alpha);
        applyHelperBlur(view, alpha);
    }

    /** 设置液态特效启用状态，启用时按需创建特效，关闭时释放特效
     * @param enable true 设置特效启用 */
    public void setBlurEnabled(boolean enable) {
        // The flag is set before anything else. Enabling below API 33 therefore leaves it true
        // with no delegate, which still suppresses handlePress and handleRelease.
        isLiquidEnable = enable;
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mLiquidDelegate == null && view != null) {
                // A delegate is created only if none exists, using the large popup config. An
                // existing delegate keeps its earlier config.
                mLiquidDelegate = new LiquidDelegate(view, PopupMotionConfig.createLarge(view.getContext()));
                if (mLiquidDelegate.getEffect() == null) {
                    // A delegate with no effect is dropped and the flag is reverted, so touches
                    // return to the normal animations.
                    isLiquidEnable = false;
                    mLiquidDelegate = null;
                }
            }
        } else {
            // Disabling clears the flag, then resets and drops the delegate on API 33 or above.
            releaseBlurHelper();
        }
    }
}
