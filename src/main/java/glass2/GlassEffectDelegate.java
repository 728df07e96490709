/*
 * Attaches a glass material effect and a separate shadow to one View, both driven by a
 * GlassEffectConfig. The constructor checks a system property, the theme, glass support and the
 * config, creates the shadow delegate, and then calls applyGlass. applyGlass builds a
 * MaterialBuilder for either a single scene or each scene combo, commits it, and sets hosted.
 * Later setters act only while hosted, reusing the cached materialBuilder or binding the view
 * again. resolveAndLerp caches start and end GlassParams by style to drive level transitions, and
 * buildSceneCallback wraps the caller's scene listener so local cleanup runs first.
 */
package glass2;

import android.content.Context;
import android.graphics.RuntimeShader;
import android.util.Log;
import android.view.View;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.VibrancyUtils;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.GlassPresets;
import com.torviria.uidesign.transition.GlassTransitionLogger;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialBuilder;
import com.selsaro.materialsdk.Scene2;

import view.lighteffect.ViewEffectBuilder;

import fusion.FusionHost;

import app.lighteffect2.BorderLightDelegate;

import app.tornevan.ShadowConfig;
import app.tornevan.ShadowEffectDelegate;

/**
 * 玻璃效果统一代理。
 *
 * <p>需在 VRomVersionUtils.setAIOSUIEnable(true) 之后调用 {@link #init(Context)}，
 * 再通过构造函数为目标 View 应用 {@link GlassEffectConfig}。</p>
 */
public class GlassEffectDelegate implements FusionHost {

    private static final String TAG = "GlassEffectDelegate";

    /**
     * 系统属性 com.torviria.debug.glass 为 1 时才启用玻璃效果。
     */
    public static final boolean glassDebugEnabled = SystemPropertiesUtils.getInt("com.torviria.debug.glass", 1) == 1;

    /**
     * The View that every Material call and reflective invoke targets; it is set once in the
     * constructor, and most setters return early when it is null.
     */
    public View target;

    /**
     * Current configuration. It may hold null when the constructor receives null, and it is
     * replaced by updateConfig; applyGlass, applyMultiScene, findComboIndex and the refraction
     * getters all read it.
     */
    public GlassEffectConfig config;
    /**
     * Created in the constructor whenever the debug property check passes, including when glass is
     * skipped, so it is null only on that first early return.
     */
    public ShadowEffectDelegate shadowDelegate;
    /**
     * Released and nulled by releaseAnimators, releaseInternal and releaseRender; getBlurAnimator
     * exposes it.
     */
    public BorderLightDelegate blurAnimator;
    /**
     * Released through removeEffects and then nulled by the same three release methods, before the
     * border light is removed.
     */
    public ViewEffectBuilder vibrancyAnimator;
    /**
     * Cached by createMaterialBuilder and nulled by clearAndUnhost; setters use it when present
     * and otherwise fall back to Material.bindView(target).
     */
    public MaterialBuilder materialBuilder;

    /** 是否启用玻璃效果，false 时完全禁用 Material 框架 */
    public boolean glassEnabled = true;

    /** 是否已在 Material 框架上托管（applyInternal 成功后置 true，clearAndUnhost 后置 false） */
    public boolean hosted;

    /** 是否支持立体感 */
    public boolean supportVibrancy;
    /** 构造时是否满足玻璃效果条件，为 false 时 updateConfig 只更新阴影 */
    public boolean glassApplied;

    /** 渐变起始档对应参数 */
    public GlassParams fromInfo = new GlassParams();
    /** 渐变结束档对应参数 */
    public GlassParams toInfo = new GlassParams();
    /** 记录 fromInfo 加载的档值，-1 表示尚未加载 */
    public int fromStyle = -1;
    /** 记录 toInfo 加载的档值，-1 表示尚未加载 */
    public int toStyle = -1;

    /** 当前 ROM 的 View 是否提供 setMaterialMaskAdd 方法 */
    public static final boolean hasMaskAddMethod;
    static {
        boolean has = false;
        try {
            // Probes View for the exact nine-parameter signature by reflection, once per class
            // load; a NoSuchMethodException leaves the flag false, and every setMaterialMaskAdd
            // call below is then skipped.
            View.class.getDeclaredMethod("setMaterialMaskAdd", int.class, float.class, int.class, int.class, float.class, int.class, int.class, float.class, int.class);
            has = true;
        } catch (NoSuchMethodException ignored) {
        }
        hasMaskAddMethod = has;
        if (LogUtils.isDebug) LogUtils.debug(TAG, "Static init: setMaterialMaskAdd=" + has);
    }

    /**
     * Runs the checks in a fixed order: debug property, shadow creation, theme, support and
     * null-config skip, callback, then applyGlass. Each early return reports false to the
     * callback.
     */
    public GlassEffectDelegate(View view, GlassEffectConfig config, GlassCallback callback) {
        this.target = view;
        this.config = config;

        // Returning here leaves shadowDelegate null, and leaves glassApplied and hosted false, so
        // later shadow calls are all no-ops.
        if (!glassDebugEnabled) {
            notifyGlassResult(callback, false);
            LogUtils.error(TAG, " com.torviria.glass == 0 关闭");
            return;
        }
        Context context = view.getContext();
        boolean isApplyTheme = ContextUtils.isApplyTheme(context);

        // A null config yields a null ShadowConfig, which is still passed to the
        // ShadowEffectDelegate constructor.
        ShadowConfig shadowCfg = (config != null) ? config.getRenderParams() : null;
        // 按目标 View 调整阴影配置
        if (shadowCfg != null) {
            // Adapts the shadow parameters to this particular view before the delegate is built.
            shadowCfg = shadowCfg.forView(view);
        }
        // The shadow is built before the glass checks, so a themed or unsupported view still gets
        // its shadow.
        shadowDelegate = new ShadowEffectDelegate(shadowCfg);

        // 判断是否应跳过玻璃效果（主题色、不支持 Material、配置为空）
        // 跳过玻璃时阴影代理已创建
        if (isApplyTheme || !Material.isGlassSupported() ||
                this.config == null) {
            // With glassApplied false, later updateConfig calls refresh only the shadow and never
            // try to apply glass.
            if (LogUtils.isDebug) LogUtils.debug(TAG, "constructor: skip glass, isApplyTheme=" + isApplyTheme
                    + ", supportGlass=" + Material.isGlassSupported()
                    + ", configNull=" + (this.config == null)
                    + ", shadowApplied=" + hasShadow());
            notifyGlassResult(callback, false);
            glassApplied = false;
            return;
        }

        // The callback result depends only on blur support here, but glassApplied is set and
        // applyGlass runs in both branches.
        if (BlurUtils.isBlurSupported(view.getContext())) {
            notifyGlassResult(callback, true);
        } else {
            notifyGlassResult(callback, false);
        }
        glassApplied = true;

        supportVibrancy = VibrancyUtils.isSupported(view.getContext());

        if (LogUtils.isDebug) LogUtils.debug(TAG, "constructor: glass enabled, supportGlass=true, supportVibrancy=" + supportVibrancy
                + ", isLiquidGlass=" + this.config.hasColorMode() + ", hasShadow=" + hasShadow()
                + ", hasBHL=" + this.config.useLiquid + ", foreDrawBHL=" + this.config.foreDrawBorderHaloLight);

        // Called last so that target, config and the shadow are in place; if it throws internally,
        // hosted stays false.
        applyGlass();
    }

