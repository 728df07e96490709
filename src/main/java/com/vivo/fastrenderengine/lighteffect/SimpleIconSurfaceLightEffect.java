/*
 * Masks the base effect's drawing to the opaque area of a bitmap. The base content and the bitmap,
 * scaled or centre-cropped to the view, are drawn into a layer. That layer is then composited with
 * SRC_IN, so it only shows where the canvas already has pixels. setBounds works out the source and
 * destination rectangles that draw uses.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class SimpleIconSurfaceLightEffect extends BaseSurfaceLightEffect {


    /**
     * The layer paint. Its SRC_IN mode is applied when the layer is restored onto the canvas.
     */
    public final Paint maskPaint = new Paint();


    public Bitmap maskBitmap;

    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();

    public SimpleIconSurfaceLightEffect(Context context) {
        super(context);

        maskPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public String getEffectName() {
        return "SimpleIconSurfaceLightEffect";
    }

    @Override
    public void draw(Canvas canvas) {

        // Everything up to restore lands in this layer. The maskPaint blend is applied only to the
        // finished layer.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);


        super.draw(canvas);


        if (maskBitmap != null) {
            // Drawn after the base content with a null paint, so the bitmap is composited over it
            // in the layer.
            canvas.drawBitmap(maskBitmap, srcRect, dstRect, null);
        }


        canvas.restore();
    }

    @Override
    public void setBounds(int width, int height, int oldWidth, int oldHeight) {
        super.setBounds(width, height, oldWidth, oldHeight);

        // A zero size or a missing bitmap leaves both rectangles unchanged. They start empty, in
        // which case the bitmap draws nothing.
        if (width > 0 && height > 0 && maskBitmap != null) {
            int maskWidth = maskBitmap.getWidth();
            int maskHeight = maskBitmap.getHeight();


            // Only a mask larger than the view on both axes is cropped. Example: a 200×200 mask in
            // a 100×80 view uses the source (50, 60, 150, 140). Otherwise the whole mask is scaled
            // to fit.
            if (width < maskWidth && height < maskHeight) {
                // Crop the centre of the mask to the view size.
                int srcLeft = (maskWidth - width) / 2;
                int srcTop = (maskHeight - height) / 2;
                srcRect.set(srcLeft, srcTop, srcLeft + width, srcTop + height);
            } else {

                srcRect.set(0, 0, maskWidth, maskHeight);
            }


            dstRect.set(0, 0, width, height);
        }
    }
}
