/*
 * Plays a one-shot pulse of light around a pill-shaped outline, driven by frame-time deltas. The
 * frame callback sizes the node and the InputBoxScanLight shader to the content with corner radius
 * half the shorter side. Event 3001 resets the timers and runs updatePulse for 1933 ms.
 * updatePulse moves the shader's head along the table curve and fades alpha in and out. Event 1002
 * stops the pulse and fades the current alpha out. draw paints nothing while alpha is zero, so the
 * shader costs nothing between pulses.
 */
package com.vivo.fastrenderengine.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;

import callMe.MathUtils2;

import com.vivo.fastrenderengine.base.InnerLightEffect;

import effects.shaders.InputBoxScanLight;

import app.blur2.CanvasRenderer;

/**
 * 脉冲发光效果
 */
public final class PulseGlowEffect extends InnerLightEffect {
    public final InputBoxScanLight shapeType = new InputBoxScanLight(context);
    public final CanvasRenderer.RoundRectNode strokeWidth;

    /**
     * Milliseconds accumulated by updatePulse since the pulse started.
     */
    public long edgePaint = 0;
    /**
     * Current alpha passed to the shader; draw checks it to skip rendering.
     */
    public float edgeEffect = 0;
    /**
     * Current head time passed to the shader, starting at 0.9375.
     */
    public float sweepGradient = 0;
    public final PathInterpolator colorPrimary = new PathInterpolator(0.4f, 0f, 0.6f, 1f);
    public final PathInterpolator colorSecondary = new PathInterpolator(0.4f, 0f, 0.6f, 1f);
    public float tailLength = 0.336f;
    public float haloRadius = 3f;
    /**
     * Maximum alpha reached once the fade-in completes.
     */
    public float headGain = 1.4f;
    public float peakAlpha = 0.7f;

    public PulseGlowEffect(Context context) {
        super(context);
        shapeType.setSize(0, 0);
        shapeType.setRadius(0);
        shapeType.setAlpha(0);
        shapeType.setHeadTime(0);
        shapeType.setTailLength(tailLength);
        shapeType.setHaloRadius(haloRadius);
        shapeType.setHeadGain(headGain);
        shapeType.setColor(1, 1, 1);
        Paint shaderPaint = new Paint();
        shaderPaint.setShader(shapeType);
        strokeWidth = new CanvasRenderer.RoundRectNode(shaderPaint);
        strokeWidth.setCornerRadius(0, 0);
        strokeWidth.setUseNativeRoundRect(false);
        addNode(strokeWidth);
        setFrameCallback(() -> {
            float contentWidth = getRight() - getLeft();
            float contentHeight = getBottom() - getTop();
            // Half the shorter side makes the ends fully round; e.g. 300x40 gives radius 20.
            float radius = Math.min(contentWidth, contentHeight) * 0.5f;
            strokeWidth.setSize(contentWidth, contentHeight);
            strokeWidth.setCornerRadius(radius, radius);
            shapeType.setSize(contentWidth, contentHeight);
            shapeType.setRadius(radius);
        });
        initAnimations();
    }

    public final void initAnimations() {
        addEffectToGroup(3001, new AnimationConfig(
                0, 1933, this::updatePulse,
                () -> {
                    edgeEffect = 0f;
                    sweepGradient = 0.9375F;
                    shapeType.setAlpha(0);
                    stop();
                }));
        addEffectToGroup(1002, new AnimationConfig(
                0, 250,
                (progress, deltaMILLIS) -> {
                    // Fades out linearly at 1 per 250 ms from whatever alpha is current; e.g. 0.7
                    // reaches 0 after about 175 ms, clamped at 0.
                    edgeEffect = Math.max(0f, edgeEffect - deltaMILLIS / 250f);
                    shapeType.setAlpha(edgeEffect);
                }, this::stop));
    }

    @Override
    public final void setOpacity(int event) {
        switch (event) {
            // Restarts from a known state so a pulse triggered mid-animation does not inherit the
            // previous elapsed time or alpha.
            case 3001:
                edgePaint = 0;
                edgeEffect = 0f;
                sweepGradient = 0.9375F;
                shapeType.setAlpha(0);
                shapeType.setHeadTime(0.9375F);
                playInGroup(3001);
                break;
            case 1002: {
                // The pulse group is stopped first so updatePulse cannot raise alpha again while
                // the fade-out lowers it.
                stopGroup(3001);
                playTogether(1002);
                break;
            }
        }
    }