    /**
     * 判断给定场景是否为弱材质。
     *
     * @param scene 场景信息，为空时读取当前场景
     */
    public static boolean isWeakMaterial(Scene2 scene) {

        // A null scene is replaced by the current scene; if that is also null the result is false.
        if (scene == null) scene = Material.getCurrentScene();
        return scene != null &&
                scene.getGlassSetting() == Scene2.GlassSetting.WEAK;
    }

    /**
     * 判断给定场景是否为关闭或弱材质。
     *
     * @param scene 场景信息，为空时读取当前场景
     */
    public static boolean isOffOrWeak(Scene2 scene) {

        // Each helper resolves a null scene on its own, so the current scene may be read twice.
        return isMaterialOff(scene) || isWeakMaterial(scene);
    }

    /**
     * 初始化材质开关状态和基础板级玻璃能力。
     * <p>必须在 {@code VRomVersionUtils.setAIOSUIEnable(true)} 之后调用。</p>
     *
     * @param context 宿主上下文，用于读取系统级材质配置
     */
    public static void init(Context context) {

        // Material.init runs only when the context is non-null and the AIOS UI flag is on;
        // otherwise nothing is initialised, a warning is logged in debug builds, and calling again
        // later retries.
        if (context != null && AiosUtils.isAiosUiEnabled(context)) {
            Material.init(context);
        } else if (LogUtils.isDebug) {
            LogUtils.warn(TAG, "com.torviria.uidesign.glass.GlassEffectDelegate.init在com.torviria.core.utils.VRomVersionUtils.setAIOSUIEnable(true)之后调用");
        }
    }

    /**
     * 判断给定场景是否为材质关闭模式。
     *
     * @param scene 场景信息，为空时读取当前场景
     */
    public static boolean isMaterialOff(Scene2 scene) {

        // Same null handling as isWeakMaterial, but it matches the OFF setting instead of WEAK.
        if (scene == null) scene = Material.getCurrentScene();
        return scene != null &&
                scene.getGlassSetting() == Scene2.GlassSetting.OFF;
    }

    /**
     * 包装场景变化回调，在原始回调执行前插入额外处理。
     *
     * <p><b>处理流程：</b></p>
     * <ol>
     *   <li>非弱质模式且已托管 → 清理目标 View 上的 Material</li>
     *   <li>起始场景为关闭模式 → 释放动画器资源</li>
     *   <li>已托管、配置启用且场景确有变化 → 调用 onShadowDrawn</li>
     *   <li>最后调用原始回调 {@code origCb}（不为 null 时）</li>
     * </ol>
     *
     * @param isWeakGlass 配置是否为多场景
     * @param origCb      原始场景变化监听器，可为 null
     */
    public final void onMaterialSceneChanged(boolean isWeakGlass, Material.SceneListener origCb,
                                           Scene2 from, Scene2 to) {

        // Runs on every scene change for configs without combos when a target scene is given; the
        // native material is cleared, but hosted stays true.
        if (!isWeakGlass && hosted && target != null && to != null) {
            Material.clearNativeMaterial(target);
        }

        // When from is null, isMaterialOff reads the current scene, which at callback time may
        // already be the new one.
        if (isMaterialOff(from)) {
            releaseAnimators();
        }

        // Reference comparison of the two scene objects; identical instances mean no real change,
        // so onShadowDrawn is not called. Skipped when cornerRadii is null or empty.
        if (hosted && config != null && config.useLiquid && glassEnabled && to != from
                && config.radii != null && config.radii.length > 0) {
            // Passes the config fade values as the start and end shadow opacity and the first
            // corner radius; the default body does nothing, so only subclasses react.
            onShadowDrawn(target, config.fadeStart, config.fadeEnd, config.radii[0]);
        }

        // The caller's listener always runs last, after the clearing, release and onShadowDrawn
        // steps above.
        if (origCb != null) {
            origCb.onSceneChanged(from, to);
        }
    }

    /**
     * 场景变化时的额外触发方法，默认空实现，子类可重写。
     *
     * @param v                  目标 View
     * @param shadowOpacityStart 阴影起始透明度
     * @param shadowOpacityEnd   阴影结束透明度
     * @param cornerRadius       圆角大小
     */
    public void onShadowDrawn(View v, int shadowOpacityStart, int shadowOpacityEnd, float cornerRadius) {
    }

    // 生命周期

    /**
     * 释放所有玻璃效果资源。
     * <p>先清理 Material 托管，再释放阴影。</p>
     */
    public void release() {

        // Clearing the host first also drops the cached builder; the shadow is then removed
        // immediately through removeShadowNow.
        clearAndUnhost();
        if (shadowDelegate != null) {
            shadowDelegate.removeShadowNow();
        }
    }

    /**
     * 释放渲染相关的动画器（边框光动画 + 立体感效果）。
     * <p>场景变换自关闭模式切出时调用。</p>
     */
    public void releaseAnimators() {

        // Each animator is nulled after removal, so a second call finds nothing to remove.
        if (vibrancyAnimator != null) {
            vibrancyAnimator.removeEffects();
            vibrancyAnimator = null;
        }
        if (blurAnimator != null) {
            blurAnimator.removeBorderLight();
            blurAnimator = null;
        }
    }

    /**
     * 是否已在 Material 框架上托管。
     */
    public boolean isHosted() {
        return hosted;
    }

    // 工具方法

    /**
     * 判断样式档是否为自定义样式（档值 >= 406）。
     * @param style 档值
     * @return true 表示自定义样式
     */
    public final boolean isCustomStyle(int style) {
        // 405 and below go through GlassPresets, while 406 and above are treated as custom levels
        // and loaded by GlassParams.fromGlassLevel.
        return 406 <= style;
    }

