/*
 * Builds an outer glow from a colour plate shader. initEffects must run first: it creates the
 * ColorPlateShader and its Paint-backed PaintDrawable, then a BlurDrawable fed by both, then a
 * GrowListener. initBlurLayer can also add a GlowLayer in mode 1 and attach it with an end
 * callback. updateLayout fits the blur drawable, the paint drawable, the shader and any glow layer
 * to the bounds padded by the grow radius, and refreshes the shader last. The setBlur methods,
 * invalidatePlateShader and updateLayout all dereference objects that exist only after
 * initEffects.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import app.animation3.AnimationConfig;

import shader.ColorPlateShader;

import render.RenderNodes;

import glow.GlowLayer;

import listener.GrowListener;

public abstract class PriveRixBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    public RenderNodes.BlurDrawable blurDrawable = null;
    public RenderNodes.PaintDrawable paintDrawable = null;
    public ColorPlateShader plateShader = null;
    public Paint paint = null;
    public GlowLayer blurLayer;
    public float growRadius;
    public float growDiameter;

    public PriveRixBasedOuterGrowLightEffect(Context context, int type, float glowValue, float radius) {
        super(context);
        this.effectType = type;
        this.glowValue = glowValue;
        this.growRadius = radius;
        this.growDiameter = 2.0f * radius;
    }

    /**
     * 初始化着色器 + 创建PaintDrawable
     */
    public final void initPlateShader() {
        this.plateShader = new ColorPlateShader(this.context, this.effectType, this.glowValue);
        this.paint = new Paint();
        this.paint.setShader(this.plateShader);
        this.paintDrawable = new RenderNodes.PaintDrawable(this.paint);
    }

    /**
     * 创建BlurDrawable 做模糊光
     */
    private void initBlurDrawable() {
        // Needs initPlateShader to have run, since it reads the shader's source; initEffects keeps
        // that order.
        this.blurDrawable = new RenderNodes.BlurDrawable(16.0f, this.plateShader.getSource());
        // Shifts the blur back by one radius up and left, matching the padded frame that
        // updateLayout gives it.
        this.blurDrawable.setOffset(-this.growRadius, -this.growRadius, BlendMode.SRC_IN);
        addDrawable(this.blurDrawable);
        // The paint drawable becomes the blur's input only after the blur has been added to the
        // effect.
        this.blurDrawable.setSource(this.paintDrawable);
    }

    /**
     * 初始化模糊层，用于添加到场景中实现光晕扩散效果。
     * @param callback 模糊层相关逻辑完成后的回调函数
     */
    public void initBlurLayer(AnimationConfig.EndListener callback) {
        this.blurLayer = new GlowLayer(this.context);
        this.blurLayer.setIntensity(1.0f);
        this.blurLayer.setProgress(1.0f);
        this.blurLayer.setMode(1);

        addDrawable(this.blurLayer);
        // Attached only after being added as a drawable; the callback is handed to the layer.
        blurLayer.attach(this, callback);
    }


    /**
     * 初始化特效
     */
    public void initEffects() {
        initPlateShader();
        initBlurDrawable();
        setGrowListener(new GrowListener(this));
    }

    public void setBlurAlpha(float alpha) {
        this.blurDrawable.setAlpha(alpha);
    }

    public void setBlurScale(float scale) {
        this.blurDrawable.setScale(scale);
    }

    public void setBlurWidth(float width) {
        this.blurDrawable.setWidth(width);
    }

    public void invalidatePlateShader() {
        this.plateShader.update();
    }

    public void updateLayout() {
        // Example: bounds at (50, 80) sized 300 by 100 with radius 200 give position (-150, -120)
        // and size 700 by 500 to each padded element.
        this.blurDrawable.setPosition(getBoundsLeft() - this.growRadius, getBoundsTop() - this.growRadius);
        this.blurDrawable.setSize(getBoundsWidth() + this.growDiameter, getBoundsHeight() + this.growDiameter);
        this.paintDrawable.setSize(getBoundsWidth() + this.growDiameter, getBoundsHeight() + this.growDiameter);
        this.plateShader.setSize(getBoundsWidth() + this.growDiameter, getBoundsHeight() + this.growDiameter);
        // The shader is centred on the centre of the unpadded bounds.
        this.plateShader.setCenter(getCenterX(), getCenterY());
        if (this.blurLayer != null) {
            this.blurLayer.setRadius(this.growRadius, this.growRadius);
            this.blurLayer.setContentSize(getBoundsWidth(), getBoundsHeight());
            this.blurLayer.setPosition(getBoundsLeft() - this.growRadius, getBoundsTop() - this.growRadius);
            this.blurLayer.setSize(getBoundsWidth() + this.growDiameter, getBoundsHeight() + this.growDiameter);
        }
        // Runs after size and centre are set, so the shader refreshes with the new geometry.
        this.plateShader.update();
    }
}
