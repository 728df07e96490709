/*
 * Wraps another listener as the end of a node's hide. It first runs the wrapped listener, then
 * removes the node's renderer from the impl's light effect, logs, and passes effectId and
 * hideAnimator to addListenerToGroup. AmbientEffectNode also calls its hideListener directly when
 * a hide ends early, so this may run before the animator finishes.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.animation3.AnimationConfig;
import app.diag.RenderLog;

public final class HideAnimationListener implements AmbientEffectNode.Listener {
    public final AnimationConfig hideAnimator;
    public final AmbientEffectNode.Listener endListener;
    public final AmbientEffectNode node;
    public final AmbientLightEffectImpl effectImpl;

    public HideAnimationListener(AmbientLightEffectImpl effectImpl,
                          AmbientEffectNode.Listener end,
                          AmbientEffectNode node,
                          AnimationConfig hideAnimator) {
        this.effectImpl = effectImpl;
        this.endListener = end;
        this.node = node;
        this.hideAnimator = hideAnimator;
    }

    @Override
    public final void onAnimationEnd() {
        endListener.onAnimationEnd();
        effectImpl.mLightEffect.removeNode(node.renderer);
        RenderLog.debug("AmbientLightEffectImpl", "effectId:" + node.effectId
                + " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimator.hashCode());
        effectImpl.mLightEffect.addListenerToGroup(node.effectId, hideAnimator);
    }
}
