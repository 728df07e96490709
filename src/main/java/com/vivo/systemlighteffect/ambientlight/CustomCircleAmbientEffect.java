/*
 * Draws a circle of radius 400 filled by a runtime shader read from a raw SkSL resource.
 * createShader sets the shared uniforms: three RGBA colors flattened to one float array, their
 * three steps and a blur radius. The constructor then overrides size, direction and alpha and
 * registers the circle.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import render.RenderNodes;
import effect.LightEffect;
import app.diag.TextResourceReader;

public class CustomCircleAmbientEffect extends LightEffect {
    public RenderNodes.CircleDrawable shape;
    public RuntimeShader shader;
    public Paint paint = new Paint();
    public float size = 400;
    public float[] stops = {0.0f, 1.0f};

    public CustomCircleAmbientEffect(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        shape = new RenderNodes.CircleDrawable(paint);
        shape.setRadius(size);
        shape.setPosition(0, 0);

        // The 5 passed here only seeds the size uniform, which is replaced two lines later by size
        // on both axes.
        shader = createShader(5, TextResourceReader.readRawText(this.context, R.raw.color_gradient_alpha));
        shader.setIntUniform("direction", 4);
        shader.setFloatUniform("size", size, size);
        shader.setFloatUniform("uAlpha", 0);
        // This is the local paint handed to the circle, not the field, so the shader reaches the
        // drawn shape.
        paint.setShader(shader);

        this.addDrawable(shape);
    }

    /**
     * Concatenates rows in order into an array sized by the first row's length times the row
     * count; every row must have that length, and an empty outer array fails on array[0]. For
     * example, three rows of four floats give twelve values.
     */
    public final float[] flatten(float[][] array) {
        int width = array[0].length;
        int height = array.length;
        float[] flattenedArray = new float[width*height];

        int k=0;
        for (float[] arr : array) {
            System.arraycopy(arr, 0, flattenedArray, k, arr.length);
            k += arr.length;
        }
        return flattenedArray;
    }

    public final RuntimeShader createShader(float radiusDp, String sksl) {
        RuntimeShader shader = new RuntimeShader(sksl);

        shader.setFloatUniform("size", radiusDp, radiusDp);
        float[][] colors = new float[][]{
                new float[] {1f, 0f, 0f, 1.0f},
                new float[] {1f, 1f, 0f, 1.0f},
                new float[] {0f, 1f, 0f, 0.5f}};
        shader.setIntUniform("colorCount", 3);
        shader.setFloatUniform("colors3", flatten(colors));
        shader.setFloatUniform("steps3", new float[] {0f, 0.5f, 1.0f});
        shader.setFloatUniform("blurRadius", 100f);
        return shader;
    }
}
