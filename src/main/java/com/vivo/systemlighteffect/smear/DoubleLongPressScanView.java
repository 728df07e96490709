/*
 * A View that prepares the paints, particle emitters and animators for a double long-press scan
 * glow. Every constructor runs initPaints, which converts size constants from dp to pixels for
 * blur mask filters and builds the two scan emitters through initScanEffects. It also creates a
 * slow looping progress animator plus short forward and fade animators whose listeners receive
 * this view, and fills static caches in WeakViewHolder. onDraw does only the default View drawing.
 * setForceStopAnimation cancels the forward animator and starts the fade, and onDetachedFromWindow
 * cancels the looping animator.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import theme.style.SizeConfig;

import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;

import app.lighteffect3.CircleGradientEffect;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import logging.DebugLogger;

import app.blur2.CanvasParticleEmitter;

import lighteffect.smear.AlphaUpdateListener;
import lighteffect.smear.FadeUpdateListener;
import lighteffect.smear.ScanProgressListener;
import lighteffect.smear.WeakViewHolder;

import app.util2.ContextRef;
import app.util2.ContextUtils;

public class DoubleLongPressScanView extends View {
    /**
     * All three glow paints are created with alpha 0, so they draw nothing until their alpha is
     * raised.
     */
    public Paint blurPaint;
    public Paint strokePaint;
    public Paint outerPaint;

    public Paint scanPaintA;
    public Paint scanPaintB;
    public CanvasParticleEmitter scanEffectA;
    public CanvasParticleEmitter scanEffectB;
    public Matrix matrix;

    public ValueAnimator repeatAnimator;
    public ValueAnimator forwardAnimator;
    public ValueAnimator fadeAnimator;



    public float progress;
    /**
     * Stroke radius rounded to pixels in initPaints.
     */
    public float glowSize;
    /**
     * Only setEffectEnv changes these flags.
     */
    public boolean isNightMode = false;
    public boolean enableHdr = true;

    public final ArrayList pendingTasks = new ArrayList<>();


    public DoubleLongPressScanView(Context context) {
        super(context);
        initPaints(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Both scan shaders use feather 0.8 and HDR info, and their paints start at alpha 0. Both
     * emitters get the same settings: a 5 s loop, at most 1000 particles, a pie shape spanning 0
     * to 360 degrees, and a start scale of 0 that grows into an end scale range of 0.5 to 1.
     */
    public final void initScanEffects() {
        CircleGradientEffect circleGradientEffect = new CircleGradientEffect(getContext());
        float innerRatio = 0.8f;
        circleGradientEffect.setFeather(innerRatio);
        ViewHdrUtils.setShaderHdrInfo(circleGradientEffect, true, SizeConfig.minGap);
        this.scanPaintA = new Paint();
        scanPaintA.setAlpha(0);
        ViewHdrUtils.setPaintHdrInfo(scanPaintA, true, 5.0f);
        this.scanPaintA.setShader(circleGradientEffect);
        this.scanEffectA = new CanvasParticleEmitter(scanPaintA);
        scanEffectA.setDuration(5.0f);
        scanEffectA.setLoop(true);
        scanEffectA.setEmitRate(SizeConfig.maxLines);
        scanEffectA.setMaxParticles(1000);
        scanEffectA.setShape(CanvasParticleEmitter.SHAPE_PIE);
        scanEffectA.setAngle(0.0f, 360.0f);
        scanEffectA.setLifetime(SizeConfig.padding);
        scanEffectA.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
        scanEffectA.setSpeed(SizeConfig.maxHeight);
        scanEffectA.setSizeRange(SizeConfig.scaleLimit, SizeConfig.stepSize);
        scanEffectA.setEndScaleRange(0.5f, 1.0f);
        scanEffectA.setStartScaleRange(0.0f, 0.0f);
        scanEffectA.setStartColorRange(1.0f, 1.0f, 1.0f, 0.5f, 0f, 0f, 0f, 1.0f);
        scanEffectA.setEndColorRange(1.0f, 1.0f, 1.0f, 0, 0f, 0f, 0f, 0f);

        CircleGradientEffect circleGradientEffectB = new CircleGradientEffect(getContext());
        circleGradientEffectB.setFeather(innerRatio);
        final float dp15 = 5.0f;
        ViewHdrUtils.setShaderHdrInfo(circleGradientEffectB, true, dp15);
        this.scanPaintB = new Paint();
        scanPaintB.setAlpha(0);
        ViewHdrUtils.setPaintHdrInfo(scanPaintB, true, dp15);
        this.scanPaintB.setShader(circleGradientEffectB);
        this.scanEffectB = new CanvasParticleEmitter(this.scanPaintA);
        scanEffectB.setDuration(5.0f);
        scanEffectB.setLoop(true);
        scanEffectB.setEmitRate(SizeConfig.maxLines);
        scanEffectB.setMaxParticles(1000);
        scanEffectB.setShape(CanvasParticleEmitter.SHAPE_PIE);
        scanEffectB.setAngle(0.0f, 360.0f);
        scanEffectB.setLifetime(SizeConfig.padding);
        scanEffectB.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
        scanEffectB.setSpeed(SizeConfig.maxHeight);
        scanEffectB.setSizeRange(SizeConfig.scaleLimit, SizeConfig.stepSize);
        scanEffectB.setEndScaleRange(0.5f, 1.0f);
        scanEffectB.setStartScaleRange(0.0f, 0.0f);
        scanEffectB.setStartColorRange(1.0f, 1.0f, 1.0f, 0.5f, 0f, 0f, 0f, 1.0f);
        scanEffectB.setEndColorRange(1.0f, 1.0f, 1.0f, 0, 0f, 0f, 0f, 0f);
    }

    /**
     * Each of the three constructors calls this method, so every field is ready before the view is
     * used.
     */
    public final void initPaints(Context context) {
        ViewHdrUtils.checkHdrSupport(context);
        // Converts dp to pixels with rounding: 10 dp at density 2.75 gives 27.5 + 0.5, truncated
        // to 28. The result is then clamped to at least 1, so 0.1 dp at density 1 becomes 1 rather
        // than 0, keeping the blur radius positive.
        int radius = (int) (SizeConfig.innerRadius * getContext().getResources().getDisplayMetrics().density + 0.5f);
        if (radius < 1) {
            radius = 1;
        }
        int outerRadius = (int) (SizeConfig.outerRadius * getContext().getResources().getDisplayMetrics().density + 0.5f);
        if (outerRadius < 1) {
            outerRadius = 1;
        }

        blurPaint = new Paint();
        blurPaint.setColor(Color.WHITE);
        blurPaint.setStyle(Paint.Style.FILL);
        blurPaint.setAntiAlias(true);
        blurPaint.setAlpha(0);
        blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        ViewHdrUtils.setPaintHdrInfo(blurPaint, true, SizeConfig.arcSize);

        // Uses the same rounding as the radii but without the clamp, and is stored as a float.
        glowSize = (int) (SizeConfig.strokeRadius * getContext().getResources().getDisplayMetrics().density + 0.5f);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setAlpha(0);
        // The stroke and outer paints share the outer blur radius and the same HDR value.
        strokePaint.setMaskFilter(new BlurMaskFilter(outerRadius, BlurMaskFilter.Blur.NORMAL));

        ViewHdrUtils.setPaintHdrInfo(strokePaint, true, SizeConfig.gapSize);

        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outerPaint.setAntiAlias(true);
        outerPaint.setAlpha(0);
        outerPaint.setMaskFilter(new BlurMaskFilter(outerRadius, BlurMaskFilter.Blur.NORMAL));

        ViewHdrUtils.setPaintHdrInfo(outerPaint, true, SizeConfig.gapSize);

        this.matrix = new Matrix();
        initScanEffects();

        // Runs from 0 to 1 over 200 s, reversing direction forever with a linear curve, so
        // progress moves back and forth and reaches ScanProgressListener.
        this.repeatAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.repeatAnimator.setDuration(200000L);
        this.repeatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.repeatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.repeatAnimator.setInterpolator(new LinearInterpolator());
        this.repeatAnimator.addUpdateListener(new ScanProgressListener(this));

        // Goes from 0 to 1 in 333 ms on an easing curve.
        this.forwardAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.forwardAnimator.setDuration(333L);
        this.forwardAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        this.forwardAnimator.addUpdateListener(new AlphaUpdateListener(this));


        // Mirrors the forward animator from 1 to 0 with the same duration and curve, and adds an
        // end listener.
        this.fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.fadeAnimator.setDuration(333L);
        this.fadeAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        this.fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
        this.fadeAnimator.addListener(new AnimationEndListener(this));

        // The display width is cached once in a static field while it is still 0, so the first
        // view to be built sets it for all later ones.
        if (WeakViewHolder.cacheId == 0) {
            WeakViewHolder.cacheId = ScreenUtils.getCurrentDisplaySize(context).x;
        }
        // The static application context reference is rebuilt when it is absent or has been
        // cleared; holding it weakly lets the context be collected.
        Reference reference = WeakViewHolder.cachedRef;
        if (reference == null || reference.get() == null) {
            ContextRef contextRef = ContextUtils.resolveApplicationContext(context);
            if (contextRef != null) {
                WeakViewHolder.cachedRef = new WeakReference<>(contextRef.context);
            }
        }
    }


    @Override  // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The looping animator repeats infinitely, so it must be cancelled or it keeps running and
        // calling into this view after detach.
        if (this.repeatAnimator != null) {
            this.repeatAnimator.cancel();
        }
    }


    @Override  // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        // requestScene is only logged; the two flags are stored.
        DebugLogger.log(new StringBuilder("setEffectEnv isNightMode = ").append(isNightMode).append(" , enableHdr = ").append(enableHdr).append(" , requestScene = "), requestScene, "DoubleLongPressScanView");
        this.isNightMode = isNightMode;
        this.enableHdr = enableHdr;
    }

    public void setForceStopAnimation() {
        // The forward animator is cancelled and the fade is then started, even if the forward
        // animator was not running.
        if (forwardAnimator != null) {
            forwardAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.start();
        }
    }

    public void setTouchPointsOnScreen(WeakViewHolder fingerData1, WeakViewHolder fingerData2) {
        RenderLog.info("DoubleLongPressScanView", "setTouchPointsOnScreen fingerData1:" + fingerData1 + "  fingerData2:" + fingerData2);

        getLocationOnScreen(new int[2]);

        throw null;
    }

    public void setOnAnimationStateListener(AnimationStateListener animationStateListener) {
    }

    public interface AnimationStateListener {
    }
}
