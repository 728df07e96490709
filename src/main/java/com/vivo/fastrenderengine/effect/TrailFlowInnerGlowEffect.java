/*
 * Draws a bright segment that flows along a stroke mesh inside the effect's outline. The frame
 * callback rebuilds the mesh from getPoints and sets the shader's segment length as a share of the
 * path length. Event 2001 fades alpha in and starts the endless position drift. Event 2002 stops
 * both and fades out while the segment keeps moving. onStateChanged switches colour, maximum alpha
 * and HDR ratio, and draw skips rendering while alpha is zero.
 */
package com.vivo.fastrenderengine.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.animation3.AnimationConfig;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;
import app.vibrancy.ColorUtils2;

import com.vivo.fastrenderengine.base.InnerLightEffect;

import effects.shaders.FlowTrialColorShader;

import app.blur2.CanvasRenderer;
import app.blur2.StrokeMesh;

/**
 * 流动发光边效果
 */

public final class TrailFlowInnerGlowEffect extends InnerLightEffect {

    @Override
    public final String getEffectName() {
        return "TrailFlowInnerGlowEffect";
    }

    /**
     * Target segment length in the same units as the mesh length; the shader gets it divided by
     * that length.
     */
    public float shapeType = 1200f;

    /**
     * Path length from the latest mesh; recomputed each frame.
     */
    public float strokeWidth = 2000f;

    /**
     * Position advance per second added to the shader's position.
     */
    public float edgePaint = 0.2f;

    /**
     * First argument to getPoints when building the mesh each frame.
     */
    public float edgeEffect = 36f;

    public FlowTrialColorShader sweepGradient = null;
    public CanvasRenderer.MeshNode colorPrimary = null;

    /**
     * Current alpha; raised by group 1001, lowered by 2002, read by draw.
     */
    public float colorSecondary = 0f;
    /**
     * Alpha cap for the fade-in; set by onStateChanged.
     */
    public float colorTertiary = 0.6f;
    public float colorQuaternary = 1.0f;
    public float colorAlternate = 1.0f;

    /**
     * Accumulated shader position; only ever increases and is not wrapped here.
     */
    public float triggerPending = 0f;

    @Override
    public final void onAnimationEvent(int event) {
        switch (event) {
            case 2001: {
                // The fade-out group is stopped first so the two groups do not change alpha in
                // opposite directions at once.
                stopGroup(2002);
                playInGroup(2001);
                playTogether(1001);
                break;
            }
            case 2002: {
                stopGroup(2001);
                stopGroup(1001);
                playInGroup(2002);
                break;
            }
        }
    }

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);
        sweepGradient = new FlowTrialColorShader(this.context);
        sweepGradient.setAlpha(colorSecondary);
        sweepGradient.setPos(triggerPending);
        sweepGradient.setColor(Color.WHITE);
        sweepGradient.setVerIndentCP(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
        sweepGradient.setVerCP(new float[]{1.0f, 0.0f, 1.0f, 0.0f});
        sweepGradient.setHorCP(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
        Paint fillPaint = new Paint();
        fillPaint.setShader(sweepGradient);
        colorPrimary = new CanvasRenderer.MeshNode(fillPaint);
        addNode(colorPrimary);
        ViewHdrUtils.setShaderHdrInfo(sweepGradient, true, 1.4f);
        ViewHdrUtils.setPaintHdrInfo(colorPrimary.getPaint(), true, 1.4f);
        setFrameCallback(() -> {
            StrokeMesh value = getPoints(edgeEffect, 1f, true);
            strokeWidth = value.getLength();
            // The length field is overwritten before this check, so a failed mesh still leaves a
            // zero or negative length stored.
            if (value.getVertices() == null || !(strokeWidth > 0)) {
                return;
            }
            colorPrimary.setVertices(value.getVertices());
            colorPrimary.setTexCoords(value.getTexCoords());
            colorPrimary.setIndices(value.getIndices());
            // E.g. a 2400 length path gives 1200 / 2400 = 0.5. On pads the share is capped at 0.9,
            // so a 1000 length path gets 0.9 instead of 1.2.
            float length = ScreenUtils.isPadDevice() ? Math.min(0.9f, shapeType / strokeWidth) : shapeType / strokeWidth;
            sweepGradient.setLength(length);
        });
        addEffectToGroup(1001, new AnimationConfig(0, 500,
                (progress, deltaTime) -> {
                    // Rises by 1 per 500 ms up to the cap; with cap 0.6 that takes 300 ms.
                    colorSecondary = Math.min(colorTertiary, colorSecondary + deltaTime / 500f);
                    sweepGradient.setAlpha(colorSecondary);
                }));
        // Runs for Integer.MAX_VALUE ms, so the flow continues until event 2002 stops the group.
        addEffectToGroup(2001, new AnimationConfig(0, Integer.MAX_VALUE, (progress, deltaTime) -> {
            triggerPending += edgePaint * (deltaTime / 1000f);
            sweepGradient.setPos(triggerPending);
        }));
        addEffectToGroup(2002, new AnimationConfig(0, 500,
                (progress, deltaTime) -> {
                    // Fades at the same rate as the fade-in, so alpha 0.6 reaches 0 after 300 ms;
                    // movement continues during the fade.
                    colorSecondary = Math.max(0, colorSecondary - deltaTime / 500f);
                    sweepGradient.setAlpha(colorSecondary);
                    triggerPending += edgePaint * (deltaTime / 1000f);
                    sweepGradient.setPos(triggerPending);
                }));
    }

    @Override
    public final void onStateChanged(boolean isStretching, boolean isPressed, int dragStrength) {
        // Stretching lowers the cap to 0.39 and tints via adjustColor with HDR ratio 1.0. Pressed
        // uses plain white at HDR 1.4, and the idle state tints with 2 and 1.5 at HDR 1.0.
        if (isStretching) {
            colorTertiary = 0.39f;
            colorAlternate = 0.7f;
            colorQuaternary = 1.0f;
            int paintColor = ColorUtils2.adjustColor(Color.WHITE, colorAlternate, colorQuaternary);
            sweepGradient.setColor(paintColor);
            ViewHdrUtils.setShaderHdrInfo(sweepGradient, true, 1.0f);
            ViewHdrUtils.setPaintHdrInfo(colorPrimary.getPaint(), true, 1.0f);
        } else if (isPressed) {
            colorTertiary = 0.6f;
            colorAlternate = 1.0f;
            colorQuaternary = 1.0f;
            sweepGradient.setColor(Color.WHITE);
            ViewHdrUtils.setShaderHdrInfo(sweepGradient, true, 1.4f);
            ViewHdrUtils.setPaintHdrInfo(colorPrimary.getPaint(), true, 1.4f);
        } else {
            colorTertiary = 0.6f;
            colorAlternate = 2f;
            colorQuaternary = 1.5f;
            int paintColor = ColorUtils2.adjustColor(Color.WHITE, colorAlternate, colorQuaternary);
            sweepGradient.setColor(paintColor);
            ViewHdrUtils.setShaderHdrInfo(sweepGradient, true, 1.0f);
            ViewHdrUtils.setPaintHdrInfo(colorPrimary.getPaint(), true, 1.0f);
        }
        // While visible, alpha jumps straight to the new cap, cutting short any fade in progress.
        // At zero it stays hidden.
        if (colorSecondary > 0f) {
            colorSecondary = colorTertiary;
            sweepGradient.setAlpha(colorSecondary);
        }
    }

    @Override
    public final void draw(Canvas root) {
        if (isVisible() && !(colorSecondary <= 0f)) {
            super.draw(root);
        }
    }
}
