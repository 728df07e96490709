/*
 * Full-flow outer-grow effect that differs from its base only by turning fill on at construction.
 */
package com.vivo.fastrenderengine.effects3;

import android.content.Context;

import com.vivo.fastrenderengine.effects2.FullFlowOuterGrowEffect;

public final class VibrancyInnerEffect extends FullFlowOuterGrowEffect {

    public VibrancyInnerEffect(Context context) {
        super(context);
        setFillEnabled(true);
    }

}
