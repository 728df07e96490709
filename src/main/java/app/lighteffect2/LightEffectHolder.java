/*
 * Holds weak references to up to a dozen light effects attached to one View, plus shared tuning
 * values and one render dispatcher that the attached canvas effects share. Every if…NotNull
 * accessor casts its reference to a fixed effect type and runs the callback only when the
 * reference is set, the referent is still alive and the device reports system-effect support.
 * updateEffectFlags and applyRenderMode broadcast state and frame settings through those
 * accessors. attachRenderNode makes the first attached effect's dispatcher the shared one, which
 * later calls then reuse.
 */
package app.lighteffect2;

import android.view.View;

import app.animation3.AnimationDispatcher;
import app.diag.DeviceCapabilities;
import app.diag.RenderLog;
import app.effect.BaseCanvasEffect;
import app.view.effect.ViewEffectHelper;
import com.vivo.fastrenderengine.base.BaseOuterLightEffect;
import com.vivo.fastrenderengine.base.InnerLightEffect;
import com.vivo.fastrenderengine.base.SimpleLightEffect;
import com.vivo.fastrenderengine.effects.DiffuseLightEffect;
import com.vivo.fastrenderengine.effects.MusicRhythmCardAmbientEffect;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.ImageAmbientLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.sydavan.BorderHighLightEffect;
import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;
import shadow.ShadowEffect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** 光效对象生命周期管理器 */
public class LightEffectHolder {

    /**
     * Holds the last switch state passed to updateEffectFlags; it is stored even when no effect is
     * alive to receive it.
     */
    public boolean enabled;

    /**
     * Each effect reference is read only through its matching accessor, which casts the referent
     * to a fixed type (here SimpleLightEffect), so storing a different type fails with
     * ClassCastException on first access.
     */
    public WeakReference lightFieldRef;

    public WeakReference textureEffectRef;

    public WeakReference surfaceEffectRef;

    public WeakReference fieldEffectRef;

    /**
     * Read by ifShadowEffectNotNull and cast to BaseOuterLightEffect, while textureEffectRef is
     * the one cast to ShadowEffect.
     */
    public WeakReference shadowEffectRef;

    public WeakReference borderEffectRef;

    public WeakReference colorEffectRef;

    public WeakReference pointEffectRef;

    public WeakReference imageEffectRef;

    public WeakReference ambientEffectRef;

    public WeakReference meshEffectRef;

    public WeakReference trailEffectRef;

    // 公共渲染节点（弱引用）
    public WeakReference renderNodeRef = null;

    /**
     * Weak, so the holder never keeps the View alive; once it is collected, ifViewNotNull and
     * therefore attachRenderNode do nothing.
     */
    public WeakReference viewRef;

    public WeakReference spareRef = null;

    // ==================== 公共效果参数 ====================

    public static int instanceCount = 0;

    /**
     * Defaults are kept until setParamValue overwrites them by type code, and the codes do not
     * follow declaration order: 1 is radius and 2 is alpha.
     */
    public int lightColor = 0;
    public int lightAlpha = 2;
    public int lightRadius = 3;
    public int lightSpeed = 2;

    public int lightAngle = 1;
    public int lightHeight = 1;
    public int lightWidth = 1;
    public int lightSoftness = 2;
    public int lightDepth = 1;
    public int lightDensity = 1;
    /**
     * Mirrors the last applyRenderMode argument; attachRenderNode hands it to new effects as both
     * their fps limit and their delay.
     */
    public int renderMode = 0;

    public String debugTag = null;

    public final int[] sizeBuffer = new int[2];
    public final List effectList = new ArrayList();

    /**
     * instanceCount is static and post-incremented, so the first holder built for a TextView gets
     * the tag "[LightEffect]TextView0" and the next holder of any view type gets suffix 1.
     * registerCallback is called once per construction.
     */
    public LightEffectHolder(View view) {
        this.viewRef = new WeakReference<>(view);
        this.debugTag =  "[LightEffect]" +  view.getClass().getSimpleName() + instanceCount++;
        ViewEffectHelper.registerCallback();
    }


    // ==================== 安全回调方法 ====================

