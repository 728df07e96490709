/*
 * Loads the reflect_light_gradient_mask raw resource as a runtime shader and sets no uniforms
 * here.
 */
package app.reflect;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;

import com.vivo.systemlighteffect.R;

public final class ReflectLightMaskEffect extends ResourceRuntimeShader {
    public ReflectLightMaskEffect(Context context) {
        super(context, R.raw.reflect_light_gradient_mask);
    }
}
