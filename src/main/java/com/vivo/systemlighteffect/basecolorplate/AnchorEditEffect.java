/*
 * Anchor-edit variant of PriveRixCanvasEffect that, at construction, sets useWallClock to false on
 * the renderer's priveRix animator when one exists.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.content.Context;

import anchor.sequence.SydaVanAnimator;

/**
 * 锚点编辑光效
 */
public class AnchorEditEffect extends PriveRixCanvasEffect {

    public AnchorEditEffect(Context context, int colorMode) {
        super(context, colorMode, 0);
        SydaVanAnimator config = getAnchorConfig();
        if (config != null) {
            config.useWallClock = false;
        }
    }

    @Override
    public String getEffectName() {
        return "AnchorEditEffect";
    }

    public SydaVanAnimator getAnchorConfig() {
        // Returns null when either the renderer or its priveRix is missing.
        if (getRenderer() == null) {
            return null;
        }
        if (getRenderer().priveRix != null) {
            return getRenderer().priveRix;
        } else {
            return null;
        }
    }
}
