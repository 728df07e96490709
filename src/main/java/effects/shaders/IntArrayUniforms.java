package effects.shaders;

import android.graphics.RuntimeShader;

/**
 * Static helper that uploads an int array to a named uniform.
 */
public abstract class IntArrayUniforms {
    public static void setIntArray(final RuntimeShader shader, final String name, final int[] values) {
        shader.setIntUniform(name, values);
    }
}
