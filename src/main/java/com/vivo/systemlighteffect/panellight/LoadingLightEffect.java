/*
 * Builds a loading light effect on BaseSurfaceLightEffect. The constructor readies the renderer,
 * creates a canvas layer, a LoadingDiffusionNode that masks that layer and a ShaderPaintHolder
 * caustic field, then retunes the diffusion node. onSizeChanged pushes the effect region into the
 * nodes and into the offsets that draw uses. draw either paints a caustic rectangle and adds the
 * base drawing on top of it through a PLUS layer, or, when useMask is set and maskEffect exists,
 * clips the base drawing by maskEffect before adding it. release frees the caustic field's render
 * target and clears listeners and callbacks.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import panellight.adapter.PanelLightCallbackAdapter;
import panellight.adapter.PanelLightListenerAdapter;
import panellight.adapter.PanelLightStateAdapter;

import com.vivo.fastrenderengine.effect2.ImageGeneratingEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.diag.RenderLog;

import app.lighteffect4.ShaderPaintHolder;

import render.PathListener;

import app.render.params.EffectParams;

import app.blur2.CanvasRenderer;

import effects.shaders.LoadingMaskShader;

public final class LoadingLightEffect extends BaseSurfaceLightEffect implements PathListener {
    public LoadingDiffusionNode diffusionNode;
    public ShaderPaintHolder causticFieldNode;
    public ImageGeneratingEffect renderNode;
    public int effectMode = 0;
    public float regionWidth;
    public float regionHeight;
    public float offsetX;
    public float offsetY;
    public Runnable finishCallback;
    /**
     * Copied into renderNode.elapsedTime on every size change when renderNode is set.
     */
    public float strength = 30.0f;
    public CanvasRenderer.RectNode maskEffect;
    /**
     * Read by the constructor, where it still holds its initializer false, and by every draw call
     * to choose the compositing path.
     */
    public boolean useMask = false;
    /**
     * Set to PLUS in the constructor, so the layer drawn through it is added onto what is already
     * on the canvas.
     */
    public final Paint blendPaint = new Paint();
    /**
     * Gets the LoadingMaskShader in the constructor on the non-mask path and fills the caustic
     * rectangle in draw.
     */
    public final Paint causticPaint = new Paint();
    public boolean needsRefresh = false;
    /**
     * The X and Y offsets are passed to the caustic field shader as its center offset in
     * initNodes.
     */
    public float causticOffsetY = 0.0f;
    public float causticOffsetX = 1.0f;
    public float causticStrength = 0.5f;
    // Per-mode tuning presets
    public final float highlightLow1;
    public final float highlightLow2;
    public final float highlightLow3;
    public final float highlightLow4;
    public final float highlightLow5;
    public final float highlightHigh1;
    public final float highlightHigh2;
    public final float highlightHigh3;
    public final float highlightHigh4;
    public final float highlightHigh5;
    public final float highlightIntensity1;
    public final float highlightIntensity2;
    public final float highlightIntensity3;
    public final float highlightIntensity4;
    public final float highlightIntensity5;
    public final float diffusionIntensity1;
    public final float diffusionIntensity2;
    public final float diffusionIntensity3;
    public final float diffusionIntensity4;
    public final float diffusionIntensity5;
    public final float exposure1;
    public final float exposure2;
    public final float exposure3;
    public final float exposure4;
    public final float exposure5;
    public final float causticThreshold1;
    public final float causticThreshold2;
    public final float causticThreshold3;
    public final float causticThreshold4;
    public final float radiusScale1;
    public final float radiusScale2;
    public final float radiusScale3;
    public final float radiusScale4;
    public final float radiusScale5;
    public int frameIndex = 0;
    public LoadingMaskShader causticShader;

    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);
        highlightLow1 = 0.65f;
        highlightLow2 = 0.7f;
        highlightLow3 = 0.7f;
        highlightLow4 = 0.7f;
        highlightLow5 = 0.69f;
        highlightHigh1 = 0.93f;
        highlightHigh2 = 0.9f;
        highlightHigh3 = 0.9f;
        highlightHigh4 = 0.9f;
        highlightHigh5 = 0.97f;
        highlightIntensity1 = 0.2f;
        highlightIntensity2 = 0.5f;
        highlightIntensity3 = 1.0f;
        highlightIntensity4 = 0.5f;
        highlightIntensity5 = 0.28f;
        diffusionIntensity1 = 0.6f;
        diffusionIntensity2 = 0.5f;
        diffusionIntensity3 = 0.5f;
        diffusionIntensity4 = 0.25f;
        diffusionIntensity5 = 0.5f;
        exposure1 = 0.7f;
        exposure2 = 0.3f;
        exposure3 = 0.7f;
        exposure4 = 0.2f;
        exposure5 = 0.6f;
        causticThreshold1 = 0.3f;
        causticThreshold2 = 0.3f;
        causticThreshold3 = 0.1f;
        causticThreshold4 = 0.2f;
        radiusScale1 = 29.2f;
        radiusScale2 = 29.2f;
        radiusScale3 = 29.2f;
        radiusScale4 = 21.5f;
        radiusScale5 = 21.5f;
        // Initialize Renderer
        initRenderer();
        renderer.prepare();

        initNodes();

        this.onStateChanged(false, false, 4000);

        this.setBrightness(1.32f);

        // PLUS makes the base drawing additive over the caustic rectangle in draw.
        blendPaint.setBlendMode(BlendMode.PLUS);

        // One LoadingMaskShader is shared by causticPaint and the diffusion node; setCausticShader
        // resets its mask and loads the node's caustic fields into it.
        if (diffusionNode != null) {
            if (!useMask) {
                causticShader = new LoadingMaskShader(context);
                causticPaint.setShader(causticShader);
                diffusionNode.setCausticShader(causticShader);
            }
        }
        // Runs after initNodes so that causticFieldNode exists; before that, the guard in
        // setCausticStrength would only store the value.
        setCausticStrength(this.causticStrength);

        // Overrides the node defaults. Exposure 0.9 gives an RGB gain of about 1.87, and intensity
        // 0.2 and threshold 1 replace the constructor's 0.6 values. On the mask path, 0.7 gives a
        // gain of about 1.62.
        if (!useMask) {
            if (diffusionNode != null)
                diffusionNode.setExposure(0.9f);
            if (diffusionNode != null) {
                diffusionNode.setDiffusionIntensity(0.2f);
                diffusionNode.setCausticThreshold(1f);
            }
        } else {
            if (diffusionNode != null)
                diffusionNode.setExposure(0.7f);
        }
    }

    @Override
    public final String getEffectName() {
        return "LoadingLightEffect";
    }


    @Override
    public final EffectParams getParams() {
        return null;
    }

    public final void initNodes() {

        // The base layer is attached first and then becomes the diffusion node's source, so the
        // diffusion mask clips whatever is drawn into that layer.
        final CanvasRenderer.DrawNode layer = getCanvasLayer();
        attachLayer(layer);

        causticFieldNode = new ShaderPaintHolder(context);

        diffusionNode = new LoadingDiffusionNode(context);

        // Configure diffusion params
        diffusionNode.setSourceNode(layer);
        diffusionNode.setHighlightParams(highlightLow1, highlightHigh1, highlightIntensity1);
        addNode(diffusionNode);
        // Each adapter wraps this effect; the node only stores them.
        diffusionNode.setStateListener(new PanelLightListenerAdapter(this));
        diffusionNode.setProgressListener(new PanelLightCallbackAdapter(this));
        diffusionNode.setEndListener(new PanelLightStateAdapter(this));
        // Only a callback set before this method runs is forwarded; a later assignment to
        // finishCallback is not passed on here.
        if (finishCallback != null) {
            diffusionNode.setFinishCallback(finishCallback);
        }
        // Uses center offset (1, 0) and radius scale 29.2, the same value as radiusScale1.
        causticFieldNode.shader.setCenterOffset(causticOffsetX, causticOffsetY);
        causticFieldNode.shader.setRadiusScale(29.2f);

        addListener(this);
    }

    @Override
    public final void setAlpha(int state) {
        // Only states 6001 to 6004 are forwarded, unchanged, to applyAlpha; any other value is
        // ignored.
        switch (state) {
            case 6001:
                applyAlpha(6001);
                return;
            case 6002:
                applyAlpha(6002);
                return;
            case 6003:
                applyAlpha(6003);
                return;
            case 6004:
                applyAlpha(6004);
                return;
            default:
                return;
        }
    }

    /**
     * Stores the value and pushes it as the caustic field shader's threshold; while
     * causticFieldNode is still null, it is only stored.
     */
    private void setCausticStrength(float f) {
        this.causticStrength = f;
        if (causticFieldNode != null) {
            causticFieldNode.shader.setCausticThreshold(f);
        }
    }


    @Override
    public final void onSizeChanged(float x, float y, float width, float height) {
        this.offsetX = x;
        this.offsetY = y;
        this.regionWidth = width;
        this.regionHeight = height;
        if (this.renderNode != null) {
            this.renderNode.elapsedTime = strength;
        }
        if (diffusionNode != null) {
            // Position, size and region all receive the same values: size drives the shader
            // resolution and region places the mask rectangle.
            diffusionNode.setPosition(x, y);

            diffusionNode.setSize(width, height);
            diffusionNode.setRegion(x, y, width, height);
        }
        if (causticFieldNode != null) {
            // The int casts truncate, so 1079.8 becomes 1079 for both the shader resolution and
            // the render target. The circle center uses the float halves, so 1080 by 2400 gives
            // (540, 1200).
            int fieldWidth = (int) width;
            int fieldHeight = (int) height;
            causticFieldNode.width = fieldWidth;
            causticFieldNode.height = fieldHeight;
            causticFieldNode.shader.setResolution(fieldWidth, fieldHeight);
            causticFieldNode.renderTarget.setSize(causticFieldNode.width, causticFieldNode.height);
            causticFieldNode.shader.setCircleCenter(width * 0.5f, height * 0.5f);
        }
    }

    public final void release() {
        RenderLog.debug("LoadingLightEffect", "release: mLoadingCausticFieldNode=" + causticFieldNode);

        // Only the render target is released here; the node objects stay, and the layers lose
        // their pre-draw listeners below.
        if (causticFieldNode != null) {
            causticFieldNode.renderTarget.release();
        }
        if (diffusionNode != null) {
            diffusionNode.setStateListener(null);
        }
        CanvasRenderer.DrawNode layer = getCanvasLayer();
        if (layer != null) {
            layer.setPreDrawListener(null);
        }
        if (diffusionLayer != null) {
            diffusionLayer.setPreDrawListener(null);
        }
        setFrameCallback(null);
        setSizeListener(null);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!this.useMask || this.maskEffect == null) {
            canvas.save();
            canvas.translate(offsetX, offsetY);
            // The caustic rectangle goes straight onto the canvas at the region offset before the
            // layer is opened, so the base drawing is added over it.
            canvas.drawRect(0, 0, regionWidth, regionHeight, causticPaint);
            canvas.restore();
            // The base class's own save layer is switched off while it draws inside this layer and
            // switched back on afterwards.
            setSaveLayerEnabled(false);
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);

            super.draw(canvas);
            canvas.restore();

            setSaveLayerEnabled(true);
            return;
        }
        // The outer PLUS layer receives the masked result, and the inner plain layer isolates the
        // base drawing so that DST_IN clips only it.
        int flag1 = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);

        int flag2 = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        super.draw(canvas);
        Paint blurPaint = this.maskEffect.getPaint();
        int currentAlpha = blurPaint.getAlpha();
        // The mask paint is forced to full alpha and DST_IN so the mask's own alpha decides what
        // survives. The original alpha and blend mode are restored afterwards, so maskEffect draws
        // normally elsewhere.
        blurPaint.setAlpha(255);
        BlendMode oldMode = blurPaint.getBlendMode();
        blurPaint.setBlendMode(BlendMode.DST_IN);
        this.maskEffect.draw(canvas);
        blurPaint.setAlpha(currentAlpha);
        blurPaint.setBlendMode(oldMode);

        // The inner restore merges the clipped content into the outer layer, and the outer restore
        // adds it to the canvas.
        canvas.restoreToCount(flag2);

        canvas.restoreToCount(flag1);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // A refresh of 1.0 is requested only when needsRefresh is set.
        if (this.needsRefresh) {
            this.renderer.refresh(1.0f);
        }
    }

}
