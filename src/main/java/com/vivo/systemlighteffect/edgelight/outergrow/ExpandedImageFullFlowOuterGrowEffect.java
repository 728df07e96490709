/*
 * Enlarges the parent's flow glow. configureDimensions, called from the parent constructor, sets
 * glow radius 162 and border width 52, and the blur width then becomes 2.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;

public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {
    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        setBlurWidth(2.0f);
    }

    @Override
    public void configureDimensions() {
        super.configureDimensions();

        setGlowRadius(162f);
        setBorderWidth(52f);
    }
}
