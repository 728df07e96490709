package effects.shaders;

import android.graphics.RuntimeShader;

/**
 * Sets a three-component float uniform on any RuntimeShader through its setFloatUniform overload.
 */
public abstract class Float3Uniforms {
    public static void setVec3(final RuntimeShader shader, final String name, final float x, final float y, final float z) {
        shader.setFloatUniform(name, x, y, z);
    }
}
