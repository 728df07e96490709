/*
 * Light effect whose createRenderer returns a ProviderPriveRixDelegate using
 * CROSS_BEZIER_ANCHOR_CANVAS while the static sUseProviderDelegate flag is set, and a
 * PriveRixRender otherwise. It logs which choice was made.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;

import app.priverix.PriveRixImplType;
import app.priverix.PriveRixRender;
import app.priverix.ProviderPriveRixDelegate;

import app.view.effect.BooleanLogUtil;

import plate.ColorPlateDelegate;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class PriveRixSurfaceLightEffect extends BaseSurfaceLightEffect {

    public PriveRixSurfaceLightEffect(Context context) {
        super(context, 201, 1.0f);
        this.initRenderer();
        this.setupAlphaAnimations();
    }

    @Override
    public final String getEffectName() {
        return "PriveRixSurfaceLightEffect";
    }

    /**
     * Static, so it is shared by every instance; a change affects only renderers created after it.
     */
    public static boolean sUseProviderDelegate = true;

    @Override
    public final ColorPlateDelegate createRenderer(Context ctx, int interval, float alpha) {
        // Logs the flag value with the effect name before the renderer is chosen.
        BooleanLogUtil.appendBooleanAndLog(
                new StringBuilder().append("createPriveRixDelegate sUseProviderDelegate: "),
                PriveRixSurfaceLightEffect.sUseProviderDelegate,
                getEffectName()
        );
        // The provider delegate is given no alpha, so the alpha argument only reaches
        // PriveRixRender.
        return sUseProviderDelegate
                ? new ProviderPriveRixDelegate(ctx, PriveRixImplType.CROSS_BEZIER_ANCHOR_CANVAS, interval)
                : new PriveRixRender(ctx, interval, alpha);
    }

}
