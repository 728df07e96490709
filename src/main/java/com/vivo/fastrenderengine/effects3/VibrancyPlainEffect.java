/*
 * Trail-flow outer-grow effect that differs from its base only by turning fill on at construction.
 */
package com.vivo.fastrenderengine.effects3;

import android.content.Context;

import com.vivo.fastrenderengine.effects2.TrailFlowOuterGrowEffect;

public final class VibrancyPlainEffect extends TrailFlowOuterGrowEffect {

    public VibrancyPlainEffect(Context context) {
        super(context);
        setFillEnabled(true);
    }

}
