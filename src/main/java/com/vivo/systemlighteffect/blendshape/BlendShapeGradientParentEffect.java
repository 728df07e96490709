/*
 * Builds a surface light effect with a glow layer, forwards the glow's end to finishCallback when
 * one is set, and starts with the layer enabled. setLayerEnabled(true) zeroes the layer's
 * intensity and progress, and false sets both to 1. Neither call does anything before the glow
 * layer exists.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    public AnimationConfig.EndListener finishCallback;

    public BlendShapeGradientParentEffect(Context context) {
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
}
