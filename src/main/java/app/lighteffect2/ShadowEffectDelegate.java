/*
 * Keeps a ShadowEffect parameter object for the host view and applies shadow settings to it.
 * addShadow creates the effect through attachShadow, at most once while shadowParams holds one,
 * targets the host view and publishes it as host.textureEffectRef. The public setters reach the
 * effect through that reference, and the static helpers each write fields and then call
 * applyEffect. removeShadow zeroes the target view's light and shadow parameters through the
 * ShadowEffect's reflective methods, then drops both the weak reference and the strong
 * shadowParams field. Many setters take values but leave the effect unchanged.
 */
package app.lighteffect2;

import android.view.View;

import shadow.ShadowEffect;

import app.diag.RenderLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import app.view.effect.LogUtil2;

public class ShadowEffectDelegate {
    /**
     * Strong reference that keeps the effect alive while the host keeps only a weak one. While it
     * is non-null, attachShadow does not create another effect.
     */
    public ShadowEffect shadowParams;
    public final LightEffectHolder host;

    public ShadowEffectDelegate(LightEffectHolder host) {
        this.host = host;
    }

/**
 * Both colour values are written before a single applyEffect call, so the effect is refreshed once
 * for the pair.
 */
public static void applyShadowOffset(int spotColor, int ambientColor, ShadowEffect effect) {
    effect.spotColor = spotColor;
    effect.ambientColor = ambientColor;
    effect.applyEffect();
}


public static void applyElevation(float elevation, ShadowEffect effect) {
    // Zero is accepted. A value such as -1 leaves the previous elevation in place and skips
    // applyEffect.
    if (elevation < 0f) {
        // 忽略负值
        return;
    }
    effect.elevation = elevation;
    effect.applyEffect();
}


public static void applyOffsetX(float offsetX, ShadowEffect effect) {
    // 直接设置水平方向的偏移
    effect.offsetX = offsetX;
    // 使设置生效
    effect.applyEffect();
}


public static void applyOffsetY(float offsetY, ShadowEffect effect) {
    // 直接设置垂直方向的偏移
    effect.offsetY = offsetY;
    // 使设置生效
    effect.applyEffect();
}


/**
 * Writes lightRadius. A negative value changes nothing and skips applyEffect; zero is accepted.
 */
public static void applySpread(float lightRadius, ShadowEffect effect) {
    if (lightRadius < 0f) {
        // 忽略负值
        return;
    }
    effect.lightRadius = lightRadius;
    effect.applyEffect();
}


/**
 * Writes lightZ under the same rule: a negative value is ignored and zero is applied.
 */
public static void applyRadius(float lightZ, ShadowEffect effect) {
    if (lightZ < 0f) {
        // 忽略负值
        return;
    }
    effect.lightZ = lightZ;
    effect.applyEffect();
}


public static void applyAlpha(float alpha, ShadowEffect effect) {
    // 将传入的透明度值限制在[0, 1]范围内
    float clamped = Math.max(0, Math.min(1, alpha));
    effect.casterAlpha = clamped;
    effect.applyEffect();
}


/**
 * Treats x and y as a point the shadow should centre on. Example: for a 200x100 target, x=150 and
 * y=80 give offsetX 50 and offsetY 30.
 */
public static void centerOnView(float x, float y, ShadowEffect effect) {
    View view = effect.shadowTarget;
    // With no target view there is no size to centre against, so neither offset nor applyEffect is
    // touched.
    if (view != null) {
        float halfWidth = view.getWidth() / 2f;
        float halfHeight = effect.shadowTarget.getHeight() / 2f;
        effect.offsetX = x - halfWidth;
        effect.offsetY = y - halfHeight;
        effect.applyEffect();
    }
}


public ShadowEffectDelegate setClipEnabled(boolean enabled) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setInset(float left, float top, float right, float bottom) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


/**
 * Forwards two colour ints despite the method name; nothing happens when the host holds no shadow
 * effect.
 */
public ShadowEffectDelegate setShadowOffset(int spotColor, int ambientColor) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        applyShadowOffset(spotColor, ambientColor, effect);
    });
    return this;
}


public ShadowEffectDelegate setElevation(float elevation) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        applyElevation(elevation, effect);
    });
    return this;
}


public ShadowEffectDelegate setHighQuality(boolean highQuality) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setOffsetX(float offsetX) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        applyOffsetX(offsetX, effect);
    });
    return this;
}


public ShadowEffectDelegate setOffsetY(float offsetY) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        applyOffsetY(offsetY, effect);
    });
    return this;
}


