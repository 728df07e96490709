/*
 * Draws the base surface light clipped to a path, with a mesh node whose paint uses a centre fan
 * gradient shader under DST_ATOP blending. Whenever setBounds runs, the mesh takes its vertices,
 * texture coordinates and indices from the base class's stroke mesh. For surface type 9001,
 * onStateChanged sets the shader color, blur paint alpha, mask filter and HDR, plus the base
 * alpha, intensity and contrast, with separate values for night and day. draw clips to clipPath
 * and opens its own layer, which is why the base save-layer is turned off.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.blur2.CanvasRenderer.MeshNode;
import app.blur2.StrokeMesh;

import app.diag.ViewHdrUtils;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import effects.shaders.CenterFanGradientRange;

import render.PathListener;

public final class LensSurfaceLightEffect extends BaseSurfaceLightEffect implements PathListener {

    public final Paint blurPaint;
    public final CenterFanGradientRange lensShader;
    public MeshNode lensDrawable = null;
    public float lensOffset = 0.0f;
    /**
     * Passed with lensOffset to the shader's gradient range once, at construction; this class does
     * not push later changes to either field to the shader.
     */
    public float lensAlpha = 0.8f;

    public LensSurfaceLightEffect(Context context) {
        super(context);
        initRenderer();
        setupAlphaAnimations();

        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        blurPaint.setColor(-1);
        blurPaint.setMaskFilter(new BlurMaskFilter(91.0f, BlurMaskFilter.Blur.NORMAL));

        Paint paint = new Paint();
        // DST_ATOP keeps what is already drawn only where the mesh covers, laid over the mesh's
        // gradient.
        paint.setBlendMode(BlendMode.DST_ATOP);

        lensShader = new CenterFanGradientRange(this.context);
        lensShader.setColor(-1);
        lensShader.setAlpha(1.0f);
        lensShader.setGradientRange(lensOffset, lensAlpha);
        paint.setShader(lensShader);

        lensDrawable = new MeshNode(paint);
        addNode(lensDrawable);

        addListener(this);
        ViewHdrUtils.setPaintHdrInfo(blurPaint, true, 1.8f);
        setSaveLayerEnabled(false);
    }

    @Override
    public String getEffectName() {
        return "LensSurfaceLightEffect";
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean isUseHdr, int surfaceType) {
        super.onStateChanged(isNightMode, isUseHdr, surfaceType);
        if (surfaceType == 9001) {
            // The radius is set only when renderer info exists; the remaining settings apply
            // regardless.
            if (getRendererInfo() != null) {
                setRadius2(34.0f);
            }
            if (isNightMode) {
                CenterFanGradientRange centerFanGradientRange = lensShader;
                if (centerFanGradientRange != null) {
                    centerFanGradientRange.setColor(-14474461);
                }
                CenterFanGradientRange centerFanGradientRange2 = lensShader;
                if (centerFanGradientRange2 != null) {
                    centerFanGradientRange2.setAlpha(1.0f);
                }
                Paint paint = blurPaint;
                if (paint != null) {
                    // Night mode makes the blur paint fully transparent and turns its HDR info
                    // off.
                    paint.setAlpha((int) 0.0f);
                }
                if (blurPaint != null) {
                    BlurMaskFilter blurMaskFilter = new BlurMaskFilter(81.0f, BlurMaskFilter.Blur.NORMAL);
                    blurPaint.setMaskFilter(blurMaskFilter);
                }
                ViewHdrUtils.setPaintHdrInfo(blurPaint, false, 0.0f);
                setAlpha(0.5f);
                setIntensity(1.6f);
                setContrast(1.32f);
                return;
            }
            CenterFanGradientRange centerFanGradientRange3 = lensShader;
            if (centerFanGradientRange3 != null) {
                centerFanGradientRange3.setColor(-1);
            }
            CenterFanGradientRange centerFanGradientRange4 = lensShader;
            if (centerFanGradientRange4 != null) {
                centerFanGradientRange4.setAlpha(1.0f);
            }
            Paint paint2 = blurPaint;
            if (paint2 != null) {
                // The cast truncates 127.5 to 127, about half opacity.
                paint2.setAlpha((int) 127.5f);
            }
            if (blurPaint != null) {
                BlurMaskFilter blurMaskFilter2 = new BlurMaskFilter(91.0f, BlurMaskFilter.Blur.NORMAL);
                blurPaint.setMaskFilter(blurMaskFilter2);
            }
            // Day mode restores the same HDR level of 1.8 and blur radius of 91 that the
            // constructor sets.
            ViewHdrUtils.setPaintHdrInfo(blurPaint, true, 1.8f);
            setAlpha(0.35f);
            setIntensity(1.32f);
            setContrast(1.0f);
        }
    }

    @Override
    public void setBounds(float left, float top, float width, float height) {
        StrokeMesh strokeMesh = getPointsArray();
        // Copies nothing when the stroke mesh has no vertices, leaving the mesh with its previous
        // geometry.
        if (lensDrawable != null && strokeMesh.getVertices() != null) {
            lensDrawable.setVertices(strokeMesh.getVertices());
            lensDrawable.setTexCoords(strokeMesh.getTexCoords());
            lensDrawable.setIndices(strokeMesh.getIndices());
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void draw(Canvas canvas) {
        // One restoreToCount with the count saved before the clip undoes both the clip and the
        // layer.
        int i = canvas.save();
        canvas.clipPath(clipPath);
        canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null);
        super.draw(canvas);
        canvas.restoreToCount(i);
    }

    @Override
    public void setCustomPath(Path path) {
        super.setCustomPath(path);
        invokeCallback();
    }
}
