/*
 * Sets a float-array uniform by name on a RuntimeShader.
 */
package app.shader;

import android.graphics.RuntimeShader;

public abstract class FloatArrayUniforms {
    public static void setFloatArrayUniform(RuntimeShader shader, String name, float[] arr) {
        shader.setFloatUniform(name, arr);
    }
}
