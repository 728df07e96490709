/*
 * Drives the inner edge light kept in the holder's colorEffectRef. Each method reaches that effect
 * only through the holder's ifColorEffectNotNull and ifViewNotNull callbacks, and returns this so
 * calls can be chained.
 */
package app.lighteffect2;

import app.effect.EffectUtils;
import app.view.effect.LogUtil2;
import com.vivo.fastrenderengine.base.InnerLightEffect;

/**
 * Fluent wrapper over a LightEffectHolder for the inner edge light; every method does nothing while the view or
 * the effect is gone.
 */
public class EdgeEffect {
    public final LightEffectHolder host;

    public EdgeEffect(LightEffectHolder host) {
        this.host = host;
    }

    /**
     * The builder passes the same flag to every delegate; like the surface and trail effects, this
     * one takes it as its smooth-corner (G2) outline style.
     */
    public EdgeEffect setNightMode(boolean isNightMode) {
        host.ifColorEffectNotNull(effect -> effect.setSmoothCorners(isNightMode));
        return this;
    }

    /** Releases and detaches the effect; the reference is dropped even without a view. */
    public EdgeEffect clear() {
        LogUtil2.appendAndLog(new StringBuilder("clearEdgeEffect id:"), host.debugTag, "EdgeEffect");
        host.ifColorEffectNotNull(effect -> host.ifViewNotNull(view -> {
            // Release runs before detach, and both run only when the effect and the view exist;
            // detach is keyed by the effect's own view type.
            effect.release();
            EffectUtils.detachEffect(view, effect.getViewType());
        }));
        host.colorEffectRef = null;
        return this;
    }
}
