/*
 * Attaches a shadow from a ShadowConfig to one view through the lower-level
 * app.lighteffect2.ShadowEffectDelegate. The constructor takes the view from config.visible and,
 * when the global switch is on, calls applyShadow. That leads to applyShadowInternal, which checks
 * the switch, view and config, and then to applyShadowNow. applyShadowNow builds the delegate
 * through ViewEffectBuilder, sets a rounded outline, releases any old delegate, adds the shadow
 * and calls setupShadowParams. Removal moves the current delegate to oldShadowDelegate, releases
 * it immediately or by a posted task, and clears shadowDelegate. The alpha, corner and size
 * setters act only while a delegate exists.
 */
package app.tornevan;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

import view.lighteffect.ViewEffectBuilder;

import java.util.Arrays;

/**
 * 新版阴影效果代理
 * <p>
 * 基于 {@link app.lighteffect2.ShadowEffectDelegate} 和 {@link ShadowConfig} 的实现,
 * 负责管理单个视图的阴影效果的添加、移除和参数设置
 */
public class ShadowEffectDelegate {

    /**
     * 阴影实现类是否可用
     */
    public static final boolean shadowClassFound = true;
    /**
     * 阴影透明度跟随材质透明度的比例
     */
    public static final float ALPHA_SCALE = 1.0f;
    /**
     * 阴影效果总开关
     */
    public static final boolean shadowEffectEnabled;

    static {
        // Read once at class load with 1 as the fallback argument. Any value other than 1 turns
        // the switch off for the whole process.
        int value = SystemPropertiesUtils.getIntProperty("com.torviria.debug.shadoweffect", 1);
        shadowEffectEnabled = (value == 1);
    }

    /**
     * 默认阴影颜色
     */
    public static int defaultColor = 0xff000000;
    /**
     * 默认第二颜色
     */
    public static int defaultSecondaryColor;
    /**
     * 默认阴影偏移X
     */
    public static float defaultOffsetX;
    /**
     * 默认阴影偏移Y
     */
    public static float defaultOffsetY;
    /**
     * 默认阴影半径
     */
    public static float defaultRange = 800;
    /**
     * 默认扩散值
     */
    public static int defaultBlurRadius = 800;
    /**
     * 默认阴影透明度
     */
    public static float defaultAlpha = 0.1f;
    /**
     * 默认阴影缩放比例
     */
    public static float defaultScale = 1.0f;
    /**
     * 默认阴影高度
     */
    public static int defaultSpread = 40;

    /**
     * Non-null only between a successful build in applyShadowNow and removeShadowInternal, which
     * clears it in its finally block.
     */
    public app.lighteffect2.ShadowEffectDelegate shadowDelegate;
    public final View targetView;

    // 阴影配置
    public ShadowConfig config;
    /**
     * Set true only after addShadow succeeds and false on removal. updateConfig uses it to decide
     * whether to reapply.
     */
    public boolean shadowApplied;
    // 阴影总开关
    public boolean shadowEnabled = true;

    /**
     * 待释放的旧阴影代理
     */
    public app.lighteffect2.ShadowEffectDelegate oldShadowDelegate;

    /**
     * 构造函数
     *
     * @param config 阴影配置参数
     */
    public ShadowEffectDelegate(ShadowConfig config) {
        // A null config leaves targetView null, and targetView is final, so every later apply
        // attempt is skipped. When the global switch is off, the config is stored but no shadow is
        // built here. The switch is read only in this constructor.
        this.targetView = (config != null) ? config.visible : null;
        this.config = config;
        if (!shadowEffectEnabled) {
            LogUtils.logE("ShadowEffectDelegate", "com.torviria.shadowEffect == 0");
            return;
        }
        applyShadow(config);
    }

    public static int[] getViewSize(View view) {
        return ColorUtils2.getVerticalMarginSizes(view);
    }

