/*
 * Drives a light effect bound to a host View. Scene, night-mode and HDR inputs become a
 * configuration, which is pushed into the LightPhysicsDriver and its render node, and the node
 * tree is drawn under a stack of clips. refresh2 assembles a configuration from ParamTable, scene
 * presets and runtime overrides and passes it to updateConfig, which also routes vibrancy settings
 * through updateVibrancy and applyVibrancyMaterial. A repeating AnimationConfig serves as the
 * frame loop: startFrameLoop and stopFrameLoop toggle it through frameLoopRunning, and
 * resumeFrameLoop restarts it only while the driver reports nodes. attachToView, detachFromView
 * and release manage the View binding through a WeakReference, and logEvent lets debug tooling
 * edit the live configuration and reapply it.
 */
package com.vivo.fastrenderengine.mirozo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.animation3.AnimationConfig;
import app.diag.DebugFlags;
import app.diag.HdrUtils;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;
import app.diag.TraceUtils;
import app.diag.ViewHdrUtils;
import app.effect.EffectUtils;
import app.render.params.EffectParams;
import app.touch.ParamTable;
import app.touch2.GlobalConfig2;
import app.vibrancy.PathUtils;
import app.vibrancy.VibrancyUtils;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import debug.DebugLogger;
import debug.DebugParamRegistry;
import settings.bridge.SettingsBridge;
import mirozo.AttachListener;
import mirozo.EffectHolder;
import mirozo.LightPhysicsDriver;
import mirozo.LightUnit;
import mirozo.TickListener;
import mirozo.MiroZoInvariants;
import mirozo.MiroZoLog;
import mirozo.MiroZoRender;
import dalmevik.MiroZoConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