    /** 安全获取 borderEffectRef 并执行回调 */
    public void ifBorderEffectNotNull(Consumer<BorderHighLightEffect> action) {
        // A missing reference and an unsupported device both return silently, and so does a
        // referent cleared by garbage collection. The same three-way gate repeats in each accessor
        // below.
        if (borderEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        BorderHighLightEffect effect = (BorderHighLightEffect) borderEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 imageEffectRef 并执行回调 */
    public void ifImageEffectNotNull(Consumer<ImageAmbientLightEffect> action) {
        if (imageEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        ImageAmbientLightEffect effect = (ImageAmbientLightEffect) imageEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 ambientEffectRef 并执行回调 */
    public void ifAmbientEffectNotNull(Consumer<AmbientLightEffect> action) {
        // Unlike the other accessors, this one logs: a debug line when the reference is null or
        // support is missing, and an error when the referent has been collected.
        if (ambientEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            RenderLog.debug("ViewEffect", "ifAmbientLightEffectNotNUll: is not support system effect");
            return;
        }
        AmbientLightEffect effect = (AmbientLightEffect) ambientEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        } else {
            RenderLog.error("ViewEffect", "ifAmbientLightEffectNotNUll: ambient light effect is null");
        }
    }

    /** 安全获取 pointEffectRef 并执行回调 */
    public void ifPointEffectNotNull(Consumer<DiffuseLightEffect> action) {
        if (pointEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        DiffuseLightEffect effect = (DiffuseLightEffect) pointEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 trailEffectRef 并执行回调 */
    public void ifTrailEffectNotNull(Consumer<TrailInnerStrokeEffect> action) {
        if (trailEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        TrailInnerStrokeEffect effect = (TrailInnerStrokeEffect) trailEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 colorEffectRef 并执行回调 */
    public void ifColorEffectNotNull(Consumer<InnerLightEffect> action) {
        if (colorEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        InnerLightEffect effect = (InnerLightEffect) colorEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 fieldEffectRef 并执行回调 */
    public void ifFieldEffectNotNull(Consumer<MiroZoEffect> action) {
        if (fieldEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        MiroZoEffect effect = (MiroZoEffect) fieldEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 lightFieldRef 并执行回调 */
    public void ifLightFieldEffectNotNull(Consumer<SimpleLightEffect> action) {
        if (lightFieldRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        SimpleLightEffect effect = (SimpleLightEffect) lightFieldRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 meshEffectRef 并执行回调 */
    public void ifMeshEffectNotNull(Consumer<MusicRhythmCardAmbientEffect> action) {
        if (meshEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        MusicRhythmCardAmbientEffect effect = (MusicRhythmCardAmbientEffect) meshEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 shadowEffectRef 并执行回调 */
    public void ifShadowEffectNotNull(Consumer<BaseOuterLightEffect> action) {
        if (shadowEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        BaseOuterLightEffect effect = (BaseOuterLightEffect) shadowEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 textureEffectRef 并执行回调 */
    public void ifTextureEffectNotNull(Consumer<ShadowEffect> action) {
        if (textureEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        ShadowEffect effect = (ShadowEffect) textureEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 surfaceEffectRef 并执行回调 */
    public void ifSurfaceEffectNotNull(Consumer<BaseSurfaceLightEffect> action) {
        if (surfaceEffectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        BaseSurfaceLightEffect effect = (BaseSurfaceLightEffect) surfaceEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    /** 安全获取 view 并执行回调 */
    public void ifViewNotNull(Consumer<View> action) {
        // The View accessor is also gated on system-effect support, so on unsupported devices
        // attachRenderNode skips both the dispatcher sharing and setDelay.
        if (viewRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            return;
        }
        View view = (View) viewRef.get();
        if (view != null) {
            action.accept(view);
        }
    }

    // ==================== 公共渲染节点管理 ====================

    /** 绑定渲染节点到指定效果 */
    public void attachRenderNode(BaseCanvasEffect effect) {
        // On the first call, the effect's own dispatcher becomes the shared one, capped at
        // renderMode and stored weakly; later effects are switched onto it. If that shared
        // dispatcher has since been collected, get returns null and the effect keeps its own
        // dispatcher. renderNodeRef is not reset in that case, so no later effect shares either.
        ifViewNotNull(view -> {
            AnimationDispatcher renderNode;
            if (renderNodeRef == null) {
                renderNode = effect.getConfig();
                renderNode.setFpsLimit(renderMode);
                renderNodeRef = new WeakReference<>(renderNode);
            } else {
                renderNode =  (AnimationDispatcher) renderNodeRef.get();
            }
            if (renderNode != null) {
                effect.setConfig(renderNode);
            }
            // The delay is applied whether or not a shared dispatcher was found.
            effect.setDelay(renderMode);
        });
    }


    /**
     * Maps type codes 0 to 9 onto the ten tuning fields; any other code is ignored without error.
     * Example: setParamValue(2, 80) sets lightAlpha to 80 and leaves lightRadius at its default of
     * 3. Only the field changes, since no effect is notified here.
     */
    public void setParamValue(int paramType, int value) {
        switch (paramType) {
            case 0:
                lightColor = value;
                break;
            case 1:
                lightRadius = value;
                break;
            case 2:
                lightAlpha = value;
                break;
            case 3:
                lightSpeed = value;
                break;
            case 4:
                lightAngle = value;
                break;
            case 5:
                lightWidth = value;
                break;
            case 6:
                lightHeight = value;
                break;
            case 7:
                lightSoftness = value;
                break;
            case 8:
                lightDepth = value;
                break;
            case 9:
                lightDensity = value;
                break;
        }
    }


    /**
     * Stores the switch state, then forwards the same three arguments to ten of the held effects
     * in a fixed order. Each accessor applies its own gate, so an absent effect is simply skipped
     * and the rest are still notified.
     */
    public void updateEffectFlags(boolean onSwitchChanged, boolean debugMode, int lightStrength) {
        this.enabled = onSwitchChanged;
        ifLightFieldEffectNotNull(lightSurfaceEffect -> lightSurfaceEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        ifSurfaceEffectNotNull(surfaceEffect -> surfaceEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        ifColorEffectNotNull(fieldEffect -> fieldEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        // 更新边缘光效果
        ifBorderEffectNotNull(edgeEffect -> edgeEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        // 更新踪迹光效果
        ifTrailEffectNotNull(trailEffect -> trailEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        ifShadowEffectNotNull(innerEffect -> innerEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        ifFieldEffectNotNull(glowEffect -> glowEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        // 更新环境光效果
        ifAmbientEffectNotNull(ambientEffect -> ambientEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        // 更新环境图效果
        ifImageEffectNotNull(imageEffect -> imageEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
        ifMeshEffectNotNull(meshEffect -> meshEffect.onStateChanged(onSwitchChanged, debugMode, lightStrength));
    }

    /**
     * Caps the shared dispatcher first, if it still exists, so effects already attached pick up
     * the new limit. It then records the value for future attachRenderNode calls and passes it as
     * the delay to eleven held effects.
     */
    public void applyRenderMode(int frameRate) {
        if (renderNodeRef != null) {
            AnimationDispatcher renderNode = (AnimationDispatcher) renderNodeRef.get();
            if (renderNode != null) {
                renderNode.setFpsLimit(frameRate);
            }
        }
        // This must be stored even when no dispatcher exists yet, because the first
        // attachRenderNode reads it to cap the dispatcher it creates.
        this.renderMode = frameRate;
        ifSurfaceEffectNotNull(lightSurfaceEffect -> lightSurfaceEffect.setDelay(frameRate));
        ifColorEffectNotNull(lightEffectInner -> lightEffectInner.setDelay(frameRate));
        // 更新边缘光效果
        ifBorderEffectNotNull(lightEffectOuter -> lightEffectOuter.setDelay(frameRate));
        ifLightFieldEffectNotNull(shadowEffect -> shadowEffect.setDelay(frameRate));
        // 更新点光源效果
        ifPointEffectNotNull(pointLightEffect -> pointLightEffect.setDelay(frameRate));
        ifShadowEffectNotNull(surfaceEffect -> surfaceEffect.setDelay(frameRate));
        ifFieldEffectNotNull(glowEffect -> glowEffect.setDelay(frameRate));
        // 更新环境光效果
        ifAmbientEffectNotNull(ambientLightEffect -> ambientLightEffect.setDelay(frameRate));
        // 更新环境图效果
        ifImageEffectNotNull(imageEffect -> imageEffect.setDelay(frameRate));
        ifMeshEffectNotNull(meshEffect -> meshEffect.setDelay(frameRate));
        // 更新踪迹光效果
        ifTrailEffectNotNull(trailEffect -> trailEffect.setDelay(frameRate));
    }

}
