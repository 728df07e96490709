/*
 * Sets a two-component float uniform on any RuntimeShader through its setFloatUniform overload.
 */
package effects.shaders;

import android.graphics.RuntimeShader;

public abstract class Float2Uniforms {
    public static void setVec2(final RuntimeShader shader, final String name, final float x, final float y) {
        shader.setFloatUniform(name, x, y);
    }
}
