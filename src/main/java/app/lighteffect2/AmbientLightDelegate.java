/*
 * Drives one ambient light effect on the view held by a LightEffectHolder. addAmbientLight creates
 * and attaches the effect, and the setters pass values for an effect id straight to it.
 * removeAmbientLight releases and detaches it along with the holder's image, point and mesh
 * effects. All effect access goes through the holder's null-checking callbacks, so each call reads
 * the weak references as they are at that moment, and the setters only take effect between a
 * successful add and the next remove.
 */
package app.lighteffect2;

import app.effect.EffectUtils;
import app.view.effect.LogUtil2;
import app.vibrancy.AmbientLightUtils;
import app.vibrancy.VibrancyUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.lang.ref.WeakReference;

/**
 * Fluent wrapper over a LightEffectHolder. Every method returns this and silently does nothing
 * when the view or the target effect is gone or system effects are unsupported.
 */
public class AmbientLightDelegate {

    // ==================== 持有 LightEffectHolder 引用 ====================
    public final LightEffectHolder holder;

    /**
     * The holder is shared, not owned. Effect references written here are the same fields other
     * delegates read.
     */
    public AmbientLightDelegate(LightEffectHolder holder) {
        // The holder is stored as given; a null holder fails on the first method call, since every
        // method reads its fields.
        this.holder = holder;
    }

    // ==================== 环境光效果 (AmbientLightEffect) ====================

    /** 创建并挂载环境光，若系统不支持、已存在或 view == null 则跳过 */
    public AmbientLightDelegate addAmbientLight(boolean defaultVerticalIn2d) {
        LogUtil2.appendAndLog(new StringBuilder().append("addAmbientLight id:"), holder.debugTag, "ViewEffect");
        // The null check on ambientEffectRef makes repeated calls a no-op. A reference whose
        // effect was collected is still non-null, so no new effect is created until
        // removeAmbientLight clears it.
        holder.ifViewNotNull(view -> {
            if (holder.ambientEffectRef == null) {
                // Blur support is checked on each call against the view's context; when it is
                // missing the reference stays null, so a later call tries again.
                boolean isRealtimeBlurEnable = AmbientLightUtils.isRealtimeBlurEnabled(view.getContext());
                if (isRealtimeBlurEnable) {
                    // 环境光特效
                    AmbientLightEffect ambientEffect = new AmbientLightEffect(view.getContext());
                    // Attaching happens before attachRenderNode so the effect is already on the
                    // view when it joins the shared render node and gets the frame rate.
                    EffectUtils.attachEffectClipped(view, ambientEffect, holder.lightAngle, defaultVerticalIn2d);
                    holder.attachRenderNode(ambientEffect);
                    // Only a weak reference is stored. After attaching, the view side is what
                    // keeps the effect alive.
                    holder.ambientEffectRef = new WeakReference<>(ambientEffect);
                } else {
                    LogUtil2.appendAndLog(new StringBuilder().append("addAmbientLight: 当前环境不支持环境光 id:"), holder.debugTag, "ViewEffect");
                }
            }
        });
        // Returns this even when nothing was created, so the result does not tell whether the
        // effect exists.
        return this;
    }

    /** 移除全部环境光相关效果 */
    public AmbientLightDelegate removeAmbientLight() {
        LogUtil2.appendAndLog(new StringBuilder().append("removeAmbientLight id:"), holder.debugTag, "ViewEffect");
        // Release comes before detach for each effect. The reference is nulled afterwards even
        // when the view is gone and nothing was detached, so a later add starts fresh.
        holder.ifAmbientEffectNotNull(ambientEffect -> holder.ifViewNotNull(view -> {
            ambientEffect.release();
            // Detaching goes by the effect's view type rather than by the effect object.
            EffectUtils.detachEffect(view, ambientEffect.getViewType());
        }));
        holder.ambientEffectRef = null;

        // Removing ambient light also tears down the image, point and mesh effects, even though
        // addAmbientLight never creates them.
        holder.ifImageEffectNotNull(effect -> holder.ifViewNotNull(view -> {
            effect.release();
            EffectUtils.detachEffect(view, effect.getViewType());
        }));
        holder.imageEffectRef = null;

        holder.ifPointEffectNotNull(effect -> holder.ifViewNotNull(view -> {
            effect.release();
            EffectUtils.detachEffect(view, effect.getViewType());
        }));
        holder.pointEffectRef = null;

        holder.ifMeshEffectNotNull(effect -> holder.ifViewNotNull(view -> {
            effect.release();
            EffectUtils.detachEffect(view, effect.getViewType());
        }));
        holder.meshEffectRef = null;
        // Calling remove when nothing is attached only logs and nulls the four references.
        return this;
    }

    // ==================== 环境光 params ====================

    public AmbientLightDelegate setEffectBounds(int effectId, float x, float y, float width, float height, float outLineRadius) {
        // The effectId selects the sub-effect inside the ambient effect. Calls before
        // addAmbientLight succeeds are dropped without error and only log.
        holder.ifAmbientEffectNotNull(ambientEffect ->
            ambientEffect.updateSizeAndPositionRadial(effectId, x, y, width, height, outLineRadius));
        return this;
    }

