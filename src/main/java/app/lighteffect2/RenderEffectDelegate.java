package app.lighteffect2;

import android.view.View;

import com.vivo.fastrenderengine.base.c_2;
import com.vivo.fastrenderengine.base.f;
import com.vivo.fastrenderengine.base.h_2;
import com.vivo.fastrenderengine.effect.i_2;

import java.util.function.Consumer;

import app.effect.report.ReportKeyUtils;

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
 * Order matters: the effect is released first, then detached from the view, then its report record
 * is dropped from the host list.
 */
public final void releaseRenderEffect(f effect, View view) {
    effect.P();
    EffectUtils.detachEffect(view, effect.B());
    if (effect instanceof h_2) {
        ReportKeyUtils.discardRecord(((h_2) effect).X, this.host.effectList);
    } else if (effect instanceof com.vivo.fastrenderengine.i.f) {
        ReportKeyUtils.discardRecord(((com.vivo.fastrenderengine.i.f) effect).X, this.host.effectList);
    }
}


/**
 * The color effect gets the z order only when it is an i_2; other color effects are left as they
 * are.
 */
public RenderEffectDelegate setZOrder(final int zOrder) {
    this.host.ifLightFieldEffectNotNull((Consumer<f>) effect -> {
        effect.w0(zOrder);
    });
    this.host.ifColorEffectNotNull((Consumer<c_2>) effect -> {
        if (effect instanceof i_2) {
            effect.w0(zOrder);
        }
    });
    return this;
}


/**
 * The light-field reference is dropped even when there is no view, and then the effect is never
 * detached.
 */
public RenderEffectDelegate clearRenderEffect() {
    this.host.ifLightFieldEffectNotNull((Consumer<f>) effect -> {
        this.host.ifViewNotNull((Consumer<View>) view -> {
            releaseRenderEffect(effect, view);
        });
    });
    this.host.lightFieldRef = null;
    return this;
}


public RenderEffectDelegate setRenderEnabled(boolean enabled) {
    this.host.ifLightFieldEffectNotNull((Consumer<f>) effect -> {
        effect.p0(enabled);
    });
    return this;
}
}
