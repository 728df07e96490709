/*
 * Start listener that logs a debug line under the BaseSurfaceLightEffect tag with the effect's
 * name when its animation starts; the effect is held only so its name can be read.
 */
package app.lighteffect5;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.diag.RenderLog;

import app.animation3.AnimationConfig;

/**
 * 透明度退出动画监听器
 * <p>
 * 实现StartListener接口，当alpha退出动画开始时记录调试日志
 */
public final class AlphaExitAnimListener implements AnimationConfig.StartListener {

    /**
     * 核心效果对象引用
     */
    public final BaseSurfaceLightEffect effect;

    /**
     * 构造函数
     *
     * @param effect 表面光线效果对象
     */
    public AlphaExitAnimListener(BaseSurfaceLightEffect effect) {
        this.effect = effect;
    }

    /**
     * 动画开始时回调
     * <p>
     * 记录alpha退出动画开始的调试信息
     */
    @Override
    public final void onStart() {
        RenderLog.debug("BaseSurfaceLightEffect", "alpha exit anim start; id:" + this.effect.getName());
    }
}