/**
 * The x and y values are converted to offsets relative to the target's centre, not applied as
 * offsets directly.
 */
public ShadowEffectDelegate centerOnViewOffset(float x, float y) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        centerOnView(x, y, effect);
    });
    return this;
}


public ShadowEffectDelegate setSpread(float lightRadius) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        applySpread(lightRadius, effect);
    });
    return this;
}


public ShadowEffectDelegate setRadius(float lightZ) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        applyRadius(lightZ, effect);
    });
    return this;
}


public ShadowEffectDelegate setPadding(float left, float top, float right, float bottom) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setTransform(float translateX, float translateY, float scaleX, float scaleY,
        float rotation) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setTargetView(View target, float value) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setAlpha(float alpha) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        applyAlpha(alpha, effect);
    });
    return this;
}


public ShadowEffectDelegate setScale(float scale) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setRotation(float rotation) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setBounds(float left, float top, float right, float bottom) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setShadowAlpha(float alpha) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public final void attachShadow(View view) {
    // 如果当前没有阴影参数对象，则创建一个新的ShadowEffect并设置给当前对象
    if (this.shadowParams == null) {
        // 读取静态反射句柄和视图上下文，结果不被使用
        Object lightParamsMethod = ShadowEffect.lightParamsMethod;
        view.getContext();
        this.shadowParams = new ShadowEffect();
        // 将当前视图设置为阴影效果的目标
        this.shadowParams.shadowTarget = view;
        // The host only holds a weak reference, so the effect stays alive through shadowParams.
        WeakReference effectRef = new WeakReference(this.shadowParams);
        this.host.textureEffectRef = effectRef;
    }
}


public ShadowEffectDelegate addShadow() {
    LogUtil2.appendAndLog(new StringBuilder("addShadow id:"), this.host.debugTag, "ViewEffect");
    this.host.ifViewNotNull((View view) -> {
        attachShadow(view);
    });
    return this;
}


public final void releaseShadowResources(View view) {
    // Works from the effect's own shadowTarget. If the weak reference has already been cleared,
    // only the host reference is nulled.
    Reference effectRef = this.host.textureEffectRef;
    if (effectRef != null) {
        ShadowEffect effect = (ShadowEffect) effectRef.get();
        if (effect != null) {
            RenderLog.debug("ShadowEffect", "releaseResource");
            View target = effect.shadowTarget;
            if (target != null) {
                Method lightParamsMethod = ShadowEffect.lightParamsMethod;
                if (lightParamsMethod != null) {
                    try {
                        // Zeroes the view's light parameters. A failure is only logged, so the
                        // shadow parameter reset below still runs.
                        lightParamsMethod.invoke(target, 0f, 0f, 0f, 0f);
                    } catch (Throwable e) {
                        StringBuilder message = new StringBuilder();
                        message.append("releaseResource setViewShadowLightParams failed: ");
                        message.append(e.getMessage());
                        RenderLog.warn("ShadowEffect", message.toString());
                    }

                }

                Method shadowParamsMethod = ShadowEffect.shadowParamsMethod;
                if (shadowParamsMethod != null) {
                    try {
                        // The shadow parameter call is made with a mix of float and int zeros, and
                        // its failure is logged in the same way.
                        shadowParamsMethod.invoke(effect.shadowTarget, 0f, 0, 0, 0f);
                    } catch (Throwable e) {
                        StringBuilder message = new StringBuilder();
                        message.append("releaseResource setViewShadowParams failed: ");
                        message.append(e.getMessage());
                        RenderLog.warn("ShadowEffect", message.toString());
                    }

                }
            }

            // The target link is dropped even if either reflective call failed.
            effect.shadowTarget = null;
        }

        // The host reference is nulled whenever it was set, whether or not its effect was still
        // reachable.
        this.host.textureEffectRef = null;
    }
}


public ShadowEffectDelegate removeShadow() {
    LogUtil2.appendAndLog(new StringBuilder("removeShadow id:"), this.host.debugTag, "ViewEffect");
    // Resources are released only when the host has a view. shadowParams is cleared either way, so
    // the next addShadow builds a fresh effect.
    this.host.ifViewNotNull((View view) -> {
        releaseShadowResources(view);
    });
    this.shadowParams = null;
    return this;
}


public ShadowEffectDelegate setCornerRadius(float radius) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置，圆角由视图轮廓决定
    });
    return this;
}


public ShadowEffectDelegate setDepth(float depth) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}


public ShadowEffectDelegate setBlur(float blur) {
    this.host.ifTextureEffectNotNull((ShadowEffect effect) -> {
        // 阴影效果不应用此设置
    });
    return this;
}
}
