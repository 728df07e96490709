/*
 * create binds a new LightEffectHolder to the view and builds every delegate around that holder,
 * passing already built delegates into the combo and blend delegates, then applies render mode 60.
 * The setters mostly forward their arguments unchanged to paintEffect or filterEffect under
 * different method names, so check the delegate method called, not the setter name. setEnvironment
 * and setEffectDrawOrder go to the holder itself, and the getters hand out delegates for
 * operations this class does not wrap.
 */
package view.lighteffect;

import android.graphics.MaskFilter;
import android.view.View;

import app.diag.DeviceCapabilities;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.lighteffect2.AmbientLightDelegate;
import app.lighteffect2.BlendEffect;
import app.lighteffect2.BorderLightDelegate;
import app.lighteffect2.ComboEffectDelegate;
import app.lighteffect2.EdgeEffect;
import app.lighteffect2.GlowEffect;
import app.lighteffect2.RenderEffectDelegate;
import app.lighteffect2.ShadowEffect;
import app.lighteffect2.ShadowEffectDelegate;
import app.lighteffect2.SurfaceLightDelegate;
import app.lighteffect2.LightEffectHolder;
import app.lighteffect2.WeakRefCleaner;

import callMe.LogFormatter;
import app.view.effect.LogUtil2;
import text.BoolConcat;

/**
 * Facade that owns one LightEffectHolder plus one delegate per effect, all bound to the same host;
 * each setter forwards to a single delegate and returns this, so calls can be chained.
 */
public class ViewEffectBuilder {
    /**
     * Shared by all delegates; its debugTag labels this builder's log lines.
     */
    public LightEffectHolder effectEngine;
    public SurfaceLightDelegate alphaEffect;
    public RenderEffectDelegate colorEffect;
    public ShadowEffect shadowEffect;
    public BorderLightDelegate paintEffect;
    public AmbientLightDelegate filterEffect;
    public GlowEffect glowEffect;
    public EdgeEffect edgeEffect;
    public ShadowEffectDelegate motionEffect;
    public ComboEffectDelegate compositeEffect;
    public BlendEffect blendEffect;
    public WeakRefCleaner dimEffect;

    /**
     * Order matters: the holder must exist before any delegate, and compositeEffect and
     * blendEffect must come after the delegates they receive, or they would be given null fields.
     */
    public static ViewEffectBuilder create(View view) {
        ViewHdrUtils.checkHdrSupport(view.getContext());
        ViewEffectBuilder builder = new ViewEffectBuilder();
        builder.effectEngine = new LightEffectHolder(view);
        RenderLog.debug("ViewEffect", "builder id:" + builder.effectEngine.debugTag + ", support=" + DeviceCapabilities.getInstance().isSystemEffectSupported());
        builder.alphaEffect = new SurfaceLightDelegate(builder.effectEngine);
        builder.colorEffect = new RenderEffectDelegate(builder.effectEngine);
        builder.shadowEffect = new ShadowEffect(builder.effectEngine);
        builder.paintEffect = new BorderLightDelegate(builder.effectEngine);
        builder.filterEffect = new AmbientLightDelegate(builder.effectEngine);
        builder.glowEffect = new GlowEffect(builder.effectEngine);
        builder.edgeEffect = new EdgeEffect(builder.effectEngine);
        builder.motionEffect = new ShadowEffectDelegate(builder.effectEngine);
        // compositeEffect receives the alpha, color, paint and glow delegates; blendEffect
        // receives those plus shadowEffect.
        builder.compositeEffect = new ComboEffectDelegate(builder.effectEngine, builder.alphaEffect, builder.colorEffect, builder.paintEffect, builder.glowEffect);
        builder.blendEffect = new BlendEffect(builder.effectEngine, builder.alphaEffect, builder.colorEffect, builder.shadowEffect, builder.paintEffect, builder.glowEffect);
        builder.dimEffect = new WeakRefCleaner(builder.effectEngine);
        builder.effectEngine.applyRenderMode(60);
        return builder;
    }


