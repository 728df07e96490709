/*
 * Draws the base light effect inside a SRC_ATOP layer, over either the whole view or the
 * sub-rectangle given by the region fields. When fadeEnabled is set, the effect fades in from the
 * left edge: it is masked with a transparent-to-opaque horizontal gradient drawn DST_IN.
 * onStateChanged sets intensity and contrast by night mode and raises the radius to 4.4 once
 * renderer info exists. setBounds rebuilds the gradient for the new width, and draw also rebuilds
 * it on every faded frame from the current drawing area.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import app.priverix.PriveRixScaleConfig;
import app.diag.RenderLog;

import text.BoolConcat;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class DynamicSurfaceLightEffect
        extends BaseSurfaceLightEffect
{
    private static final String LOG_TAG = "DynamicSurfaceLightEffect";

    public final Paint layerPaint = new Paint();
    /**
     * True draws over the whole view; false uses regionLeft, regionTop, regionWidth and
     * regionHeight.
     */
    public boolean fullSize = true;
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Enables the left-edge fade mask in draw.
     */
    public boolean fadeEnabled = false;
    /**
     * Fraction of the width over which alpha ramps, e.g. width 1000 gives a ramp 350 wide.
     */
    public float gradientRatio = 0.35f;
    public float defaultRadius = 4.0f;

    public int regionLeft = 0;
    public int regionTop = 0;
    public int regionWidth = 0;
    public int regionHeight = 0;

    public DynamicSurfaceLightEffect(Context context) {
        super(context, 0x65, 1.0f);

        this.initRenderer();
        this.setRadius2(defaultRadius); // defaultRadius = 4.0f
        this.setupAlphaAnimations();
        // Starts fully transparent.
        this.setAlpha(0.0f);
        this.layerPaint.setBlendMode(BlendMode.SRC_ATOP);
        this.setIntensity(1.7f);
        this.setContrast(1.4f);
        this.setSaveLayerEnabled(false);

        // DST_IN keeps already drawn pixels scaled by the gradient alpha, which gives the fade.
        this.gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public final String getEffectName() {
        return "DynamicSurfaceLightEffect";
    }

    @Override
    public final void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene)
    {
        super.onStateChanged(isNightMode, enableHdr, requestScene);
        RenderLog.debug(
                LOG_TAG,
                BoolConcat.concat("[setEffectEnv] isNightMode=", isNightMode, ", enableHdr=", enableHdr,
                        ", requestScene=")
                        .append(requestScene)
                        .toString()
        );
        // The radius is raised from 4 to 4.4 only when renderer info is available.
        if (this.getRendererInfo() != null)
        {
            final float newRadius = 4.4f;
            this.setRadius2(newRadius);
        }

        if (isNightMode)
        {
            this.setIntensity(1.1f);
            this.setContrast(1.0f);
        } else
        {
            this.setIntensity(1.7f);
            this.setContrast(1.4f);
        }
    }

    @Override
    public final PriveRixScaleConfig getSourceRect()
    {
        // Returns the shared DYNAMIC scale config.
        return PriveRixScaleConfig.DYNAMIC;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        float left;
        float top;
        float right;
        float bottom;
        float width;
        if (fullSize)
        {
            left = 0.0f;
            top = 0.0f;
            right = (float) this.getWidth();
            bottom = (float) this.getHeight();
            width = (float) this.getWidth();
        } else
        {

            left = (float) regionLeft;
            top = (float) regionTop;
            right = (float) (regionLeft + regionWidth);
            bottom = (float) (regionTop + regionHeight);
            width = (float) regionWidth;
        }

        // The outer layer composites the whole result SRC_ATOP, so it appears only over existing
        // content.
        canvas.saveLayer(left, top, right, bottom, layerPaint);
        if (fadeEnabled)
        {
            // The inner layer keeps the DST_IN mask from eroding anything outside this effect's
            // own drawing.
            canvas.saveLayer(left, top, right, bottom, (Paint) null);
            super.draw(canvas);
            // Fade in from the left edge over gradientRatio of the width
            final float gradientEnd = left + (width * gradientRatio);
            final Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // E.g. left 100 and width 400 ramp alpha from 100 to 240; CLAMP keeps it fully opaque
            // from 240 to the right edge.
            final LinearGradient grad = new LinearGradient(
                    left,
                    0.0f,
                    gradientEnd,
                    0.0f,
                    new int[]{
                            0x00000000,
                            0xFF000000
                    },
                    (float[]) null,
                    tileMode
            );

            gradientPaint.setShader(grad);

            canvas.drawRect(left, top, right, bottom, gradientPaint);

            // Restores close the inner mask layer first, then the outer SRC_ATOP layer.
            canvas.restore();

        } else
        {
            super.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    public final void setBounds(int w, int h, int oldw, int oldh)
    {
        super.setBounds(w, h, oldw, oldh);
        RenderLog.debug(
                LOG_TAG,
                new StringBuilder()
                        .append("[onSizeChanged] w=")
                        .append(w)
                        .append(", h=")
                        .append(h)
                        .append(", oldw=")
                        .append(oldw)
                        .append(", oldh=")
                        .append(oldh)
                        .toString()
        );

        final float left = 0.0f;
        final float top = 0.0f;
        // This gradient always starts at x = 0 and spans w × gradientRatio, whatever the region
        // fields hold.
        final float end = left + (w * gradientRatio);
        final LinearGradient grad = new LinearGradient(
                left,
                top,
                end,
                top,
                new int[]{
                        0X00000000,
                        0XFF000000
                },
                null,
                Shader.TileMode.CLAMP
        );
        gradientPaint.setShader(grad);
    }
}
