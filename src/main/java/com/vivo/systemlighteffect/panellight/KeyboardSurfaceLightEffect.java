/*
 * Builds a keyboard light effect from up to three optional layers chosen in the constructor: a
 * scan particle emitter, an input-box particle emitter and a gradient mask. Each emitter is
 * registered as a node and bound to its own effect group through an AnimationConfig whose update
 * callback advances the emitter's time. onDraw wraps the base drawing in an offscreen layer
 * whenever the gradient node exists. onSurfaceSizeChanged derives the padded effect size and
 * pushes it into the gradient node and shader. It picks shader mode, tint and intensity from
 * animationMode, expandKeyboard and the tint and alpha fields, then sizes the scan emitter.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;

import motion2.SpringInterpolator3;

import node.LightDrawables;
import node.ParticleEmitter;

import shader.ParticleShader;
import shader.SurfaceGradientShader;

import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

/**
 * @ClassName: KeyboardSurfaceLightEffect
 * @Description: 键盘光效实现类
 */
public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "KeyboardSurfaceLightEffect";

    public LightDrawables.AmbientDrawable gradientNode;
    public Paint gradientPaint;
    public SurfaceGradientShader gradientShader;
    /**
     * Surface width minus left and right padding, recomputed on every surface size change;
     * effectHeight likewise uses top and bottom padding.
     */
    public float effectWidth;
    public float effectHeight;
    /**
     * Evaluated during construction after the superclass constructor returns, so it depends on
     * mContext being readable then; at density 2.0 this is 100 px.
     */
    public final float gradientRadius = dpToPx(50);
    public final float defaultRadius = dpToPx(40);
    public ParticleEmitter scanEmitter;
    public ParticleEmitter inputBoxEmitter;
    public Paint scanPaint;
    public Paint inputBoxPaint;
    /**
     * Set only once, on the first input-box frame, and never advanced after that, so the value
     * handed to updateTime is the time since that first frame, e.g. 1200 ms a little over a second
     * in.
     */
    public long lastTimeMillis = 0;
    /**
     * Passed to the shader as its radius and to the expanded or collapsed parameter calls on each
     * size change.
     */
    public float currentRadius = defaultRadius;
    /**
     * Used as the mode-1000 intensity only when it is above zero; zero or negative falls back to
     * 1.0.
     */
    public float alphaValue = 0.0f;
    /**
     * Filled with {1, 0, 0, 0} on the first size change if still null, so a value set earlier is
     * kept.
     */
    public float[] maskColor;
    /**
     * In mode 3000 expanded, the three tint channels are used only when all are above zero;
     * collapsed, tintRed alone becomes the intensity.
     */
    public float tintRed = 0.0f;
    public float tintGreen = 0.0f;
    public float tintBlue = 0.0f;
    public final float baseWidth = 120;
    public final float baseHeight = 40;
    public final float defaultScale = 1.0f;
    public final float defaultIntensity = 1.0f;
    // default orange tint
    public final float defaultAlpha = 0.78f;
    public final float defaultGreen = 0.5f;
    public final float defaultBlue = 0.3f;
    public SpringInterpolator3 enterInterpolator = new SpringInterpolator3(0.0f, 1f, 0.3f, 1f, 1);
    public SpringInterpolator3 exitInterpolator = new SpringInterpolator3(0f, 1.0f, 1f, 1f, 1);
    public final long animationDuration = 600;

    /**
     * Chooses expanded or collapsed shader parameters in mode 3000.
     */
    public boolean expandKeyboard = true;

    /**
     * Only 1000 and 3000 are handled on size change; any other value leaves the shader's mode,
     * tint and intensity untouched.
     */
    public int animationMode = 1000;

    /**
     * The progress argument is ignored; time comes from the wall clock measured against
     * lastTimeMillis instead.
     */
    public AnimationConfig inputBoxAnimator = new AnimationConfig(0, Integer.MAX_VALUE, (progress) -> {
        if (inputBoxEmitter != null) {
            long currentTimeMillis = System.currentTimeMillis();
            if (lastTimeMillis == 0) {
                lastTimeMillis = currentTimeMillis;
            }
            long deltaTime = currentTimeMillis - lastTimeMillis;
            inputBoxEmitter.updateTime(deltaTime);
        }
    });

    /**
     * Maps progress onto a 3000 ms emitter timeline, e.g. progress 0.5 gives updateTime(1500); the
     * end callback resets the emitter so the next run starts from an empty state.
     */
    public AnimationConfig scanAnimator = new AnimationConfig(350, 3000, (progress) -> {
        if (scanEmitter != null) {
            long deltaTime = (long) (3000 * progress);
            scanEmitter.updateTime(deltaTime);
        }
    }, () -> {
        if (scanEmitter != null) {
            scanEmitter.reset();
        }
    });


    /**
     * Each flag adds its layer only when true. The gradient is added last, so its DST_IN paint
     * masks whatever was drawn before it inside the layer opened in onDraw.
     */
    public KeyboardSurfaceLightEffect(Context pContext, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(pContext, 205, 1.0f);
        RenderLog.debug(TAG, "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient + ", isNeedScanParticle:" + isNeedScanParticle + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        initSurface();
        // Keyboard world size multiplier
        float viewScale = 1.6f;
        setWorldScale(viewScale);
        if (isNeedScanParticle) {
            addScanParticleEmitter();
        }

        if (isNeedInputBoxParticle) {
            addInputBoxParticleEmitter();
        }
        if (isNeedSurfaceGradient) {
            initSurfaceGradient(pContext);
        }
    }

    /**
     * Builds a continuous 80-particle emitter drawn with OVERLAY blending and HDR info. Auto-emit
     * is off, so its time is driven by inputBoxAnimator, which is bound to group 4001 here.
     */
    public void addInputBoxParticleEmitter() {
        RenderLog.debug(TAG, "addInputBoxParticleEmitter");
        ParticleShader pShader = new ParticleShader(mContext);
        pShader.setIntensity(0.9f);
        inputBoxPaint = new Paint();
        inputBoxPaint.setBlendMode(BlendMode.OVERLAY);
        ViewHdrUtils.setPaintHdrInfo(inputBoxPaint, true, 3f);
        inputBoxPaint.setShader(pShader);
        inputBoxEmitter = new ParticleEmitter(inputBoxPaint);
        inputBoxEmitter.setAutoEmit(false);
        inputBoxEmitter.setParticleSize(2);
        inputBoxEmitter.setContinuous(true);
        inputBoxEmitter.setParticleCount(80);
        inputBoxEmitter.setLifetime(500);
        inputBoxEmitter.setSpeed(40);
        inputBoxEmitter.setEmitShape(ParticleEmitter.SHAPE_DEFAULT);
        inputBoxEmitter.setStartScale(2);
        inputBoxEmitter.setEndScale(2);
        inputBoxEmitter.setMotionType(ParticleEmitter.MOTION_DEFAULT);
        inputBoxEmitter.setSpread(2, 2);
        inputBoxEmitter.setFadeEnabled(true);
        inputBoxEmitter.setStartAlphaRange(0.5f, 1.0f);
        inputBoxEmitter.setEndAlphaRange(0.5f, 1.0f);
        inputBoxEmitter.setStartColor(0.3f, 0.3f, 0.3f, 1f, 0.7f, 0.7f, 0.7f, 0f);
        inputBoxEmitter.setEndColor(0.3f, 0.3f, 0.3f, 0f, 0.7f, 0.7f, 0.7f, 0f);
        addNode(inputBoxEmitter);
        addEffectToGroup(4001, inputBoxAnimator);
    }

    /**
     * Builds a one-shot emitter of 120 white particles that live 2000 ms and shrink from scale 1
     * to 0.5. scanAnimator, bound to group 4003, drives it.
     */
    public void addScanParticleEmitter() {
        RenderLog.debug(TAG, "addScanParticleEmitter");
        ParticleShader pShader = new ParticleShader(mContext);
        pShader.setIntensity(1.0f);
        scanPaint = new Paint();
        scanPaint.setBlendMode(BlendMode.OVERLAY);
        ViewHdrUtils.setPaintHdrInfo(scanPaint, true, 3f);
        scanPaint.setShader(pShader);
        scanEmitter = new ParticleEmitter(scanPaint);
        scanEmitter.setAutoEmit(false);
        scanEmitter.setParticleSize(1);
        scanEmitter.setContinuous(false);
        scanEmitter.setParticleCount(120);
        scanEmitter.setLifetime(2000);
        scanEmitter.setSpeed(80);
        scanEmitter.setEmitShape(ParticleEmitter.SHAPE_DEFAULT);
        scanEmitter.setStartScale(1);
        scanEmitter.setEndScale(0.5f);
        scanEmitter.setMotionType(ParticleEmitter.MOTION_DEFAULT);
        scanEmitter.setSpread(2, 2);
        scanEmitter.setFadeEnabled(true);
        scanEmitter.setStartAlphaRange(0.5f, 1.0f);
        scanEmitter.setEndAlphaRange(0.5f, 1.0f);
        scanEmitter.setStartColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        scanEmitter.setEndColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        addNode(scanEmitter);
        addEffectToGroup(4003, scanAnimator);
    }

    /**
     * Scales by display density; 40 dp at density 2.75 gives 110 px.
     */
    public final float dpToPx(float dp) {
        return dp * (mContext.getResources().getDisplayMetrics().density);
    }


    /**
     * Called last in the constructor, so this node is added after any emitters.
     */
    public final void initSurfaceGradient(Context pContext) {
        // Create paint for surface gradient
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the content already in the layer only where the gradient has alpha. This
        // only works inside the saveLayer opened in onDraw.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        gradientShader = new SurfaceGradientShader(pContext);
        gradientPaint.setShader(gradientShader);
        gradientNode = new LightDrawables.AmbientDrawable(gradientPaint);
        addNode(gradientNode);
    }


    /**
     * Does nothing without a scan emitter. Otherwise it centres the emitter horizontally and
     * shifts it down by defaultRadius; w 1080, h 300 and defaultRadius 120 put it at (540, 270).
     */
    public final void updateScanParticleBounds(float w, float h) {
        if (scanEmitter != null) {
            scanEmitter.setEmitterSize(w, h);
            scanEmitter.setPosition(w / 2, h / 2 + defaultRadius);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer bounds come from the gradient node's size, which onSurfaceSizeChanged sets to
        // the padded effect size. Save and restore sit behind the same null check, so they stay
        // paired.
        if (gradientNode != null) {
            canvas.saveLayer(0, 0, gradientNode.getWidth(), gradientNode.getHeight(), null);
        }
        super.onDraw(canvas);
        if (gradientNode != null) {
            canvas.restore();
        }
    }

    @Override
    public void onSurfaceSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSurfaceSizeChanged(w, h, oldw, oldh);
        RenderLog.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", Padding: [" + paddingLeft + ", " + paddingTop + ", " + paddingRight + ", " + paddingBottom + "], mIsExpandKeyboardView:" + expandKeyboard);
        // E.g. w 1080 with 24 px padding on each side gives 1032.
        effectWidth = w - paddingLeft - paddingRight;
        effectHeight = h - paddingTop - paddingBottom;

        if (gradientNode != null) {
            gradientNode.setSize(effectWidth, effectHeight);
            gradientNode.setOffset(0f, 0f);
        }
        if (gradientShader != null) {
            gradientShader.setSize(effectWidth, effectHeight);
            // Checked before use so the shader always receives a four-element colour.
            if (maskColor == null) {
                maskColor = new float[]{1f, 0f, 0f, 0.0f};
            }
            gradientShader.setMaskColor(maskColor);
            gradientShader.setRadius(currentRadius);
            gradientShader.setGradientRadius(gradientRadius);
            // Mode 3000 selects shader mode 1 and mode 1000 selects shader mode 0.
            if (animationMode == 3000) {
                gradientShader.setMode(1);
                if (expandKeyboard) {
                    // Any channel at zero falls back to the defaults; a tint of (1, 0, 0.5) uses
                    // (0.78, 0.5, 0.3) because green is 0.
                    if (tintRed > 0 && tintGreen > 0 && tintBlue > 0) {
                        gradientShader.setTintColor(tintRed, tintGreen, tintBlue);
                    } else {
                        gradientShader.setTintColor(defaultAlpha, defaultGreen, defaultBlue);
                    }
                    // Expanded parameters take the padded height as well as both radii.
                    gradientShader.setExpandedParams(effectHeight, currentRadius, gradientRadius);
                } else {
                    // Collapsed mode uses only tintRed, as an intensity rather than a colour.
                    if (tintRed > 0) {
                        gradientShader.setIntensity(tintRed);
                    } else {
                        gradientShader.setIntensity(defaultAlpha);
                    }
                    gradientShader.setCollapsedParams(currentRadius, gradientRadius);
                }
            } else if (animationMode == 1000) {
                gradientShader.setMode(0);
                if (alphaValue > 0) {
                    gradientShader.setIntensity(alphaValue);
                } else {
                    if (expandKeyboard) {
                        gradientShader.setIntensity(1.0f);
                    } else {
                        gradientShader.setIntensity(1.0f);
                    }
                }
                // Mode 1000 always uses the collapsed parameters, whatever expandKeyboard holds.
                gradientShader.setCollapsedParams(currentRadius, gradientRadius);
            }
        }
        // Uses a fixed height of 300 rather than effectHeight, so the emitter's y is 150 plus
        // defaultRadius.
        updateScanParticleBounds(effectWidth, 300);
    }
}