    /**
     * 获取起终点档位的 GlassParams 并按进度插值。
     *
     * <p>仅当档值变化时才重新获取对应档的 GlassParams。</p>
     *
     * @param componentName 控件名，详见 {@link GlassMaterials}
     * @param fromStyle     开始的档值
     * @param toStyle       结束的档值
     * @param diffOfVerSneSTrans 档位渐变程度 0-1
     * @param subTransType   子过渡类型
     * @return 插值后的 GlassParams，失败返回 null
     */
    public final GlassParams resolveAndLerp(String componentName, int fromStyle, int toStyle,
                                       float diffOfVerSneSTrans, int subTransType) {
        // fromStyle starts at -1, so the first call always loads. Example: calls with (401, 402)
        // and then (401, 403) reuse the cached start params and reload only the end.
        if (this.fromStyle != fromStyle) {
            fromInfo = new GlassParams();
            if (isCustomStyle(fromStyle)) {
                // If the custom lookup returns null, fromInfo stays a blank GlassParams; the style
                // is still recorded, so the same style is not retried.
                GlassParams param = GlassParams.fromGlassLevel(fromStyle);
                if (param != null) {
                    fromInfo = param;
                } else {
                    LogUtils.error(TAG, "resolveAndLerp fromGlassInfoByStyle null: fromStyle=" + fromStyle);
                }
            } else {
                // The preset fills the freshly created instance in place.
                GlassPresets.applyPreset(fromStyle, fromInfo);
            }
            this.fromStyle = fromStyle;
        }

        // Same caching rule as the start params, kept independently in toStyle and toInfo.
        if (this.toStyle != toStyle) {
            toInfo = new GlassParams();
            if (isCustomStyle(toStyle)) {
                GlassParams param = GlassParams.fromGlassLevel(toStyle);
                if (param != null) {
                    toInfo = param;
                } else {
                    LogUtils.error(TAG, "resolveAndLerp fromGlassInfoByStyle null: toStyle=" + toStyle);
                }
            } else {
                GlassPresets.applyPreset(toStyle, toInfo);
            }
            this.toStyle = toStyle;
        }

        if (fromInfo == null || toInfo == null) {
            Log.w(TAG, "resolveAndLerp: 无法获取档位参数，过渡取消");
            return null;
        }

        // 按控件类型统一起终点的内描边预设
        int materialType = GlassMaterials.getMaterialType(componentName);
        // Type 0 sets the STANDARD inner stroke on both ends and type 1 sets REFRACTIVE; any other
        // value leaves the loaded stroke as it is. The cached instances keep this change.
        if (materialType >= 0) {
            if (materialType == 0) {
                fromInfo.setInnerStrokeLight(GlassPreset.STANDARD);
                toInfo.setInnerStrokeLight(GlassPreset.STANDARD);
            } else if (materialType == 1) {
                fromInfo.setInnerStrokeLight(GlassPreset.REFRACTIVE);
                toInfo.setInnerStrokeLight(GlassPreset.REFRACTIVE);
            }
        }

        // 控件名决定是否启用动态颜色
        boolean allowDyn = GlassMaterials.isBlurMaterial(componentName);

        // Both ends receive the same dynamic color flag, written into the cached instances so
        // later calls keep it until the style changes.
        fromInfo.hasDynamicColor = allowDyn;
        toInfo.hasDynamicColor = allowDyn;

        // 使用 GlassParams 的 interpolateWithStep 进行插值
        GlassParams result = GlassParams.interpolateWithStep(fromInfo, toInfo, diffOfVerSneSTrans, subTransType);
        if (LogUtils.isDebug) LogUtils.debug(TAG, "resolveAndLerp: from=" + fromStyle + ", to=" + toStyle
                + ", progress=" + diffOfVerSneSTrans + ", sceneType=" + subTransType);
        GlassTransitionLogger.getInstance().record(diffOfVerSneSTrans, fromStyle, toStyle, result);
        return result;
    }

    /**
     * 获取玻璃因子的实际亮度值。
     * 未开启 fullFactorLight 时取 factorLight 的 0.3 倍。
     */
    public final float getLevelAlpha(GlassEffectConfig config) {
        // Reads refractionIntensity. Without fullFactorLight it is scaled by 0.3, so 10 becomes 3;
        // with it the value is returned unchanged.
        float l1Light = config.refractionIntensity;
        if (!config.fullFactorLight) {
            l1Light = l1Light * 0.3f;
        }
        return l1Light;
    }

    // 设置接口（可直接设置）

    /**
     * 使用当前配置重新应用玻璃效果。
     */
    public void refreshConfig() {

        // Goes through setConfig, which forces a clear and unhost before applying the same config
        // again.
        if (config != null) {
            setConfig(config);
        }
    }

    /**
     * 设置材质透明度。
     * <p>同时更新 Glass 底层框架和阴影透明度。</p>
     *
     * @param alpha 透明度，范围 0.0 ~ 1.0
     */
    public void setMaterialAlpha(float alpha) {

        // Does nothing unless hosted, including the shadow. Values are clamped, so 1.4 becomes 1
        // and -0.2 becomes 0.
        if (!hosted || target == null) return;
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;
        try {
            if (materialBuilder != null) {
                // apply commits the change; any exception is only logged and the shadow update
                // below still runs.
                materialBuilder.setMaterialAlpha(alpha).apply();
            } else {
                Material.bindView(target).setMaterialAlpha(alpha).apply();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, " setMaterialAlpha error:" + e.getMessage());
        }
        if (shadowDelegate != null) {
            // Shadow alpha scales the delegate's base alpha, so alpha 0.5 gives half of
            // defaultAlpha.
            shadowDelegate.setShadowAlpha(alpha * ShadowEffectDelegate.defaultAlpha);
        }
    }

    /**
     * 设置玻璃效果刷新帧率
     * @param fps 帧率
     */
    public void setMaterialFps(int fps) {

        // Invoked by name through CanvasUtils on the view itself, outside the builder; applyGlass
        // calls it before the builder is committed.
        if (target == null) return;
        try {
            CanvasUtils.invokeMethod(target, "setMaterialFPS",
                    new Class[]{int.class}, new Object[]{fps});
        } catch (Exception e) {
            LogUtils.error(TAG, "setMaterialFPS error:" + e.getMessage());
        }
    }

    /**
     * 设置是否强制更新底部背景（底层框架接口）
     * @param enabled true 强制更新
     */
    public void setMaterialForceUpdateBg(boolean enabled) {

        // Reflective call by name with a boolean argument; failures are logged and not rethrown.
        try {
            CanvasUtils.invokeMethod(target, "setMaterialForceUpdateBg",
                    new Class[]{boolean.class}, new Object[]{enabled});
        } catch (Exception e1) {
            LogUtils.error(TAG, "setMaterialForceUpdateBg fail,message:" + e1.getMessage());
        }
    }

    /**
     * 单独控制阴影的开关，与 Glass 底层框架开关独立。
     *
     * @param enabled true 开，false 关
     */
    public void setGlassShadow(boolean enabled) {

        // Toggles only the shadow; hosting and the material are untouched.
        if (shadowDelegate != null) {
            shadowDelegate.setShadowEnabled(enabled);
        }
    }

    /**
     * 重置渲染相关的动画器（边框光动画 + 立体感效果）并置空。
     */
    public void releaseInternal() {

        // Removes vibrancy effects before the border light and nulls each, so repeated calls are
        // no-ops.
        if (vibrancyAnimator != null) {
            vibrancyAnimator.removeEffects();
            vibrancyAnimator = null;
        }
        if (blurAnimator != null) {
            blurAnimator.removeBorderLight();
            blurAnimator = null;
        }
    }

