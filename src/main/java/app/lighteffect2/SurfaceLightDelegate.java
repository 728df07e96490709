/*
 * Manages the host's surface light effect through host.surfaceEffectRef. removeSurfaceLight
 * releases the effect, detaches it from the host view by its view type and discards its report
 * record from host.effectList, then nulls the reference. setLayerIndex and setLightEnabled pass
 * one value to the effect when one is held.
 */
package app.lighteffect2;

import android.view.View;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

import app.effect.report.ReportKeyUtils;

import app.effect.EffectUtils;

import app.view.effect.LogUtil2;

public class SurfaceLightDelegate {
    public final LightEffectHolder host;

    public SurfaceLightDelegate(LightEffectHolder host) {
        this.host = host;
    }

/**
 * Callers pass a non-null effect.
 */
public final void clearLayerType(BaseSurfaceLightEffect effect, View view) {
    LogUtil2.appendAndLog(new StringBuilder("clearSurfaceViewLayerType id:"), this.host.debugTag,
            "SurfaceLightEffectDelegate");
    // No surface effect of this version sets a layer type on its view, so there is none to reset
    // before the effect is released, detached and its record discarded.
    effect.release();
    EffectUtils.detachEffect(view, effect.getViewType());
    // The effect's configKey picks out which record to drop from the host's effect list.
    ReportKeyUtils.discardRecord(effect.configKey, this.host.effectList);
}


public SurfaceLightDelegate setLayerIndex(final int layerIndex) {
    this.host.ifSurfaceEffectNotNull((Consumer<BaseSurfaceLightEffect>) effect -> {
        // The layer index is passed to setOpacity unchanged.
        effect.setOpacity(layerIndex);
    });
    return this;
}


public SurfaceLightDelegate removeSurfaceLight() {
    LogUtil2.appendAndLog(new StringBuilder("removeSurfaceLight id:"), this.host.debugTag,
            "SurfaceLightEffectDelegate");
    this.host.ifSurfaceEffectNotNull((Consumer<BaseSurfaceLightEffect>) effect -> {
        this.host.ifViewNotNull((Consumer<View>) view -> {
            clearLayerType(effect, view);
        });
    });
    // The reference is nulled even when there was no view to detach through.
    this.host.surfaceEffectRef = null;
    return this;
}


public SurfaceLightDelegate setLightEnabled(boolean enabled) {
    this.host.ifSurfaceEffectNotNull((Consumer<BaseSurfaceLightEffect>) effect -> {
        effect.setSmoothCorners(enabled);
    });
    return this;
}
}
