/*
 * Full-flow outer-grow vibrancy effect whose only change from its base is turning fill on as soon
 * as it is constructed.
 */
package com.vivo.fastrenderengine.effects3;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

/**
 * full-flow outer grow style effect.
 */

public final class VibrancyOuterGrowEffect extends FullFlowOuterGrowVibrancyEffect {

    public VibrancyOuterGrowEffect(Context context) {
        super(context);
        setFillEnabled(true);
    }

}