    /**
     * 档位渐变开始。
     *
     * <p><b>处理流程：</b></p>
     * <ol>
     *   <li>不支持玻璃或配置无圆角时直接跳过</li>
     *   <li>hosted 为 false 时直接跳过</li>
     *   <li>按进度插值 (resolveAndLerp) 得到中间参数</li>
     *   <li>调用 Builder：setStyle(0, 1)，写入插值参数，再以首个圆角提交</li>
     * </ol>
     *
     * @param componentName      控件名
     * @param fromStyle          开始的档值
     * @param toStyle            结束的档值
     * @param diffOfVerSneSTrans 档位渐变程度 0-1
     * @param subTransType        子过渡类型
     */
    public void startGlassLevelTransition(String componentName, int fromStyle, int toStyle,
                                          float diffOfVerSneSTrans, int subTransType) {
        // radii must be non-null because radii[0] is read at commit; an empty array would throw
        // there and be logged by the catch.
        if (!Material.isGlassSupported()
                || config == null
                || config.radii == null) {
            if (LogUtils.isDebug) LogUtils.error(TAG, "startGlassLevelTransition: not support glass effect");
            return;
        }
        // Transitions only update an existing host; nothing here creates one.
        if (!hosted) {
            if (LogUtils.isDebug) LogUtils.error(TAG, "startGlassLevelTransition: not hosted, skip");
            return;
        }

        // 按进度插值得到中间参数
        GlassParams animatedParams = resolveAndLerp(componentName, fromStyle, toStyle, diffOfVerSneSTrans, subTransType);

        // A null interpolation result ends the transition without touching the builder.
        if (animatedParams == null) return;

        // 以配置的首个圆角提交刷新
        try {
            // Reuses the cached builder so the update goes to the host created by applyGlass when
            // one exists.
            MaterialBuilder b = materialBuilder != null ? materialBuilder : Material.bindView(target);
            // The fixed arguments 0 and 1 are set before the interpolated parameters, and the
            // commit follows.
            b.setMaterial(0, 1);
            applyParams(b, animatedParams);
            // Only the first radius is used, so all four corners get the same value.
            b.setMaterialCornerRadius(config.radii[0]).apply();
        } catch (Exception e1) {
            LogUtils.error(TAG, "startGlassLevelTransition fail :" + e1.getMessage());
        }
    }

    /**
     * 清理并取消上一次由 applyInternal 注册的 Material host。
     * <p>若当前未托管（hosted=false）则直接跳过。异常不向外抛出。</p>
     */
    public final void clearAndUnhost() {
        // The builder reference is dropped even when nothing is hosted, so later setters fall back
        // to Material.bindView(target).
        materialBuilder = null;
        // When not hosted, only the builder reference is dropped.
        if (!hosted || target == null) {
            if (LogUtils.isDebug) LogUtils.debug(TAG, "clearAndUnhost: skipped, hosted=" + hosted + ", targetNull=" + (target == null));
            return;
        }
        try {
            // The native material is cleared before unhosting. Any Throwable is swallowed, and the
            // finally block still resets hosted, so a later applyGlass starts from a clean state.
            Material.clearNativeMaterial(target);
            Material.unhostView(target);
        } catch (Throwable e) {
            LogUtils.error(TAG, "clearAndUnhostInternal error: ");
        } finally {
            hosted = false;
            if (LogUtils.isDebug) LogUtils.debug(TAG, "clearAndUnhost: done, hosted=false");
        }
    }

    /**
     * 通知外部调用方玻璃效果应用结果。
     */
    public final void notifyGlassResult(GlassCallback callback, boolean success) {
        // A null callback is allowed and simply gets no result.
        if (callback != null) {
            callback.isGlassSuccess(success);
        }
    }

    /**
     * 检查配置是否带有完整的玻璃因子参数。
     * <p>factorLight、factorX、factorY、factorRange 四项均不为未设置值（Integer.MIN_VALUE）时返回 true。</p>
     *
     * @param config 配置
     * @return true 表示需要设置玻璃因子参数
     */
    public final boolean hasGlassFactor(GlassEffectConfig config) {
        // Integer.MIN_VALUE is widened to float for the comparison; if any one of the four fields
        // equals it, the result is false and no factor parameters are sent.
        if (config == null) return false;
        final float DEFAULT = Integer.MIN_VALUE;
        return config.refractionIntensity != DEFAULT && config.refractionRange != DEFAULT
                && config.edgeSmoothness != DEFAULT && config.refractionOffset != DEFAULT ? true : false;
    }

    /**
     * 动态设置内描边效果。
     *
     * @param glassFactorInnerStroke1Light   内描边第一层参数
     * @param glassFactorInnerStroke2Alpha   内描边第二层透明度
     * @param glassFactorInnerStroke2Size    内描边第二层尺寸
     * @param glassFactorInnerStroke2Blur    内描边第二层模糊半径
     * @param glassFactorInnerStroke2Light   内描边第二层强度
     * @param glassFactorInnerStroke2Opacity 内描边第二层不透明度
     */
    public void updateInnerStrokeLight(int glassFactorInnerStroke1Light, float glassFactorInnerStroke2Alpha,
                                        float glassFactorInnerStroke2Size, float glassFactorInnerStroke2Blur,
                                        float glassFactorInnerStroke2Light, int glassFactorInnerStroke2Opacity) {
        // Ignored unless hosted; the six values go to the builder in the order they are received.
        if (hosted && target != null) {
            try {
                if (materialBuilder != null) {
                    materialBuilder.setGlassEffectInnerStrokeLight(glassFactorInnerStroke1Light, glassFactorInnerStroke2Alpha, glassFactorInnerStroke2Size,
                            glassFactorInnerStroke2Blur, glassFactorInnerStroke2Light, glassFactorInnerStroke2Opacity).apply();
                } else {
                    Material.bindView(target).setGlassEffectInnerStrokeLight(glassFactorInnerStroke1Light, glassFactorInnerStroke2Alpha, glassFactorInnerStroke2Size,
                            glassFactorInnerStroke2Blur, glassFactorInnerStroke2Light, glassFactorInnerStroke2Opacity).apply();
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "updateGlassEffectInnerStrokeLight error");
            }
        }
    }

    /**
     * 刷新阴影配置。
     * <p>重新应用阴影参数，不触发 Material 重建。</p>
     */
    public void refreshShadow() {
        // Unlike the constructor, this passes getRenderParams() without adapting it via forView.
        if (shadowDelegate != null && config != null) {
            shadowDelegate.applyShadow(config.getRenderParams());
        }
    }

    // 场景变换接口

    /**
     * 主题切换时的档位过渡。
     *
     * <p>按当前材质设置分别解析切换前后（!isDarkMode / isDarkMode）的档值，
     * 两者均有效时调用 startGlassLevelTransition，否则记录错误。</p>
     *
     * @param componentName      控件名，详见 {@link GlassMaterials}
     * @param isDarkMode         是否为暗色模式
     * @param diffOfVerSneSTrans 档位渐变程度 0-1
     * @param subTransType        子过渡类型
     */
    public void updateMaterialStyle(String componentName, boolean isDarkMode, float diffOfVerSneSTrans, int subTransType) {
        // The intensity is read once. The start level is resolved for !isDarkMode and the end
        // level for isDarkMode, so switching to dark goes from the light level to the dark level.
        Scene2.GlassSetting großer = Material.getIntensity();
        int defaultScene = GlassMaterials.resolveValue(componentName, großer, !isDarkMode);
        int changeScene = GlassMaterials.resolveValue(componentName, großer, isDarkMode);

        // Integer.MIN_VALUE from resolveValue marks an unresolved level; if either side is
        // unresolved, the transition is only logged.
        if (defaultScene != Integer.MIN_VALUE && changeScene != Integer.MIN_VALUE) {
            startGlassLevelTransition(componentName, defaultScene, changeScene, diffOfVerSneSTrans, subTransType);
        } else {
            LogUtils.error(TAG, "updateMaterialStyle INVALID_MATERIAL"
                    + ", componentName=" + componentName + ", isDarkMode=" + isDarkMode);
        }
    }

