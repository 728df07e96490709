/*
 * Drives a palette-based light effect through a ColorPlateDelegate renderer that the constructor
 * creates. initRenderer attaches the renderer's canvas layer, installs updateRendering as the
 * per-frame callback and adds a long render animation to group 2000. setupAlphaAnimations adds
 * alpha enter and exit animations as groups 1001 and 1002. setOpacity then acts as the command
 * entry that plays or stops these groups by id. Shared state is clipPath, rebuilt every frame and
 * used by both pre-draw clips, plus currentAlpha, targetAlpha and the two diffusion flags that
 * coordinate the exit and diffusion paths.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.List;

import app.animation3.AnimationConfig;
import app.priverix.PriveRixImplType;
import app.priverix.PriveRixScaleConfig;
import app.priverix.ProviderPriveRixDelegate;
import plate.ColorPlateDelegate;
import app.lighteffect4.ScanLightPaint;
import render.PathListener;
import app.lighteffect5.AlphaExitAnimListener;
import lighteffect5.SizeListener;
import app.diag.RenderLog;
import app.blur2.CanvasRenderer;
import app.effect.report.CategoryCodeUtils;
import app.effect.report.EffectRecord;
import app.effect.report.EffectReportManager;

/**
 * 光效基类
 * 包含 PriveRix 渲染、裁剪路径与多层绘制监听
 */
