/*
 * Paints a rounded rectangle filled by an ambient-light shader, and drives the shader's alpha and
 * time through three animation groups that setOpacity plays or stops. The frame callback resizes
 * the node and the shader to the view each frame. draw runs only while the effect is visible,
 * alpha is above zero and the volatile active flag is set, and when hasMatrix is set it first
 * copies the nine matrix floats into the shader's left, center and right colors. Because active
 * and hasMatrix are volatile, a write from another thread is seen by draw.
 */
package com.vivo.fastrenderengine.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.diag.ViewHdrUtils;
import com.vivo.fastrenderengine.base.InnerLightEffect;
import effects.shaders.InputBoxAmbientLight;

public final class GlowSweepEffect extends InnerLightEffect {
    public float alpha2 = 0.0f;
    public final Paint paint;
    public final CanvasRenderer.RoundRectNode drawer;
    public float offset = 0.0f;
    public final float[] matrix = new float[9];
    public volatile boolean hasMatrix = false;
    public volatile boolean active = false;
    public final InputBoxAmbientLight shader;
    public float elapsed = 0.0f;
    public float inset = 0f;
    public float spacing = 0.025f;
    public float radius = 1.52f;
    public float scale = 2f;

    public GlowSweepEffect(Context context) {
        super(context);

        shader = new InputBoxAmbientLight(context);
        // The shader starts fully transparent, with radius zero and time zero, until the frame
        // callback and the animations set real values.
        shader.setAlpha(alpha2);
        shader.setGlowDepth(94f);
        shader.setRadius(0f);
        shader.setTime(offset);
        shader.setBottomBias(4.3f);
        shader.setTopBias(1.2f);
        shader.setGlowControlPoints(new float[] {0.2f, 0f, 0.6f, 0f});
        shader.setShakeAmplitude(inset);
        shader.setColorSpeed(spacing);
        shader.setColorLeft(0f, 0f, 0f);
        shader.setColorCenter(0f, 0f, 0f);
        shader.setColorRight(0f, 0f, 0f);
        shader.setBrightness(scale);

        Paint paint = new Paint();
        paint.setShader(shader);
        ViewHdrUtils.setPaintHdrInfo(paint, true, radius);

        this.paint = paint;
        drawer = new CanvasRenderer.RoundRectNode(this.paint);
        drawer.setCornerRadius(0f, 0f);
        drawer.setUseNativeRoundRect(false);
        addNode(drawer);

        // The corner radius is half the shorter side, which gives pill-shaped ends; for example, a
        // 400 by 100 view gets minSide 50.
        this.setFrameCallback(() -> {
            float w = getRight() - getLeft();
            float h = getBottom() - getTop();
            float minSide = 0.5f * Math.min(w, h);
            drawer.setSize(w, h);
            drawer.setCornerRadius(minSide, minSide);
            shader.setSize(w, h);
            shader.setRadius(minSide);
        });

        // This only registers the groups; nothing plays until setOpacity(1001) is called.
        startAnimations();
    }

    public final void startAnimations() {
        // 1001: fade in, 2000: running time, 1002: fade out
        this.addEffectToGroup(1001, new AnimationConfig(
            0,
            1070,
            new PathInterpolator(0.33f, 0f, 0.67f, 1f),
            (fraction, delta) -> {
                // elapsed counts milliseconds since the fade-in began, and alpha stays 0 for the
                // first 670 ms. After that it rises by 0.1 per 400 ms, capped at 0.1, so it
                // reaches full strength at about 1070 ms, the length of this animation; a 16 ms
                // delta adds 0.004.
                elapsed += delta;
                if (elapsed >= 670f) {
                    alpha2 = Math.min(0.1f, delta / 400f * 0.1f + alpha2);
                    shader.setAlpha(alpha2);
                }
            },
            null));

        this.addEffectToGroup(2000, new AnimationConfig(
            0,
            Integer.MAX_VALUE,
            (fraction, delta) -> {
                // offset is the shader time in seconds, and it keeps growing for as long as group
                // 2000 runs.
                offset += delta / 1000f;
                shader.setTime(offset);
            }));

        this.addEffectToGroup(1002, new AnimationConfig(
            0,
            500,
            (fraction, delta) -> {
                // Alpha falls by 0.1 per 500 ms and is clamped at 0, so it fades from the 0.1
                // maximum in the 500 ms the animation lasts; refreshEffect runs when the animation
                // ends.
                alpha2 = Math.max(0f, alpha2 - delta / 500f * 0.1f);
                shader.setAlpha(alpha2);
            },
            this::refreshEffect));
    }

    @Override
    public final void onStateChanged(boolean active, boolean isAnimationStart, int direction) {
    }

    @Override
    public final void draw(Canvas canvas) {
        // Skipping super.draw means that nothing is painted, not even the node.
        if (isVisible() && !(alpha2 <= 0.0f) && active) {
            if (hasMatrix) {
                shader.setColorLeft(matrix[0], matrix[1], matrix[2]);
                shader.setColorCenter(matrix[3], matrix[4], matrix[5]);
                shader.setColorRight(matrix[6], matrix[7], matrix[8]);
            }
            super.draw(canvas);
        }
    }

    @Override
    public final void setOpacity(int opacity) {
        switch (opacity) {
            case 1001:
                // Resetting elapsed restarts the 670 ms delay for each fade-in.
                elapsed = 0;
                playInGroup(1001);
                playTogether(2000);
                break;
            case 1002:
                // Stopping the fade-in keeps two animations from writing alpha at once. Group 2000
                // is not stopped here, so shader time keeps advancing during the fade-out.
                stopGroup(1001);
                playTogether(1002);
                break;
        }
    }
}
