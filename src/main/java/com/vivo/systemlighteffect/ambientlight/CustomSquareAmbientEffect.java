/*
 * Draws a glow by passing a rounded ambient drawable, filled with a square-gradient runtime
 * shader, through a blur drawable. Only the blur drawable is registered, and it takes the ambient
 * shape as its source. The shader gets inner and outer colors, a blend of 1 and a size.
 * onSizeChanged resizes the blur drawable to match the view.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import render.RenderNodes;
import effect.LightEffect;
import app.diag.TextResourceReader;

public class CustomSquareAmbientEffect extends LightEffect {

    //主体宽，高
    public float size = 200f;
    public float radius = 30f;
    //x轴和y轴的偏移量
    public float offsetX = 0f;
    public float offsetY = 0f;

    public RenderNodes.AmbientDrawable shape;
    public RenderNodes.BlurDrawable glowShape;
    public RuntimeShader shader;

    public CustomSquareAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        shape = new RenderNodes.AmbientDrawable(paint);
        shape.setSize(size, radius);
        shape.setCornerRadius(size/4, size/4);
        shape.setPosition(0, 0);

        shader = createShader(5, TextResourceReader.readRawText(this.context, R.raw.square_gradient));
        shader.setFloatUniform("size", size, radius);
        paint.setShader(shader);

        glowShape = new RenderNodes.BlurDrawable(2, 69);
        // glowShape is added instead of shape, so shape is drawn only as the blur's source.
        this.addDrawable(glowShape);
        glowShape.setSource(shape);
    }

    private RuntimeShader createShader(float radiusDp, String sksl) {
        RuntimeShader shader = new RuntimeShader(sksl);
        shader.setFloatUniform("innerColor", 1f, 1f, 1f, 0.8f);
        shader.setFloatUniform("outerColor", 1f, 1f, 1f, 0.1f);
        shader.setFloatUniform("blend", 1f);
        return shader;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the blur layer follows the view size; shape keeps the size set in the constructor.
        glowShape.setSize(w, h);
    }
}
