/*
 * Runs a wave-shaped scan light over the surface and finishes with a burst of particles. A
 * WavesScanLightEffect shader paints a round rect wrapped in a blur node. Three animations in
 * group 3001 drive the wave fade, the rising wave with its HDR boost, and the blur radius. Group
 * 10000 steps a CanvasParticleEmitter once the scan passes 88% progress. The layout listener sizes
 * the nodes and rebuilds waveParams, which updateWaveShader then edits in place each frame.
 * setOpacity(3001) starts a scan unless one is running; setOpacity(3002) stops group 3001 and
 * returns the shader and emitter to idle.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import app.blur2.CanvasParticleEmitter;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.lighteffect3.CircleGradientEffect;
import app.lighteffect4.ResetScanEndCallback;
import callMe.MathUtils2;
import callMe.TraceLog;
import effects.shaders.WavesScanLightEffect;
import motion2.SpringInterpolator3;
import text.BoolConcat;

public final class WavesBoundScanLightEffect extends BaseSurfaceLightEffect {
    /**
     * Length in ms of the particle animation. It is also used to turn interpolated time into
     * elapsed ms for the emitter.
     */
    public final int scanDuration = 2300;
    /**
     * Set by the start callback of the 1200 ms rise animation and cleared by onScanEnd or a 3002
     * reset. While it is true, setOpacity(3001) is ignored.
     */
    public boolean scanRunning = false;
    public boolean nightMode = false;
    public float glowScale = 15.0f;
    public float blurRadius = 4.0f;
    /**
     * alphaOn feeds the HDR ratio in onScanProgress and alphaOff scales the wave alpha in
     * updateWaveAlpha. onStateChanged switches them between day (1.2, 0.6) and night (0, 0.2).
     */
    public float alphaOn = 1.2f;
    public float alphaOff = 0.6f;
    public CanvasRenderer.RoundRectNode blurNode;

    public CanvasRenderer.BlurNode glowNode;
    public WavesScanLightEffect waveShader;
    public Paint blurPaint;

    public int blurWidth;
    public int blurHeight;
    /**
     * Three parallel five-entry arrays: positions, intensity weights and sigmas, scaled from the
     * current blur size. updateWaveShader overwrites weights 1 and 2 in place.
     */
    public float[][] waveParams;
    /**
     * Set once the scan passes 88%, so group 10000 starts only once per scan; the 3002 reset
     * clears it.
     */
    public boolean particlesActive = false;
    public CanvasParticleEmitter particleEmitter;
    public final Paint particlePaint;

    public WavesBoundScanLightEffect(Context context) {
        super(context);

        // Per-frame callback of group 10000. It steps the emitter to elapsed ms and sways its
        // direction: X is sin(π/10·ms) and Y is sin(π/5·ms) plus a random 0 to 1 lift. For
        // example, at 10 ms X is sin(π) ≈ 0. It does nothing until particlesActive is set.
        AnimationConfig config = new AnimationConfig(0, scanDuration, (interpolatedTime) -> {
            if (this.particleEmitter != null && particlesActive) {
                this.particleEmitter.update((long) (interpolatedTime * scanDuration));
                double time = interpolatedTime;
                float offsetX = (float) Math.sin(0.3141592653589793 * time * scanDuration);
                float offsetY = (float) Math.sin(time * 0.6283185307179586 * scanDuration) + (float) Math.random();
                this.particleEmitter.setDirection(offsetX, offsetY);
            }
        }, new ResetScanEndCallback(this));

        // initNodes builds the shader and nodes and registers group 3001 before the particle setup
        // below.
        initNodes();

        CircleGradientEffect circleGradientEffect = new CircleGradientEffect(this.context);
        circleGradientEffect.setFeather(1.0f);

        particlePaint = new Paint();
        ViewHdrUtils.setPaintHdrInfo(particlePaint, true, 1.1f);
        particlePaint.setShader(circleGradientEffect);

        particleEmitter = new CanvasParticleEmitter(particlePaint);
        particleEmitter.setDuration(0.8f);
        particleEmitter.setLoop(false);
        particleEmitter.setEmitRate(150);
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

        // Colours are unpacked from ARGB ints into 0..1 floats. #FFFFFFFF gives 1, 1, 1, 1, and
        // #33FFFFFF gives white with alpha 0x33/255 = 0.2.
        int textColor = Color.parseColor("#FFFFFFFF");
        float a = ((textColor >> 24) & 0xFF) / 255.0f;
        float r = ((textColor >> 16) & 0xFF) / 255.0f;
        float g = ((textColor >> 8) & 0xFF) / 255.0f;
        float bCol = (textColor & 0xFF) / 255.0f;
        float[] startColor = {r, g, bCol, a};

        int textColor2 = Color.parseColor("#33FFFFFF");
        float a2 = ((textColor2 >> 24) & 0xFF) / 255.0f;
        float r2 = ((textColor2 >> 16) & 0xFF) / 255.0f;
        float g2 = ((textColor2 >> 8) & 0xFF) / 255.0f;
        float b2 = (textColor2 & 0xFF) / 255.0f;
        float[] endColor = {r2, g2, b2, a2};

        particleEmitter.setStartColorRange(startColor[0], startColor[1], startColor[2], startColor[3], 0f, 0f, 0f, 0f);
        particleEmitter.setEndColorRange(endColor[0], endColor[1], endColor[2], startColor[3], 0f, 0f, 0f, 0f);

        particleEmitter.setDirection(0f, 1f);
        particleEmitter.setRandomAlphaEnabled(true);

        // The emitter is added as an effect of this surface and advances when group 10000's
        // callback calls update.
        addEffect(particleEmitter);

        // Group 10000 is registered here but played only from onScanProgress, via playTogether.
        addEffectToGroup(10000, config);
    }

    @Override
    public final String getEffectName() {
        return "WavesBoundScanLightEffect";
    }

    @Override
    public final void onStateChanged(boolean isNightMode, boolean isHdrMode, int scene) {
        super.onStateChanged(isNightMode, isHdrMode, scene);
        this.nightMode = isNightMode;
        RenderLog.info("WavesBoundScanLightEffect",
                BoolConcat.concat("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", isHdrMode, ", requestScene:")
                        .append(scene).toString());
        // Night mode zeroes the HDR boost, lowers the wave alpha to 0.2, and draws particles
        // without HDR at alpha 102 of 255, i.e. 40%. Day mode restores 1.2, 0.6, HDR ratio 1.1 and
        // full alpha.
        if (isNightMode) {
            this.alphaOn = 0.0f;
            this.alphaOff = 0.2f;

            if (particlePaint != null) {
                ViewHdrUtils.setPaintHdrInfo(particlePaint, false, 1.0f);
                if (particlePaint != null) {
                    particlePaint.setAlpha((int) 102.0f);
                }
            }
        } else {
            this.alphaOff = 0.6f;
            this.alphaOn = 1.2f;

            if (particlePaint != null) {
                ViewHdrUtils.setPaintHdrInfo(particlePaint, true, 1.1f);
                if (particlePaint != null) {
                    particlePaint.setAlpha((int) 255.0f);
                }
            }
        }
    }

    public final void updateWaveAlpha(float alpha) {
        // Inputs above 1 are clamped so the alpha never goes negative. With alphaOff 0.6, an input
        // of 0.25 gives 0.45 and an input of 1 gives 0.
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }

        WavesScanLightEffect wavesScanLightEffect = waveShader;
        if (wavesScanLightEffect != null) {
            wavesScanLightEffect.setAlpha(alphaOff * (1.0f - alpha));
        }
    }

    public final void onScanProgress(float progress) {
        updateWaveShader(progress);

        // Particles start once the scan has covered 88% of the height
        if (!particlesActive && blurHeight > 0 && (progress * blurHeight) >= (0.88f * blurHeight)) {
            particlesActive = true;

            if (particleEmitter != null) {
                // The emit rate is set again here because the 3002 reset drops it to 0.
                particleEmitter.setEmitRate(150);
                playTogether(10000);
            }
        }

        if (!nightMode) {
            // By day the wave's HDR ratio follows progress through MathUtils2.interpolate with
            // alphaOn. onScanEnd turns HDR off again.
            float alpha = MathUtils2.interpolate(1.0f, progress, alphaOn, 1.0f);

            if (blurPaint != null) {
                ViewHdrUtils.setPaintHdrInfo(blurPaint, true, alpha);
            }
        }
    }

    public final void updateGlowScale(float scale) {
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        if (glowNode != null) {
            // Blur radius grows linearly from 1 to glowScale + 1: scale 0.5 gives 8.5 and scale 1
            // gives 16.
            glowNode.setBlurRadius((glowScale - 0.0f) * scale + 1.0f + 0.0f);
        }
    }

    public final void updateWaveShader(float alpha) {
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        // The input counts up as the wave rises, so the base level falls from the full height
        // toward 0. With a height of 1000, an input of 0.5 puts it at 500.
        float progress = 1.0f - alpha;

        WavesScanLightEffect wavesShader = waveShader;
        if (wavesShader != null) {
            wavesShader.setBaseLevel(blurHeight * progress);

            float[][] allHumpValues = waveParams;
            float[] positions = allHumpValues[0];

            float globalScaleFactor = 0.3f;
            float[] intensityWeights = allHumpValues[1];
            float height = blurHeight;
            // Inner humps 1 and 2 dip less as the scan advances. At height 1000 they go from -50
            // at input 0 to -35 at input 1.
            float base = (-height) * 0.05f * (1.0f - globalScaleFactor * alpha);
            intensityWeights[2] = base;
            intensityWeights[1] = base;

            wavesShader.setHumps(positions, intensityWeights);
            wavesShader.setHumpSigma(allHumpValues[2]);

            // Above 0.8 the gradient factor falls linearly from 1 to 0.4, continuing on from the
            // flat 1 below. For example, input 0.9 gives 0.1 × 0.6 / 0.2 + 0.4 = 0.7.
            if (alpha > 0.8f) {
                float remaining = 1.0f - alpha;
                float wavesAlpha = (remaining * 0.6f) / 0.19999999f + 0.4f;
                wavesShader.setGradientFactor(wavesAlpha);
            } else {
                wavesShader.setGradientFactor(1.0f);
            }
        }
    }

    public final void initNodes() {
        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        waveShader = new WavesScanLightEffect(context);
        waveShader.setDownGradientFactor(0.4f);
        // Builds waveParams so updateWaveShader has arrays before the first layout; the listener
        // rebuilds them at the real size.
        resetWaveParams();
        blurPaint.setShader(waveShader);
        blurNode = new CanvasRenderer.RoundRectNode(blurPaint);
        blurNode.setUseNativeRoundRect(smoothCorners);
        glowNode = new CanvasRenderer.BlurNode(blurRadius, 1.0f);
        // The blur node wraps the shader's round rect, so the radius set by updateGlowScale
        // softens the whole wave.
        glowNode.addChild(blurNode);
        addNode(glowNode);
        glowNode.setLayoutListener((left, top, right, bottom) -> {
            RenderLog.debug("WavesBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + left + ", h:" + top);
            // Blur size is taken from the effect's full width and height, without insets. It
            // drives the shader size, the base level and the hump layout.
            blurWidth = (int) getWidth();
            blurHeight = (int) getHeight();
            if (particleEmitter != null) {
                // The emitter becomes a 10 px tall strip as wide as the listener's first argument,
                // placed at half that width.
                particleEmitter.setRectSize((float) left, 10.0f);
                particleEmitter.setOffset((float) left / 2.0f, 5.0f);
            }
            CanvasRenderer.DrawNode drawNode = blurNode;
            if (drawNode != null) {
                drawNode.setSize3(blurWidth, blurHeight);
                CanvasRenderer.RoundRectNode roundRectNode = blurNode;
                float f = cornerRadius;
                roundRectNode.setCornerRadiusXY(f, f);
            }
            if (glowNode != null) {
                glowNode.setPosition(getLeft(), getTop());
                glowNode.setSize3(blurWidth, blurHeight);
            }
            // Rebuilt after every resize because the hump positions, weights and sigmas are
            // fractions of the new size.
            resetWaveParams();
        });
        SpringInterpolator3 interpolatorMain = new SpringInterpolator3(0.0f, 1.0f, 2.0f, 0.05f, 1);
        // Group 3001 holds three animations: this 2000 ms wave fade, the 1200 ms rise below whose
        // start callback sets scanRunning, and a 750 ms linear glow ramp.
        addEffectToGroup(3001, new AnimationConfig(250, 2000, interpolatorMain, this::updateWaveAlpha, this::onScanReset));
        SpringInterpolator3 interpolatorStart = new SpringInterpolator3(0.0f, 1.0f, 1.2f, 0.1f, 1);
        addEffectToGroup(3001, new AnimationConfig(0, 1200, interpolatorStart, () -> scanRunning = true, this::onScanProgress, this::onScanEnd));
        addEffectToGroup(3001, new AnimationConfig(250, 750, new LinearInterpolator(), () -> {}, this::updateGlowScale, this::resetGlowScale));
    }

    public final void resetWaveParams() {
        WavesScanLightEffect wavesShader = waveShader;
        if (wavesShader != null) {
            wavesShader.setAlpha(0.0f);
            // Returns the wave to idle: invisible, base level at the full height, and a flat
            // gradient factor.
            wavesShader.setBaseLevel(blurHeight * 1.0f);
            wavesShader.setSize(blurWidth, blurHeight);
            wavesShader.setGradientFactor(1.0f);
        }
        float width = blurWidth;
        float height = blurHeight;

        // Hump x positions are fractions of the width; at 1000 px they are 50, 300, 530, 820 and
        // 1000.
        float[] positions = new float[]{
                0.05f * width,
                0.3f * width,
                0.53f * width,
                0.82f * width,
                1.0f * width
        };

        // Signed weights are fractions of the height; at 1000 px they are 40, -50, -50, 20 and
        // -10.
        float[] intensityWeights = new float[]{
                0.04f * height,
                (-height) * 0.05f,
                (-height) * 0.05f,
                0.02f * height,
                (-height) * 0.01f
        };

        float[] sigma = new float[]{
                0.27f * width,
                0.38f * width,
                0.23f * width,
                0.0f * width,
                0.0f * width
        };

        this.waveParams = new float[][]{positions, intensityWeights, sigma};
    }

    /**
     * End callback of the fade. It hides the wave and parks it at input 0, so the base level sits
     * at the full height.
     */
    public final void onScanReset() {
        WavesScanLightEffect wavesShader = waveShader;
        if (wavesShader != null) {
            wavesShader.setAlpha(0.0f * alphaOff);
        }

        updateWaveShader(0.0f);
    }

    public final void onScanEnd() {
        scanRunning = false;

        // HDR is turned off only by day, since in night mode onScanProgress never turned it on.
        if (!nightMode && blurPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(blurPaint, false, 1.0f);
        }
    }

    public final void resetGlowScale() {
        if (glowNode != null) {
            // Uses the same formula as updateGlowScale at scale 0, leaving the blur radius at 1.
            glowNode.setBlurRadius((glowScale - 0.0f) * 0.0f + 1.0f + 0.0f);
        }
    }

    @Override
    public final void setOpacity(int type) {
        TraceLog.log("[startAnimation] animationId:", type, "WavesBoundScanLightEffect");
        // 3001 starts the scan, 3002 resets it
        if (type != 3001) {
            if (type == 3002) {
                // The reset repeats resetWaveParams' shader settings but keeps waveParams. It then
                // drops the emit rate to 0 and resets the emitter so no particles linger.
                scanRunning = false;
                stopGroup(3001);
                particlesActive = false;

                RenderLog.debug("WavesBoundScanLightEffect", "[resetScanLight]");
                WavesScanLightEffect wavesShader = waveShader;
                if (wavesShader != null) {
                    wavesShader.setAlpha(0.0f);
                    wavesShader.setBaseLevel(blurHeight * 1.0f);
                    wavesShader.setSize(blurWidth, blurHeight);
                    wavesShader.setGradientFactor(1.0f);
                }
                resetEffect();

                RenderLog.debug("WavesBoundScanLightEffect", "[resetScanParticle]");
                CanvasParticleEmitter emitter = particleEmitter;
                if (emitter != null) {
                    emitter.setEmitRate(0);
                    particleEmitter.reset();
                }
            }
            return;
        }

        if (scanRunning) {
            RenderLog.warn("WavesBoundScanLightEffect", "[startAnimation] AnimScanRunning.");
            return;
        }

        // scanRunning is not set here; the rise animation's start callback sets it.
        playInGroup(3001);
    }
}
