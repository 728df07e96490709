/*
 * Base for inner light effects that adds nothing to BaseLightEffect except reporting the fixed
 * name from getEffectName.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseLightEffect;

public abstract class InnerLightEffect extends BaseLightEffect {

    public InnerLightEffect(Context context) {
        super(context);
    }

    @Override
    public String getEffectName() {
        return "BaseInnerLightEffect";
    }
}
