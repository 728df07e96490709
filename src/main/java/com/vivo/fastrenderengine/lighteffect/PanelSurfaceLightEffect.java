/*
 * Drives a panel "scan" effect. A wave-shaped light rises from the bottom of the view to the top
 * inside a blur node, then fades out. On devices where the capability check fails, a strip of
 * particles along the top bursts out when the scan nears the top. setOpacity(3001) starts three
 * animations registered under group 3001: scan progress, fade and blur ramp. onScanProgress fires
 * the particle group 10000 once, and onScanEnd triggers 3002. Shared flags gate these steps:
 * isScanRunning, isScanFinished and isScanReset. Layout callbacks keep viewWidth/viewHeight, the
 * node sizes and the random hump parameters in step with the view.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import app.blur2.CanvasParticleEmitter;
import app.blur2.CanvasRenderer;
import app.diag.DeviceCapabilities;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.lighteffect3.CircleGradientEffect;
import app.lighteffect4.PathClipListener;
import app.lighteffect4.ScanEndCallback;
import app.vibrancy.PathUtils;
import callMe.MathUtils2;
import callMe.TraceLog;
import effects.shaders.WavesScanLightEffect;
import motion2.SpringInterpolator3;

public final class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {

    public Paint scanPaint;
    public WavesScanLightEffect scanShader;
    public CanvasRenderer.RoundRectNode scanNode;
    public CanvasRenderer.BlurNode blurNode;
    public int viewWidth;
    public int viewHeight;
    /**
     * Three arrays of five values each, built by resetScanParams. Rows 0 and 1 go to setHumps and
     * row 2 to setHumpSigma. updateScanShader rewrites row 1 in place on every frame.
     */
    public float[][] scanParams;
    public float scanFadeRatio = 0.4f;

    public final int particleDuration = 2300;

    public int particleCount = 150;
    public float blurRadius = 50f;
    public float scanAlphaStart = 0.3f;
    public float scanAlphaEnd = 0.7f;
    public float particleAlpha = 1.0f;
    public Paint particlePaint;

    /**
     * Set while the scan animation is in progress. setOpacity(3001) refuses a new start until
     * onScanEnd clears it.
     */
    public boolean isScanRunning = false;
    /**
     * Latches true at the first frame where the scan has nearly reached the top, so the particle
     * burst fires at most once per run.
     */
    public boolean isScanFinished = false;
    /**
     * True once the hump parameters were built with a non-zero size. setOpacity(3001) clears it so
     * each run re-randomises them.
     */
    public boolean isScanReset;
    public CanvasParticleEmitter particleEmitter;

    public PanelSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        // The particle timeline spans 2300 ms. Each frame advances the emitter to 2300 × progress
        // ms and steers its direction with two sine waves of progress. A random value in [0, 1) is
        // added to the vertical part.
        AnimationConfig config =
                new AnimationConfig(
                        0,
                        particleDuration,
                        progress -> {
                            if (particleEmitter != null) {
                                long elapsed = (long) (particleDuration * progress);
                                particleEmitter.update(elapsed);
                                float x = (float) Math.sin(0.3141592653589793 * progress * particleDuration);
                                float y = (float) Math.sin(progress * 0.6283185307179586 * particleDuration);
                                particleEmitter.setDirection(x, y + (float) Math.random());
                            }
                        },
                        new ScanEndCallback(this));

        initRenderer();
        setupAlphaAnimations();

        // The emitter is only built when this check returns false. Otherwise particleEmitter and
        // particlePaint stay null, and every later use checks for null first.
        if (!DeviceCapabilities.getInstance().isSystemEffectType2()) {
            RenderLog.debug("PanelSurfaceLightEffect", "addScanParticleEmitter");
            CircleGradientEffect emitterShader =
                    new CircleGradientEffect(this.context);
            emitterShader.setFeather(1.0f);

            particlePaint = new Paint();
            ViewHdrUtils.setPaintHdrInfo(particlePaint, true, 1.1f);
            particlePaint.setShader(emitterShader);

            particleEmitter =
                    new CanvasParticleEmitter(particlePaint);
            particleEmitter.setDuration(0.8f);
            particleEmitter.setLoop(false);
            particleEmitter.setEmitRate(particleCount);
            particleEmitter.setMaxParticles(2000);
            particleEmitter.setShape(CanvasParticleEmitter.SHAPE_RECT);
            particleEmitter.setLifetime(1.0f);
            particleEmitter.setLifetimeVariance(0.5f);
            particleEmitter.setSpeed(60.0f);
            particleEmitter.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
            particleEmitter.setSizeRange(3.0f, 1.0f);
            particleEmitter.setLinearMotion(true);
            particleEmitter.setEndScaleRange(0.5f, 1.0f);
            particleEmitter.setStartScaleRange(0.5f, 1.0f);

            // Example: 0x33FFFFFF converts to RGB 1.0 with alpha 51/255 = 0.2.
            float[] colorStart = colorToFloatArray(Color.parseColor("#FFFFFFFF"));
            float[] colorEnd = colorToFloatArray(Color.parseColor("#33FFFFFF"));
            particleEmitter.setStartColorRange(
                    colorStart[0],
                    colorStart[1],
                    colorStart[2],
                    colorStart[3],
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f);
            particleEmitter.setEndColorRange(
                    colorEnd[0],
                    colorEnd[1],
                    colorEnd[2],
                    colorStart[3],
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f);
            particleEmitter.setDirection(0, 1);
            particleEmitter.setRandomAlphaEnabled(true);
            addNode(particleEmitter);

            // Group 10000 holds only the particle timeline. onScanProgress starts it with
            // playTogether(10000).
            addEffectToGroup(10000, config);
        }
        initScanLight();
    }

    // Static accessor for the base class's smooth-corner flag.
    public static boolean isSmoothCorners(PanelSurfaceLightEffect effect) {
        return effect.smoothCorners;
    }

    /**
     * Unpacks an ARGB int into a float array ordered red, green, blue, alpha, each divided by 255.
     * For 0x80FF0000 the result is {1.0, 0.0, 0.0, about 0.502}.
     */
    public static float[] colorToFloatArray(int color) {
        float red = ((color >> 16) & 0xFF) / 255.0f;
        float green = ((color >> 8) & 0xFF) / 255.0f;
        float blue = (color & 0xFF) / 255.0f;
        float alpha = ((color >> 24) & 0xFF) / 255.0f;
        return new float[]{red, green, blue, alpha};
    }

    @Override
    public String getEffectName() {
        return "PanelSurfaceLightEffect";
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.onStateChanged(isNightMode, enableHdr, requestScene);
        RenderLog.info("PanelSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isNightMode
                + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // Night mode turns the HDR ramp off by setting scanAlphaStart to 0, so onScanProgress
        // skips it. It also lowers the fade's starting alpha to 0.2 and the particle alpha to 0.4.
        // The new particle alpha only takes effect at the next 3001 start.
        if (isNightMode) {
            scanAlphaStart = 0.0f;
            scanAlphaEnd = 0.2f;
            if (scanPaint != null) {
                ViewHdrUtils.setPaintHdrInfo(scanPaint, false, 1.0f);
            }
            if (particlePaint != null) {
                ViewHdrUtils.setPaintHdrInfo(particlePaint, false, 1.0f);
                particleAlpha = 0.4f;
            }
        } else {
            scanAlphaEnd = 0.7f;
            scanAlphaStart = 1.2f;
            if (particlePaint != null) {
                ViewHdrUtils.setPaintHdrInfo(particlePaint, true, 1.1f);
                particleAlpha = 1.0f;
            }
        }
    }

    /**
     * Builds a path over the effect's current bounds, with corners taken from cornerRadii in the
     * order top-left, top-right, bottom-right, bottom-left. cornerRadii must hold at least four
     * entries. When isCustom is false, each radius is repeated as both its x and y value, which is
     * the eight-value layout that addRoundRect expects.
     */
    public Path buildClipPath(boolean isCustom) {
        float left = getLeft();
        float top = getTop();
        float right = getRight();
        float bottom = getBottom();
        Path clipPath = new Path();
        clipPath.reset();
        if (isCustom) {
            PathUtils.buildSmoothRect(clipPath, left, top, right, bottom,
                    cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3]);
        } else {
            float topLeft = cornerRadii[0];
            float topRight = cornerRadii[1];
            float bottomRight = cornerRadii[2];
            float bottomLeft = cornerRadii[3];
            clipPath.addRoundRect(left, top, right, bottom,
                    new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                    Path.Direction.CW);
        }
        return clipPath;
    }

    /**
     * Fades the scan out linearly against progress. Example: in day mode at progress 0.5, alpha is
     * 0.7 × 0.5 = 0.35 and the down-gradient factor is 0.4 × 0.5 = 0.2.
     */
    public void updateScanFade(float progress) {
        if (scanShader != null) {
            scanShader.setAlpha(scanAlphaEnd * (1.0f - progress));
            scanShader.setDownGradientFactor(scanFadeRatio * (1.0f - progress));
        }
    }

    public void onScanProgress(float progress) {
        isScanRunning = true;
        // The burst threshold is viewHeight × 1.15p − 0.5p ≥ viewHeight. For a height of 1000 this
        // means 1149.5p ≥ 1000, so the burst fires at about p = 0.87. A height of 0 never fires.
        if (!isScanFinished && viewHeight > 0
                && viewHeight * progress * 1.15f - 0.5f * progress >= viewHeight) {
            isScanFinished = true;
            if (particleEmitter != null) {
                particleEmitter.setEmitRate(particleCount);
                playTogether(10000);
            }
        }
        // The spring interpolator can overshoot past 1. The clamp stops the base level of the wave
        // from going above the top edge.
        updateScanShader(progress > 1.0f ? 1.0f : progress);
        // Only runs while scanAlphaStart is positive, which is never the case after night mode.
        // The mixed value becomes the scan paint's HDR ratio on each frame.
        if (scanAlphaStart > 0.0f) {
            float alpha = MathUtils2.mix(1.0f, progress, scanAlphaStart, 1.0f);
            if (scanPaint != null) {
                ViewHdrUtils.setPaintHdrInfo(scanPaint, true, alpha);
            }
        }
    }

    /**
     * Ramps the blur linearly from radius 1 at progress 0 to 51 at progress 1, with blurRadius at
     * 50. The +1 keeps the radius above zero.
     */
    public void updateBlurRadius(float progress) {

        if (blurNode != null) {
            blurNode.setBlurRadius(blurRadius * progress + 1.0f);
        }
    }

    /**
     * Moves the wave's base level from viewHeight at progress 0 up to 0 at progress 1. It also
     * shrinks the second hump offset. For a height of 1000, that offset goes from −50 at p = 0 to
     * −25 at p = 1. scanParams must already exist; initScanLight builds it before any animation
     * runs.
     */
    public void updateScanShader(float progress) {
        if (scanShader != null) {
            scanShader.setBaseLevel((1.0f - progress) * viewHeight);
            float[][] params = scanParams;
            params[1][1] = -viewHeight * 0.05f * (1.0f - 0.5f * progress);
            scanShader.setHumps(params[0], params[1]);
            scanShader.setHumpSigma(params[2]);
        }
    }

    /**
     * Builds the scan pipeline: a paint with the wave shader, drawn by a round-rect node nested
     * inside a blur node, which is added to this effect. It then registers the fade, scan and blur
     * animations under group 3001. It runs at the end of the constructor, after the emitter
     * exists, so the layout callbacks can size the emitter.
     */
    public void initScanLight() {
        RenderLog.debug("PanelSurfaceLightEffect", "[initScanLight]");
        scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanPaint.setStyle(Paint.Style.FILL);

        scanShader = new WavesScanLightEffect(context);
        scanShader.setDownGradientFactor(scanFadeRatio);
        resetScanParams();

        scanPaint.setShader(scanShader);
        scanNode = new CanvasRenderer.RoundRectNode(scanPaint);
        scanNode.setUseNativeRoundRect(smoothCorners);
        blurNode = new CanvasRenderer.BlurNode(4f, 10f);
        blurNode.addChild(scanNode);
        addNode(blurNode);

        // Sizes are read from the effect, not from the callback's width and height. The emitter
        // alone uses the callback width: a strip of that width and 10 px high, centred 5 px down.
        // Both listeners end in resetScanParams, so the humps follow the first non-zero size.
        scanNode.setLayoutListener((width, height, oldWidth, oldHeight) -> {
            RenderLog.debug("PanelSurfaceLightEffect",
                    "[mScanNode setOnSizeChangedListener] w:" + width + ", h:" + height);
            if (particleEmitter != null) {
                particleEmitter.setRectSize(width, 10f);
                particleEmitter.setOrigin(width / 2f, 5f);
            }
            viewWidth = (int) getWidth();
            viewHeight = (int) getHeight();
            if (scanNode != null) {
                scanNode.setSize3(viewWidth, viewHeight);
                scanNode.setCornerRadius(cornerRadius, cornerRadius);
            }
            if (blurNode != null) {
                blurNode.setPosition(getLeft(), getTop());
                blurNode.setSize3(viewWidth, viewHeight);
            }
            resetScanParams();
        });
        blurNode.setPreDrawListener(new PathClipListener(this));

        blurNode.setLayoutListener((width, height, oldWidth, oldHeight) -> {
            RenderLog.debug("PanelSurfaceLightEffect",
                    "[mBlurNode setOnSizeChangedListener] w:" + width + ", h:" + height);
            viewWidth = (int) getWidth();
            viewHeight = (int) getHeight();
            if (particleEmitter != null) {
                particleEmitter.setRectSize(width, 10f);
                particleEmitter.setOrigin(width / 2f, 5f);
            }
            if (scanNode != null) {
                scanNode.setSize3(viewWidth, viewHeight);
                scanNode.setCornerRadius(cornerRadius, cornerRadius);
            }
            if (blurNode != null) {
                blurNode.setPosition(getLeft(), getTop());
                blurNode.setSize3(viewWidth, viewHeight);
            }
            resetScanParams();
        });

        // The fade starts 400 ms in and runs for 2000 ms, overlapping the 1200 ms scan that starts
        // at 150 ms. It ends in onFadeOutEnd.
        AnimationConfig fadeConfig =
                new AnimationConfig(
                        400,
                        2000,
                        new SpringInterpolator3(
                                0.0f,
                                1.0f,
                                2.00f,
                                0.05f,
                                1),
                        this::updateScanFade,
                        this::onFadeOutEnd);
        addEffectToGroup(
                3001,
                fadeConfig);

        AnimationConfig scanConfig =
                new AnimationConfig(
                        150,
                        1200,
                        new SpringInterpolator3(
                                0.0f,
                                1.0f,
                                1.20f,
                                0.1f,
                                1),
                        this::onScanProgress,
                        this::onScanEnd);
        addEffectToGroup(
                3001,
                scanConfig);

        // A linear 750 ms blur ramp. resetBlur runs at its end and drops the radius back to 1.
        AnimationConfig blurConfig =
                new AnimationConfig(
                        0,
                        750,
                        new LinearInterpolator(),
                        () -> {},
                        this::updateBlurRadius,
                        this::resetBlur);
        addEffectToGroup(
                3001,
                blurConfig);
    }

    /**
     * Re-randomises five humps, with all values scaled by the current view size. Example: for a
     * width of 1000 and a random draw of 0.3, the first entry is min(1, 0.8) × 200 = 160. Any draw
     * of 0.5 or more caps it at 200. The early return keeps the values stable for the rest of a
     * run once a real size has been seen.
     */
    public void resetScanParams() {
        if (isScanReset) {
            return;
        }
        // Calls made before layout, when the size is 0, still build zero-sized arrays but leave
        // the flag false, so the next layout callback rebuilds them.
        isScanReset = viewWidth > 0 && viewHeight > 0;
        if (scanShader != null) {
            scanShader.setAlpha(0.0f);
            scanShader.setBaseLevel(viewHeight * 1.0f);
            scanShader.setSize(viewWidth, viewHeight);
            scanShader.setGradientFactor(1.0f);
        }
        float[] sigmas =
                new float[]{
                    Math.min(1.0f, (float) Math.random() + 0.5f) * (viewWidth * 0.2f),
                    Math.min(1.0f, (float) Math.random() + 0.5f) * (viewWidth * 0.5f),
                    viewWidth * (float) Math.random(),
                    Math.min(1.0f, (float) Math.random() + 0.6f) * (viewWidth * 0.9f),
                    Math.min(1.0f, (float) Math.random() + 0.6f) * (viewWidth * 1.0f)
                };
        float[] positions =
                new float[]{
                    -viewHeight * 0.02f,
                    -viewHeight * 0.05f,
                    -viewHeight * 0.02f,
                    viewHeight * 0.02f,
                    -viewHeight * 0.0f
                };
        float[] sizes =
                new float[]{
                    viewWidth * 0.30f,
                    viewWidth * 0.20f,
                    viewWidth * 0.20f,
                    viewWidth * 0.05f,
                    viewWidth * 0.0f
                };
        scanParams = new float[][]{sigmas, positions, sizes};
    }

    /**
     * Returns true if any corner radius is positive. An empty array returns false.
     */
    public boolean hasClipRadius() {
        int len = cornerRadii.length;
        for (int i = 0; i < len; i++) {
            if (cornerRadii[i] > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves the shader transparent with the wave back at the bottom, which matches the state of a
     * fresh run.
     */
    public void onFadeOutEnd() {
        RenderLog.debug("PanelSurfaceLightEffect", "alpha animation end.");
        if (scanShader != null) {
            scanShader.setAlpha(scanAlphaEnd * 0.0f);
            scanShader.setDownGradientFactor(scanFadeRatio * 0.0f);
        }
        updateScanShader(0.0f);
    }

    /**
     * Clears the running flag so the next 3001 is accepted, drops the scan paint's HDR, and hands
     * off to the 3002 case.
     */
    public void onScanEnd() {
        isScanRunning = false;
        if (scanPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(scanPaint, false, 1.0f);
        }
        setOpacity(3002);
    }

    public void resetBlur() {

        if (blurNode != null) {
            blurNode.setBlurRadius(blurRadius * 0.0f + 1.0f);
        }
    }

    /**
     * 3001 is ignored while a scan is running. Otherwise it clears the per-run flags, resets the
     * emitter, plays group 3001, and applies the mode's alpha to the particle paint, for example
     * 0.4 × 255 = 102 at night. 3002 plays group 1002. Other ids go to the base class.
     */
    @Override
    public void setOpacity(int animationId) {
        TraceLog.log("[startAnimation] animationId =", animationId, "PanelSurfaceLightEffect");
        switch (animationId) {
            case 3001:
                if (isScanRunning) {
                    RenderLog.warn("PanelSurfaceLightEffect", "[startAnimation] 当前正在动画中");
                    return;
                } else {
                    isScanReset = false;
                    isScanFinished = false;
                }
                if (particleEmitter != null) {
                    particleEmitter.reset();
                }
                playTogether(3001);
                setAlpha(targetAlpha);
                if (particlePaint != null) {
                    particlePaint.setAlpha((int) (particleAlpha * 255));
                }
                break;
            case 3002:
                playTogether(1002);
                break;
            default:
                super.setOpacity(animationId);
                break;
        }
    }
}
