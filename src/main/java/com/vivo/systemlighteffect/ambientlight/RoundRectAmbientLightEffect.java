/*
 * Sets up a rounded ambient drawable whose paint is antialiased and blurred with a mask filter of
 * radius 100, then registers it. The constructor also builds a two-color array from the start and
 * end colors and alphas. It creates a red-to-blue linear gradient carrying HDR info as well, and
 * keeps both in fields.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import render.RenderNodes;
import effect.LightEffect;
import app.diag.ViewHdrUtils;

public class RoundRectAmbientLightEffect extends LightEffect {
    // the shader for ambient light effect
    public Shader gradient;
    public float gradientEndX;
    public float gradientEndY;
    public float cornerRadius = 10.0f;
    public int shadowAlpha = 250;

    // start color
    public int startColor = Color.parseColor("#ffffff");
    // end color
    public int endColor = Color.parseColor("#ffffff");
    public int[] colors = null;
    public float[] stops = new float[]{0.0f, 1.0f};
    // blur radius
    public float blurRadius = 100.0f;
    public float size = 50.0f;
    public float strokeWidth;
    public int startAlpha = 127;
    public int endAlpha = 13;

    // draw shape for ambient light
    public RenderNodes.AmbientDrawable shape;
    public Paint paint;

    public RoundRectAmbientLightEffect(Context context) {
        super(context);

        // Alpha 127 gives the start color about half opacity and 13 gives the end color about 5
        // percent.
        colors = new int[]{Color.argb(startAlpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
                Color.argb(endAlpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
        blurRadius = 100;
        size = 50;
        paint = new Paint();
        strokeWidth = 8.0f;
        shape = new RenderNodes.AmbientDrawable(paint);
        // Both corner radii equal size, which is set to 50 just above.
        shape.setCornerRadius(size, size);
        shape.setRounded(true);
        // gradientEndX and gradientEndY still hold their default of 0 here, and later changes to
        // them do not reach this gradient.
        gradient = new LinearGradient(0, 0, gradientEndX, gradientEndY, Color.RED, Color.BLUE, Shader.TileMode.CLAMP);
        ViewHdrUtils.setShaderHdrInfo(gradient, true, strokeWidth);
        paint.setAntiAlias(true);
        BlurMaskFilter filter = new BlurMaskFilter(blurRadius , BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        this.addDrawable(shape);
    }
}
