/*
 * Base light effect that starts its diffusion-in animation at construction, and for scene 0 sets
 * colour mode 302 at night or 301 by day.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;

import text.BoolConcat;

import logging.DebugLogger;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class CardSurfaceLightEffect extends BaseSurfaceLightEffect {
    public CardSurfaceLightEffect(Context context) {
        super(context, 301, 1.0F);
        this.initRenderer();
        this.setupAlphaAnimations();
        // No end listener is passed, so nothing is notified when the entry animation finishes.
        this.startDiffusionIn(null);
    }

    @Override
    public final String getEffectName() {
        return "CardSurfaceLightEffect";
    }

    @Override
    public final void onStateChanged(boolean nightMode, boolean enableHdr, int requestScene) {
        // The base class handles the environment first; the colour mode below then overrides it.
        super.onStateChanged(nightMode, enableHdr, requestScene);
        DebugLogger.log(
          BoolConcat.concat(
            "[setEffectEnv] isNightMode:", nightMode,
            ",enableHdr:", enableHdr,
            ",requestScene:"),
          requestScene,
          "CardSurfaceLightEffect"
        );
        // For any other scene the colour mode is left as it was.
        if (requestScene == 0) {
            if (nightMode) {
                this.setColorMode(302);
            } else {
                this.setColorMode(301);
            }
        }

    }
}
