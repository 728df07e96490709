/*
 * Drives the glow field effect kept in the holder's fieldEffectRef, and every method returns this
 * for chaining. Each method first logs with the holder's debugTag, then reaches the effect only
 * through the holder's ifFieldEffectNotNull and ifViewNotNull callbacks. clear also sets that
 * reference to null.
 */
package app.lighteffect2;

import app.effect.EffectUtils;
import app.view.effect.LogUtil2;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import text.IntConcat;

/**
 * Fluent wrapper over a LightEffectHolder for the MiroZo glow field; every method does nothing while the view or
 * the effect is gone.
 */
public class GlowEffect {
    public final LightEffectHolder host;

    public GlowEffect(LightEffectHolder host) {
        this.host = host;
    }

    /**
     * The builder passes the same flag to every delegate; like the surface and trail effects, this
     * one takes it as its smooth-corner (G2) outline style.
     */
    public GlowEffect setNightMode(boolean isNightMode) {
        host.ifFieldEffectNotNull(effect -> effect.setSmoothCorners(isNightMode));
        return this;
    }

    /** Plays the effect's animation group with this id. */
    public GlowEffect playEffect(int animationId) {
        // The log line is written before the null check, so a logged play does not prove the
        // animation ran.
        LogUtil2.appendAndLog(IntConcat.concat("playEffect animationId:", animationId, " id:"), host.debugTag, "GlowEffect");
        host.ifFieldEffectNotNull(effect -> effect.playInGroup(animationId));
        return this;
    }

    /** Releases and detaches the effect; the reference is dropped even without a view. */
    public GlowEffect clear() {
        LogUtil2.appendAndLog(new StringBuilder("clearGlowEffect id:"), host.debugTag, "GlowEffect");
        host.ifFieldEffectNotNull(effect -> host.ifViewNotNull(view -> {
            // Release comes before detach; detach uses the effect's own view type.
            effect.release();
            EffectUtils.detachEffect(view, effect.getViewType());
        }));
        host.fieldEffectRef = null;
        return this;
    }
}
