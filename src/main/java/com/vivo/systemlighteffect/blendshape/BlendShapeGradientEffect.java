/*
 * Wraps a surface light effect whose glow layer starts suppressed and whose whole drawing is
 * composited behind what the canvas already holds. The constructor builds the surface and the glow
 * layer. It forwards the glow's end to the public finishCallback when one is set. It then enables
 * the layer, which zeroes the layer's intensity and progress.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    public final Paint blendPaint = new Paint();
    public AnimationConfig.EndListener finishCallback;

    public BlendShapeGradientEffect(Context context) {
        super(context);

        initSurface();
        initGlowLayer();

        setGlowEndListener(new AnimationConfig.EndListener() {
            @Override
            public void onEnd() {
                if (finishCallback != null) {
                    finishCallback.onEnd();
                }
            }
        });

        setLayerEnabled(true);

        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    // 开启时光晕层强度置 0，关闭时置 1
    public void setLayerEnabled(boolean enabled) {
        if (!enabled && glowLayer != null) {
            glowLayer.setIntensity(1.0f);
            glowLayer.setProgress(1.0f);
            return;
        }
        if (enabled && glowLayer != null) {
            glowLayer.setIntensity(0.0f);
            glowLayer.setProgress(0.0f);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring this layer composites it with DST_OVER, so the effect lands behind the
        // existing canvas content instead of over it.
        canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
