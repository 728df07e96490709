/*
 * Builds a canvas light effect around a PriveRixProvider. Each constructor creates the provider,
 * attaches its plate-settings layer as a draw node when that layer is a CanvasRenderer.DrawNode,
 * sets a delay of 30 and adds a repeating canvas animation whose updates feed
 * renderer.onAnimationUpdate. It also registers an EffectRecord tagged "canvas", keeps the
 * returned key in mStyleKey, and hands the record's frame sampler to the provider through a
 * RenderEventForwarder. Size changes reach the provider through setBounds and updateSize.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.content.Context;

import app.animation3.AnimationConfig;
import app.effect.BaseCanvasEffect;
import app.priverix.PriveRixImplType;
import app.priverix.PriveRixProvider;
import ui.dispatch.RenderEventForwarder;
import app.blur2.CanvasRenderer;
import app.effect.report.CategoryCodeUtils;
import app.effect.report.EffectRecord;
import app.effect.report.EffectReportManager;
import app.effect.report.FrameSampler;

/**
 * CoonsPriveRix 光效类
 */
public class PriveRixCanvasEffect extends BaseCanvasEffect {

    /**
     * 画布动画
     */
    public AnimationConfig canvasAnim;

    /**
     * Run from the canvas animation's end callback; it is read when that callback fires, so it can
     * be set after construction.
     */
    public Runnable endCallback;

    /**
     * ColorMode值
     */
    public final int mColorMode;

    /**
     * 平台色板渲染器
     */
    public PriveRixProvider renderer;

    /**
     * 上报记录的唯一标识
     */
    public String mStyleKey;

    /**
     * 创建带有色板渲染器的光效
     *
     * @param context   上下文
     * @param colorMode 颜色模式
     */
    public PriveRixCanvasEffect(Context context, int colorMode) {
        super(context);
        this.mColorMode = colorMode;
        // 初始化渲染器
        PriveRixImplType rendererType = PriveRixImplType.CROSS_BEZIER_ANCHOR_CANVAS;
        // The provider is stored in the field and its delegate's plate settings are read in one
        // expression; a result that is not a DrawNode is not added.
        Object canvasLayer = (this.renderer = new PriveRixProvider(context, rendererType, colorMode)).delegate.getPlateSettings();

        // 添加 CoonsPriveRix DrawNode
        if (canvasLayer instanceof CanvasRenderer.DrawNode) {
            addNode((CanvasRenderer.DrawNode) canvasLayer);
        }
        setDelay(30);

        // 设置动画配置
        initCanvasAnim();

        EffectRecord record = new EffectRecord("canvas");
        // The record's level uses the same colorMode-to-category mapping as the base effect's
        // setColorMode.
        record.effectLevel = CategoryCodeUtils.toCategoryCode(colorMode);
        // 注册卡片信息，并返回唯一标识
        mStyleKey = EffectReportManager.getInstance().registerRecord2(record, context);
        // 将卡片信息传递给渲染器
        if (renderer != null) {
            FrameSampler frameSampler = record.getFrameSampler();
            // Links the frame sampler of the record just registered to the provider's event
            // listener.
            renderer.eventListener = new RenderEventForwarder(frameSampler, renderer);
        }
    }

    /**
     * Builds the same provider, layer, animation and report record as the two-argument
     * constructor.
     */
    public PriveRixCanvasEffect(Context context, int colorMode, int number) {
        super(context);
        this.mColorMode = colorMode;
        // 初始化渲染器
        PriveRixImplType rendererType = PriveRixImplType.CROSS_BEZIER_ANCHOR_CANVAS;
        Object canvasLayer = (this.renderer = new PriveRixProvider(context, rendererType, colorMode)).delegate.getPlateSettings();

        // 添加 CoonsPriveRix DrawNode
        if (canvasLayer instanceof CanvasRenderer.DrawNode) {
            addNode((CanvasRenderer.DrawNode) canvasLayer);
        }
        setDelay(30);

        // 设置动画配置
        initCanvasAnim();

        EffectRecord record = new EffectRecord("canvas");
        record.effectLevel = CategoryCodeUtils.toCategoryCode(colorMode);
        // 注册卡片信息，并返回唯一标识
        mStyleKey = EffectReportManager.getInstance().registerRecord2(record, context);
        // 将卡片信息传递给渲染器
        if (renderer != null) {
            FrameSampler frameSampler = record.getFrameSampler();
            renderer.eventListener = new RenderEventForwarder(frameSampler, renderer);
        }
    }

    @Override
    public String getEffectName() {
        return "CoonsPriveRixEffect";
    }

    /**
     * 初始化画布动画配置
     */
    public void initCanvasAnim() {
        // 添加 CoonsPriveRix 动画
        canvasAnim = new AnimationConfig(0, 200000, fraction -> {
            // Reads the field into a local once, so the null check and the call use the same
            // reference.
            PriveRixProvider renderer = this.renderer;
            if (renderer != null) {
                renderer.onAnimationUpdate(fraction);
            }
        }, () -> {
            //监听动画完成回调
            Runnable endCallback = this.endCallback;
            if (endCallback != null) {
                endCallback.run();
            }
        });
        // Repeat settings (1, -1) are applied before the animation is added to the effect.
        canvasAnim.setRepeat(1, -1);
        addEffect(canvasAnim);
    }

    /**
     * 获取渲染器
     */
    public PriveRixProvider getRenderer() {
        return renderer;
    }

    /**
     * 使用当前Canvas的实际宽高更新色板布局
     */
    public void updateSize(int width, int height) {
        PriveRixProvider renderer = this.renderer;
        if (renderer != null) {
            // The origin is fixed at (0, 0), and width and height are passed both as the layout
            // size and as the display size.
            renderer.onDisplaySizeChanged(0.0f, 0.0f, width, height, width, height);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The provider is resized only when left and top are both positive, with left and top
        // passed as width and height; zero or negative values leave its layout unchanged.
        if (left > 0 && top > 0) {
            updateSize(left, top);
        }
    }
}