    /**
     * 设置用于计算的指定模糊迭代次数（底层框架接口）
     * @param value 迭代次数
     */
    public void chooseMaterialBlurIteration(int value) {
        // Reflective call by name; applyGlass and applyMultiScene pass 8 after commit when
        // alphaType is 0.
        try {
            CanvasUtils.invokeMethod(target, "chooseMaterialBlurIteration",
                    new Class[]{int.class}, new Object[]{value});
        } catch (Exception e1) {
            LogUtils.error(TAG, "chooseMaterialBlurIteration fail,message:" + e1.getMessage());
        }
    }

    /**
     * 更新折射效果的强度和范围参数。
     *
     * @param refractionIntensity 折射强度
     * @param refractionRange     折射范围
     */
    public void updateRefraction(float refractionIntensity, float refractionRange) {
        // Only while hosted; it sends just the intensity and range, without rebuilding the
        // material.
        if (hosted && target != null) {
            try {
                if (materialBuilder != null) {
                    materialBuilder.setGlassEffectCustomized(refractionIntensity, refractionRange).apply();
                } else {
                    Material.bindView(target).setGlassEffectCustomized(refractionIntensity, refractionRange).apply();
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "updateRefraction error");
            }
        }
    }

    /**
     * 构建玻璃材质的场景变化回调。
     *
     * <p>原始回调为空且配置不是多场景时返回 null；
     * 否则返回交给 onMaterialSceneChanged 处理的包装回调。</p>
     *
     * @param origCb 原始场景变化监听器
     * @return 包装后的场景变化监听器
     */
    public final Material.SceneListener buildSceneCallback(Material.SceneListener origCb) {
        // The combo flag is captured when the listener is built, so a later config change does not
        // affect a listener already handed to a host.
        boolean isWeakGlass = config != null && config.hasCombo();

        // Returning null lets createMaterialBuilder pick a factory without a scene listener.
        if (origCb == null && !isWeakGlass) return null;

        // The lambda routes every scene change through onMaterialSceneChanged, which calls origCb
        // last.
        return (from, to) -> {
            onMaterialSceneChanged(isWeakGlass, origCb, from, to);
        };
    }

    /**
     * 创建并应用 MaterialBuilder。
     * <p>根据配置中的单场景或多场景信息构建 Material，
     * 完成玻璃效果参数的配置并提交渲染。</p>
     */
    public final void applyGlass() {
        // Any of the three conditions skips the whole apply and leaves hosted unchanged.
        if (!glassEnabled || target == null || config == null) {
            if (LogUtils.isDebug) LogUtils.debug(TAG, "applyInternal: skipped, glassEnabled=" + glassEnabled
                    + ", targetNull=" + (target == null) + ", configNull=" + (config == null));
            return;
        }

        // Configs with combos take the multi-scene path; everything below is the single-scene
        // path.
        if (config.hasCombo()) {
            applyMultiScene();
        } else {
            // Only color-mode (liquid) configs are skipped on unsupported devices; other
            // single-scene configs still apply.
            if (!Material.isGlassSupported() && config.hasColorMode()) {
                if (LogUtils.isDebug) LogUtils.debug(TAG, "device not support glass effect, skip liquid glass.");
                return;
            }
            MaterialBuilder b;
            try {
                // Creating the builder also stores it in materialBuilder before anything is
                // committed.
                b = createMaterialBuilder();
                if (LogUtils.isDebug) LogUtils.debug(TAG, "applyInternal: singleScene, isLiquidGlass=" + config.hasColorMode()
                        + ", style=" + (config.hasColorMode() ? config.colorMode : config.defaultMode)
                        + ", contentType=" + config.alphaType
                        + ", cornerRadius=" + config.radii[0]);
                // colorMode takes priority over defaultMode; alphaType is passed in both cases.
                if (config.hasColorMode()) {
                    b.setMaterial(config.colorMode, config.alphaType);
                } else {
                    b.setMaterial(config.defaultMode, config.alphaType);
                }
                // A negative fps leaves the view's frame rate as it is.
                if (config.fps >= 0) {
                    setMaterialFps(config.fps);
                }
                // Custom refraction values are sent only for color-mode configs that also carry
                // corner values.
                if (config.hasColorMode() && config.hasCorner()) {
                    b.setGlassEffectCustomized(config.cornerX, config.cornerY);
                }
                // All four radii are sent, in the order index 0 to 3.
                if (config.hasRadii()) {
                    b.setMaterialCornerRadius(config.radii[0], config.radii[1], config.radii[2], config.radii[3]);
                }
                // A negative alpha means unset and leaves the builder default; the flag on the
                // next line is always sent.
                if (config.alpha >= 0) {
                    b.setMaterialAlpha(config.alpha);
                }
                b.setMaterialFlag(config.materialFlag);
                // The full six-value stroke form wins over shadowType; a shadowType of zero or
                // less sends nothing.
                if (config.hasValidStroke()) {
                    if (config.hasStrokeParams) {
                        b.setBlurDynamicColorParams(config.strokeLeft, config.strokeTop, config.strokeRight,
                                config.strokeBottom, config.strokeInner, config.strokeOuter);
                    } else if (config.shadowType > 0) {
                        b.setBlurDynamicColorParams(config.shadowType);
                    }
                }
                // The primary tint is sent whenever present; the secondary tint also requires the
                // reflective probe to have found setMaterialMaskAdd.
                if (config.hasPrimaryTint()) {
                    b.setMaterialCustomized(config.primaryTint);
                }
                if (config.hasSecondaryTint()) {
                    if (hasMaskAddMethod) {
                        b.setMaterialMaskAdd(config.secondaryTint);
                    } else if (LogUtils.isDebug) {
                        LogUtils.warn(TAG, "setMaterialMaskAdd not available on this ROM, skip");
                    }
                }
                // The level alpha passes through getLevelAlpha, so it is scaled by 0.3 unless
                // fullFactorLight is set; blurRadius is truncated to int.
                if (hasGlassFactor(config)) {
                    b.setGlassEffectInnerStrokeLight(config.shapeType, getLevelAlpha(config), config.refractionOffset, config.refractionRange,
                            config.edgeSmoothness, (int) config.blurRadius, config.tintAlpha);
                }
                // A shader config uses the RuntimeShader overloads; otherwise the three
                // inner-stroke ints pick a setVibrancyEffect overload.
                if (config.hasInnerStroke) {
                    if (config.usesShader()) {
                        applyRuntimeShader(b, config.shader, config.refractType);
                    } else {
                        applyBlurParams(b, config.innerStrokeStyle, config.innerStrokeType, config.innerStrokeMode);
                    }
                }
                // reducePixel is skipped when negative; optionState 1 maps to true, 0 to false,
                // and a negative value is skipped.
                if (config.reducePixel >= 0) {
                    b.setReducePixel(config.reducePixel);
                }
                if (config.optionState >= 0) {
                    b.setOptionState(config.optionState == 1);
                }
                // Corner type settings are applied last, just before the single commit.
                applyCornerRadius(b);
                // Every setter above only stages values; nothing reaches the view until this
                // apply.
                b.apply();

                // The iteration count is sent only after the commit, and only for alphaType 0.
                if (config.alphaType == 0) {
                    chooseMaterialBlurIteration(8);
                }
                // hosted becomes true only after apply returns; a Throwable skips this line, is
                // logged, and leaves hosted as it was.
                hosted = true;
            } catch (Throwable e1) {
                LogUtils.error(TAG, "applyInternal error: ");
            }
        }
    }

