/*
 * Loads the reflect_edge_b2t raw resource as a runtime shader; ReflectRenderer chains it with a
 * 1px blur on its edge node.
 */
package app.reflect;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;

import com.vivo.systemlighteffect.R;

public final class ReflectEdgeEffect extends ResourceRuntimeShader {
    public ReflectEdgeEffect(Context context) {
        super(context, R.raw.reflect_edge_b2t);
    }
}
