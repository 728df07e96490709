/*
 * Builds a glow layer that surrounds an effect's bounds. The constructor stores the grow radius
 * and its double. initBlurLayer creates the GlowLayer at full intensity and progress, adds it, and
 * attaches it with an end callback. updateLayout does nothing until that layer exists; after that
 * it sets the layer's radius and content size, and a frame that pads the bounds by the radius on
 * every side.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import glow.GlowLayer;

import app.animation3.AnimationConfig;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {
    public GlowLayer blurLayer;
    public float growRadius;
    public float growDiameter;

    public DiffusionOuterGrowLightEffect(Context context, int type, float glowValue, float radius) {
        super(context);
        this.effectType = type;
        this.glowValue = glowValue;
        this.growRadius = radius;
        // Precomputed so updateLayout can widen the width and height by one radius on each side.
        this.growDiameter = 2.0f * radius;
    }


    /** 初始化光晕层
     * @param callback 模糊层相关逻辑完成后的回调函数
     */
    public void initBlurLayer(AnimationConfig.EndListener callback) {
        this.blurLayer = new GlowLayer(this.context);
        this.blurLayer.setIntensity(1.0f);
        this.blurLayer.setProgress(1.0f);
        addDrawable(this.blurLayer);
        blurLayer.attach(this, callback);
    }

    public void updateLayout() {
        if (this.blurLayer != null) {
            this.blurLayer.setRadius(this.growRadius, this.growRadius);
            this.blurLayer.setContentSize(getBoundsWidth(), getBoundsHeight());
            // Example: bounds at (50, 80) sized 300 by 100 with radius 200 give a layer at (-150,
            // -120) sized 700 by 500.
            this.blurLayer.setPosition(getBoundsLeft() - this.growRadius, getBoundsTop() - this.growRadius);
            this.blurLayer.setSize(getBoundsWidth() + this.growDiameter, getBoundsHeight() + this.growDiameter);
        }
    }
}