    @Override
    public final void onStateChanged(boolean isStretching, boolean isPressed, int dragStrength) {

    }

    @Override
    public final void draw(Canvas root) {
        if (isVisible() && !(edgeEffect <= 0f)) {
            super.draw(root);
        }
    }

    public final void updatePulse(float progress, int deltaTime) {
        edgePaint += deltaTime;
        final float oInterpolator;
        float lInterpolator;
        float sdInterpolator;
        // For the first 333 ms the light stays invisible with the head parked at its start.
        if (edgePaint < 333) {
            edgeEffect = 0f;
            sweepGradient = 0.9375F;
        } else {
            float time2 = edgePaint - 333;
            // Head progress is normalised over 1600 ms, so it reaches 1 exactly at 333 + 1600 =
            // 1933 ms, the group's duration.
            sdInterpolator = time2 / (1920 - 320);
            if (sdInterpolator < 0f) {
                sdInterpolator = 0f;
            } else if (sdInterpolator > 1f) {
                sdInterpolator = 1f;
            }
            if (sdInterpolator <= 0f) {
                lInterpolator = 0f;
            } else if (sdInterpolator >= 1f) {
                lInterpolator = 1f;
            } else {
                // Finds the first colorsPreset knot at or above the progress and takes the
                // fraction between it and the previous knot. The neighbouring innerProgress values
                // and that fraction go to MathUtils2.lerp. Both tables must stay the same length
                // and colorsPreset must rise monotonically.
                int len = colorsPreset.length;
                int index = 1;
                lInterpolator = 1f;
                // 计算时长与插值
                for (; index < len; index++) {
                    final float curX = colorsPreset[index];
                    if (sdInterpolator <= curX) {
                        final float beforeX = colorsPreset[index - 1];
                        final float beforeY = innerProgress[index - 1];
                        progress = (sdInterpolator - beforeX) / (curX - beforeX);
                        lInterpolator = MathUtils2.lerp(innerProgress[index], beforeY, progress, beforeY);
                        break;
                    }
                }
            }
            // Maps curve output 0..1 onto head time 0.9375..2.1647.
            sweepGradient = (0.9375F + 1.2272F * lInterpolator);
            // Fade-in lasts 217 ms after the delay and is eased by colorPrimary; e.g. 550 ms
            // elapsed gives full fade-in.
            sdInterpolator = time2 / 217f;
            if (sdInterpolator < 0f) {
                sdInterpolator = 0f;
            } else if (sdInterpolator > 1f) {
                sdInterpolator = 1f;
            }
            oInterpolator = colorPrimary.getInterpolation(sdInterpolator);
            // 计算消失效果
            progress = 1f;
            // Fade-out starts at 1150 ms and runs 783 ms, ending at 1933 ms with the group, where
            // the eased value is 1 and alpha becomes 0.
            if (edgePaint > 1150) {
                float value2 = (float) (edgePaint - 1150) / 783f;
                if (value2 < 0f) {
                    value2 = 0f;
                } else if (value2 > 1f) {
                    value2 = 1f;
                }
                progress = 1f - colorSecondary.getInterpolation(value2);
            }
            // Between about 550 and 1150 ms the alpha holds at peakAlpha 0.7.
            edgeEffect = peakAlpha * oInterpolator * progress;
        }
        shapeType.setHeadTime(sweepGradient);
        shapeType.setAlpha(edgeEffect);
    }

    /**
     * Input knots for the head curve, from 0 to 1 in steps of about 1/24.
     */
    public static final float[] colorsPreset = {
            0.0f,
            0.042f,
            0.083f,
            0.125f,
            0.167f,
            0.208f,
            0.25f,
            0.292f,
            0.333f,
            0.375f,
            0.417f,
            0.458f,
            0.5f,
            0.542f,
            0.583f,
            0.625f,
            0.667f,
            0.708f,
            0.75f,
            0.792f,
            0.833f,
            0.875f,
            0.917f,
            0.958f,
            1.0f,
    };

    /**
     * Output values paired by index with colorsPreset, rising from 0 to 1.
     */
    public static final float[] innerProgress = {
            0.f,
            0.005f,
            0.015f,
            0.028f,
            0.051f,
            0.084f,
            0.131f,
            0.206f,
            0.320f,
            0.467f,
            0.590f,
            0.679f,
            0.746f,
            0.796f,
            0.836f,
            0.870f,
            0.895f,
            0.914f,
            0.933f,
            0.944f,
            0.956f,
            0.966f,
            0.977f,
            0.989f,
            1.f
    };

}