    /**
     * 多场景模式：对每个场景组合调用 activate(mode, setting) 后设置其参数，最后统一提交。
     */
    public final void applyMultiScene() {
        // Combos are read without a null check below, so this path relies on hasCombo having been
        // true.
        if (LogUtils.isDebug) LogUtils.debug(TAG, "applyMultiSceneInternal: comboCount=" +
                (config.combos != null ? config.combos.length : 0));
        // On unsupported devices the apply stops only if every combo is liquid; a single
        // non-liquid combo lets all combos, including liquid ones, be applied.
        if (!Material.isGlassSupported()) {
            // 所有组合都使用液态玻璃时才跳过
            boolean allLiquidGlass = true;
            for (GlassEffectConfig combo : config.combos) {
                if (!combo.liquid) {
                    allLiquidGlass = false;
                    break;
                }
            }
            if (allLiquidGlass) {
                if (LogUtils.isDebug) LogUtils.debug(TAG, "device not support glass effect, skip all liquid glass combos.");
                return;
            }
        }

        try {
            // One builder serves all combos; each activate call below switches which combo the
            // following setters configure.
            MaterialBuilder b = createMaterialBuilder();

            for (int i = 0; i < config.combos.length; i++) {
                GlassEffectConfig combo = config.combos[i];

                if (LogUtils.isDebug) { LogUtils.debug(TAG, "applyMultiSceneInternal[" + i + "]: mode=" + combo.uiMode + ", setting=" + combo.glassSetting
                        + ", style=" + combo.style + ", useLiquidGlass=" + combo.liquid); }
                // --- 基础参数 ---
                b.activate(combo.uiMode, combo.glassSetting);

                // Styles of -1 and above are applied, while -2 and below only log a warning;
                // activate has already run for the skipped combo.
                if (combo.style >= -1) {
                    b.setMaterial(combo.style, combo.alphaType);
                    // The combo fps wins over the config fps; this is a direct reflective call on
                    // the view, not builder state.
                    if (combo.fps >= 0) {
                        setMaterialFps(combo.fps);
                    } else if (config.fps >= 0) {
                        setMaterialFps(config.fps);
                    }
                    // --- 定制参数 (强度/范围) ---
                    // 优先使用 combo 自身参数，否则回退到 config
                    if (combo.hasCorner() && combo.style == 0) {
                        b.setGlassEffectCustomized(combo.cornerX, combo.cornerY);
                        if (LogUtils.isDebug) LogUtils.debug(TAG, "  setGlassEffectCustomized: intensity=" + combo.cornerX
                                + ", range=" + combo.cornerY);
                    } else if (config.hasCorner() && combo.style == 0) {
                        b.setGlassEffectCustomized(config.cornerX, config.cornerY);
                        if (LogUtils.isDebug) LogUtils.debug(TAG, "  setGlassEffectCustomized(fallback): intensity="
                                + config.cornerX + ", range=" + config.cornerY);
                    }

                    // --- 设置圆角 ---
                    if (combo.hasRadii()) {
                        b.setMaterialCornerRadius(combo.radii[0], combo.radii[1],
                                combo.radii[2], combo.radii[3]);
                    } else if (config.hasRadii()) {
                        b.setMaterialCornerRadius(config.radii[0], config.radii[1],
                                config.radii[2], config.radii[3]);
                    }
                    // Alpha falls back the same way; materialFlag comes from the combo only, with
                    // no fallback.
                    if (combo.alpha >= 0) {
                        b.setMaterialAlpha(combo.alpha);
                    } else if (config.alpha >= 0) {
                        b.setMaterialAlpha(config.alpha);
                    }
                    b.setMaterialFlag(combo.materialFlag);

                    // --- 颜色不透明度参数 ---
                    if (combo.hasValidStroke() && config.strokeEnabled) {
                        if (combo.hasStrokeParams) {
                            b.setBlurDynamicColorParams(combo.strokeLeft, combo.strokeTop, combo.strokeRight,
                                    combo.strokeBottom, combo.strokeInner, combo.strokeOuter);
                        } else if (combo.shadowType > 0) {
                            b.setBlurDynamicColorParams(combo.shadowType);
                        }
                    } else if (config.hasValidStroke() && config.strokeEnabled) {
                        if (config.hasStrokeParams) {
                            b.setBlurDynamicColorParams(config.strokeLeft, config.strokeTop, config.strokeRight,
                                    config.strokeBottom, config.strokeInner, config.strokeOuter);
                        } else if (config.shadowType > 0) {
                            b.setBlurDynamicColorParams(config.shadowType);
                        }
                    }

                    // --- 表面边缘 ---
                    if (combo.hasPrimaryTint() && combo.style == 0) {
                        b.setMaterialCustomized(combo.primaryTint);
                    } else if (config.hasPrimaryTint() && combo.style == 0) {
                        b.setMaterialCustomized(config.primaryTint);
                    }

                    // --- 底层框架模糊遮罩 ---
                    if (combo.hasSecondaryTint()) {
                        if (hasMaskAddMethod) {
                            b.setMaterialMaskAdd(combo.secondaryTint);
                            if (LogUtils.isDebug) LogUtils.debug(TAG, "  setMaterialMaskAdd: blurMaskAddParams configured");
                        } else if (LogUtils.isDebug) {
                            LogUtils.warn(TAG, "  setMaterialMaskAdd not available on this ROM, skip");
                        }
                    } else if (config.hasSecondaryTint() && hasMaskAddMethod) {
                        b.setMaterialMaskAdd(config.secondaryTint);
                        if (LogUtils.isDebug) LogUtils.debug(TAG, "  setMaterialMaskAdd(fallback): blurMaskAddParams configured");
                    }

                    // --- 玻璃因子参数 ---
                    if (hasGlassFactor(combo)) {
                        b.setGlassEffectInnerStrokeLight(combo.shapeType, getLevelAlpha(combo), combo.refractionOffset, combo.refractionRange,
                                combo.edgeSmoothness, (int) combo.blurRadius, combo.tintAlpha);
                    } else if (hasGlassFactor(config)) {
                        b.setGlassEffectInnerStrokeLight(config.shapeType, getLevelAlpha(config), config.refractionOffset, config.refractionRange,
                                config.edgeSmoothness, (int) config.blurRadius, config.tintAlpha);
                    }

                    // --- 内描边 ---
                    if (combo.hasInnerStroke) {
                        if (combo.usesShader()) {
                            applyRuntimeShader(b, combo.shader, combo.refractType);
                        } else {
                            applyBlurParams(b, combo.innerStrokeStyle, combo.innerStrokeType, combo.innerStrokeMode);
                        }
                    } else if (config.hasInnerStroke) {
                        if (config.usesShader()) {
                            applyRuntimeShader(b, config.shader, config.refractType);
                        } else {
                            applyBlurParams(b, config.innerStrokeStyle, config.innerStrokeType, config.innerStrokeMode);
                        }
                    }

                    // --- 配置级参数 ---
                    if (config.reducePixel >= 0) {
                        b.setReducePixel(config.reducePixel);
                    }
                    if (config.optionState >= 0) {
                        b.setOptionState(config.optionState == 1);
                    }
                } else {
                    if (LogUtils.isDebug) LogUtils.warn(TAG, "  SKIP combo[" + i + "]: style=" + combo.style + " < -1");
                }
            }

            // The corner type is applied once after the loop, then all combos are committed in one
            // apply.
            applyCornerRadius(b);
            b.apply();

            if (config.alphaType == 0) {
                chooseMaterialBlurIteration(8);
            }
            // Unlike the single-scene path, the catch below explicitly resets hosted to false.
            hosted = true;
            if (LogUtils.isDebug) LogUtils.debug(TAG, "applied " + config.combos.length
                    + " scene combos, mHosted=true");
        } catch (Throwable e) {
            LogUtils.error(TAG, "applyMultiSceneInternal error");
            hosted = false;
        }
    }

