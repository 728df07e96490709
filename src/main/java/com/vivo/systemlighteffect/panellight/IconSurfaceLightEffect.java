/*
 * Clips panel drawing to existing content: the panel is drawn into a layer whose paint uses
 * SRC_IN, and bounds changes rescale and shift the mask transform.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import callback.SurfaceCallback;

/**
 * 图标面板光效
 */
public class IconSurfaceLightEffect extends BaseSurfaceLightEffect implements SurfaceCallback {
    public final Paint paint = new Paint();


    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initSurface();
        setSurfaceRadius(5);
        initBounds();
        paint.setBlendMode(BlendMode.SRC_IN);
        setSurfaceCallback(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // On restore the layer is composited with SRC_IN, keeping its pixels only where the
        // destination already has alpha.
        canvas.saveLayer(0, 0, getSurfaceWidth(), getSurfaceHeight(), paint);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onBoundsChanged(float bw, float la, float bh, float ofs) {
        float y = getContentHeight();
        // Scale fits 1.5 times bh into the content height: content height 120 and bh 40 give 120 /
        // 60 = 2.
        maskTransform.setScale(y/(bh*1.5f));
        maskTransform.setTranslate(-edgeOffset + bh*0.5f/2.0f, -edgeOffset);
    }

    @Override
    public void onColorChanged(int color) {

    }
}
