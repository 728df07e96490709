/*
 * Sets up the base light effect with its default settings and, only for request scene 1001, sets
 * intensity to 1 and contrast to 2 at night or 1.4 by day.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;

import app.diag.RenderLog;

import text.BoolConcat;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "ButtonSurfaceLightEffect";

    public ButtonSurfaceLightEffect(Context ctx) {
        // Uses the base constructor that takes only a context, unlike the sibling effects that
        // pass a mode and an alpha.
        super(ctx);
        this.initRenderer();
        this.setupAlphaAnimations();
    }

    /** Returns "ButtonSurfaceLightEffect". */
    @Override
    public final String getEffectName() {
        return TAG;
    }

    /** Logs env; if requestScene==1001: night→(1,2); day→(1,1.4). */
    @Override
    public final void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        RenderLog.info(
            TAG,
            BoolConcat.concat("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", enableHdr,
            ", requestScene:").append(requestScene).toString()
        );

        // Other scenes change nothing, so values set by an earlier scene-1001 call stay in effect.
        if (requestScene == 1001) {
            if (isNightMode) {
                this.setIntensity(1.00f);
                this.setContrast(2.0f);
            } else {
                this.setIntensity(1.00f);
                this.setContrast(1.40f);
            }
        }
    }
}
