/*
 * Loads the circle gradient shader from a raw resource and exposes its "feather" float uniform
 * through setFeather.
 */
package app.lighteffect3;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;

public class CircleGradientEffect extends ResourceRuntimeShader {
    public CircleGradientEffect(Context context) {
        super(context, R.raw.circle_gradient);
    }
    public void setFeather(float feather) {
        FloatUniforms.setFloatUniform(this, "feather", feather);
    }
}