    /**
     * 应用阴影效果
     * <p>
     * 配置要求绘制且带有阴影时, 创建阴影代理并设置参数; 否则仅记录日志
     *
     * @param config 阴影配置, 为 null 时使用当前配置
     */
    public void applyShadow(ShadowConfig config) {
        // A null argument reuses the stored config, and a non-null one replaces it. A shadow is
        // built only when blurRadius4 is set and hasShadow holds.
        if (config == null) {
            config = this.config;
        } else {
            // 更新内部持有的 config
            this.config = config;
        }
        // 判断是否应该显示阴影
        if (config != null && config.blurRadius4 && config.hasShadow()) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("ShadowEffectDelegate", "applyShadowEffect: shadow requested, shapeType=" + config.shapeType);
            }
            applyShadowInternal();
        } else {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("ShadowEffectDelegate", "applyShadowEffect: shadow not requested, isDraw=" + (config != null && config.blurRadius4) + ", hasShadow=" + (config != null && config.hasShadow()));
            }
        }
    }

    /**
     * 内部阴影应用: 检查开关、视图和配置后立即应用
     */
    public final void applyShadowInternal() {
        if (!shadowClassFound) {
            LogUtils.logE("ShadowEffectDelegate", "applyShadowInternal: ShadowEffectDelegate class not found, skip.");
            return;
        }

        // Disabled state, a missing view, a missing config or a config without a shadow all end
        // here without changing the view.
        if (!shadowEnabled || targetView == null || config == null || !config.hasShadow()) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("ShadowEffectDelegate", "applyShadowInternal: skipped, shadowEnabled=" + shadowEnabled + ", targetNull=" + (targetView == null) + ", configNull=" + (config == null) + ", hasShadow=" + (config != null && config.hasShadow()));
            }
            return;
        }

        // 无背景时设置透明背景
        if (targetView.getBackground() == null) {
            // A transparent color background is set only when the view has none, so an existing
            // background is kept.
            targetView.setBackgroundColor(0);
        }

        applyShadowNow();
    }

    /**
     * 立即创建阴影代理并应用配置
     */
    public final void applyShadowNow() {
        try {
            shadowDelegate = ViewEffectBuilder.create(targetView)
                    // 1. 设置绘制顺序
                    .setEffectDrawOrder(9, config.drawOrder)
                    // 2. 获取阴影代理
                    .getMotionEffect();

            if (shadowDelegate == null) {
                LogUtils.logE("ShadowEffectDelegate", "applyShadowNow: getShadowDelegate returned null");
                return;
            }

            // 3. 按配置的圆角设置视图轮廓
            targetView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, targetView.getWidth(), targetView.getHeight(), config.innerType);
                }
            });
            int[] size = getViewSize(targetView);

            // 4. 释放可能残留的旧代理
            if (oldShadowDelegate != null && oldShadowDelegate != shadowDelegate) {
                releaseOldDelegate();
            } else {
                oldShadowDelegate = null;
            }

            // The shadow is added before its parameters are set. If any step throws, the catch
            // block only logs, and shadowApplied stays false when the failure happens before this
            // point.
            shadowDelegate.addShadow();
            shadowApplied = true;

            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("ShadowEffectDelegate", "applyShadowNow: delegate OK, shapeType=" + config.shapeType + ", viewW=" + Arrays.toString(size) + ", cornerRadius=" + config.innerType);
            }

            setupShadowParams(shadowDelegate, config);

        } catch (Throwable t) {
            LogUtils.logE("ShadowEffectDelegate", "applyShadowNow error: " + t.getMessage());
        }
    }

    /**
     * 释放旧的阴影代理缓存
     */
    public final void releaseOldDelegate() {
        if (oldShadowDelegate != null) {
            oldShadowDelegate.removeShadow();
            oldShadowDelegate = null;
        }
    }

    /**
     * 获取当前阴影配置
     */
    public ShadowConfig getConfig() {
        return config;
    }

    /**
     * 获取底层阴影代理实例 (用于高级操作)
     */
    public app.lighteffect2.ShadowEffectDelegate getDelegate() {
        return shadowDelegate;
    }

    /**
     * 判断是否已应用阴影
     */
    public boolean hasDelegate() {
        return shadowDelegate != null;
    }

    /**
     * 移除阴影 (同步释放)
     */
    public void removeShadowNow() {
        removeShadowInternal(true);
    }

    /**
     * 移除阴影: 解除视图关联，并释放底层资源
     *
     * @param force true 立即释放; false 通过 post 延后释放
     */
    public final void removeShadowInternal(final boolean force) {
        if (LogUtils.DEBUG_LOG) LogUtils.logD("ShadowEffectDelegate", "removeShadow: delegate=" + (shadowDelegate != null));
        // 未应用过阴影 - 跳过
        if (shadowDelegate == null) {
            // Nothing to remove when no delegate is held. This also makes repeated calls harmless.
            return;
        }
        try {
            targetView.setOutlineProvider(null);
            shadowApplied = false;

            // A delegate still waiting from an earlier deferred removal is released now, so only
            // one old delegate is ever pending.
            if (oldShadowDelegate != null) {
                oldShadowDelegate.removeShadow();
            }
            oldShadowDelegate = shadowDelegate;
            if (force) {
                releaseOldDelegate();
            } else {
                // The posted task calls releaseOldDelegate when it runs. If an apply or removal
                // has cleared or replaced oldShadowDelegate by then, that task releases the
                // current value or does nothing.
                targetView.post(new Runnable() {
                    @Override
                    public void run() {
                        ShadowEffectDelegate.this.releaseOldDelegate();
                    }
                });
            }

            if (targetView != null) {
                targetView.invalidate();
            }
        } catch (Throwable t) {
            LogUtils.logE("ShadowEffectDelegate", "removeShadowInternal error: " + t.getMessage());
        } finally {
            shadowDelegate = null;
        }
    }

    /**
     * 设置阴影透明度
     *
     * @param alpha 透明度值
     */
    public void setDelegateAlpha(float alpha) {
        if (shadowDelegate != null) {
            if (LogUtils.DEBUG_LOG) LogUtils.logD("ShadowEffectDelegate", "setShadowAlpha: alpha=" + alpha);
            shadowDelegate.setAlpha(alpha);
        }
    }

    /**
     * 开关阴影效果
     * <p>
     * 开启时重新应用阴影, 关闭时延后移除阴影
     * <p>
     * 注意: 此方法不控制 View 的 visibility
     *
     * @param enabled true 显示阴影, false 移除阴影
     */
    public void setShadowEnabled(boolean enabled) {
        // A repeated value does nothing. Disabling uses the deferred removal, and enabling
        // rebuilds the shadow from the stored config.
        if (shadowEnabled == enabled) {
            return;
        }
        shadowEnabled = enabled;

        if (LogUtils.DEBUG_LOG) LogUtils.logD("ShadowEffectDelegate", "setShadowEnabled: " + enabled);

        if (enabled) {
            applyShadowInternal();
        } else {
            removeShadowInternal(false);
        }
    }

    /**
     * 设置阴影参数 (通过 ShadowConfig 引用实时读取)
     */
    public final void setupShadowParams(app.lighteffect2.ShadowEffectDelegate delegate, ShadowConfig config) {
        if (delegate == null) {
            LogUtils.logW("ShadowEffectDelegate", "setupShadowParams: delegate is null, skip");
            return;
        }
        // The config is marked resolved before any values are read. The view size then supplies
        // the fallbacks for the center and the extent.
        config.setResolved(true);
        int[] size = getViewSize(targetView);
        float viewW = size[0];
        float viewH = size[1];

        // 未指定时使用视图中心与视图尺寸
        float centerX = config.centerX > 0 ? config.centerX : (viewW / 2f);
        float centerY = config.centerY > 0 ? config.centerY : (viewH / 2f);
        float width = config.width > 0 ? config.width : viewW;
        float height = config.height > 0 ? config.height : viewH;

        // 中心偏移
        float centerOffsetX = config.centerOffsetX;
        float centerOffsetY = config.centerOffsetY;

        // A negative innerType is clamped to 0. The same value is passed to shape type 2 and to
        // setCornerRadius.
        float radius = Math.max(config.innerType, 0);

        // 根据形状类型设置阴影区域
        switch (config.shapeType) {
            // An unknown shape type only logs, and the remaining parameters are still applied.
            case 1:
                delegate.setInset(centerX, centerY, width, height);
                break;
            case 2:
                delegate.setTransform(centerX, centerY, width, height, radius);
                break;
            case 3:
                delegate.setPadding(centerX, centerY, width, height);
                break;
            default:
                LogUtils.logE("ShadowEffectDelegate", "setupShadowParams: unknown shapeType=" + config.shapeType);
                break;
        }
        Context context = targetView.getContext();

        // 未指定的值为 Integer.MIN_VALUE, 此时使用默认值
        if (centerOffsetX != Integer.MIN_VALUE && centerOffsetY != Integer.MIN_VALUE) {
            delegate.centerOnViewOffset(centerOffsetX, centerOffsetY);
        }

        if (config.offsetX != Integer.MIN_VALUE) {
            delegate.setOffsetX(config.offsetX);
        } else {
            // Defaults are passed through DensityUtils2.dp2pxBySystem with the context, unlike explicit config values,
            // which go in unchanged.
            delegate.setOffsetX(DensityUtils2.dp2pxBySystem(context, defaultOffsetX));
        }

        if (config.offsetY != Integer.MIN_VALUE) {
            delegate.setOffsetY(config.offsetY);
        } else {
            delegate.setOffsetY(DensityUtils2.dp2pxBySystem(context, defaultOffsetY));
        }

        // Radius, elevation and spread values of zero or less fall back to the dp defaults
        // converted with the context.
        if (config.radius > 0) {
            delegate.setRadius(config.radius);
        } else {
            delegate.setRadius(DensityUtils2.dp2pxBySystem(context, defaultRange));
        }

        if (config.elevation > 0) {
            delegate.setElevation(config.elevation);
        } else {
            delegate.setElevation(DensityUtils2.dp2pxBySystem(context, defaultSpread));
        }

        // When both colors are opaque black, the static defaults are used. defaultSecondaryColor
        // is 0 unless it has been assigned.
        if (config.color == 0xff000000 && config.secondaryColor == 0xff000000) {
            delegate.setShadowOffset(defaultColor, defaultSecondaryColor);
        } else {
            delegate.setShadowOffset(config.color, config.secondaryColor);
        }

        // Rotation, blur and depth are sent only when positive, and otherwise the delegate keeps
        // its own values. Scale is sent when zero or more, so a scale of 0 is passed through.
        if (config.rotation > 0) {
            delegate.setRotation(config.rotation);
        }

        if (config.blur > 0) {
            delegate.setBlur(config.blur);
        }

        if (config.spread > 0) {
            delegate.setSpread(config.spread);
        } else {
            delegate.setSpread(DensityUtils2.dp2pxBySystem(context, defaultBlurRadius));
        }

        if (config.scale >= 0) {
            delegate.setScale(config.scale);
        }

        if (config.depth > 0) {
            delegate.setDepth(config.depth);
        }

        // An alpha of zero or less falls back to defaultAlpha, which is 0.1. That means a fully
        // transparent shadow cannot be requested through the config.
        if (config.alpha > 0) {
            delegate.setAlpha(config.alpha);
        } else {
            delegate.setAlpha(defaultAlpha);
        }
        delegate.setClipEnabled(config.clipEnabled).setHighQuality(config.highQuality).setCornerRadius(radius);

        targetView.invalidate();
    }

    /**
     * 更新配置并应用阴影
     *
     * @param config 新的阴影配置
     */
    public void updateConfig(ShadowConfig config) {
        if (config == null) {
            return;
        }
        // The shadow is reapplied when it is not applied yet or when the new config is not equal
        // to the stored one. An equal config that is already applied is skipped.
        if (!shadowApplied || !config.equals(this.config)) {
            this.config = config;
            applyShadow(config);
        }
    }

    /**
     * 设置阴影透明度 (仅在已应用阴影时生效)
     *
     * @param alpha 透明度值
     */
    public void setShadowAlpha(float alpha) {
        if (hasDelegate()) {
            if (LogUtils.DEBUG_LOG) LogUtils.logD("ShadowEffectDelegate", "setShadowAlpha: alpha=" + alpha);
            // Same effect as setDelegateAlpha: the value goes to the delegate only and is not
            // written back to the config.
            shadowDelegate.setAlpha(alpha);
        }
    }

    /**
     * 设置阴影圆角半径
     *
     * @param radius 圆角尺寸
     */
    public void setShadowScale(float radius) {
        // Always invalidates the view after the change.
        setShadowScaleInternal(radius, true);
    }

    /**
     * The radius goes to the shadow corner and to the view via DensityUtils.clipToRoundRect; nothing happens if no
     * delegate exists.
     */
    public void setShadowScaleInternal(float radius, boolean shadowNow) {
        if (hasDelegate()) {
            shadowDelegate.setCornerRadius(radius);
            DensityUtils.clipToRoundRect(targetView, radius);
            // Passing false skips the invalidate, so the caller must redraw the view itself.
            if (targetView != null && shadowNow) {
                targetView.invalidate();
            }
        }
    }

    /**
     * 按视图尺寸更新阴影区域
     *
     * @param view 参考视图
     */
    public void updateShadowSize(View view) {
        if (shadowDelegate != null && view != null) {
            int[] size = getViewSize(view);
            int width = size[0];
            int height = size[1];
            // The shadow bounds are centered on the view's own size. For example, a 300×120 size
            // gives setBounds(150, 60, 300, 120).
            float x = width / 2f;
            float y = height / 2f;
            shadowDelegate.setBounds(x, y, width, height);
        }
    }
}