    /**
     * Forwards the four edges to setBorderLightShapeType on paintEffect.
     */
    public ViewEffectBuilder setBounds(int left, int top, int right, int bottom) {
        this.paintEffect.setBorderLightShapeType(left, top, right, bottom);
        return this;
    }

    /**
     * The radius goes to setBorderLightVersion, not to a radius setter.
     */
    public ViewEffectBuilder setRadius(int radius) {
        this.paintEffect.setBorderLightVersion(radius);
        return this;
    }

    public ViewEffectBuilder setEffectDrawOrder(int effectType, int drawOrder) {
        LogUtil2.appendAndLog(LogFormatter.format("setEffectDrawOrder effectType:", effectType, " drawOrder:", drawOrder, " id:"), effectEngine.debugTag, "ViewEffect");
        // The value is applied inside a lambda handed to the holder's ifViewNotNull rather than
        // directly.
        effectEngine.ifViewNotNull(view -> effectEngine.setParamValue(effectType, drawOrder));
        return this;
    }

    public ViewEffectBuilder setEnvironment(boolean isNightMode, boolean enableHdr, int requestScene) {
        boolean hardwareHdr = ViewHdrUtils.isHdrEnabled();
        LogUtil2.appendAndLog(BoolConcat.concat("setEffectEnv isNightMode:", isNightMode, " enableHdr:", enableHdr, " isHardwareSupportHdr:").append(hardwareHdr).append(" requestScene:").append(requestScene).append(" id:"), effectEngine.debugTag, "ViewEffect");
        // HDR is requested only if both enableHdr and the hardware check are true; enableHdr true
        // on hardware without HDR passes false.
        effectEngine.updateEffectFlags(isNightMode, enableHdr && hardwareHdr, requestScene);
        return this;
    }

    /**
     * Sends the same flag to six delegates; filterEffect, dimEffect, motionEffect, compositeEffect
     * and blendEffect are left unchanged.
     */
    public ViewEffectBuilder setNightMode(boolean isNightMode) {
        alphaEffect.setLightEnabled(isNightMode);
        this.shadowEffect.setNightMode(isNightMode);
        this.colorEffect.setRenderEnabled(isNightMode);
        this.paintEffect.setBorderLightG2Style(isNightMode);
        this.edgeEffect.setNightMode(isNightMode);
        this.glowEffect.setNightMode(isNightMode);
        return this;
    }

    public ViewEffectBuilder setEffectEnabled(int effectType, boolean enable) {
        this.filterEffect.setEffectFlag(effectType, enable);
        return this;
    }

    /**
     * The scene goes to playEffectAnimation on filterEffect.
     */
    public ViewEffectBuilder setEffectScene(int scene) {
        this.filterEffect.playEffectAnimation(scene);
        return this;
    }

    /**
     * resetPaint and the reset and clear setters below each call one paintEffect method whose name
     * differs from the setter's, here showBorderLight.
     */
    public ViewEffectBuilder resetPaint() {
        this.paintEffect.showBorderLight();
        return this;
    }

    /**
     * All six values go to setEffectBounds in the same order.
     */
    public ViewEffectBuilder setColorMatrix(int component, float value, float mixValue, float mixAlpha, float gain, float multiplier) {
        this.filterEffect.setEffectBounds(component, value, mixValue, mixAlpha, gain, multiplier);
        return this;
    }

    public ViewEffectBuilder resetShader() {
        this.paintEffect.useBorderLightMeshNode();
        return this;
    }

    /**
     * Same as setMuted(false), which calls addAmbientLight(false) on filterEffect.
     */
    public ViewEffectBuilder unmute() {
        return setMuted(false);
    }

    public ViewEffectBuilder setMuted(boolean enable) {
        this.filterEffect.addAmbientLight(enable);
        return this;
    }

    public ViewEffectBuilder clearTransform() {
        this.paintEffect.attachBorderLight();
        return this;
    }

    public ViewEffectBuilder setFilterParams(int component, float alpha, float blend, float gain, float multiplier, float velocity) {
        this.filterEffect.setEffectPosition(component, alpha, blend, gain, multiplier, velocity);
        return this;
    }

