/*
 * Builds a blurred circular glow. The constructor fills a two-color array from the start and end
 * colors and alphas, creates a circle drawable of radius 150 and gives its paint a radial
 * gradient, HDR settings and a blur mask. It then registers the drawable with the LightEffect. The
 * gradient and filter are built once, so changing these fields after construction does not alter
 * the paint.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import render.RenderNodes;
import effect.LightEffect;
import app.diag.ViewHdrUtils;

public class CircleAmbientLightEffect extends LightEffect {
    // start color
    public int startColor = Color.parseColor("#ffffff");
    // end color
    public int endColor = Color.parseColor("#ffffff");
    public int[] colors = null;
    public float[] stops = new float[]{0.0f, 1.0f};
    public float blurRadius = 100.0f;
    public float strokeWidth;
    public int startAlpha = 255;
    public int endAlpha = 255;
    public int duration;

    // radius
    public float radius;
    // draw shape for ambient light
    public RenderNodes.CircleDrawable shape;
    public Paint paint;

    public CircleAmbientLightEffect(Context context) {
        super(context);
        // Alpha comes from startAlpha and endAlpha while RGB comes from the colors, so the field
        // initializers must already have run, which Java does before the constructor body.
        colors = new int[]{Color.argb(startAlpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
                Color.argb(endAlpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
        blurRadius = 100;
        paint = new Paint();
        strokeWidth = 1.2f;
        duration = 250;
        radius = 150.0f;
        shape = new RenderNodes.CircleDrawable(paint);
        shape.setRadius(radius);
        RadialGradient gradient = new RadialGradient(0, 0, radius,
                colors, stops, Shader.TileMode.CLAMP);
        ViewHdrUtils.setPaintHdrInfo(paint, true, strokeWidth);
        paint.setShader(gradient);
        BlurMaskFilter filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        this.addDrawable(shape);
    }
}
