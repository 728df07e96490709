/*
 * Compiles AGSL source text into a new RuntimeShader.
 */
package app.shader;

import android.graphics.RuntimeShader;

public abstract class RuntimeShaderFactory {
    public static RuntimeShader createShader(String source) {
        return new RuntimeShader(source);
    }
}
