package app.lighteffect2;

import android.view.View;

import com.vivo.fastrenderengine.base.InnerLightEffect;
import com.vivo.fastrenderengine.base.SimpleLightEffect;
import com.vivo.fastrenderengine.effect.PulseGlowEffect;

import java.util.function.Consumer;


import app.effect.EffectUtils;

/**
 * Handles the host's light-field effect: z order, enable flag and removal.
 */
public class RenderEffectDelegate {
    public final LightEffectHolder host;

    public RenderEffectDelegate(LightEffectHolder host) {
        this.host = host;
    }

/**
 * Order matters: the effect is released first, then detached from the view.
 */
public final void releaseRenderEffect(SimpleLightEffect effect, View view) {
    effect.release();
    EffectUtils.detachEffect(view, effect.getViewType());
    // No light-field effect of this version registers a report record, so none is discarded.
}


/**
 * The color effect gets the z order only when it is a pulse glow; other color effects are left as they
 * are.
 */
public RenderEffectDelegate setZOrder(final int zOrder) {
    this.host.ifLightFieldEffectNotNull((Consumer<SimpleLightEffect>) effect -> {
        effect.setOpacity(zOrder);
    });
    this.host.ifColorEffectNotNull((Consumer<InnerLightEffect>) effect -> {
        if (effect instanceof PulseGlowEffect) {
            effect.setOpacity(zOrder);
        }
    });
    return this;
}


/**
 * The light-field reference is dropped even when there is no view, and then the effect is never
 * detached.
 */
public RenderEffectDelegate clearRenderEffect() {
    this.host.ifLightFieldEffectNotNull((Consumer<SimpleLightEffect>) effect -> {
        this.host.ifViewNotNull((Consumer<View>) view -> {
            releaseRenderEffect(effect, view);
        });
    });
    this.host.lightFieldRef = null;
    return this;
}


public RenderEffectDelegate setRenderEnabled(boolean enabled) {
    this.host.ifLightFieldEffectNotNull((Consumer<SimpleLightEffect>) effect -> {
        effect.setSmoothCorners(enabled);
    });
    return this;
}
}