    public AmbientLightDelegate setEffectPosition(int effectId, float left, float top, float width, float height,
                                               float corner) {
        // Forwards to setAmbientBounds in the order given; unlike setEffectBounds it passes a
        // corner rather than an outline radius.
        holder.ifAmbientEffectNotNull(ambientEffect ->
            ambientEffect.setAmbientBounds(effectId, left, top, width, height, corner));
        return this;
    }

    /**
     * This only registers a listener; it does not start playback. When the effect later signals,
     * vibrancy is cleared if it is still enabled at that moment.
     */
    public AmbientLightDelegate startEffectAnimation(int effectId) {
        holder.ifAmbientEffectNotNull(ambientEffect ->
            ambientEffect.setEffectListener(effectId,  () -> {
                if (!ambientEffect.isLoopEnabled()) {
                    return;
                }
                // The light type is mapped from the holder's angle when the listener fires, so a
                // later change of angle affects which vibrancy is cleared.
                holder.ifViewNotNull(view -> VibrancyUtils.clearVibrancyEffect(view,
                    VibrancyUtils.mapLightType(holder.lightAngle), 1));
            }));
        return this;
    }

    /** 若启用了材质效果，先为 view 设置材质与圆角，再播放指定效果 */
    public AmbientLightDelegate playEffectAnimation(int effectId) {
        // Vibrancy material and offsets are applied before the effect is shown, which still happens when
        // the view is gone; only the vibrancy part is skipped.
        holder.ifAmbientEffectNotNull(ambientEffect -> {
            holder.ifViewNotNull(view -> {
                if (ambientEffect.isLoopEnabled()) {
                    // The preset takes the effect's loop count and alpha channel, along with the
                    // light type mapped from the holder's angle.
                    VibrancyUtils.applyVibrancyPreset(view, ambientEffect.getLoopCount(),
                        VibrancyUtils.mapLightType(holder.lightAngle), 1, ambientEffect.getAlphaChannel());
                    // A non-zero uniform offset wins, and the per-side offsets are then
                    // ignored. The early return only exits the view lambda, so playback still
                    // happens.
                    if (ambientEffect.getCornerRadius() != 0) {
                        // The corner radius is used as one offset for every side, with the same
                        // mapped light type.
                        VibrancyUtils.setSymmetricVibrancyOffset(view, ambientEffect.getCornerRadius(),
                            VibrancyUtils.mapLightType(holder.lightAngle));
                        return;
                    }
                    // Per-side offsets are applied only if at least one is non-zero. All-zero
                    // leaves the view's offsets untouched.
                    if (ambientEffect.getOffsetX() != 0 || ambientEffect.getOffsetY() != 0
                            || ambientEffect.getShadowRadius() != 0 || ambientEffect.getSpreadRadius() != 0) {
                        VibrancyUtils.applyVibrancyOffset(view, ambientEffect.getOffsetX(),
                            ambientEffect.getOffsetY(), ambientEffect.getShadowRadius(),
                            ambientEffect.getSpreadRadius(), VibrancyUtils.mapLightType(holder.lightAngle));
                    }
                }
            });
            // removeEffect is called with the same id after the vibrancy step, whether or not
            // looping was enabled.
            ambientEffect.removeEffect(effectId);
        });
        return this;
    }

    public AmbientLightDelegate setEffectTransform(int effectId, float alphaIn, float alphaOut, float startRadius, float endRadius,
                                                float startX, float startY, float endX, float endY) {
        // Passes the alpha pair, the radius pair and the start and end points to
        // setAmbientGradientBounds in the order given.
        holder.ifAmbientEffectNotNull(ambientEffect ->
            ambientEffect.setAmbientGradientBounds(effectId, alphaIn, alphaOut, startRadius, endRadius, startX, startY, endX, endY));

        return this;
    }

    // ==================== 环境光 int 参数 ====================

    public AmbientLightDelegate setEffectInt(int effectId, int value) {
        // The int value becomes the animation duration for that effect id.
        holder.ifAmbientEffectNotNull(ambientEffect -> ambientEffect.setAnimationDuration(effectId, value));
        return this;
    }

    public AmbientLightDelegate setEffectArrays(int effectId, int[] value, float[] start, float[] stop) {
        // The colours and their start and stop arrays are passed as given; their lengths are not
        // checked here.
        holder.ifAmbientEffectNotNull(ambientEffect -> ambientEffect.setColors(effectId, value, start, stop));
        return this;
    }

    // ==================== 环境光 boolean 参数 ====================

    public AmbientLightDelegate setEffectFlag(int effectId, boolean value) {
        // The flag switches round-rect diffusion for that effect id.
        holder.ifAmbientEffectNotNull(ambientEffect -> ambientEffect.setRoundRectAmbientDiffusion(effectId, value));
        return this;
    }

    // ==================== 环境光 float 参数 ====================

    public AmbientLightDelegate setEffectFloat(int effectId, float value) {
        // The float is used as the light spread for that effect id.
        holder.ifAmbientEffectNotNull(ambientEffect -> ambientEffect.setLightSpread(effectId, value));
        return this;
    }

    public AmbientLightDelegate setEffectScale(int effectId, float value) {
        // The value is passed to setBlurRadius for that effect id.
        holder.ifAmbientEffectNotNull(ambientEffect -> ambientEffect.setBlurRadius(effectId, value));
        return this;
    }

}