    /**
     * The nine values reach setEffectTransform in the order received.
     */
    public ViewEffectBuilder setTransform(int component, float translateX, float translateY, float scale, float rotation, float pivotX, float pivotY, float skewX, float skewY) {
        this.filterEffect.setEffectTransform(component, translateX, translateY, scale, rotation, pivotX, pivotY, skewX, skewY);
        return this;
    }

    /**
     * Both arguments go to enableVibrancy on paintEffect.
     */
    public ViewEffectBuilder setOverlay(boolean enrich, int intensity) {
        this.paintEffect.enableVibrancy(enrich, intensity);
        return this;
    }

    /**
     * The getters return the delegates themselves, so callers can reach their full API and change
     * them directly.
     */
    public AmbientLightDelegate getFilterEffect() {
        return filterEffect;
    }

    public BorderLightDelegate getPaintEffect() {
        return paintEffect;
    }

    public ShadowEffectDelegate getMotionEffect() {
        return motionEffect;
    }

    public EdgeEffect getEdgeEffect() {
        return edgeEffect;
    }

    /**
     * The opacity is handed to startEffectAnimation.
     */
    public ViewEffectBuilder setOpacity(int opacity) {
        this.filterEffect.startEffectAnimation(opacity);
        return this;
    }

    public ViewEffectBuilder resetBlend() {
        this.paintEffect.hideBorderLight();
        return this;
    }

    public ViewEffectBuilder resetShadow() {
        this.paintEffect.invalidateBorderLight();
        return this;
    }

    public ViewEffectBuilder clearPaint() {
        this.paintEffect.removeBorderLight();
        return this;
    }

    /**
     * Clears eight delegates; motionEffect, compositeEffect and blendEffect get no clear call
     * here. The builder stays usable and is returned for chaining.
     */
    public ViewEffectBuilder removeEffects() {
        LogUtil2.appendAndLog(new StringBuilder().append("removeEffects id:"), effectEngine.debugTag, "ViewEffect");

        this.shadowEffect.clear();
        this.colorEffect.clearRenderEffect();
        this.alphaEffect.removeSurfaceLight();
        this.paintEffect.removeBorderLight();
        this.glowEffect.clear();
        this.edgeEffect.clear();
        this.filterEffect.removeAmbientLight();
        this.dimEffect.clear();
        return this;
    }

    public ViewEffectBuilder setFilterMode(int effectId, int mode) {
        this.filterEffect.setEffectInt(effectId, mode);
        return this;
    }

    public ViewEffectBuilder setFilterValue(int effectId, float value) {
        this.filterEffect.setEffectScale(effectId, value);
        return this;
    }

    /**
     * The three arrays are passed as they are; this method checks neither their lengths nor null.
     */
    public ViewEffectBuilder setFilterCurve(int effectId, int[] modes, float[] amounts, float[] multipliers) {
        this.filterEffect.setEffectArrays(effectId, modes, amounts, multipliers);
        return this;
    }

    public ViewEffectBuilder setPaintFlag(int effectFlag, int value) {
        this.paintEffect.setBorderLightAlpha(effectFlag, value);
        return this;
    }

    /**
     * The mode goes to setBorderLightInnerAlpha.
     */
    public ViewEffectBuilder setPaintMode(int mode) {
        this.paintEffect.setBorderLightInnerAlpha(mode);
        return this;
    }

    /**
     * The filter is passed as it is to setBorderLightInnerBlurMaskFilter.
     */
    public ViewEffectBuilder setMaskFilter(MaskFilter filter) {
        this.paintEffect.setBorderLightInnerBlurMaskFilter(filter);
        return this;
    }

    public ViewEffectBuilder setPaintColor(int color) {
        this.paintEffect.setBorderLightInnerColor(color);
        return this;
    }

    /**
     * Despite the name, this toggles setBorderLightOpenClipPath.
     */
    public ViewEffectBuilder setPaintAntiAlias(boolean enable) {
        this.paintEffect.setBorderLightOpenClipPath(enable);
        return this;
    }

    /**
     * The width goes to setBorderLightRectRadius.
     */
    public ViewEffectBuilder setPaintStrokeWidth(float width) {
        this.paintEffect.setBorderLightRectRadius(width);
        return this;
    }

}