public abstract class BaseSurfaceLightEffect extends BaseLightEffect
        implements SizeListener {

    /**
     * 上报记录的配置键
     */
    public String configKey;

    public float defaultRadius = 16.0f;

    public BaseSurfaceLightEffect(Context context) {
        // Delegates with colorMode 201 and renderScale 1.0f.
        this(context, 201, 1.0f);
    }

    public BaseSurfaceLightEffect(Context context, int colorMode, float renderScale) {
        super(context);
        this.colorMode = colorMode;
        this.renderScale = renderScale;
        // The renderer is created only after colorMode and renderScale are stored, so an
        // overriding createRenderer already sees both fields set.
        renderer = createRenderer(context, colorMode, renderScale);
    }

    /**
     * 创建ColorPlate渲染器
     * 子类可重写以提供不同的渲染器实现
     *
     * @param context     上下文
     * @param colorMode   颜色模式
     * @param renderScale 渲染比例
     * @return ColorPlate渲染器
     */
    public ColorPlateDelegate createRenderer(Context context, int colorMode, float renderScale) {
        // The implementation type comes from getRendererType(), which subclasses can override
        // independently of this method.
        return new ProviderPriveRixDelegate(context, getRendererType(), colorMode);
    }

    public float renderScale;

    public boolean saveLayerEnabled = true;

    @Override
    public void setColorMode(int colorMode) {
        super.setColorMode(colorMode);
        // Keeps the renderer's mode in step with the base-class mode.
        renderer.setColorMode(colorMode);
        // When a report key is set and a record is registered under it, the record's effectLevel
        // is refreshed from the new mode; a missing key or record is skipped without error.
        if (configKey != null) {
            EffectRecord record = (EffectRecord) EffectReportManager.getInstance().records.get(configKey);
            if (record != null) {
                record.effectLevel = CategoryCodeUtils.toCategoryCode(colorMode);
            }
        }
    }

    /**
     * 启用/禁用 saveLayer 离屏渲染
     *
     * @param enabled true 启用离屏合成，false 禁用
     */
    public void setSaveLayerEnabled(boolean enabled) {
        saveLayerEnabled = enabled;
    }

    @Override
    public String getEffectName() {
        return "BaseSurfaceLightEffect";
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean hdrEnabled, int elementMask) {
        RenderLog.info("BaseSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + hdrEnabled + ", requestScene:" + elementMask);
        // Night mode, HDR and the element mask are forwarded unchanged to the renderer.
        renderer.setRenderScene(isNightMode, hdrEnabled, elementMask);
    }

    public void release() {
        renderer.onDetach();
    }

    /**
     * 每帧更新渲染器边界、剪切路径与各绘制层的位置尺寸
     */
    public final void updateRendering() {
        // Runs as the frame callback installed by initRenderer, so the renderer bounds, clip path
        // and layer sizes follow the effect's current geometry every frame.
        renderer.updateBounds(getLeft(), getTop(), getWidth(), getHeight(), getScreenWidth(), getScreenHeight());

        // clipPath is rebuilt in place; canvasLayer and the diffusion paint clip to this same Path
        // object, so they pick up the new shape without being re-registered.
        buildPath(clipPath, 0.0f);
        for (PathListener l : listeners) {
            l.setBounds(
                    getLeft(),
                    getTop(),
                    getWidth(),
                    getHeight()
            );
        }
        // Null until startDiffusionIn runs; the shader gets a zero origin and the effect's size,
        // while the paint is placed at the effect's left and top.
        if (mIridescentDiffusionListener != null) {
            mIridescentDiffusionListener.shader.setOrigin(0.0f, 0.0f);
            mIridescentDiffusionListener.shader.setDimensions(getWidth(), getHeight());
            mIridescentDiffusionListener.setPosition(getLeft(), getTop());
            mIridescentDiffusionListener.setSize(getWidth(), getHeight());
        }
    }

    /**
     * 获取当前使用的 PriveRix 类型
     * 子类可以通过重写此方法来指定不同的渲染器实现
     *
     * @return 当前使用的 PriveRix 类型
     */
    public PriveRixImplType getRendererType() {
        return PriveRixImplType.CROSS_BEZIER_ANCHOR_CANVAS;
    }

    /**
     * 获取场景 ID
     * 子类可以覆写此方法以提供场景 ID
     */
    public int getSceneId() {
        return -1;
    }

    /**
     * 平台色板渲染
     */
    public ColorPlateDelegate renderer;

    public CanvasRenderer.DrawNode canvasLayer;

    public CanvasRenderer.DrawNode getCanvasLayer() {
        return canvasLayer;
    }

    /**
     * 当前透明度
     */
    public float currentAlpha = 1.0f;

    /**
     * 剪切路径
     */
    public final Path clipPath = new Path();

    /**
     * 是否启用路径剪切
     */
    public boolean clipEnabled = true;

    /**
     * 目标透明度
     */
    public float targetAlpha = 1.0f;

    /**
     * 获取色板源矩形配置
     * 子类可覆写此方法以提供 PriveRix 缩放策略配置
     *
     * @return PriveRix 缩放策略配置，如果不需要则返回 null
     */
    public PriveRixScaleConfig getSourceRect() {
        return null;
    }

    /**
     * 获取渲染信息
     */
    public CanvasRenderer.BlurNode getRendererInfo() {
        return renderer.getPriveRix();
    }

    /**
     * 设置动画配置
     */
    public void setupAlphaAnimations() {
        // 进入动画：alpha 渐变到 targetAlpha (350ms)
        addEffectToGroup(1001, new AnimationConfig(
                0, 350, new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                (fraction, elapsedTime) -> {
                    // Each frame adds elapsedTime/350 of targetAlpha to the stored alpha, capped
                    // at targetAlpha; e.g. targetAlpha 1.0, currentAlpha 0.2, elapsedTime 175
                    // gives min(1.0, 0.5 + 0.2) = 0.7.
                    float newAlpha = Math.min(targetAlpha, elapsedTime / 350f * targetAlpha + currentAlpha);
                    setAlpha(newAlpha);
                    currentAlpha = newAlpha;
                },
                () -> {
                    // 进入动画结束回调
                    RenderLog.debug("BaseSurfaceLightEffect", "alpha enter anim end; id:" + getName());
                }
        ));

        // 退出动画：alpha 从当前值渐变到 0 (1000ms)
        alphaExitAnim = new AnimationConfig(0, 1000, new AlphaExitAnimListener(this),
                (fraction, elapsedTime) -> {
                    // Subtracts the elapsed share of targetAlpha from the stored alpha, floored at
                    // 0; with duration 1000, targetAlpha 1.0, currentAlpha 0.8 and elapsedTime 300
                    // the result is max(0, 0.8 - 0.3) = 0.5.
                    float newAlpha = Math.max(0f, currentAlpha - (float) elapsedTime / alphaExitAnim.getDuration() * targetAlpha);
                    setAlpha(newAlpha);
                    currentAlpha = newAlpha;
                },
                () -> {
                    // When the exit finishes, both diffusion flags are cleared and the render
                    // group 2000 is stopped.
                    RenderLog.debug("BaseSurfaceLightEffect", "alpha exit anim end; id:" + getName());
                    mIsDiffusionStart = false;
                    stopGroup(2000);
                    mIsDiffusionInAnimRunning = false;
                }
        );
        // The config is also kept in alphaExitAnim because its update lambda reads getDuration()
        // from that field.
        addEffectToGroup(1002, alphaExitAnim);
    }

    public AnimationConfig alphaExitAnim;

    /**
     * 是否启动散光和渐变动画
     */
    public boolean mIsDiffusionStart;
    /**
     * 散光动画是否正在进行中
     */
    public boolean mIsDiffusionInAnimRunning;
    public ScanLightPaint mIridescentDiffusionListener;

    /**
     * 启动散光动画
     *
     * @param listener 结束回调
     */
    public void startDiffusionIn(AnimationConfig.EndListener listener) {
        // Each call builds a new paint and adds it as a further node; the field then refers to the
        // newest one.
        mIridescentDiffusionListener = new ScanLightPaint(context);
        mIridescentDiffusionListener.shader.setDiffusionWidthScale(1.0f);
        mIridescentDiffusionListener.shader.setDiffusionHeightScale(1.0f);
        // Clips to the shared clipPath only while clipEnabled is true, checked at draw time.
        mIridescentDiffusionListener.setPreDrawListener(canvas -> {
            if (clipEnabled) {
                canvas.clipPath(clipPath);
            }
        });
        addNode(mIridescentDiffusionListener);
        AnimationConfig.EndListener endListener = () -> {
            RenderLog.debug("BaseSurfaceLightEffect", "diffusion in animation end; id:" + getName());
            mIsDiffusionInAnimRunning = false;
            // When the diffusion-in ends, the frame-rate cap drops back to 30, replacing the 60
            // set by setOpacity(1003).
            effectManager.setFpsLimit(30);

            if (listener != null) {
                listener.onEnd();
            }
        };
        mIridescentDiffusionListener.scheduleAnimations(this, endListener);
    }

    /**
     * 初始化渲染器
     */
    public void initRenderer() {
        // The plate is created first, and its settings layer is then fetched and attached as a
        // node.
        renderer.createPlate();

        canvasLayer = renderer.getPlateSettings();
        // Clips the palette layer to the shared clipPath whenever clipEnabled is true at draw
        // time.
        canvasLayer.setPreDrawListener(canvas -> {
            if (clipEnabled) {
                canvas.clipPath(clipPath);
            }
        });

        addNode(canvasLayer);

        // 设置色板源矩形 (如果渲染器支持)
        PriveRixScaleConfig scaleConfig = getSourceRect();

        // The scale config applies only when getSourceRect returns non-null and the renderer is a
        // ProviderPriveRixDelegate; the origin offset is then fixed at (0, 1).
        if (scaleConfig != null) {
            // 仅 ProviderPriveRixDelegate 支持设置源矩形
            if (renderer instanceof ProviderPriveRixDelegate) {
                ProviderPriveRixDelegate providerRenderer =
                        (ProviderPriveRixDelegate) renderer;
                // 设置色板源矩形
                providerRenderer.provider.setPriveRixScale(
                        scaleConfig.scale,
                        scaleConfig.dynamic
                );
                providerRenderer.provider.setOriginOffset(
                        0.0f,
                        1.0f
                );
            }
        }
        // 设置帧回调
        setFrameCallback(this::updateRendering);
        // 设置尺寸监听器
        setSizeListener(this);
        // The default length of 1,000,000 is used unless getSceneId is overridden to return
        // something other than -1, in which case the renderer's texture limit sets the length.
        int rendererDuration = 1000000;
        if (getSceneId() != -1) {
            rendererDuration = renderer.getTextureLimit();
        }

        // 添加 PriveRix 动画
        renderAnim = new AnimationConfig(0, rendererDuration, fraction -> {
            // Each update pushes the animation fraction to the renderer's plate.
            if (renderer != null) {
                renderer.refreshPlate(fraction);
            }
        });
        renderAnim.setRepeat(1, getSceneId());
        addEffectToGroup(2000, renderAnim);
    }

    public AnimationConfig renderAnim;

    /**
     * 多层绘制监听器列表
     */
    public final ArrayList<PathListener> listeners = new ArrayList<>();

    /**
     * 新增绘制层
     */
    public void addListener(PathListener listener) {
        // Null listeners are dropped; a listener added twice is kept twice and gets its bounds set
        // twice per frame.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setAlpha(float alpha) {
        // Stores the value as currentAlpha, which the enter and exit formulas and the 1001
        // comparison in setOpacity all read.
        currentAlpha = alpha;
        renderer.setPlateAlpha(alpha);
    }

    public void setRadius2(float radius2) {
        // Passes the value to the renderer's plate timing.
        renderer.setPlateTiming(radius2);
    }

    public void setIntensity(float intensity) {
        // Passes the value to the renderer's speed.
        renderer.setSpeed(intensity);
    }

    public void setColors(float radius2, float speed, List cc) {
        renderer.applyLayers(radius2, speed, cc);
    }

    public void setHdrLevel(float level) {
        float finalLevel = level;
        // Passes the value to the renderer as its progress.
        renderer.setProgress(level);
        RenderLog.debug("BaseSurfaceLightEffect", "setHdr:" + finalLevel);

    }

    public void setBrightness(float brightness) {
        // Passes the value to the renderer's plate saturation.
        renderer.setPlateSaturation(brightness);
    }

    public void setContrast(float contrast) {
        // Passes the value to the renderer's plate brightness.
        renderer.setPlateBrightness(contrast);
    }

    public void setTargetAlpha(float alpha) {
        RenderLog.debug("BaseSurfaceLightEffect", this + " setTargetAlpha: " + alpha);
        // Only stores the value; the visible alpha changes when an animation or
        // setOpacity(1003/1004) applies it.
        this.targetAlpha = alpha;
    }

    @Override
    public void draw(Canvas canvas) {
        if (saveLayerEnabled) {
            // Uses an offscreen layer spanning the whole canvas so all child nodes are composited
            // together; the matching restore below pops it.
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        }

        super.draw(canvas);

        if (saveLayerEnabled) {
            canvas.restore();
        }
    }

    /**
     * Plays the animation group with this id; subclasses override it to map their own request ids.
     */
    public void startAnimation(int animationId) {
        playInGroup(animationId);
    }

    @Override
    public void setOpacity(int ops) {
        // Dispatches on a command id; any value not listed falls through to default.
        switch (ops) {
            case 1001 -> {
                // Entering resets both diffusion flags; the enter fade plays only when
                // currentAlpha is below targetAlpha, while the render group 2000 always starts.
                mIsDiffusionInAnimRunning = false;
                mIsDiffusionStart = false;

                //先检查alpha
                if (targetAlpha > currentAlpha) {
                    // 启动进入动画
                    playInGroup(1001);
                }

                startAnimation(2000);  // 开始渲染动画
            }
            case 1002 -> {
                // Marks diffusion as started so a later 1003 begins the diffusion at currentAlpha
                // instead of 0, and stops any running enter fade before the exit plays.
                mIsDiffusionStart = true;
                stopGroup(1001);
                // 启动退出动画
                startAnimation(1002);
            }
            case 1003 -> {
                // A second 1003 while one is running is ignored with a warning.
                if (mIsDiffusionInAnimRunning) {
                    RenderLog.warn("BaseSurfaceLightEffect", "startAnimation DIFFUSION_IN mIsDiffusionInAnimRunning is true");
                    return;
                }
                if (mIridescentDiffusionListener != null) {
                    // The diffusion shape restarts at zero scale; its starting alpha is
                    // currentAlpha after an exit command, otherwise 0.
                    mIridescentDiffusionListener.shader.setDiffusionWidthScale(0.0f);
                    mIridescentDiffusionListener.shader.setDiffusionHeightScale(0.0f);
                    if (mIsDiffusionStart) {
                        mIridescentDiffusionListener.shader.setAlphaValue(currentAlpha);
                    } else {
                        mIridescentDiffusionListener.shader.setAlphaValue(0.0f);
                    }
                }

                // Raises the frame cap to 60 for the diffusion; the end listener from
                // startDiffusionIn lowers it to 30.
                effectManager.setFpsLimit(60);
                mIsDiffusionInAnimRunning = true;
                setAlpha(targetAlpha);
                // 启动散光动画
                playInGroup(1003);
                mIsDiffusionStart = false;

                startAnimation(2000);
            }
            case 1004 -> {
                // Jumps straight to targetAlpha without the enter fade, then plays group 1004 and
                // the render group.
                setAlpha(targetAlpha);
                startAnimation(1004);
                startAnimation(2000);
            }
            case 1005 -> {
                startAnimation(1005);
            }
            case 2000 -> {
                // 开始渲染动画
                mIsDiffusionStart = false;
                mIsDiffusionInAnimRunning = false;
                playInGroup(2000);
            }
            default -> {
                for (PathListener l : listeners) {
                    // The command value itself is passed to every listener as its alpha.
                    l.setAlpha(ops);
                }
            }
        }
    }
}
