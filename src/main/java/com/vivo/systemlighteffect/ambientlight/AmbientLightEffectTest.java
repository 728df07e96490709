/*
 * Holds gradient settings for a LightEffect (colors, three stops, a 350 radius) and a Paint; the
 * constructor only passes the context on.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;

import effect.LightEffect;

public class AmbientLightEffectTest extends LightEffect {
    public int[] colors = null;
    public float[] colorStops = new float[]{0.0f, 0.7f, 1.0f};
    public float radius = 350.0f;

    public Paint paint = new Paint();

    public AmbientLightEffectTest(Context context) {
        super(context);
    }
}
