/*
 * Fans one animation id out to four effect delegates in a fixed order and logs each request under
 * the holder's debug tag. The holder is shared and supplies only the tag here, while deferredPlay
 * wraps a fixed-id play so it can be posted or run later.
 */
package app.lighteffect2;

import android.os.Handler;
import android.os.Looper;

import app.view.effect.LogUtil2;
import text.IntConcat;

/** 统一特效委托（门面），将播放请求分发给各个特效委托 */
public class ComboEffectDelegate {

    // ==================== 依赖 Controller ====================
    public final LightEffectHolder holder;
    public final SurfaceLightDelegate animationController;
    public final RenderEffectDelegate effectController;
    public final BorderLightDelegate effectRenderer;
    public final GlowEffect secondaryController;

    // ==================== 主线程 Handler ====================
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When run, it replays the fixed id 1002 through playEffects; mainHandler, bound to the main
     * looper, is the handler available to post it.
     */
    public final Runnable deferredPlay = () -> playEffects(1002);

    /**
     * All five collaborators are stored as given and are not null-checked here, so a null delegate
     * fails only later, inside playEffects.
     */
    public ComboEffectDelegate(LightEffectHolder holder,
                               SurfaceLightDelegate animationController,
                               RenderEffectDelegate effectController,
                               BorderLightDelegate effectRenderer,
                               GlowEffect secondaryController) {
        this.holder = holder;
        this.animationController = animationController;
        this.effectController = effectController;
        this.effectRenderer = effectRenderer;
        this.secondaryController = secondaryController;
    }

    /** 依次通知各特效委托播放指定动画 */
    public ComboEffectDelegate playEffects(int animationId) {
        // The message is built by concatenating the prefix, the id and the " id:" suffix, and
        // holder.debugTag is passed alongside it. For id 1002 and tag "[LightEffect]TextView0",
        // both values reach the log together.
        LogUtil2.appendAndLog(IntConcat.concat("playEffects animationId:", animationId, " id:"), holder.debugTag, "ComboEffectDelegate");
        // Order is z-order, then border light, then layer index, then the secondary effect; an
        // exception in one delegate stops the ones after it.
        effectController.setZOrder(animationId);
        effectRenderer.playBorderLight(animationId);
        animationController.setLayerIndex(animationId);
        secondaryController.playEffect(animationId);
        // Returning this lets callers chain further calls on the same delegate.
        return this;
    }
}
