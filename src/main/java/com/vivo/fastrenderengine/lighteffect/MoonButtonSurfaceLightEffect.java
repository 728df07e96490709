/*
 * Clips the base effect's drawing to a gradient shape. A rect node is painted with the gradient
 * shader under a DST_IN blend, so the pixels this effect already drew stay visible only where the
 * gradient has alpha. draw wraps the base drawing in an offscreen layer the size of that node,
 * which confines the DST_IN pass to this effect's own pixels. On every bounds change setBounds
 * resizes the node and sets the shader's size, angle and two ratios again.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.blur2.CanvasRenderer;
import effects.shaders.MoonGradientLight;

public final class MoonButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    public final Paint maskPaint;
    public final CanvasRenderer.RectNode maskLayer;
    public final MoonGradientLight gradientShader;
    public final float innerScale = 0.8f;

    public final float outerScale = 1.1f;

    public float rotationAngle = 225.0f;

    public MoonButtonSurfaceLightEffect(Context context) {
        super(context);
        initRenderer();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the destination's colour and scales it by the source alpha. The gradient
        // therefore acts as an alpha mask and adds no colour of its own.
        maskPaint.setBlendMode(BlendMode.DST_IN);


        gradientShader = new MoonGradientLight(context);
        maskPaint.setShader(gradientShader);


        maskLayer = new CanvasRenderer.RectNode(maskPaint);
        addNode(maskLayer);
    }

    @Override
    public String getEffectName() {
        return "MoonButtonSurfaceLightEffect";
    }


    @Override
    public void draw(Canvas canvas) {

        if (maskLayer != null) {
            // The layer isolates this effect's pixels. Without it, the DST_IN node would also cut
            // away whatever the canvas held before this effect drew.
            canvas.saveLayer(
                    0, 0,
                    maskLayer.getWidth(), maskLayer.getHeight(),
                    null
            );
        }


        super.draw(canvas);


        if (maskLayer != null) {
            canvas.restore();
        }
    }

    @Override
    public void setBounds(int width, int height, int oldWidth, int oldHeight) {
        super.setBounds(width, height, oldWidth, oldHeight);


        if (maskLayer != null) {
            maskLayer.setSize(width, height);
        }


        // The shader only gets its size, angle and ratios here, so it stays unconfigured until the
        // first bounds change arrives.
        if (gradientShader != null) {
            gradientShader.setSize(width, height);
            gradientShader.setAngle(rotationAngle);
            gradientShader.setGradientRatio(innerScale);
            gradientShader.setRatio(outerScale);
        }
    }
}
