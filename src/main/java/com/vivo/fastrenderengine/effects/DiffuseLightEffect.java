/*
 * Keeps the context it was built with, exposes two public five-element weight tables and an empty
 * map sized for two entries, and logs every bounds change after handing it to the base class.
 */
package com.vivo.fastrenderengine.effects;

import android.content.Context;

import app.diag.RenderLog;
import app.effect.BaseCanvasEffect;

import java.util.HashMap;

public final class DiffuseLightEffect extends BaseCanvasEffect {
    public static final float[] endWeights = {0.2f, 0.08f, 0.2f, 0.2f, 0.25f};
    public static final float[] startWeights = {0.4f, 0.3f, 0.75f, 0.2f, 0.06f};
    public final HashMap attributes = new HashMap(2);
    public final Context context2;

    public DiffuseLightEffect(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    public final void setBounds(int w, int h, int oldw, int oldh) {
        super.setBounds(w, h, oldw, oldh);
        // The log text gives the four arguments in the order they were passed, as new width and
        // height, then old width and height.
        RenderLog.debug("DiffuseLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
