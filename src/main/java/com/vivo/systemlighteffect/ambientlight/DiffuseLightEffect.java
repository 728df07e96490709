/*
 * Keeps five relative diffusion center points, the context and a small cache on top of
 * LightEffect; size changes go to the base class and are logged.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import java.util.HashMap;

import effect.LightEffect;
import app.diag.RenderLog;

public class DiffuseLightEffect extends LightEffect {
    public Context context;
    //扩散中心位置比例 左上为0，0 右下为1.0
    public static final float[] xOffsets = new float[]{0.4f, 0.3f, 0.9f, 0.7f, 0.2f};
    public static final float[] yOffsets = new float[]{0.2f, 0.08f, 0.2f, 0.2f, 0.4f};
    public HashMap cache = new HashMap(2);

    public DiffuseLightEffect(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RenderLog.debug("DiffuseLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
