/*
 * Draws a 400 by 200 rounded-rectangle glow: an ambient drawable whose paint carries a runtime
 * shader from a raw SkSL file, a blur mask of 50 and HDR settings. createShader sets two red stops
 * that fade from 0.8 to 0.2 alpha plus a blur radius. The constructor then sets the direction,
 * size and alpha uniforms. onDraw wraps the base drawing in a trace section.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import com.vivo.systemlighteffect.R;

import arrays.ArrayUtils;
import render.RenderNodes;
import effect.LightEffect;
import app.diag.TextResourceReader;
import app.diag.ViewHdrUtils;

public class CustomRectAmbientEffect extends LightEffect {

    //主体宽，高
    public float width = 400f;
    public float height = 200f;

    //x轴和y轴的偏移量
    public float offsetX = 0f;
    public float offsetY = 0f;

    public RenderNodes.AmbientDrawable shape;
    public RuntimeShader shader;

    public float[] stops = {0.0f, 1.0f};

    public CustomRectAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        shape = new RenderNodes.AmbientDrawable(paint);
        shape.setSize(width, height);
        // Both corner radii follow the width, not the height: 400/3 gives about 133.3 on each
        // axis.
        shape.setCornerRadius(width/3, width/3);
        shape.setPosition(0, 0);
        shader = createShader(5, TextResourceReader.readRawText(this.context, R.raw.color_gradient_alpha));
        shader.setIntUniform("direction", 0);
        // The size uniform is set only here, to the drawable's width and height; the 5 given to
        // createShader is not used by it.
        shader.setFloatUniform("size", width, height);
        shader.setFloatUniform("uAlpha", 0f);

        paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));

        ViewHdrUtils.setPaintHdrInfo(paint, true, 1.2f);
        paint.setShader(shader);

        this.addDrawable(shape);
    }

    private RuntimeShader createShader(float radiusDp, String sksl) {
        RuntimeShader shader = new RuntimeShader(sksl);
        float[][] colors = new float[][]{
                new float[]{1f, 0f, 0f, 0.8f},
                new float[]{1f, 0f, 0f, 0.2f}
        };
        shader.setIntUniform("colorCount", 2);
        // Two rows of four floats become one eight-value array, matching colorCount 2.
        shader.setFloatUniform("colors2", ArrayUtils.flatten(colors));
        shader.setFloatUniform("steps2", new float[]{0f, 1.0f});
        shader.setFloatUniform("blurRadius", 100f);
        return shader;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Begin and end bracket only super.onDraw on the same thread, so the section measures the
        // base draw alone.
        Trace.beginSection("CustomRectAmbientEffect.draw");
        super.onDraw(canvas);
        Trace.endSection();
    }
}
