/*
 * Drives the outer light kept in the holder's shadowEffectRef. Each chained call reaches it only
 * through the holder's ifShadowEffectNotNull and ifViewNotNull callbacks, and clear nulls the
 * reference after any release.
 */
package app.lighteffect2;

import app.effect.EffectUtils;
import app.view.effect.LogUtil2;
import com.vivo.fastrenderengine.base.BaseOuterLightEffect;

/**
 * Fluent wrapper over a LightEffectHolder for the outer light around the view; every method does nothing while the view or
 * the effect is gone.
 */
public class ShadowEffect {
    public final LightEffectHolder host;

    public ShadowEffect(LightEffectHolder host) {
        this.host = host;
    }

    /**
     * The builder passes the same flag to every delegate; like the surface and trail effects, this
     * one takes it as its smooth-corner (G2) outline style.
     */
    public ShadowEffect setNightMode(boolean isNightMode) {
        host.ifShadowEffectNotNull(effect -> effect.setSmoothCorners(isNightMode));
        return this;
    }

    /** Releases and detaches the effect; the reference is dropped even without a view. */
    public ShadowEffect clear() {
        LogUtil2.appendAndLog(new StringBuilder("clearShadowEffect id:"), host.debugTag, "ShadowEffect");
        host.ifShadowEffectNotNull(effect -> host.ifViewNotNull(view -> {
            // Release runs before detach, and only when both the effect and the view exist; detach
            // is keyed by the effect's view type.
            effect.release();
            EffectUtils.detachEffect(view, effect.getViewType());
        }));
        host.shadowEffectRef = null;
        return this;
    }
}
