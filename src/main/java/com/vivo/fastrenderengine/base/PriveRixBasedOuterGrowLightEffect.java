/*
 * Base for outer-grow effects that draw a PriveRix shape through a blurred render node and enlarge
 * the drawn area by the blur radius. setupBlurShader applies edgeEffect as the blur radius, adds
 * the blur node and registers the size listener. updateBlurShape then pushes bounds to the
 * provider and, when shape is set, grows it by that radius on each side. onStateChanged and
 * setColorMode forward scene and color changes to the provider, and setColorMode also updates the
 * matching report record.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;
import android.graphics.BlendMode;

import app.blur2.CanvasRenderer;
import blurrender.BlurRenderSource;
import app.priverix.PriveRixImplType;
import app.priverix.PriveRixScaleConfig;
import app.priverix.ProviderPriveRixDelegate;
import app.diag.RenderLog;
import lighteffect.EffectStateListener;
import app.lighteffect4.ScanLightPaint;
import app.effect.report.CategoryCodeUtils;
import app.effect.report.EffectRecord;
import app.effect.report.EffectReportManager;
import source.RenderSource;

/**
 * 基于ColorPlate算法的外扩效果
 */
public abstract class PriveRixBasedOuterGrowLightEffect extends SimpleLightEffect implements EffectStateListener {

    public final ProviderPriveRixDelegate shapeType;
    /**
     * Used as the key into the EffectReportManager records, not as a width; while it is null,
     * color changes are not reported.
     */
    public String strokeWidth;
    public final float edgeEffect;
    public ScanLightPaint shape;
    public CanvasRenderer.BlurNode edgePaint = null;

    public PriveRixBasedOuterGrowLightEffect(Context context, int colorMode, float edgeEffect) {
        super(context);
        this.colorMode = colorMode;
        this.alpha = 1.0f;
        this.edgeEffect = edgeEffect;
        this.shapeType = new ProviderPriveRixDelegate(context,
                PriveRixImplType.CROSS_BEZIER_ANCHOR_CANVAS_BLUR,
                colorMode);
    }

    public PriveRixScaleConfig createClipBounds() {
        return null;
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        RenderLog.i("PriveRixBasedOuterGrowLightEffect", "[setEffectEnv] isNightMode:" + isNightMode
                + ", enableHdr:" + enableHdr
                + ", requestScene:" + requestScene);
        shapeType.setRenderScene(isNightMode, enableHdr, requestScene);
    }

    @Override
    public void setColorMode(int colorMode) {
        super.setColorMode(colorMode);
        shapeType.provider.setColorMode(colorMode);
        final String strokeWidth = this.strokeWidth;
        // Reporting is skipped when no key is set or when no record exists under that key;
        // otherwise the record's level becomes the category code of the new color mode.
        if (strokeWidth != null) {
            final EffectReportManager report = EffectReportManager.getInstance();
            final EffectRecord record = (EffectRecord) report.records.get(strokeWidth);
            if (record != null) {
                record.effectLevel = CategoryCodeUtils.toCategoryCode(colorMode);
            }
        }
    }

    public final void setupBlurShader() {
        RenderSource source = shapeType.provider.source;
        if (source instanceof BlurRenderSource) {
            BlurRenderSource blurSource = (BlurRenderSource) source;
            // The radius is set only when the source supports blur; updateBlurShape reads it back
            // from the source, so a non-blur source gets no enlargement.
            blurSource.blurRadius = edgeEffect;
            blurSource.blurEnabled = true;
        }
        edgePaint = (CanvasRenderer.BlurNode) source.getRenderNode();
        // Both offsets are the negated edgeEffect, so edgeEffect 20 gives (-20, -20). SRC_IN keeps
        // the node's pixels only where the destination already has content.
        float offset = -edgeEffect;
        edgePaint.setBlendMode(offset, offset, BlendMode.SRC_IN);
        addRenderNode(edgePaint);
        PriveRixScaleConfig scaleConfig = createClipBounds();
        if (scaleConfig != null) {
            if (shapeType != null) {
                shapeType.provider.setScale(scaleConfig.scale, scaleConfig.dynamic);
                shapeType.provider.setProgressRange(0.0f, 1.0f);
            }
        }
        setSizeListener(this);
    }

    public final void updateBlurShape() {
        shapeType.provider.onBoundsChange(getLeft(), getTop(), getWidth(), getHeight(), getScreenWidth(), getScreenHeight());
        if (shape != null) {
            RenderSource source = shapeType.provider.source;
            float offset;
            if (source instanceof BlurRenderSource) {
                offset = ((BlurRenderSource) source).blurRadius;
            } else {
                offset = 0.0f;
            }
            float canvasWidth = getWidth();
            float canvasHeight = getHeight();
            // Example: width 300 and blur radius 20 give a 340-wide shape placed at left - 20.
            // This leaves the blur 20 pixels of room on each side, while the content size stays
            // 300 at offset (20, 20).
            float correctWidth = canvasWidth + 2.0f * offset;
            float correctHeight = canvasHeight + 2.0f * offset;
            shape.params.setOffset(offset, offset);
            shape.params.setContentSize(getWidth(), getHeight());
            float correctStartX = getLeft() - offset;
            float correctStartY = getTop() - offset;
            shape.setPosition(correctStartX, correctStartY);
            shape.setSize(correctWidth, correctHeight);
        }
    }
}
