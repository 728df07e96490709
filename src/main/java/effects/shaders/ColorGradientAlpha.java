/*
 * Configures a multi-stop color gradient runtime shader. The shader declares a separate color and
 * step array for each stop count from 2 to 10, so setColorsAndSteps picks the matching pair by the
 * number of colors and writes colorCount alongside.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import app.shader.IntUniforms;
import app.util2.ArrayUtils;
import com.vivo.systemlighteffect.R;

public final class ColorGradientAlpha extends ResourceRuntimeShader {
    /**
     * Writes colors and steps first, then direction 0, the size, and an alpha of 0, so the
     * gradient starts fully transparent until setAlpha-style code raises uAlpha.
     */
    public ColorGradientAlpha(final Context context, final float[][] colors, final float[] steps, final float width, final float height) {
        super(context, R.raw.color_gradient_alpha);
        this.setColorsAndSteps(colors, steps);
        IntUniforms.setIntUniform(this, "direction", 0);
        Float2Uniforms.setVec2(this, "size", width, height);
        FloatUniforms.setFloatUniform(this, "uAlpha", 0.0f);
    }

    /**
     * colorCount is always written. The arrays are written only for 2 to 10 colors; any other
     * count writes nothing else, and a null colors throws at colors.length.
     */
    public final void setColorsAndSteps(final float[][] colors, final float[] steps) {
        IntUniforms.setIntUniform(this, "colorCount", colors.length);
        switch (colors.length) {
            case 2 -> {
                // ArrayUtils.flatten joins the rows into one array, so 2 rows of n floats become
                // 2n values for colors2.
                FloatArrayUniforms.setFloatArrayUniform(this, "colors2", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps2", steps);
            }
            case 3 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors3", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps3", steps);
            }
            case 4 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors4", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps4", steps);
            }
            case 5 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors5", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps5", steps);
            }
            case 6 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors6", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps6", steps);
            }
            case 7 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors7", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps7", steps);
            }
            case 8 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors8", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps8", steps);
            }
            case 9 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors9", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps9", steps);
            }
            case 10 -> {
                FloatArrayUniforms.setFloatArrayUniform(this, "colors10", ArrayUtils.flatten(colors));
                FloatArrayUniforms.setFloatArrayUniform(this, "steps10", steps);
            }
        }
    }
}
