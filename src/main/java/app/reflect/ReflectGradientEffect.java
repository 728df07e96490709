/*
 * Loads the reflect_gradient_b2t raw resource as a runtime shader; ReflectRenderer chains it with
 * a radius-10 blur on its gradient node.
 */
package app.reflect;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;

import com.vivo.systemlighteffect.R;

public final class ReflectGradientEffect extends ResourceRuntimeShader {
    public ReflectGradientEffect(Context context) {
        super(context, R.raw.reflect_gradient_b2t);
    }
}
