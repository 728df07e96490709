/*
 * Sets one int uniform by name on a RuntimeShader.
 */
package app.shader;

import android.graphics.RuntimeShader;

public abstract class IntUniforms {
    public static void setIntUniform(RuntimeShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }
}
