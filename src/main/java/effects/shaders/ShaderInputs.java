/*
 * Binds a child Shader to a named input of a RuntimeShader through setInputShader.
 */
package effects.shaders;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

public abstract class ShaderInputs {
    public static void setInput(final RuntimeShader shader, final String name, final Shader value) {
        shader.setInputShader(name, value);
    }
}
