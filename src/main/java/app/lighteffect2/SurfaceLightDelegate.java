package app.lighteffect2;

import android.view.View;

import com.vivo.fastrenderengine.lighteffect.H;
import com.vivo.fastrenderengine.lighteffect.J;
import com.vivo.fastrenderengine.lighteffect.d_2;
import com.vivo.fastrenderengine.lighteffect.t_2;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.a_2;

import java.util.function.Consumer;

import app.effect.report.ReportKeyUtils;

import app.effect.EffectUtils;

import app.view.effect.LogUtil2;

/**
 * Handles the host's surface light effect, including turning off the view's layer type when the
 * effect is removed.
 */
public class SurfaceLightDelegate {
    public final LightEffectHolder host;

    public SurfaceLightDelegate(LightEffectHolder host) {
        this.host = host;
    }

/**
 * Callers pass a non-null effect; the null checks above do not guard the release calls near the
 * end.
 */
public final void clearLayerType(BaseSurfaceLightEffect effect, View view) {
    LogUtil2.appendAndLog(new StringBuilder("clearSurfaceViewLayerType id:"), this.host.debugTag,
            "SurfaceLightEffectDelegate");
    if (effect != null) {
        if (effect instanceof d_2) {
        }

        if (effect instanceof a_2) {
            ((a_2) effect).c1();
        }
    }

    LogUtil2.appendAndLog(new StringBuilder("clearSurfaceViewLayerType id:"), this.host.debugTag,
            "SurfaceLightEffectDelegate");
    // J, t_2, and H effects with x0 set get layer type 0, which is View.LAYER_TYPE_NONE.
    if (view != null && effect != null) {
        if (effect instanceof J || effect instanceof t_2) {
            view.setLayerType(0, null);
        }
        if (effect instanceof H && ((H) effect).x0) {
            view.setLayerType(0, null);
        }
    }

    // Release, detach and record discard happen last, after the layer type is reset.
    effect.P();
    EffectUtils.detachEffect(view, effect.B());
    ReportKeyUtils.discardRecord(effect.X, this.host.effectList);
}


public SurfaceLightDelegate setLayerIndex(final int layerIndex) {
    this.host.ifSurfaceEffectNotNull((Consumer<BaseSurfaceLightEffect>) effect -> {
        effect.w0(layerIndex);
    });
    return this;
}


/**
 * The surface reference is cleared even when there is no view, so the effect is then never
 * detached.
 */
public SurfaceLightDelegate removeSurfaceLight() {
    LogUtil2.appendAndLog(new StringBuilder("removeSurfaceLight id:"), this.host.debugTag,
            "SurfaceLightEffectDelegate");
    this.host.ifSurfaceEffectNotNull((Consumer<BaseSurfaceLightEffect>) effect -> {
        this.host.ifViewNotNull((Consumer<View>) view -> {
            clearLayerType(effect, view);
        });
    });
    this.host.surfaceEffectRef = null;
    return this;
}


public SurfaceLightDelegate setLightEnabled(boolean enabled) {
    this.host.ifSurfaceEffectNotNull((Consumer<BaseSurfaceLightEffect>) effect -> {
        effect.p0(enabled);
    });
    return this;
}
}
