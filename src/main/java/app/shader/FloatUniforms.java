/*
 * Sets one float uniform by name on a RuntimeShader.
 */
package app.shader;

import android.graphics.RuntimeShader;

public abstract class FloatUniforms {
    public static void setFloatUniform(RuntimeShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
