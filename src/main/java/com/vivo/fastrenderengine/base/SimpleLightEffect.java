/*
 * Plain abstract subclass of BaseLightEffect that only passes the context to the base constructor.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseLightEffect;

public abstract class SimpleLightEffect extends BaseLightEffect {

    public SimpleLightEffect(Context context) {
        super(context);
    }

}
