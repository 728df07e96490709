/*
 * Compiles a one-uniform runtime shader whose output is uAlpha in every channel, settable from
 * Java through setAlpha.
 */
package effects.shaders;

import android.graphics.RuntimeShader;

import app.shader.FloatUniforms;

/**
 * Plain white at uAlpha (premultiplied). Drawn with vertex colours, it scales their alpha.
 */
public final class AlphaShader extends RuntimeShader {
    public static final String SOURCE =
            "uniform float uAlpha;\n"
            + "half4 main(float2 coord) {\n"
            + "    return half4(uAlpha);\n"
            + "}\n";

    public AlphaShader() {
        super(SOURCE);
        // Starts at 1, so a fresh shader leaves vertex colours unchanged.
        setAlpha(1.0f);
    }

    public final void setAlpha(float alpha) {
        FloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }
}
