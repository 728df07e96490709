/*
 * Draws an inner edge glow whose colours flow along the effect outline. initGlowShader creates a
 * TrailShader, wraps it in a Paint and a FlowDrawable, and applies HDR strength. Each update
 * recomputes the outline, refreshes the drawable's colours, positions and path, and derives the
 * trail speed from the outline length. Three animations share alphaProgress and flowOffset. One
 * raises alpha up to maxAlpha, one advances the flow offset without end, and one lowers alpha to
 * zero while still advancing the offset.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.vivo.fastrenderengine.base.InnerLightEffect;

import app.animation3.AnimationConfig;

import shader.TrailShader;

import drawable.LightColors;

import render.RenderNodes;

import app.diag.ViewHdrUtils;

public class TrailFlowInnerGlowEffect extends InnerLightEffect {
    public float trailLength = 1200.0f;
    public float trailPeriod = 2000.0f;
    public float flowSpeed = 0.2f;
    public float glowWidth = 36.0f;

    public TrailShader trailShader = null;
    public RenderNodes.FlowDrawable flowDrawable = null;

    public float alphaProgress = 0.0f;
    public float maxAlpha = 0.6f;
    public float fadeLimit = 1.0f;
    public float fadeScale = 1.0f;
    public float flowOffset = 0.0f;

    public final float[] startColor = {1.0f, 1.0f, 1.0f, 1.0f};
    public final float[] midColor = {1.0f, 0.0f, 1.0f, 0.0f};
    public final float[] endColor = {1.0f, 1.0f, 1.0f, 1.0f};

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);
        initGlowShader();

        setUpdateListener(() -> {
            LightColors colors = computeOutline(glowWidth, 1.0f, true);

            // Replaced by the outline length on every update, so the initial 2000 only holds until
            // the first update.
            trailPeriod = colors.getLength();
            // When the outline yields no colours, the drawable keeps its previous colours,
            // positions and path.
            if (colors.getColors() != null) {
                flowDrawable.setColors(colors.getColors());
                flowDrawable.setPositions(colors.getPositions());
                flowDrawable.setPath(colors.getPath());
            }

            // Guarded so an outline of length 0 never causes a division. Example: trailLength 1200
            // over a 4800 outline gives speed 0.25.
            if (trailPeriod > 0.0f) {
                trailShader.setSpeed(trailLength / trailPeriod);
            }
        });

        registerAnimation(1001, new AnimationConfig(0, 500, (v, delta) -> {
            // Capped at maxAlpha, so from 0 it reaches 0.6 after 300 units of delta rather than
            // 500.
            alphaProgress = Math.min(maxAlpha, alphaProgress + delta / 500.0f);
            trailShader.setAlpha(alphaProgress);
        }));

        registerAnimation(2001, new AnimationConfig(0, Integer.MAX_VALUE, (v, delta) -> {
            // Example: 1000 units of delta move the offset by flowSpeed, here 0.2.
            flowOffset += delta / 1000.0f * flowSpeed;
            trailShader.setOffset(flowOffset);
        }));

        registerAnimation(2002, new AnimationConfig(0, 500, (v, delta) -> {
            float newAlpha = Math.max(0.0f, alphaProgress - delta / 500.0f);
            alphaProgress = newAlpha;
            trailShader.setAlpha(newAlpha);
            // The offset keeps advancing during the fade-out, so the trail does not freeze while
            // it disappears.
            flowOffset += delta / 1000.0f * flowSpeed;
            trailShader.setOffset(flowOffset);
        }));
    }

    public final void initGlowShader() {
        trailShader = new TrailShader(context);
        trailShader.setAlpha(alphaProgress);
        trailShader.setOffset(flowOffset);
        trailShader.setColor(Color.WHITE);
        trailShader.setStartColor(startColor);
        trailShader.setMidColor(midColor);
        trailShader.setEndColor(endColor);

        Paint glowPaint = new Paint();
        glowPaint.setShader(trailShader);
        flowDrawable = new RenderNodes.FlowDrawable(glowPaint);
        addDrawable(flowDrawable);

        // The same strength is applied to both the shader and the drawable's paint.
        float strength = 1.4f;
        applyStrength(strength);
    }

    private void applyStrength(float strength) {
        ViewHdrUtils.setShaderHdrInfo(trailShader, true, strength);
        ViewHdrUtils.setPaintHdrInfo(flowDrawable.getPaint(), true, strength);
    }
}