// 渲染效果类，负责动画循环、绘制调度、
//渲染属性设置
public final class MiroZoEffect
        extends BaseLightEffect
        implements DebugLogger {

    /**
     * Scene codes that refresh2 treats as vibrancy scenes even when vibrancyEnabled is off. The
     * array is public and mutable, so writing to an element changes which scene matches.
     */
    public static final int[] VIBRANCY_CONTENT_TYPES = {
        10002,
        10003
    };

    /**
     * Current configuration. updateConfig replaces it and copies it into the driver, and logEvent
     * edits this same object in place before reapplying it.
     */
    public MiroZoConfig lightConfig;
    /**
     * Physics driver that holds the render node. The constructor points its renderer field back at
     * this effect before any configuration is pushed in.
     */
    public final LightPhysicsDriver renderEngine;
    /**
     * Registered with GlobalConfig2 in the constructor and removed in release. It is built with
     * this instance, so removing it is what stops global config changes from reaching this effect.
     */
    public final EffectHolder nodeListener = new EffectHolder(this);
    /**
     * Repeating animation used as the frame loop. release sets it to null, so code that runs after
     * release must not assume it is present.
     */
    public AnimationConfig frameDriver;

    @Override
    public final String getEffectName() {
        return "MiroZoEffect";
    }

    /**
     * Lenient conversion for debug values. Numbers are truncated, so 3.9 gives 3. Strings are
     * parsed as integers, so "42" gives 42. Anything else gives 0, including null and "4.2".
     */
    public static int toInt(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try
            {
                return Integer.parseInt((String) v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Same pattern for floats. "0.5" gives 0.5, and an unparsable string, null or a non-number
     * gives 0.
     */
    public static float toFloat(Object v) {
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        if (v instanceof String) {
            try
            {
                return Float.parseFloat((String) v);
            } catch (NumberFormatException e) {
                return 0.0F;
            }
        }

        return 0.0F;
    }

    // ==================== 生命周期状态 ====================

    public boolean initialized = false; // 是否已初始化（构造函数完成）
    public boolean attached = false; // attachToView 后为 true
    /**
     * Holds the host View weakly so this effect does not keep a detached View alive. Every reader
     * checks both the reference and the result of get() for null.
     */
    public WeakReference hostViewRef;
    /**
     * Added to the host View in attachToView and removed in detachFromView or release. Both of
     * those need the View from hostViewRef to remove it.
     */
    public AttachListener attachListener;
    /**
     * Passed to EffectUtils on attach and on detach. VibrancyUtils.mapLightType also maps it to
     * the material position, so an apply and a later clear reach the same position only while this
     * value is unchanged.
     */
    public int drawOrder = 1;

    public boolean released = false; // 是否已释放（防止复用）
    /**
     * Attached at the end of the constructor. attachToView asks it to resync unless its detached
     * flag is set, and release detaches it and drops the reference.
     */
    public SettingsBridge settingsBridge;

    public boolean debugRoundActive = false; // 调试轮正在执行，refresh2() 跳过
    // ========== HDR/Vibrancy 开关（refresh2() 消费） ==========
    public boolean hdrEnabled = false; // HDR 开关
    public boolean vibrancyEnabled = false; // 毛玻璃开关
    public int vibrancyLevel = -1; // 开启毛玻璃时传给 setAutoHideLayers 的层级

    // ==================== 系统状态 ====================

    public int sceneType = 0; // 场景类型
    public boolean systemNightMode = false; // 系统夜间模式
    public boolean forceDarkMode = false; // 深色模式强制标记
    public boolean sceneTypeBypass = false; // 跳过场景类型判断

    // ==================== 帧循环控制 ====================

    public boolean frameLoopRunning = false; // 帧循环是否正在运行

    /**
     * Invariant tracker whose violation counters are totalled and logged in release.
     * interruptImmediate, detachFromView and release each reset it.
     */
    public final MiroZoInvariants frameStats =
            new MiroZoInvariants();

    /**
     * When positive, applyClip clips to a circle of this radius centred on the effect's width and
     * height midpoint, instead of using the rounded-corner ring path.
     */
    public float circleRadius = 0.0F;
    /**
     * Reused path for the rounded-corner clip. It is passed into buildPath and replaced by
     * whatever buildPath returns.
     */
    public Path ringPath;
    /**
     * Created on the first circle clip and reset on each draw after that, so no Path is allocated
     * per frame.
     */
    public Path circlePath;
    /**
     * Optional rectangle clip. A null or empty rectangle skips the first stage of applyClip.
     */
    public RectF clipRect = null;
    public final Path clipPath = new Path();
    /**
     * RectF entries that applyClip subtracts from the drawn area with one clipOutPath call at the
     * end.
     */
    public final ArrayList excludedRects = new ArrayList();
    public final Path excludedPath = new Path();

    public boolean vibrancyMaterialApplied = false; // 运行时状态，不持久化
    // ==================== 运行时覆盖值（null=未覆盖，refresh2() 消费） ====================
    // PeakAlpha
    public Float dayPeakAlpha = null;
    /**
     * In refresh2, each day/night pair applies only the value for the current mode. If that value
     * is null, the scene or table value stands even when the other mode's value is set. For
     * example, at night with dayPeakAlpha 0.7 and nightPeakAlpha null, the config's peak alpha is
     * kept.
     */
    public Float nightPeakAlpha = null;
    /**
     * refresh2 applies this through setShine. The pairs below map in order to setPositionMin,
     * setPositionMax, setInertia, setStrengthX, setFadeStart, setFadeEnd and setInnerRatio.
     */
    public Float dayGradSplitRatio = null;
    public Float nightGradSplitRatio = null;
    public Float dayGradHoldRatio = null;
    public Float nightGradHoldRatio = null;
    public Float dayGradCurve = null;
    public Float nightGradCurve = null;
    public Float dayRingAlphaScale = null;
    public Float nightRingAlphaScale = null;
    public Float dayRingWidth = null;
    public Float nightRingWidth = null;
    public Float dayBlur = null;
    public Float nightBlur = null;
    public Float daySaturation = null;
    public Float nightSaturation = null;
    public Float dayVibrancyAlpha = null;
    public Float nightVibrancyAlpha = null;

    // ==================== 不区分日夜的覆盖值（null=未覆盖）====================

    // RingThickness
    public Float hdrRatioOverride = null;
    // RingRadius
    public Float vibrancyBlurOverride = null;
    // SweepRatio
    public Float vibrancySaturationOverride = null;

    public String debugKey; // 调试面板注册 key，release 时反注册

    /**
     * 构造器：创建效果实例并初始化帧循环驱动
     *
     * <p>不启动帧循环，等待第一个节点到来。
     *
     * @param context Context
     * @param config MiroZoConfig
     * @param engine LightPhysicsDriver
     */
    public MiroZoEffect(
            Context context,
            MiroZoConfig config,
            LightPhysicsDriver engine) {
        super(context);
        this.lightConfig = config;
        this.renderEngine = engine;
        // Points the driver back at this effect before the frame driver is created and before
        // refresh2 pushes a configuration into it.
        engine.renderer = this;

        // 创建帧循环驱动器：duration=0, stepTime=32ms
        this.frameDriver = new AnimationConfig(0, 32, new TickListener(this));
        // The repeat arguments are passed through unchanged. The driver is then registered with
        // the base effect, whose inherited play() and stop() the frame-loop methods call.
        this.frameDriver.setRepeat(1, -1);
        this.addEffect(this.frameDriver);

        // Set before refresh2 runs. startFrameLoop, resumeFrameLoop and drawNodes all return early
        // while it is false.
        initialized = true;

        // 初始化系统夜间模式
        boolean sceneOk = isSceneSupported();
        // At this point sceneType is still 0 and sceneTypeBypass is false, so isSceneSupported
        // returns false and the night flag is always read from GlobalConfig2 during construction.
        if (!sceneOk) {
            systemNightMode = GlobalConfig2.isNightMode();
        }

        // 注册全局配置变更监听
        GlobalConfig2.addListener(nodeListener);

        // 按当前环境刷新配置
        refresh2();

        // 注册调试参数
        if (DebugFlags.isDebugServer()) {
            // The key joins the simple class name and the identity hash in hex, for example
            // MiroZoEffect#1a2b3c, so several instances register separately. release unregisters
            // by this key and then clears it.
            debugKey = MiroZoEffect.class.getSimpleName() + "#"
                    + Integer.toHexString(System.identityHashCode(this));
            DebugParamRegistry.getInstance().registerEffect(debugKey, this, new EffectParams());
        }
        // The bridge is attached after refresh2, so it is still null during that first refresh.
        // refresh2 ended in updateConfig with a table-derived configuration, so the config
        // argument has already been replaced in lightConfig by this point.
        settingsBridge = SettingsBridge.attach(context, this, new EffectParams());

        MiroZoLog.log("[TL-Renderer] V7 initialized (Strategy/Driver split, event-driven frame loop)");
    }

    /**
     * Resets the node's removal and animation flags and takes its shape out of the base node tree
     * only when inNodeTree says it is there. It also clears the View material. The loop stops only
     * when the driver reports zero nodes; if one node is left, the loop keeps running.
     */
    public final void onNodeRemoved(MiroZoRender node) {
        node.removalTime = -1L;
        node.fadingOut = false;
        node.radiusAnimating = false;
        // The inNodeTree guard turns a second removal of the same node into a no-op for the tree.
        if (node.inNodeTree) {
            super.removeNode(node.shape);
            node.inNodeTree = false;
            MiroZoLog.logVisibility("[TL-Node] REMOVE: single light node removed from tree");
            MiroZoLog.log("[TL-Renderer] onNodeRemoved: CircleNode removed from tree");
        }
        // 节点移除，清除宿主 View 的 vibrancy Material
        clearVibrancyMaterial();
        if (renderEngine != null && renderEngine.getNodeCount() != 0) {
            return;
        }
        stopFrameLoop("no_active_node");
        MiroZoLog.log("[TL-Renderer] onNodeRemoved: no active nodes, frame loop stopped");
    }

    /** Ends the light at once: the nodes are cleared and the frame loop stops; the view stays bound. */
    public final void interruptImmediate() {
        // Unlike detachFromView, this leaves attached, hostViewRef, the attach listener and any
        // applied vibrancy material untouched. A later attachToView would therefore still be
        // skipped as already attached.
        if (released) return;
        if (renderEngine != null) {
            renderEngine.clear();
        }
        stopFrameLoop("interruptImmediate");
        frameStats.reset();
    }

    /**
     * 解除与宿主 View 的绑定：清空节点、停止帧循环并通过 EffectUtils.detachEffect() 移除效果。
     */
    public final void detachFromView(View view) {
        // Returns when released or not attached, so a second detach does nothing.
        if (released || !attached) return;

        if (renderEngine != null) {
            renderEngine.clear();
        }
        stopFrameLoop("interrupted");
        // 重置 invariant 追踪状态
        frameStats.reset();
        invokeCallback();
        if (MiroZoLog.enabled && MiroZoLog.traceEnabled) {
            RenderLog.verbose("MiroZo",
                    String.format("[TL-State] id:%d, INTERRUPTED, reason=%s", Integer.valueOf(-1),
                            "MiroZoEffect.interrupt"));
        }
        // 节点消失，清除宿主 View 的 vibrancy Material
        clearVibrancyMaterial();
        // The material was cleared just above while hostViewRef still pointed at the View, because
        // clearing needs that View. The reference is nulled only at the end.
        if (attachListener != null) {
            view.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
        }
        // Uses the stored drawOrder, so the detach matches the order given at attach time.
        EffectUtils.detachEffect(view, drawOrder);
        attached = false;
        hostViewRef = null;
        MiroZoLog.log("MiroZoEffect detached from view");
    }

    /**
     * 将效果绑定到 View（通过 EffectUtils 框架注册绘制）
     */
    public final void attachToView(View view, int drawOrder) {
        // Release is final: attaching after it only logs an error. A second attach while already
        // attached is skipped, so drawOrder and the listener from the first attach stay in force.
        if (released) {
            RenderLog.error("MiroZo", "[TL-Error] attachToView called after release");
            return;
        }
        if (attached) {
            MiroZoLog.log("already attached, skip");
            return;
        }
        EffectUtils.attachEffect(view, this, drawOrder);
        attached = true;
        this.drawOrder = drawOrder;
        hostViewRef = new WeakReference(view);
        attachListener = new AttachListener(this);
        view.addOnAttachStateChangeListener(attachListener);
        // 重新应用设置，跳过已移除的桥接器
        if (settingsBridge != null && !settingsBridge.detached) {
            RenderLog.debug("TL-SettingsBridge", "reapply triggered");
            settingsBridge.syncSettings(true);
        }
        MiroZoLog.log("MiroZoEffect attached to view: "
                + view.getClass().getSimpleName()
                + " drawOrder="
                + drawOrder);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // Size is synced only if the View is already laid out. A View still at 0x0 waits for
        // onSizeChanged. A 1080x2400 View gives bounds 0,0,1080,2400 and the same container size.
        if (viewWidth > 0 && viewHeight > 0 && renderEngine != null) {
            setBounds(new RectF(0.0F, 0.0F, (float) viewWidth, (float) viewHeight));
            renderEngine.setContainerSize((float) viewWidth, (float) viewHeight);
            MiroZoLog.log("[TL-Renderer] attach size sync: " + viewWidth + "x" + viewHeight);
        }
    }

    // ==================== 帧循环控制 ====================


    /** 有活跃节点时恢复帧循环。 */
    public final void resumeFrameLoop(String startReason) {
        // Returns unless the effect is initialized, not released and the driver has at least one
        // node. The resume counter increases only when the loop was actually stopped.
        // startFrameLoop is still called either way and ignores the call if the loop is already
        // running.
        if (released || !initialized) return;
        if (renderEngine == null || renderEngine.getNodeCount() <= 0) return;

        if (!frameLoopRunning) {
            MiroZoLog.frameCount++;

            if (MiroZoLog.enabled) {
                RenderLog.info("MiroZo", "[TL-Frame] RESUMED \u2014 restarted by "
                        + startReason
                        + " (#"
                        + MiroZoLog.frameCount
                        +
                        ", starts=" + MiroZoLog.startCount
                        +
                        ", stops=" + MiroZoLog.stopCount + ")");
            }
        }
        startFrameLoop();
    }

    // ==================== 配置 ====================

    public final void updateConfig(MiroZoConfig config) {
        // Null configs and calls after release are ignored. Order: store the config, cache colour
        // components on the node, route vibrancy through updateVibrancy, push the config to the
        // driver and node, then refresh the container size.
        if (released || config == null) return;

        // getStackTrace()[1] is the frame of whichever method called updateConfig, so the log
        // names the caller, for example refresh2 or logEvent.
        MiroZoLog.log("[TL-UpdateConfig] replacing mConfig: enableHdr="
                + config.isClipToBounds()
                + " hdrRatio="
                + config.getSpeedLimit()
                + " mHdrEnabled(field)="
                + hdrEnabled
                + " caller="
                + new Throwable().getStackTrace()[1].getMethodName());
        this.lightConfig = config;
        // The colour index is treated as a packed ARGB int. For example, 0xFF336699 caches red 51,
        // green 102 and blue 153; alpha is not cached.
        int color = config.getColorIndex();

        // 提前缓存 argb 分量到节点
        LightPhysicsDriver engine = renderEngine;
        if (engine != null) {
            MiroZoRender node = engine.node;
            if (node != null) {
                node.nodeRed = Color.red(color);
                node.nodeGreen = Color.green(color);
                node.nodeBlue = Color.blue(color);
            }
        }

        // The vibrancy switch and layer count are read from the new config. updateVibrancy then
        // writes them back into lightConfig, which is the same object by this point.
        boolean supportVibrancy = config.isAutoHide();

        int contentType = config.getLayerCount();
        updateVibrancy(contentType, supportVibrancy);

        engine = this.renderEngine;
        if (engine != null) {
            engine.config = config;
            // The strategy's enabled flag follows config.isEnabled on every update, even when
            // there is no node.
            engine.strategy.enabled = config.isEnabled();
            MiroZoRender node = engine.node;
            if (node != null) {
                node.applyConfig(config);
                // The radius is recomputed only when a node exists, after applyConfig has copied
                // the new values into it.
                engine.updateRadius();
            }
        }
        // width and height are inherited from the base effect. Until a positive size is known, the
        // driver's container size is left as it was.
        if (width > 0 && height > 0) {
            engine = renderEngine;
            if (engine != null) {
                engine.setContainerSize((float) width, (float) height);
            }
        }
        MiroZoLog.log("MiroZoEffect config updated");
    }

    // ==================== 绘制 ====================

    public final void applyClip(Canvas canvas) {
        // Three clip stages are intersected in order: the optional rounded rectangle, then either
        // a centred circle or the ring path, then the excluded rectangles cut out. Every corner
        // radius is capped at half the shorter side. In a 200x100 rectangle radii are capped at
        // 50, so cornerRadius 80 draws as 50.
        if (clipRect != null && !clipRect.isEmpty()) {
            // rewind empties the path but keeps its storage, so the same Path is refilled each
            // frame.
            clipPath.rewind();
            RectF rect = clipRect;
            float left = rect.left;
            float top = rect.top;
            float right = rect.right;
            float bottom = rect.bottom;
            float maxRadius = Math.min(right - left, bottom - top) * 0.5F;
            // Smooth corners use one radius for all four corners. With per-corner radii set, the
            // smallest is used, so {10,20,30,40} gives 10. A non-positive result falls back to a
            // plain rectangle.
            if (smoothCorners) {
                float radius;
                if (hasCornerRadii) {
                    radius = Math.min(
                            Math.min(cornerRadii[0], cornerRadii[1]), Math.min(cornerRadii[2], cornerRadii[3]));
                } else {
                    radius = cornerRadius;
                }

                float smoothRadius = Math.min(radius, maxRadius);
                if (smoothRadius > 0.0F) {
                    PathUtils.buildSmoothRectWithCorners(
                            clipPath, left, top, right, bottom, smoothRadius, true, true, true, true);
                } else {
                    clipPath.addRect(left, top, right, bottom, Path.Direction.CW);
                }
            } else if (hasCornerRadii) {
                // Each corner radius is written into both x and y, giving circular corners in the
                // top-left, top-right, bottom-right, bottom-left order that Path.addRoundRect
                // reads.
                float[] expandedRadii = new float[8];
                expandedRadii[0] = Math.min(cornerRadii[0], maxRadius); // TL.x
                expandedRadii[1] = Math.min(cornerRadii[0], maxRadius); // TL.y
                expandedRadii[2] = Math.min(cornerRadii[1], maxRadius); // TR.x
                expandedRadii[3] = Math.min(cornerRadii[1], maxRadius); // TR.y
                expandedRadii[4] = Math.min(cornerRadii[2], maxRadius); // BR.x
                expandedRadii[5] = Math.min(cornerRadii[2], maxRadius); // BR.y
                expandedRadii[6] = Math.min(cornerRadii[3], maxRadius); // BL.x
                expandedRadii[7] = Math.min(cornerRadii[3], maxRadius); // BL.y
                clipPath.addRoundRect(left, top, right, bottom, expandedRadii, Path.Direction.CW);
            } else if (cornerRadius > 0.0F) {
                float clampedRadius = Math.min(cornerRadius, maxRadius);
                clipPath.addRoundRect(left, top, right, bottom, clampedRadius, clampedRadius, Path.Direction.CW);
            } else {
                clipPath.addRect(left, top, right, bottom, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
        // The circle is centred on the effect's own width and height midpoint, not on clipRect. A
        // width of 400 and height of 300 put the centre at 200,150.
        float clipRadius = circleRadius;
        if (clipRadius > 0.0F) {
            float centerX = (float) width * 0.5F;
            float centerY = (float) height * 0.5F;
            if (circlePath == null) {
                circlePath = new Path();
            }

            circlePath.reset();
            circlePath.addCircle(centerX, centerY, clipRadius, Path.Direction.CW);
            canvas.clipPath(circlePath);
        } else if (hasRoundedCorners()) {
            // Passing ringPath in lets buildPath reuse it. A null or empty result adds no clip at
            // this stage.
            ringPath = buildPath(ringPath, 0.0F);
            if (ringPath != null && !ringPath.isEmpty()) {
                canvas.clipPath(ringPath);
            }
        }

        // All excluded rectangles are merged into one path so a single clipOutPath removes them
        // together.
        if (!excludedRects.isEmpty()) {
            excludedPath.rewind();
            int size = excludedRects.size();
            for (int i = 0; i < size; i++) {
                RectF rect = (RectF) excludedRects.get(i);
                excludedPath.addRect(rect, Path.Direction.CW);
            }
            canvas.clipOutPath(excludedPath);
        }
    }

    /**
     * 停止帧循环
     *
     * @param reason 停止原因（写入日志）
     */
    public final void stopFrameLoop(String reason) {
        // The flag guard turns repeated stops into no-ops, so stopCount counts only real
        // running-to-stopped transitions.
        if (!frameLoopRunning) return;
        frameLoopRunning = false;
        stop();
        MiroZoLog.stopCount++;

        if (MiroZoLog.enabled) {
            RenderLog.info("MiroZo", "[TL-Frame] STOPPED (#"
                    + MiroZoLog.stopCount
                    + ", reason="
                    + reason
                    + ", starts="
                    + MiroZoLog.startCount
                    + ")");
        }
        MiroZoLog.log("[TL-Renderer] frame loop stopped (" + reason + ")");
    }

    // ==================== 模糊层级 Vibrancy 应用 ====================

    /**
     * 根据配置应用或清除宿主 View 上的 Vibrancy Material：
     * supportVibrancy=true 时应用 Material 参数，否则清除当前位置的 Material。
     */
    public final void applyVibrancyMaterial() {
        // With no live host View, the applied flag is reset and nothing else happens, because
        // there is no View to carry or clear a material.
        View hostView = null;
        if (hostViewRef != null) {
            hostView = (View) hostViewRef.get();
        }
        if (hostView == null) {
            MiroZoLog.log("[TL-Vibrancy] applyVibrancyMaterial skip: hostView=null");
            vibrancyMaterialApplied = false;
            return;
        }
        MiroZoConfig cfg = lightConfig;
        // The apply branch runs when the config's autoHide flag is set. Otherwise the clear branch
        // runs, including when the config is null.
        if (cfg != null && cfg.isAutoHide()) {
            // ========== 应用 Vibrancy ==========
            int contentType;
            // A negative layer count falls back to content type 2: -1 gives 2, while 0 stays 0.
            if (lightConfig.getLayerCount() >= 0) {
                contentType = lightConfig.getLayerCount();
            } else {
                contentType = 2;
            }

            // The position comes from drawOrder. The clear branch and clearVibrancyMaterial
            // compute it the same way, so they reach the applied position while drawOrder is
            // unchanged.
            int pos = VibrancyUtils.mapLightType(drawOrder);
            VibrancyUtils.MaterialParams materialParams = lightConfig.toRippleStyle();
            MiroZoLog.log(
                    "[TL-Vibrancy] applyVibrancyMaterial ct="
                            + contentType
                            + " pos="
                            + pos
                            + " blur="
                            + materialParams.blurRadius
                            + " sat="
                            + materialParams.saturation
                            + " mask1=(#"
                            + Integer.toHexString(materialParams.mask1Color)
                            + ","
                            + materialParams.mask1Opacity
                            + ","
                            + materialParams.mask1Fusion
                            + ")"
                            + " mask2=(#"
                            + Integer.toHexString(materialParams.mask2Color)
                            + ","
                            + materialParams.mask2Opacity
                            + ","
                            + materialParams.mask2Fusion
                            + ")"
                            + " mask3=(#"
                            + Integer.toHexString(materialParams.mask3Color)
                            + ","
                            + materialParams.mask3Opacity
                            + ","
                            + materialParams.mask3Fusion
                            + ")"
                            + " final=("
                            + materialParams.finalOpacity
                            + ","
                            + materialParams.finalFusion
                            + ")"
                            + " materialApplied="
                            + vibrancyMaterialApplied);
            VibrancyUtils.applyCustomMaterial(hostView, contentType, pos, materialParams);
            vibrancyMaterialApplied = true;
            // postInvalidate can be called from any thread and schedules a redraw that picks up
            // the new material.
            hostView.postInvalidate();
        } else {
            // ========== 清除 Vibrancy ==========
            MiroZoLog.log(
                    "[TL-Vibrancy] applyVibrancyMaterial: supportVibrancy=false \u2192 clear materialApplied="
                            + vibrancyMaterialApplied);
            // Clearing is skipped when nothing was applied, so repeated calls with vibrancy off do
            // not touch the View.
            if (!vibrancyMaterialApplied) return;
            int pos = VibrancyUtils.mapLightType(drawOrder);
            VibrancyUtils.clearVibrancyEffect(hostView, pos, 5);
            vibrancyMaterialApplied = false;
            MiroZoLog.log("[TL-Vibrancy] cleared View material, pos=" + pos);
        }
    }

    /** 清除宿主 View 上已应用的 Vibrancy Material，不修改配置中的 supportVibrancy */
    public final void clearVibrancyMaterial() {
        // Same clear as the off branch of applyVibrancyMaterial, but it does not read the config.
        // It is used when a node is removed, on detach and on release.
        View hostView = null;
        if (hostViewRef != null) {
            hostView = (View) hostViewRef.get();
        }
        if (hostView == null) {
            vibrancyMaterialApplied = false;
            return;
        }
        if (!vibrancyMaterialApplied) return;

        int pos = VibrancyUtils.mapLightType(drawOrder);
        VibrancyUtils.clearVibrancyEffect(hostView, pos, 5);
        vibrancyMaterialApplied = false;
        MiroZoLog.log("[TL-Vibrancy] cleared View material, pos=" + pos);
    }

    // ==================== 场景类型 ====================

    public final boolean isSceneSupported() {
        // True for the bypass flag or one of the five listed scene codes. Any other code is false,
        // for example 10004, even though refresh2 has a preset for it.
        return sceneTypeBypass || sceneType == 10000
                || sceneType == 10008
                || sceneType == 10001
                || sceneType == 10002
                || sceneType == 10003;
    }

    // ==================== 刷新 ====================

    public final void refresh2() {
        // Returns early after release, and while a debug round is active so that edits made
        // through logEvent are not overwritten by table values.
        if (released) return;
        if (debugRoundActive) {
            MiroZoLog.log("refresh() skipped: debug round active");
            return;
        }

        // ---- 1. 夜间: forceDarkMode || systemNightMode ----
        boolean night = forceDarkMode || systemNightMode;

        // ---- 2. Vibrancy: 开关开启或场景属于 VIBRANCY_CONTENT_TYPES ----
        boolean vibrancyOpen = false;
        // Vibrancy is open when the scene is in VIBRANCY_CONTENT_TYPES or the switch is on.
        // sceneType 10002 with the switch off still opens it.
        int sc = sceneType;
        int[] contentTypes = VIBRANCY_CONTENT_TYPES;
        for (int ct : contentTypes) {
            if (ct == sc) {
                vibrancyOpen = true;
                break;
            }
        }
        vibrancyOpen = vibrancyOpen || vibrancyEnabled;

        // ---- 3. 基准配置（从 ParamTable 查表，miss 时 fallback）----
        boolean hdrOn = hdrEnabled;
        // The lookup key is hdr, night and vibrancy. On a miss, the entry with HDR and vibrancy
        // off but the same night flag is tried. On a second miss, a fresh config is used with peak
        // alpha 0.1 at night or 1.0 by day. Every later step modifies the returned object in
        // place.
        MiroZoConfig cfg = ParamTable.lookup(hdrOn, night, vibrancyOpen);
        if (cfg == null) {
            RenderLog.debug("MiroZoEffect", "[TL-refresh] table miss: hdr=" + hdrOn + " night=" + night + " vibrancy=" + vibrancyOpen + "\uff0cfallback to base entry");
            cfg = ParamTable.lookup(false, night, false);
        }
        if (cfg == null) {
            RenderLog.debug("MiroZoEffect", "[TL-refresh] table miss for base entry, using safe default");
            cfg = new MiroZoConfig().setPeakAlpha(night ? 0.1F : 1.0F);
        }
        // vibrancyLevel is applied only when the switch is on. A vibrancy scene alone keeps the
        // table's layer settings.
        if (vibrancyEnabled) {
            cfg.setAutoHideLayers(true, vibrancyLevel);
        }

        // ---- 4. 将 HDR 开关应用到配置 ----
        cfg.setClipToBounds(hdrOn);

        // ---- 5. 按场景类型覆盖参数 ----
        sc = sceneType;
        // Scene presets run after the table and vibrancy steps, so they override both. Scenes
        // 10002 and 10003 set layers to 1 whatever vibrancyLevel holds, and their peak alpha
        // ignores night mode. Unlisted codes keep the table values.
        switch (sc) {
            case 10000:
                cfg.setPeakAlpha(night ? 0.05F : 1.0F) // 日间 1.0, 夜间 0.05
                        .setInnerRatio(0.65F)
                        .setStrengthX(0.4F)
                        .setFadeStart(0.05F)
                        .setFadeEnd(1.0F);
                break;
            case 10001:
                cfg.setPeakAlpha(!night ? 1.0F : 0.1F) // 日间 1.0, 夜间 0.1
                        .setInnerRatio(0.65F);
                break;
            case 10002:
                cfg.setPeakAlpha(0.4F)
                        .setInnerRatio(0.65F)
                        .setAutoHideLayers(true, 1)
                        .setStrengthX(1.0F)
                        .setFadeStart(0.35F)
                        .setFadeEnd(1.0F);
                break;
            case 10003:
                cfg.setPeakAlpha(0.3F)
                        .setInnerRatio(0.65F)
                        .setAutoHideLayers(true, 1);
                break;
            case 10004:
                cfg.setPeakAlpha(0.8F)
                        .setStrengthX(1.0F)
                        .setFadeStart(0.35F)
                        .setFadeEnd(1.0F);
                break;
            case 10005:
                cfg.setPeakAlpha(0.2F)
                        .setStrengthX(0.6F)
                        .setFadeStart(0.05F)
                        .setFadeEnd(0.75F);
                break;
            case 10006:
                cfg.setPeakAlpha(!night ? 0.4F : 0.3F) // 日间 0.4, 夜间 0.3
                        .setStrengthX(0.7F)
                        .setFadeStart(0.15F)
                        .setFadeEnd(0.65F);
                break;
            case 10007:
                cfg.setPeakAlpha(!night ? 0.4F : 0.3F) // 日间 0.4, 夜间 0.3
                        .setStrengthX(1.0F)
                        .setFadeStart(0.20F)
                        .setFadeEnd(1.0F);
                break;
            case 10008:
                cfg.setPeakAlpha(night ? 0.05F : 0.8F) // 日间 0.8, 夜间 0.05
                        .setInnerRatio(0.65F)
                        .setStrengthX(0.4F)
                        .setFadeStart(0.05F)
                        .setFadeEnd(1.0F);
                break;
            default:
                // 其他场景使用查表/base 默认值
                break;
        }

        // ---- 6. 运行时覆盖值（按日/夜选择）----
        if (dayPeakAlpha != null || nightPeakAlpha != null) {
            // Runtime overrides run after the presets and override them. At night, scene 10000
            // sets 0.05, and a nightPeakAlpha of 0.2 then replaces it with 0.2.
            float effPeak = night
                    ? (nightPeakAlpha != null ? nightPeakAlpha : cfg.getPeakAlpha())
                    : (dayPeakAlpha != null ? dayPeakAlpha : cfg.getPeakAlpha());
            cfg.setPeakAlpha(effPeak);
        }
        if (dayGradSplitRatio != null || nightGradSplitRatio != null) {
            // Only the current mode's value is used. A null there leaves the preset value, even if
            // the other mode holds a value.
            Float val = night ? nightGradSplitRatio : dayGradSplitRatio;
            if (val != null) cfg.setShine(val);
        }
        if (dayGradHoldRatio != null || nightGradHoldRatio != null) {
            Float val = night ? nightGradHoldRatio : dayGradHoldRatio;
            if (val != null) cfg.setPositionMin(val);
        }
        if (dayGradCurve != null || nightGradCurve != null) {
            Float val = night ? nightGradCurve : dayGradCurve;
            if (val != null) cfg.setPositionMax(val);
        }
        if (dayRingAlphaScale != null || nightRingAlphaScale != null) {
            Float val = night ? nightRingAlphaScale : dayRingAlphaScale;
            if (val != null) cfg.setInertia(val);
        }
        if (dayRingWidth != null || nightRingWidth != null) {
            Float val = night ? nightRingWidth : dayRingWidth;
            if (val != null) cfg.setStrengthX(val);
        }
        if (dayBlur != null || nightBlur != null) {
            Float val = night ? nightBlur : dayBlur;
            if (val != null) cfg.setFadeStart(val);
        }
        if (daySaturation != null || nightSaturation != null) {
            Float val = night ? nightSaturation : daySaturation;
            if (val != null) cfg.setFadeEnd(val);
        }
        if (dayVibrancyAlpha != null || nightVibrancyAlpha != null) {
            Float val = night ? nightVibrancyAlpha : dayVibrancyAlpha;
            if (val != null) cfg.setInnerRatio(val);
        }
        // These three apply in both day and night whenever they are non-null.
        if (hdrRatioOverride != null) cfg.setRingThickness(hdrRatioOverride);
        if (vibrancyBlurOverride != null) cfg.setRingRadius(vibrancyBlurOverride);
        if (vibrancySaturationOverride != null) cfg.setSweepRatio(vibrancySaturationOverride);

        MiroZoLog.log("refresh vibrancy="
                + vibrancyEnabled
                + " night="
                + night
                + "(sys="
                + systemNightMode
                + " forceDark="
                + forceDarkMode
                + ")"
                + " hdr="
                + hdrOn
                + " peakAlpha="
                + cfg.getPeakAlpha());
        RenderLog.debug("MiroZoEffect", "[TL-refresh] effectiveNight=" + night
                + " forceDark=" + forceDarkMode
                + " sysNight=" + systemNightMode
                + " peakAlpha=" + cfg.getPeakAlpha()
                + " ringAlphaScale=" + cfg.getBlurAmount()
                + " gradSplitRatio=" + cfg.getStrengthX()
                + " gradHoldAlphaRatio=" + cfg.getFadeStart()
                + " gradientInnerCurve=" + cfg.getFadeEnd());
        // Hands the assembled config to updateConfig, which stores it as lightConfig and pushes it
        // into the driver, the node and the vibrancy state.
        updateConfig(cfg);
    }

    // ==================== 生命周期：应用层场景变更通知 ====================

    @Override
    public final void onStateChanged(boolean nightMode, boolean hdr, int sceneType) {
        // All three inputs are stored before a single refresh2 call, so they take effect together.
        // forceDarkMode still forces night even when nightMode is false.
        if (released) return;
        MiroZoLog.log("[TL-Env] setEffectEnv: nightMode=" + nightMode + " hdr=" + hdr + " scene=" + sceneType);
        this.sceneType = sceneType;
        this.hdrEnabled = hdr;
        MiroZoLog.log("[TL-NightNotify] notifyNightMode: mCurrentNight=" + this.systemNightMode + " \u2192 " + nightMode);
        this.systemNightMode = nightMode;
        refresh2();
    }

    /**
     * 释放所有资源，包括引擎节点、调试注册、设置桥接与宿主 View 引用。
     * <p>释放后实例不可复用。
     */
    public final void release() {
        // The released flag is set first, so every entry point that checks it returns from here
        // on, and the instance cannot be brought back.
        if (released) return;
        released = true;

        // 停止帧循环
        stopFrameLoop("released");

        // 清除 vibrancy Material
        clearVibrancyMaterial();

        // 清除引擎中的节点
        LightPhysicsDriver engine = renderEngine;
        if (engine != null) {
            engine.clear();
        }

        // 释放帧循环驱动
        AnimationConfig driver = frameDriver;
        // Drops the driver's update listener and clears its running flag before the field is
        // nulled. startFrameLoop already returns because released is set.
        if (driver != null) {
            driver.updateListener = null;
            driver.running = false;
            addListener(driver);
            frameDriver = null;
        }

        // Unregisters nodeListener so global config changes no longer reach this instance.
        GlobalConfig2.removeListener(nodeListener);

        // 反注册调试参数
        if (debugKey != null) {
            DebugParamRegistry.getInstance().unregisterEffect(debugKey);
            debugKey = null;
        }

        // 释放 SettingsBridge
        SettingsBridge bridge = settingsBridge;
        if (bridge != null) {
            bridge.detach();
            settingsBridge = null;
        }

        // 移除 AttachStateChangeListener
        if (attachListener != null) {
            // The listener removal here and the material clear above both need the View from
            // hostViewRef, so the reference is nulled only after them.
            View hostView = null;
            if (hostViewRef != null) {
                hostView = (View) hostViewRef.get();
            }
            if (hostView != null) {
                hostView.removeOnAttachStateChangeListener(attachListener);
            }
            attachListener = null;
        }
        hostViewRef = null;

        // 汇总 invariant 违规计数
        long totalViolations = 0;
        // Sums all violation counters. For example, counts 0, 3 and 1 total 4, which logs the
        // tracker's state as an error before it is reset.
        for (long v : frameStats.violations) {
            totalViolations += v;
        }
        if (totalViolations > 0) {
            MiroZoLog.logError("[TL-Invariant] release with violations: " + frameStats.toString());
        }
        frameStats.reset();

        MiroZoLog.log("MiroZoEffect released");
    }

    /**
     * Returns without touching the node when the loop is already running, the effect is not
     * initialized, or it is released. The node's peak values are copied from its state before play
     * so the loop continues from the state's current x and y.
     */
    public final void startFrameLoop() {
        if (frameLoopRunning || !initialized || released) return;
        frameLoopRunning = true;

        // 同步节点状态到当前动画值
        LightPhysicsDriver engine = this.renderEngine;
        if (engine != null) {
            MiroZoRender node = engine.node;
            if (node != null) {
                node.pendingState = 0;
                LightUnit ac = node.state;
                node.peakRadius = ac.currentX;
                node.peakAlpha = ac.currentY;
            }
        }

        // frameLoopRunning is already true here, so any startFrameLoop call made while play runs
        // returns at the guard.
        play();

        MiroZoLog.startCount++;

        if (MiroZoLog.enabled) {
            RenderLog.info("MiroZo", "[TL-Frame] STARTED (#"
                    + MiroZoLog.startCount
                    + ", stops="
                    + MiroZoLog.stopCount
                    + ", idles="
                    + MiroZoLog.idleCount
                    + ", resumes="
                    + MiroZoLog.frameCount
                    + ")");
        }
        MiroZoLog.log("[TL-Renderer] frame loop started");
    }

    // ==================== DebugLogger 实现 ====================

    /**
     * 调试参数事件：按事件类型修改配置并重新应用
     *
     * @param eventType 事件类型
     * @param args 参数值
     */
    @Override
    public final void logEvent(int eventType, Object... args) {
        // A null config and null or empty args are rejected before the debug round flag is set.
        final MiroZoConfig cfg = lightConfig;
        if (cfg == null || args == null || args.length == 0) return;

        // 标记当前轮为调试轮，refresh2() 不再覆盖配置
        debugRoundActive = true;

        // The debug round flag is set before the switch, so an unknown code also sets it even
        // though default returns without calling updateConfig. Every handled case ends in the
        // updateConfig call after the switch.
        switch (eventType) {
            // ---- 透明度 ----
            case 25001:
                // Cases that cast args[0] directly need the exact boxed type; a Double where a
                // Float is expected throws ClassCastException. Codes 25084 to 25102 go through
                // toFloat or toInt instead. This case keeps the current night alpha, and the next
                // one keeps the current day alpha.
                cfg.setPeakAlphas(
                        (Float) args[0],
                        lightConfig.getNightPeakAlpha());
                break;
            case 25002:
                cfg.setPeakAlphas(
                        cfg.getDayPeakAlpha(),
                        (Float) args[0]);
                break;
            case 25003:
                cfg.setInnerRatio((Float) args[0]);
                break;
            case 25004:
                cfg.setColorIndex((Integer) args[0]);
                break;
            case 25005:
                cfg.setNightMode((Boolean) args[0]);
                break;

            // ---- 时间曲线 ----
            case 25020:
                cfg.setFadeInDuration((Integer) args[0]);
                break;
            case 25021:
                cfg.setReleaseDuration((Integer) args[0]);
                break;
            case 25022:
                cfg.setExpandDuration((Integer) args[0]);
                break;
            case 25023:
                cfg.setCollapseDuration((Integer) args[0]);
                break;

            // ---- 动效曲线 ----
            case 25030: {
                // A null array, or one with fewer than three or four values, leaves the curve
                // unchanged, but updateConfig still runs.
                float[] p = (float[]) args[0];
                if (p != null && p.length >= 3) {
                    cfg.setEnterCurve(p[0], p[1], p[2]);
                }
                break;
            }
            case 25031: {
                float[] p = (float[]) args[0];
                if (p != null && p.length >= 4) {
                    cfg.setMoveCurve(p[0], p[1], p[2], p[3]);
                }
                break;
            }
            case 25032: {
                float[] p = (float[]) args[0];
                if (p != null && p.length >= 4) {
                    cfg.setReleaseCurve(p[0], p[1], p[2], p[3]);
                }
                break;
            }
            case 25033: {
                float[] p = (float[]) args[0];
                if (p != null && p.length >= 3) {
                    cfg.setSpringCurve(p[0], p[1], p[2]);
                }
                break;
            }

            // ---- 材质等级（仅日志） ----
            case 25040: {
                Object val = args[0];
                // Accepts any Number. The level is only logged and never stored.
                int level = val instanceof Integer ? ((Integer) val).intValue() : ((Number) val).intValue();
                MiroZoLog.log(
                        "[TL-Debug] materialLevel=" + level
                                + " (alpha-scale removed)");
                break;
            }

            case 25050:
                cfg.setStretchFactor((Float) args[0]);
                break;
            case 25051:
                // The Float is truncated, so 2.9 becomes fill style 2.
                cfg.setFillStyle(((Float) args[0]).intValue());
                break;
            case 25052:
                cfg.setLightColor((Integer) args[0]);
                break;
            case 25053:
                cfg.setGlowRatio((Float) args[0]);
                break;
            case 25054:
                cfg.setGlowSpread((Float) args[0]);
                break;
            case 25055:
                cfg.setHoldDuration(((Float) args[0]).intValue());
                break;
            case 25056:
                cfg.setSpeedFactor((Float) args[0]);
                break;
            case 25057:
                cfg.setMaxDistance((Float) args[0]);
                break;
            case 25060:
                cfg.setRotationSpeed((Float) args[0]);
                break;
            case 25061:
                cfg.setScaleFactor((Float) args[0]);
                break;
            case 25062:
                cfg.setBlendMode(((Float) args[0]).intValue());
                break;
            case 25065:
                cfg.setAngleOffset((Float) args[0]);
                break;
            case 25066:
                cfg.setEdgeWidth((Float) args[0]);
                break;
            case 25067:
                cfg.setBlurAmount((Float) args[0]);
                break;
            case 25069:
                cfg.setShadowScale((Float) args[0]);
                break;

            // ---- HDR ----
            case 25080: {
                // A Boolean is used directly. Any other value must be a Number, where 0 disables
                // and anything else enables; other types throw ClassCastException.
                boolean enabled = true;
                Object val = args[0];
                if (val instanceof Boolean) enabled = (Boolean) val;
                else if (((Number) val).intValue() == 0) enabled = false;
                cfg.setClipToBounds(enabled);
                LightPhysicsDriver engine = renderEngine;
                if (engine != null) {
                    MiroZoRender node = engine.node;
                    if (node != null) {
                        // The HDR ratio comes from getSpeedLimit when enabled and is 1.0 when
                        // disabled. It is written straight to the node's Paint.
                        ViewHdrUtils.setPaintHdrInfo(
                                node.paint, enabled, enabled ? cfg.getSpeedLimit() : 1.0F);
                    }
                }
                MiroZoLog.log("[TL-Debug] HDR enable=" + enabled);
                break;
            }
            case 25081: {
                float ratio = (Float) args[0];
                cfg.setSpeedLimit(ratio);
                // A new ratio reaches the Paint only while HDR is enabled in the config. Otherwise
                // it is only stored.
                if (cfg.isClipToBounds()) {
                    LightPhysicsDriver engine = renderEngine;
                    if (engine != null) {
                        MiroZoRender node = engine.node;
                        if (node != null) {
                            ViewHdrUtils.setPaintHdrInfo(node.paint, true, ratio);
                        }
                    }
                }
                MiroZoLog.log("[TL-Debug] HDR ratio=" + ratio);
                break;
            }
            // ---- Vibrancy 模糊层级 ----
            case 25082: {
                boolean supportVibrancy = true;
                Object val = args[0];
                if (val instanceof Boolean) supportVibrancy = (Boolean) val;
                else if (((Number) val).intValue() == 0) supportVibrancy = false;
                // A negative layer count defaults to 2, the same fallback applyVibrancyMaterial
                // uses.
                int ct = cfg.getLayerCount() >= 0 ? cfg.getLayerCount() : 2;
                cfg.setAutoHideLayers(supportVibrancy, ct);
                updateVibrancy(ct, supportVibrancy);
                MiroZoLog.log("[TL-Debug] vibrancy enable="
                        + supportVibrancy
                        + " ct="
                        + ct);
                break;
            }
            case 25083: {
                Object val = args[0];
                int ct = val instanceof Integer ? ((Integer) val).intValue() : ((Number) val).intValue();
                int oldCt = cfg.getLayerCount();
                boolean ctChanged = ct != oldCt;
                MiroZoLog.log("[TL-Vibrancy] CONTENT_TYPE recv ct="
                        + ct
                        + " prev="
                        + oldCt
                        + " supportVibrancy="
                        + cfg.isAutoHide()
                        + " materialApplied="
                        + vibrancyMaterialApplied);
                // 内容类型变化时先清除 View 上已应用的 Vibrancy
                if (ctChanged) {
                    clearVibrancyMaterial();
                }
                cfg.setAutoHideLayers(cfg.isAutoHide(), ct);
                updateVibrancy(ct, cfg.isAutoHide());
                MiroZoLog.log("[TL-Vibrancy] CONTENT_TYPE done ct=" + ct);
                break;
            }

            // ---- Vibrancy 参数（修改后立即重新应用 Material） ----
            case 25084: {
                // Each case in this group edits one material parameter and reapplies at once. When
                // vibrancy is off and nothing was applied, applyVibrancyMaterial only logs.
                cfg.setRingThickness(toFloat(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25085: {
                cfg.setRingRadius(toFloat(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25086: {
                cfg.setStartRed(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25087: {
                cfg.setStartGreen(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25088: {
                cfg.setStartBlue(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25089: {
                cfg.setRingAlpha(toFloat(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25090: {
                cfg.setRingSegments(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25091: {
                cfg.setEndRed(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25092: {
                cfg.setEndGreen(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25093: {
                cfg.setEndBlue(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25094: {
                cfg.setSweepRatio(toFloat(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25095: {
                cfg.setSweepCount(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25096: {
                cfg.setInnerRed(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25097: {
                cfg.setInnerGreen(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25098: {
                cfg.setInnerBlue(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25099: {
                cfg.setInnerAlpha(toFloat(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25100: {
                cfg.setShadowAlpha(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25101: {
                cfg.setShadowSpread(toFloat(args[0]));
                applyVibrancyMaterial();
                break;
            }
            case 25102: {
                cfg.setGlowAlpha(toInt(args[0]));
                applyVibrancyMaterial();
                break;
            }

            // ---- 窗口 HDR ----
            case 25110: {
                boolean hdrVal = true;
                Object val = args[0];
                if (val instanceof Boolean) hdrVal = (Boolean) val;
                else if (((Number) val).intValue() == 0) hdrVal = false;
                // The config flag is set before the View check, so it changes even without a live
                // host View.
                cfg.setAttachToView(hdrVal);
                // 直接控制 Window 级 HDR
                View hostView = null;
                if (hostViewRef != null) {
                    hostView = (View) hostViewRef.get();
                }
                if (hostView != null) {
                    // The 300 and 2.0F are passed straight to HdrUtils.enableHdr and have no
                    // meaning defined here; with no live host View only the config flag changes.
                    HdrUtils.enableHdr(hostView, hdrVal, 300, 2.0F);
                } else {
                    MiroZoLog.logError("[TL-Debug] Window HDR: hostView is null, skipped");
                }
                MiroZoLog.log("[TL-Debug] Window HDR enable=" + hdrVal);
                break;
            }

            case 25111: {
                cfg.setStrengthX((Float) args[0]);
                break;
            }
            case 25112: {
                cfg.setFadeStart((Float) args[0]);
                break;
            }
            case 25113: {
                cfg.setFadeEnd((Float) args[0]);
                break;
            }
            case 25114: {
                cfg.setSpreadRadius((Float) args[0]);
                break;
            }
            case 25115: {
                cfg.setEnabled((Boolean) args[0]);
                break;
            }

            // ---- 模式切换（按序号选取，并同步到引擎） ----
            case 25116: {
                // The Float index is truncated, so 1.6 selects mode 1. A negative or out-of-range
                // index leaves the mode unchanged. The driver and node are synced here and then
                // again by updateConfig after the switch.
                int index = ((Float) args[0]).intValue();
                MiroZoConfig.Mode[] modes = MiroZoConfig.Mode.values();
                if (index >= 0 && index < modes.length) {
                    lightConfig.setMode(modes[index]);
                    LightPhysicsDriver engine = renderEngine;
                    if (engine != null) {
                        MiroZoConfig current = lightConfig;
                        if (current != null) {
                            engine.config = current;
                            engine.strategy.enabled = current.isEnabled();
                            MiroZoRender node = engine.node;
                            if (node != null) {
                                node.applyConfig(current);
                                engine.updateRadius();
                            }
                        }
                    }
                }
                break;
            }

            case 25117: {
                cfg.setAlphaMultiplier((Float) args[0]);
                break;
            }
            case 25118: {
                cfg.setTiltAmount((Float) args[0]);
                break;
            }
            case 25119: {
                cfg.setTiltMax((Float) args[0]);
                break;
            }
            case 25120: {
                cfg.setStartScale((Float) args[0]);
                break;
            }
            case 25121: {
                cfg.setBaseRadius((Float) args[0]);
                break;
            }
            case 25122: {
                // Must be a boxed Integer; it is widened to long.
                cfg.setDuration(((Integer) args[0]).longValue());
                break;
            }
            case 25123: {
                cfg.setShine((Float) args[0]);
                break;
            }
            case 25124: {
                cfg.setStrokeColor((Integer) args[0]);
                break;
            }
            case 25125: {
                cfg.setMaxStretch((Float) args[0]);
                break;
            }
            case 25126: {
                cfg.setPositionMin((Float) args[0]);
                break;
            }
            case 25127: {
                cfg.setPositionMax((Float) args[0]);
                break;
            }
            case 25128: {
                cfg.setInertia((Float) args[0]);
                break;
            }

            default:
                return;
        }

        updateConfig(cfg);
    }

    /**
     * 调试参数变更通知：记录日志并重绘宿主 View
     */
    @Override
    public final void logMessage(String key, String value) {
        // Only logs and schedules a redraw. No configuration changes here.
        MiroZoLog.log("[TL-Debug] onDebugParamChanged key="
                + key
                + " value="
                + value);
        // 触发重绘
        View hostView = null;
        if (hostViewRef != null) {
            hostView = (View) hostViewRef.get();
        }
        if (hostView != null) {
            // postInvalidate works off the UI thread, so this can run from whatever thread
            // delivers the debug change.
            hostView.postInvalidate();
        }
    }

    /**
     * The trace section is closed in finally, so early returns for an uninitialized effect, a
     * missing driver or zero nodes still end it.
     */
    @Override
    public final void drawNodes(Canvas canvas) {
        TraceUtils.traceBegin("[LightEffect]TL#onDraw");
        try {
            if (!initialized) return;

            LightPhysicsDriver engine = renderEngine;
            if (engine == null) return;
            if (engine.getNodeCount() == 0) return;

            // save and restore confine the clips from applyClip to this draw, so they do not stay
            // on the canvas for drawing that follows.
            canvas.save();
            applyClip(canvas);
            super.drawNodes(canvas);
            canvas.restore();
        } finally {
            TraceUtils.traceEnd();
        }
    }

    /**
     * Zero or negative sizes are ignored, so bounds and container size keep their last positive
     * values.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            setBounds(new RectF(0.0F, 0.0F, (float) w, (float) h));
            LightPhysicsDriver engine = renderEngine;
            if (engine != null) {
                engine.setContainerSize((float) w, (float) h);
            }
            MiroZoLog.log("[TL-Renderer] onSizeChanged: " + w + "x" + h);
        }
    }

    /**
     * hasNode reports the driver's node field, while canvasNodes is the size of the inherited
     * nodes list.
     */
    @Override
    public final String toString() {
        return "MiroZoEffect{"
                + "initialized="
                + initialized
                + ", attached="
                + attached
                + ", released="
                + released
                + ", frameLoop="
                + frameLoopRunning
                + ", hasNode="
                + (renderEngine != null && renderEngine.node != null)
                + ", canvasNodes="
                + nodes.size()
                + "}";
    }

    // ==================== Vibrancy 内部更新 ====================

    /**
     * 更新 Vibrancy 开关与内容类型，并在有活跃节点时应用到宿主 View。
     *
     * @param contentType 内容类型
     * @param supportVibrancy 是否启用 Vibrancy
     */
    public final void updateVibrancy(int contentType, boolean supportVibrancy) {
        // Writes the switch and content type into lightConfig, passes them to the inherited
        // setLoop, sets the node Paint's vibrancy by reflection, and applies the View material
        // only while the driver has nodes. With no nodes, the View is not touched here.
        MiroZoLog.log("[TL-Vibrancy] updateVibrancy support="
                + supportVibrancy
                + " ct="
                + contentType
                + " activeCount="
                + (renderEngine != null
                ? renderEngine.getNodeCount()
                : -1)
                + " materialApplied="
                + vibrancyMaterialApplied);
        // lightConfig must be non-null here. updateConfig assigns it before calling, and logEvent
        // reads a non-null config before reaching this.
        lightConfig.setAutoHideLayers(supportVibrancy, contentType);
        setLoop(supportVibrancy, contentType);
        // 通过反射设置 Paint 的 Vibrancy 效果
        LightPhysicsDriver engine = renderEngine;
        if (engine != null) {
            MiroZoRender node = engine.node;
            if (node != null) {
                Paint paint = node.paint;
                if (paint != null) {
                    // The method is invoked by name with a single boolean parameter, and only when
                    // the node and its Paint both exist.
                    ReflectionHelper.invokeMethod(paint, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(supportVibrancy)});
                }
            }
        }
        // 有活跃节点时应用 View 级 Material
        if (engine != null && engine.getNodeCount() > 0) {
            applyVibrancyMaterial();
        }
    }
}