    /**
     * 将完整 GlassParams 的所有参数应用到 MaterialBuilder。
     */
    public final void applyParams(MaterialBuilder b, GlassParams p) {
        // Sends the material, refraction, inner stroke and six dynamic color values in one chain,
        // leaving style and radii to the caller.
        b.setMaterialCustomized(p.buildMaterial())
                .setGlassEffectCustomized(p.refractionIntensity, p.refractionRange)
                .setGlassEffectInnerStrokeLight(p.innerStrokeLightColor, p.innerStrokeLightIntensity, p.innerStrokeLightRotation, p.innerStrokeLightLengthL,
                        p.innerStrokeLightLengthR, (int) p.innerStrokeLightStrokeWidth, p.innerStrokeLightSaturation)
                .setBlurDynamicColorParams(p.blurDynamicColor1, p.blurDynamicColor2, p.blurDynamicColor3, p.blurDynamicColor4, p.blurDynamicColor5, p.blurDynamicColor6);
        if (LogUtils.isDebug) LogUtils.debug(TAG, " applyParamsToBuilder cur.colorOpacity1:" + p.blurDynamicColor1 + "\n cur.colorOpacity2:" + p.blurDynamicColor2 + "\n cur.colorOpacity3:" + p.blurDynamicColor3 + "\n cur.satGainPercent:" + p.blurDynamicColor4 + "\n cur.thresholdL1:" + p.blurDynamicColor5 + "\n cur.thresholdL2:" + p.blurDynamicColor6);
    }

    /**
     * 按给定配置的阴影参数刷新阴影。
     *
     * @param declParam 配置参数，为空时使用当前 config
     */
    public void updateGlassState(GlassEffectConfig declParam) {
        // A null argument falls back to the current config; if both are null, a null ShadowConfig
        // is applied.
        if (shadowDelegate != null) {
            GlassEffectConfig p = (declParam != null) ? declParam : config;
            ShadowConfig shadowCfg = (p != null) ? p.getRenderParams() : null;
            shadowDelegate.applyShadow(shadowCfg);
        }
    }

    /**
     * 应用模糊内描边参数，根据传入值是否有效选择对应的接口。
     *
     * @param builder                      当前 MaterialBuilder 实例
     * @param clearStyle                   内描边档，直接传入底层框架
     * @param glassFactorInnerStroke1Light 内描边第一层强度，小于 0 时不传
     * @param glassFactorInnerStroke1Alpha 内描边第一层透明度，小于 0 时不传
     */
    public final void applyBlurParams(MaterialBuilder builder, int clearStyle, int glassFactorInnerStroke1Light, int glassFactorInnerStroke1Alpha) {
        // The alpha check comes first. Example: arguments (3, -1, 5) use the three-argument
        // overload with -1 as light, while (3, 2, -1) use the two-argument one.
        if (glassFactorInnerStroke1Alpha >= 0) {
            builder.setVibrancyEffect(clearStyle, glassFactorInnerStroke1Light, glassFactorInnerStroke1Alpha);
        } else if (glassFactorInnerStroke1Light >= 0) {
            builder.setVibrancyEffect(clearStyle, glassFactorInnerStroke1Light);
        } else {
            builder.setVibrancyEffect(clearStyle);
        }
    }

    /**
     * 应用 RuntimeShader 内描边参数。
     *
     * @param builder       当前 MaterialBuilder 实例
     * @param runtimeShader 自定义 RuntimeShader 实例
     * @param paintFlags    绘制标记，小于 0 时不传
     */
    public final void applyRuntimeShader(MaterialBuilder builder, RuntimeShader runtimeShader, int paintFlags) {
        // A negative paintFlags selects the single-argument overload.
        if (paintFlags >= 0) {
            builder.setVibrancyEffect(runtimeShader, paintFlags);
        } else {
            builder.setVibrancyEffect(runtimeShader);
        }
    }

    /**
     * 创建 MaterialBuilder 实例。
     * <p>根据是否配置了错误/场景变化监听器，选择对应的 Material 工厂方法。</p>
     *
     * @return 配置好监听器的 MaterialBuilder
     */
    public final MaterialBuilder createMaterialBuilder() {
        // config.colorScheme acts as the error listener and config.palette as the caller's scene
        // listener, wrapped by buildSceneCallback.
        Material.ErrorListener mErrorCallback = config.colorScheme;
        Material.SceneListener mSceneChangeCallback = buildSceneCallback(config.palette);

        // With both listeners a host is created; with only an error listener the view is bound
        // with it; with neither it is bound plainly.
        if (mErrorCallback != null && mSceneChangeCallback != null) {
            materialBuilder = Material.getOrCreateHost(target, mErrorCallback, mSceneChangeCallback);
        } else if (mErrorCallback != null) {
            materialBuilder = Material.bindViewWithErrorListener(target, mErrorCallback);
        } else if (mSceneChangeCallback != null) {
            // With only a scene listener, a host is still needed, so a logging error listener is
            // supplied.
            materialBuilder = Material.getOrCreateHost(target, (view, s, e) -> LogUtils.error(TAG, "host error: " + s + " " + e), mSceneChangeCallback);
        } else {
            materialBuilder = Material.bindView(target);
        }
        return materialBuilder;
    }

