/*
 * Draws the base surface light into an offscreen layer, then masks it with a gradient board shader
 * so the light fades by the shader's area alphas. syncGeometry reads left, top, width and height
 * from the base class and caches them. It pushes size and area bottoms into the shader only when
 * one of those values changes. Both setBounds and every draw call syncGeometry, and draw renders
 * nothing while the cached width or height is not positive.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.diag.RenderLog;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import effects.shaders.GradientBoardMaskLightShader;

public final class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {

    public final GradientBoardMaskLightShader gradientShader;
    /**
     * Selects the shader layout in applyGradientParams: true gives gradient type 1 with three area
     * alphas, false gives type 0 with two. No code in this class assigns it.
     */
    public boolean hdrGradient = false;
    public float left;
    public final Paint maskPaint;
    public float top;
    public float width3;
    public float height3;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);
        initRenderer();
        setRadius2(50.0f);
        setupAlphaAnimations();

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the layer's pixels only as far as the shader's alpha allows, so drawing
        // this paint over the layer acts as a fade mask.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        gradientShader = new GradientBoardMaskLightShader(context);
        maskPaint.setShader(gradientShader);
    }

    @Override
    public String getEffectName() {
        return "GlobalSurfaceMaskLightEffect";
    }

    public void applyGradientParams() {
        // Needs a shader and a positive cached size; otherwise it only logs a warning and leaves
        // the shader as it was.
        if (gradientShader != null && !(width3 <= 0.0f) && !(height3 <= 0.0f)) {
            gradientShader.setSize(width3, height3);
            if (hdrGradient) {
                gradientShader.setGradientType(1);
                gradientShader.setArea123BottomAlpha(0.0f, 0.4f, 0.4f);
                gradientShader.setAreaBottom(top, this.height3, 0.18f, 0.45f);
                return;
            } else {
                gradientShader.setGradientType(0);
                gradientShader.setArea12BottomAlpha(0.0f, 0.4f);
                gradientShader.setAreaBottom(top, this.height3, 0.32f, 0.68f);
                return;
            }
        }
        RenderLog.warn("GlobalSurfaceMaskLightEffect", "[applyGradientParams] mGradientBoardShader:" + gradientShader + ", mWidth:" + this.width3 + ", mHeight:" + this.height3);
    }

    public boolean syncGeometry() {
        float l = getLeft();
        float t = getTop();
        float w = getWidth();
        float h = getHeight();
        // Compares against the cached values so the shader is reconfigured only on change; a draw
        // with unchanged bounds skips applyGradientParams.
        if (l != this.left || t != this.top || w != this.width3 || h != this.height3) {
            RenderLog.debug("GlobalSurfaceMaskLightEffect", "[syncGeometry] left:" + l + ", top:" + t + ", width:" + w + ", height:" + h);
            this.left = l;
            this.top = t;
            this.width3 = w;
            this.height3 = h;
            applyGradientParams();
        }
        // Reports whether there is anything to draw, even when nothing changed.
        return this.width3 > 0.0f && this.height3 > 0.0f;
    }

    @Override
    public void setBounds(int w, int h, int oldw, int oldh) {
        super.setBounds(w, h, oldw, oldh);
        RenderLog.debug("GlobalSurfaceMaskLightEffect", "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", Padding: [" + this.leftInset + ", " + this.topInset + ", " + this.rightInset + ", " + this.bottomInset + "]");
        syncGeometry();
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskPaint != null && syncGeometry()) {
            // Pads the layer by 2 on every side; for left 10, top 20, width 100 and height 50 the
            // layer spans 8,18 to 112,72, and the mask rectangle uses the same bounds.
            float saveL = left - 2.0f;
            float saveT = top - 2.0f;
            float saveR = left + width3 + 2.0f;
            float saveB = top + height3 + 2.0f;

            // Offscreen layer 2px larger than the surface, masked afterwards by the gradient shader (DST_IN)
            canvas.saveLayer(saveL, saveT, saveR, saveB, null);

            super.draw(canvas);

            canvas.drawRect(saveL, saveT, saveR, saveB, maskPaint);

            canvas.restore();
        }
    }
}
