/*
 * Runs the same wave-shaped scan light as the bounded variant, but without particles.
 * onSurfaceSizeChanged sizes the wave to the surface minus its insets. A WavesScanLightEffect
 * shader fills a round rect, which is wrapped in a blur node, or in an offscreen node when
 * useGlowNode is false. Group 3001 combines a tunable spring fade of the wave alpha, a 1200 ms
 * rise that moves the wave and its HDR ratio, and a 750 ms glow-radius ramp. Night-mode changes
 * for scenes 1000 and 3000 adjust the alpha values those callbacks read. setOpacity starts the
 * group (3001) or stops it and returns the shader to idle (3002).
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import callMe.MathUtils2;
import callMe.LogFormatter;
import callMe.TraceLog;
import effects.shaders.WavesScanLightEffect;
import motion2.SpringInterpolator3;
import text.BoolConcat;

public final class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
    public boolean scanRunning = false;
    public boolean nightMode = false;
    public boolean useGlowNode = true;
    public float glowScale = 15.0f;
    public float blurRadius = 4.0f;
    public float alphaOn = 1.2f;
    public float alphaOff = 0.6f;
    public CanvasRenderer.RoundRectNode blurNode;
    public CanvasRenderer.BlurNode glowNode;
    public WavesScanLightEffect waveShader;
    public Paint blurPaint;
    public CanvasRenderer.OffscreenNode blurOffscreenNode;
    public int blurWidth;
    public int blurHeight;
    public final float[] alphaFade = {0.88f, 0.78f};
    /**
     * onStateChanged writes glowRange[0] for scene 1000: 0.2 at night and 0.6 by day.
     */
    public final float[] glowRange = {0.6f, 0.36f};
    public final float[] alphaRange = {0.0f, 4.0f};
    /**
     * Default fade spring settings, as a duration in ms and a second value passed to the spring:
     * 950 ms and 0.05.
     */
    public final float[] scanTiming;
    public final float[] scanBounce;
    public float glowOffset;
    /**
     * Share of the height the rise covers; at full progress the base level sits at 1 - 0.88 = 12%
     * of the height.
     */
    public float progressScale;
    public float[][] waveParams;
    /**
     * The spring and its AnimationConfig are kept in fields so setScanAnimationParams can retune
     * the fade later.
     */
    public final SpringInterpolator3 scanInterpolator;
    public final AnimationConfig scanAnimation;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        this.progressScale = 0.88f;
        this.alphaOff = 0.6f;
        this.glowOffset = 0.0f;
        this.scanTiming = new float[]{950.0f, 0.05f};
        this.scanBounce = new float[]{950.0f, 0.15f};
        // The spring takes its duration in seconds, so 950 ms becomes 0.95.
        this.scanInterpolator = new SpringInterpolator3(0.0f, 1.0f, this.scanTiming[0] / 1000.0f, this.scanTiming[1], 1);
        this.scanAnimation = new AnimationConfig(250, (int) this.scanTiming[0], this.scanInterpolator, this::updateAlphaFade, this::onScanReset);
        initScanLight();
    }

    @Override
    public final String getEffectName() {
        return "WavesNoBoundScanLightEffect";
    }

    @Override
    public final void onStateChanged(boolean isNightMode, boolean isHdrMode, int scene) {
        super.onStateChanged(isNightMode, isHdrMode, scene);
        this.nightMode = isNightMode;
        RenderLog.info("WavesNoBoundScanLightEffect",
                BoolConcat.concat("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", isHdrMode, ", requestScene:")
                        .append(scene).toString());
        // Scene 1000 changes the HDR boost and glowRange[0] and returns. Scene 3000 changes the
        // boost and the wave alpha. Other scenes reach only the base class.
        if (scene == 1000) {
            if (isNightMode) {
                this.alphaOn = 0.0f;
                this.glowRange[0] = 0.2f;
                return;
            } else {
                this.glowRange[0] = 0.6f;
                this.alphaOn = 1.2f;
                return;
            }
        }
        if (scene == 3000) {
            if (isNightMode) {
                this.alphaOn = 0.0f;
                this.alphaOff = 0.2f;
            } else {
                this.alphaOff = 0.6f;
                this.alphaOn = 1.2f;
            }
        }
    }

    public final void setScanAnimationParams(float duration, float bounce) {
        RenderLog.debug("WavesNoBoundScanLightEffect", "[setScanAnimationAlphaParams], duration:" + duration + ", bounce:" + bounce);
        SpringInterpolator3 springInterpolator = this.scanInterpolator;
        if (springInterpolator != null) {
            // Duration arrives in ms and is converted to seconds for the spring. The config gets
            // it in whole ms, so 950.7 becomes 950.
            springInterpolator.setDurationSpring(duration / 1000.0f, bounce);
        }
        AnimationConfig animationConfig = this.scanAnimation;
        if (animationConfig != null) {
            animationConfig.setDuration((int) duration);
            // Attaches the retuned spring to the config again.
            this.scanAnimation.setInterpolator(this.scanInterpolator);
        }
    }

    public final void onScanProgress(float progress) {
        updateWaveShader(progress);
        if (!this.nightMode) {
            // By day the HDR ratio follows progress through MathUtils2.interpolate with alphaOn;
            // in night mode it is left as it was.
            float alpha = MathUtils2.interpolate(1.0f, progress, this.alphaOn, 1.0f);
            Paint paint = this.blurPaint;
            if (paint != null) {
                ViewHdrUtils.setPaintHdrInfo(paint, true, alpha);
            }
        }
    }

    public final void updateGlowScale(float scale) {
        if (this.useGlowNode) {
            if (scale > 1.0f) {
                scale = 1.0f;
            }
            CanvasRenderer.BlurNode blurNode = this.glowNode;
            if (blurNode != null) {
                // Radius runs from glowOffset + 1 at scale 0 to glowScale + 1 at scale 1. With the
                // defaults, scale 0.5 gives 8.5.
                blurNode.setBlurRadius((this.glowScale - this.glowOffset) * scale + 1.0f + this.glowOffset);
            }
        }
    }

    public final void updateAlphaFade(float alpha) {
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        WavesScanLightEffect wavesScanLightEffect = this.waveShader;
        if (wavesScanLightEffect != null) {
            // Inputs are clamped at 1 so the alpha never goes negative. With alphaOff 0.6, an
            // input of 0.5 gives 0.3.
            wavesScanLightEffect.setAlpha((1.0f - alpha) * this.alphaOff);
        }
    }

    public final void updateWaveShader(float progress) {
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        WavesScanLightEffect wavesScanLightEffect = this.waveShader;
        if (wavesScanLightEffect != null) {
            // Base level falls from the full height toward 12% of it. With height 1000, progress
            // 0.5 gives (1 - 0.44) × 1000 = 560.
            wavesScanLightEffect.setBaseLevel((1.0f - (this.progressScale * progress)) * this.blurHeight);
            float[][] allHumpValues = this.waveParams;
            float[] positions = allHumpValues[0];
            float[] intensityWeights = allHumpValues[1];
            // Inner humps 1 and 2 are set in fixed pixels, shrinking from -65 at progress 0 to
            // -45.5 at progress 1, and are written into waveParams in place.
            intensityWeights[2] = (1.0f - (0.3f * progress)) * -65.0f;
            intensityWeights[1] = (1.0f - (0.3f * progress)) * -65.0f;
            wavesScanLightEffect.setHumps(positions, intensityWeights);
            wavesScanLightEffect.setHumpSigma(allHumpValues[2]);
            // Beyond 0.8 the gradient factor drops linearly to 0.4 at 1; for example, 0.9 gives
            // 0.7. Below 0.8 it stays at 1.
            if (progress > 0.8f) {
                wavesScanLightEffect.setGradientFactor(((0.6f * (1.0f - progress)) / 0.19999999f) + 0.4f);
            } else {
                wavesScanLightEffect.setGradientFactor(1.0f);
            }
        }
    }

    public final void initScanLight() {
        RenderLog.debug("WavesNoBoundScanLightEffect", "[WavesNoBoundScanLightEffect]");
        this.useGlowNode = true;
        this.blurPaint = new Paint(1);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.waveShader = new WavesScanLightEffect(this.context);
        this.waveShader.setDownGradientFactor(0.4f);
        resetWaveParams();
        this.blurPaint.setShader(this.waveShader);
        this.blurNode = new CanvasRenderer.RoundRectNode(this.blurPaint);
        this.blurNode.setUseNativeRoundRect(false);
        // With the glow node, the wave is blurred by the radius from updateGlowScale. Otherwise an
        // OffscreenNode with a fixed 24 wraps it and both glow callbacks do nothing.
        if (this.useGlowNode) {
            this.glowNode = new CanvasRenderer.BlurNode(this.blurRadius, 1.0f);
            this.glowNode.addChild(this.blurNode);
            addNode(this.glowNode);
        } else {
            this.blurOffscreenNode = new CanvasRenderer.OffscreenNode(24.0f);
            this.blurOffscreenNode.addChild(this.blurNode);
            addNode(this.blurOffscreenNode);
        }
        addEffectToGroup(3001, this.scanAnimation);
        // Applies the default spring settings again through the same path callers use to retune
        // it.
        setScanAnimationParams(this.scanTiming[0], this.scanTiming[1]);
        SpringInterpolator3 interpolator = new SpringInterpolator3(0.0f, 1.0f, 1.2f, 0.1f, 1);
        // The 1200 ms rise drives wave position and HDR and ends in onScanEnd. The 750 ms linear
        // ramp grows the glow, then updateGlowNode puts it back.
        addEffectToGroup(3001, new AnimationConfig(0, 1200, interpolator, () -> {}, this::onScanProgress, this::onScanEnd));
        addEffectToGroup(3001, new AnimationConfig(250, 750, new LinearInterpolator(), () -> {}, this::updateGlowScale, this::updateGlowNode));
    }

    public final void resetWaveParams() {
        WavesScanLightEffect wavesScanLightEffect = this.waveShader;
        if (wavesScanLightEffect != null) {
            wavesScanLightEffect.setAlpha(0.0f);
            wavesScanLightEffect.setBaseLevel(this.blurHeight * 1.0f);
            wavesScanLightEffect.setSize(this.blurWidth, this.blurHeight);
            wavesScanLightEffect.setGradientFactor(1.0f);
        }
        float width = this.blurWidth;
        float[] positions = {0.05f * width, 0.3f * width, 0.53f * width, 0.82f * width, 1.0f * width};
        // Unlike the positions and sigmas, these weights are fixed pixels and do not follow the
        // size.
        float[] intensityWeights = {52.0f, -65.0f, -65.0f, 26.0f, -13.0f};
        float[] sigma = {0.27f * width, 0.38f * width, 0.23f * width, 0.0f * width, 0.0f * width};
        this.waveParams = new float[][]{positions, intensityWeights, sigma};
    }

    public final void onScanEnd() {
        this.scanRunning = false;
        if (!this.nightMode) {
            Paint paint = this.blurPaint;
            if (paint != null) {
                ViewHdrUtils.setPaintHdrInfo(paint, false, 1.0f);
            }
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSurfaceSizeChanged(width, height, oldWidth, oldHeight);
        RenderLog.debug("WavesNoBoundScanLightEffect",
                LogFormatter.concat("[setOnSizeChangedListener] mBlurNode w:", width, ", h:", height, ", oldw:")
                        .append(oldWidth).append(", oldh:").append(oldHeight).toString());
        // The wave area is the surface minus its insets; a 1080 px width with 20 px on each side
        // gives 1040.
        this.blurWidth = (width - this.leftInset) - this.rightInset;
        this.blurHeight = (height - this.topInset) - this.bottomInset;
        if (this.blurNode != null) {
            this.blurNode.setSize3(this.blurWidth, this.blurHeight);
            CanvasRenderer.RoundRectNode roundRectNode = this.blurNode;
            float f = this.cornerRadius;
            roundRectNode.setCornerRadiusXY(f, f);
        }
        if (this.glowNode != null) {
            // Whichever wrapper node exists is placed at the effect's left and top and given the
            // inset size.
            this.glowNode.setPosition(getLeft(), getTop());
            this.glowNode.setSize3(this.blurWidth, this.blurHeight);
        }
        if (this.blurOffscreenNode != null) {
            this.blurOffscreenNode.setPosition(getLeft(), getTop());
            this.blurOffscreenNode.setSize3(this.blurWidth, this.blurHeight);
        }
        // Rebuilt because the positions and sigmas are fractions of the new width.
        resetWaveParams();
    }

    public final void updateGlowNode() {
        if (this.useGlowNode) {
            CanvasRenderer.BlurNode blurNode = this.glowNode;
            if (blurNode != null) {
                // Same formula as updateGlowScale at scale 0, leaving the radius at glowOffset +
                // 1.
                blurNode.setBlurRadius((this.glowScale - this.glowOffset) * 0.0f + 1.0f + this.glowOffset);
            }
        }
    }

    public final void onScanReset() {
        WavesScanLightEffect wavesScanLightEffect = this.waveShader;
        if (wavesScanLightEffect != null) {
            // Hides the wave and parks it at progress 0, with the base level at the full height.
            wavesScanLightEffect.setAlpha(0.0f * this.alphaOff);
        }
        updateWaveShader(0.0f);
    }

    @Override
    public final void setOpacity(int type) {
        TraceLog.log("[startAnimation] animationId:", type, "WavesNoBoundScanLightEffect");

        // 3001 starts the scan, 3002 resets it
        if (type != 3001) {
            // Ids other than 3001 and 3002 are ignored.
            if (type != 3002) {
                return;
            }
            // The reset stops group 3001, returns the shader to idle and resets the base effect;
            // waveParams are kept.
            this.scanRunning = false;
            stopGroup(3001);
            RenderLog.debug("WavesNoBoundScanLightEffect", "[resetScanLight]");
            WavesScanLightEffect wavesScanLightEffect = this.waveShader;
            if (wavesScanLightEffect != null) {
                wavesScanLightEffect.setAlpha(0.0f);
                wavesScanLightEffect.setBaseLevel(this.blurHeight * 1.0f);
                wavesScanLightEffect.setSize(this.blurWidth, this.blurHeight);
                wavesScanLightEffect.setGradientFactor(1.0f);
            }
            resetEffect();
            return;
        }
        if (this.scanRunning) {
            RenderLog.warn("WavesNoBoundScanLightEffect", "[startAnimation] AnimScanRunning.");
            return;
        }
        // Marked as running before play, so a repeated 3001 is ignored until onScanEnd or a 3002
        // reset clears the flag.
        this.scanRunning = true;

        playInGroup(3001);
    }
}