    /**
     * 应用配置中的 cornerType / cornerParam。
     * <p>两者均有效时一并设置，仅 cornerType 有效时单独设置。</p>
     *
     * @param builder MaterialBuilder 实例
     */
    public final void applyCornerRadius(MaterialBuilder builder) {
        // A negative cornerParam still sends cornerType alone; a negative cornerType sends
        // nothing.
        if (config.cornerType >= 0 && config.cornerParam >= 0) {
            builder.setCornerType(config.cornerType, config.cornerParam);
        } else if (config.cornerType >= 0) {
            builder.setCornerType(config.cornerType);
        }
    }

    /**
     * 设置当前玻璃效果的配置，并先清理已有效果。
     *
     * @param config 玻璃效果配置，null 时不做任何处理
     */
    public void setConfig(GlassEffectConfig config) {

        // Always forces a clear before applying again.
        updateConfig(config,true);
    }

    /**
     * 更新玻璃效果配置并刷新效果。
     *
     * @param declParam 新配置，null 时不做任何处理
     * @param forceUpdate 为 true 时先清理已托管的效果
     */
    public void updateConfig(GlassEffectConfig declParam, boolean forceUpdate) {
        // A null argument is ignored entirely, including the shadow.
        if (declParam != null) {
            config = declParam;
            if (shadowDelegate != null) {
                // The shadow is updated even when glass was never applied.
                shadowDelegate.updateConfig(declParam.getRenderParams());
            }
            // glassApplied is set only by the constructor, so a view skipped at construction never
            // gains glass through this method.
            if (!glassApplied) {
                if (LogUtils.isDebug) { LogUtils.debug(TAG, "updateConfig: glass not supported, shadow only updated"); }
                return;
            }
            // Without forceUpdate the new config is applied on top of the existing host and the
            // cached builder is replaced.
            if (forceUpdate) {
                clearAndUnhost();
            }
            // When disabled, the config is stored but not applied; setGlassEnabled(true) applies
            // it later.
            if (!glassEnabled) return;
            applyGlass();
        }
    }

    /**
     * 设置玻璃效果开关状态。
     * <p>enabled=false 时清理已有效果；重新启用时自动重新应用配置。</p>
     *
     * @param enabled true 启用，false 禁用并清理已有效果
     */
    public void setGlassEnabled(boolean enabled) {
        // Repeating the current state does nothing, so applyGlass and clearAndUnhost are not
        // called twice.
        if (glassEnabled == enabled) return;
        glassEnabled = enabled;
        if (LogUtils.isDebug) LogUtils.debug(TAG, "setGlassEnabled: " + enabled);
        if (enabled) {
            applyGlass();
        } else {
            clearAndUnhost();
        }
    }

    /**
     * 获取当前折射强度。
     *
     * <p>通过底层框架 API 实时读取。</p>
     *
     * @return 当前折射强度，未托管或查询失败返回 0
     */
    public float getRefractionIntensity() {
        // Returns 0 when not hosted, when there is no current scene, when no style matches, or on
        // any exception.
        if (!hosted || config == null) {
            return 0f;
        }
        try {
            Scene2 scene = Material.getCurrentScene();
            if (scene == null) return 0f;
            // findComboIndex returns the matching style value, or -1, which is then used to look
            // up the geometry for the scene's mode and setting.
            int style = findComboIndex(scene);
            if (style < 0) return 0f;
            return Material.getGlassGeometryByGlassInfo(scene.getUiMode(), scene.getGlassSetting(), style).getRefractionIntensity();
        } catch (Exception e) {
            LogUtils.error(TAG, "getCurrentRefractionIntensity error");
            return 0f;
        }
    }

    /**
     * 获取当前折射范围。
     *
     * <p>通过底层框架 API 实时读取。</p>
     *
     * @return 当前折射范围，未托管或查询失败返回 0
     */
    public float getRefractionRange() {
        // Same lookup as getRefractionIntensity, but it reads the range from the geometry instead.
        if (!hosted || config == null) {
            return 0f;
        }
        try {
            Scene2 scene = Material.getCurrentScene();
            if (scene == null) return 0f;
            int style = findComboIndex(scene);
            if (style < 0) return 0f;
            return Material.getGlassGeometryByGlassInfo(scene.getUiMode(), scene.getGlassSetting(), style).getRefractionRange();
        } catch (Exception e) {
            LogUtils.error(TAG, "getCurrentRefractionRange error");
            return 0f;
        }
    }

    /**
     * 获取当前阴影配置信息。
     *
     * @return 阴影配置，无阴影代理时返回 null
     */
    public ShadowConfig getGlassInfo() {

        // Returns the delegate's own config, which may differ from config.getRenderParams() after
        // forView.
        return shadowDelegate != null ? shadowDelegate.getConfig() : null;
    }

    /**
     * 获取阴影代理。
     *
     * @return 阴影代理，未初始化时返回 null
     */
    public ShadowEffectDelegate getGlassState() {

        return shadowDelegate;
    }

    public BorderLightDelegate getBlurAnimator() {
        return blurAnimator;
    }

    /**
     * 是否有阴影配置。
     *
     * @return true 表示有可用的阴影配置
     */
    public boolean hasShadow() {
        // False when no shadow delegate exists, which happens only if the debug property disabled
        // the effect.
        return shadowDelegate != null && shadowDelegate.hasDelegate();
    }

    /**
     * 销毁并置空已使用的动画器。
     *
     * <p><b>关闭的动画器：</b></p>
     * <ol>
     *   <li>vibrancyAnimator - 立体感动画器 (ViewEffectBuilder)</li>
     *   <li>blurAnimator - 边框光动画器 (BorderLightDelegate)</li>
     * </ol>
     */
    public void releaseRender() {
        // Same removal order as releaseAnimators: vibrancy first, then the border light.
        if (vibrancyAnimator != null) {
            vibrancyAnimator.removeEffects();
            vibrancyAnimator = null;
        }
        if (blurAnimator != null) {
            blurAnimator.removeBorderLight();
            blurAnimator = null;
        }
    }

    /**
     * 根据当前场景返回对应的 glassStyle 档位。
     *
     * <p>多场景配置下查找与当前场景匹配且使用液态玻璃的 combo；
     * 单场景时液态玻璃返回 config 的液态档。</p>
     *
     * @param scene 当前场景信息
     * @return 对应的 glassStyle 档位，未找到时返回 -1
     */
    public final int findComboIndex(Scene2 scene) {
        // The first combo that matches both uiMode and glassSetting decides; a non-liquid match
        // returns -1 without checking later combos.
        if (config.hasCombo()) {
            for (GlassEffectConfig combo : config.combos) {
                if (combo.uiMode == scene.getUiMode() && combo.glassSetting == scene.getGlassSetting()) {
                    return combo.liquid ? combo.style : -1;
                }
            }
            return -1;
        } else {
            // Without combos, a color-mode config returns colorMode and any other config returns
            // -1.
            return config.hasColorMode() ? config.colorMode : -1;
        }
    }
}
