/*
 * Builds an AGSL RuntimeShader that passes a colour through a chain of five coloured mask layers.
 * The constructor loads the template once. setFilterParams turns each layer's blend type into code
 * through buildFusionShader, puts it in place of the $FUSION_COMPUTE$ marker, compiles a fresh
 * shader and sets its uniforms. The other setters and getShader work on that shader, so
 * setFilterParams comes first. applyMaterialParams is a separate path that hands a MaterialConfig
 * to a view.
 */
package app.shader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;
import android.view.View;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.button.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BlurMultiFilterShader {
    /**
     * Because the template is final, every setFilterParams call splices into the same unmodified
     * text.
     */
    public final String source;
    /**
     * This stays null until setFilterParams succeeds, and each later success replaces it, dropping
     * any uniforms set on the old shader.
     */
    public RuntimeShader shader;

    /**
     * All six stage variables start as O, and step i writes stage i+1 from stage i, mask
     * uCustomMask(i+1) and uCustomOpacity[i]. Only result is returned, so fewer than five types
     * leave it equal to O, while a sixth type fails at vars[6]. For example, type 9 at step 0
     * emits first = saturate(mix(origin, origin * uCustomMask1, uCustomOpacity[0])).
     */
    public static String buildFusionShader(int[] types) {
        String[] vars = {"origin", "first", "second", "third", "fourth", "result"};
        StringBuilder sb = new StringBuilder();
        sb.append("\nhalf3 fusionCompute(half3 O) {\n");
        sb.append("      half3 origin = O;\n");
        for (int i = 1; i < vars.length; i++) {
            sb.append("      half3 ").append(vars[i]).append(" = O;\n");
        }
        // Each step blends the previous stage with its layer mask into the next stage
        for (int i2 = 0; i2 < types.length; i2++) {
            String a = vars[i2];
            String b = vars[i2 + 1];
            String layer = "uCustomMask" + (i2 + 1);
            String alpha = "uCustomOpacity[" + i2 + "]";
            String expr = blendExpression(types[i2], a, layer, alpha);
            sb.append("      // [").append(i2).append("] type=").append(types[i2]).append(": ").append(blendModeName(types[i2])).append("\n");
            sb.append("      ").append(b).append(" = saturate(").append(expr).append(");\n");
        }
        sb.append("      return result;\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Most modes return mix(a, formula, alpha), so an alpha of 0 keeps a and an alpha of 1 gives
     * the full formula. Modes 4, 13, 14 and 15 instead call luminosity, sat, hue and color, which
     * the template source has to define. Mode 0 and any unknown mode give plain mix(a, b, alpha).
     */
    public static String blendExpression(int mode, String a, String b, String alpha) {
        switch (mode) {
            case 1:
                return "mix(" + a + ", half3(max(" + a + ".r, " + b + ".r), max(" + a + ".g, " + b + ".g), max(" + a + ".b, " + b + ".b)), " + alpha + ")";
            case 2:
                return "mix(" + a + ", half3(min(" + a + ".r, " + b + ".r), min(" + a + ".g, " + b + ".g), min(" + a + ".b, " + b + ".b)), " + alpha + ")";
            case 3:
                return "mix(" + a + ", half3((" + a + " + " + b + " - 1.0) / (" + b + " + 0.0000001)), " + alpha + ")";
            case 4:
                return "luminosity(" + a + ", " + b + ", " + alpha + ")";
            case 5:
                return "mix(" + a + ", mix(" + a + " * " + b + " * 2.0, 1.0 - 2.0 * (1.0 - " + a + ") * (1.0 - " + b + "), step(0.5, " + b + ")), " + alpha + ")";
            case 6:
                return "mix(" + a + ", mix(" + a + " * " + b + " * 2.0, 1.0 - 2.0 * (1.0 - " + a + ") * (1.0 - " + b + "), step(0.5, " + a + ")), " + alpha + ")";
            case 7:
                // Adding 0.0000001 keeps the divisor above zero when b is 1.0.
                return "mix(" + a + ", " + a + " / (1.0 - " + b + " + 0.0000001), " + alpha + ")";
            case 8:
                return "mix(" + a + ", mix((2.0 * " + b + " - 1.0) * (" + a + " - " + a + " * " + a + ") + " + a + ", (2.0 * " + b + " - 1.0) * (sqrt(" + a + ") - " + a + ") + " + a + ", step(half3(0.5, 0.5, 0.5), " + b + ")), " + alpha + ")";
            case 9:
                return "mix(" + a + ", " + a + " * " + b + ", " + alpha + ")";
            case 10:
                return "mix(" + a + ", " + a + " + " + b + ", " + alpha + ")";
            case 11:
                return "mix(" + a + ", " + a + " + " + b + " - 1.0, " + alpha + ")";
            case 12:
                return "mix(" + a + ", 1.0 - (1.0 - " + a + ") * (1.0 - " + b + "), " + alpha + ")";
            case 13:
                return "sat(" + a + ", " + b + ", " + alpha + ")";
            case 14:
                return "hue(" + a + ", " + b + ", " + alpha + ")";
            case 15:
                return "color(" + a + ", " + b + ", " + alpha + ")";
            default:
                return "mix(" + a + ", " + b + ", " + alpha + ")";
        }
    }

    public BlurMultiFilterShader(Context resources) {
        String rawCode = readRawResource(resources, R.raw.blur_filter_shader_radius);
        this.source = rawCode;
    }

    /**
     * Only the first three entries are read, so {255, 51, 0} gives {1.0, 0.2, 0.0}.
     */
    public static float[] toFloatColors(int[] rgb255) {
        float r = rgb255[0] / 255.0f;
        float g = rgb255[1] / 255.0f;
        float b = rgb255[2] / 255.0f;
        return new float[]{r, g, b};
    }

    public static String blendModeName(int mode) {
        switch (mode) {
            case 1:
                return "lighten";
            case 2:
                return "darken";
            case 3:
                return "colorBurn";
            case 4:
                return "luminosity";
            case 5:
                return "hardLight";
            case 6:
                return "overlay";
            case 7:
                return "colorDodge";
            case 8:
                return "softLight";
            case 9:
                return "multiply";
            case 10:
                return "linearDodge";
            case 11:
                return "linearBurn";
            case 12:
                return "screen";
            case 13:
                return "saturation";
            case 14:
                return "hue";
            case 15:
                return "color";
            default:
                return "normal";
        }
    }

    /**
     * Throws when cfg is null. Otherwise it reads layers 0 to 2, so layers needs at least three
     * entries, and packs each RGB into an opaque colour. It then passes these, in order, with
     * setMaterialCustomized to CanvasUtils.invokeMethod, and never touches the shader field.
     */
    public void applyMaterialParams(View target, MaterialConfig cfg) throws Exception {
        if (cfg == null) {
            throw new Exception("Must initialize global config first!");
        }
        ColorSpec cs0 = cfg.layers[0];
        ColorSpec cs1 = cfg.layers[1];
        ColorSpec cs2 = cfg.layers[2];
        CanvasUtils.invokeMethod(target, "setMaterialCustomized",
                Float.valueOf(cfg.strength),
                Float.valueOf(cfg.radius),
                Integer.valueOf(Color.rgb(cs0.getRgb()[0], cs0.getRgb()[1], cs0.getRgb()[2])),
                Float.valueOf(cs0.getAlpha()),
                Integer.valueOf(cs0.getBlendType()),
                Integer.valueOf(Color.rgb(cs1.getRgb()[0], cs1.getRgb()[1], cs1.getRgb()[2])),
                Float.valueOf(cs1.getAlpha()),
                Integer.valueOf(cs1.getBlendType()),
                Integer.valueOf(Color.rgb(cs2.getRgb()[0], cs2.getRgb()[1], cs2.getRgb()[2])),
                Float.valueOf(cs2.getAlpha()),
                Integer.valueOf(cs2.getBlendType()),
                Float.valueOf(cfg.opacity),
                Integer.valueOf(cfg.blendMode));
    }

    /**
     * Logs with a fresh Exception to capture the stack trace, but still returns the null field.
     */
    public RuntimeShader getShader() {
        RuntimeShader runtimeShader = this.shader;
        if (runtimeShader == null) {
            LogUtils.error("BlurMultiFilterShader", "getShader() called before setFilterParams!", new Exception());
        }
        return runtimeShader;
    }

    /**
     * The buffer is sized from available() and filled in one read, and any exception is printed
     * and turned into an empty string.
     */
    public static String readRawResource(Context context, int resId) {
        try {
            InputStream is = context.getResources().openRawResource(resId);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * setFilterParams calls this right after compiling, because uniforms belong to the newly
     * created shader.
     */
    public final void setDefaultUniforms() {
        IntUniforms.setIntUniform(this.shader, "uType", 2);
        FloatUniforms.setFloatUniform(this.shader, "uSaturation", 0.0f);
        FloatUniforms.setFloatUniform(this.shader, "uAlpha", 1.0f);
    }

    /**
     * A list of any size other than five logs an error and returns, leaving the previous shader in
     * place. The blend types shape the generated code, so the shader is rebuilt first, and only
     * then are the defaults, the masks uCustomMask1 to uCustomMask5 and the uCustomOpacity array
     * set on it.
     */
    public void setFilterParams(List<ColorSpec> colorList) {
        int[] colors = new int[5];
        float[] alphaArray = new float[5];
        // The shader source declares exactly five mask layers
        if (colorList.size() != colors.length) {
            LogUtils.error("FifthFilterShader", "Set params size not match agsl!", new Exception());
            return;
        }
        for (int i = 0; i < colorList.size(); i++) {
            ColorSpec colorSpec = colorList.get(i);
            int blendType = colorSpec.getBlendType();
            colors[i] = blendType;
            alphaArray[i] = colorSpec.getAlpha();
        }
        String computeFunctionCode = buildFusionShader(colors);
        if (LogUtils.debugEnabled) {
            LogUtils.debug("BlurMultiFilterShader", "compute function code is: \n" + computeFunctionCode);
        }
        String fixedSource = this.source.replace("$FUSION_COMPUTE$", computeFunctionCode);
        this.shader = RuntimeShaderFactory.createShader(fixedSource);
        setDefaultUniforms();
        for (int index = 0; index < colorList.size(); index++) {
            ColorSpec colorSpec2 = colorList.get(index);
            RuntimeShader runtimeShader = this.shader;
            FloatArrayUniforms.setFloatArrayUniform(runtimeShader, "uCustomMask" + (index + 1), toFloatColors(colorSpec2.getRgb()));
        }
        FloatArrayUniforms.setFloatArrayUniform(this.shader, "uCustomOpacity", alphaArray);
    }

    /**
     * If no shader exists yet, this only logs, and otherwise the value replaces the 1.0 that
     * setDefaultUniforms set.
     */
    public void setOutputAlpha(float alpha) {
        if (this.shader == null) {
            LogUtils.error("BlurMultiFilterShader", "setOutputAlpha() called before setFilterParams!", new Exception());
        } else {
            FloatUniforms.setFloatUniform(this.shader, "uAlpha", alpha);
        }
    }

    /**
     * Copies one radius into all four uRadius components, and it needs the shader from
     * setFilterParams.
     */
    public void setRadiusSize(float radius, float w, float h) {
        Float4Uniforms.setFloat4Uniform(this.shader, "uRadius", radius, radius, radius, radius);
        FloatUniforms.setFloatUniform(this.shader, "uWidth", w);
        FloatUniforms.setFloatUniform(this.shader, "uHeight", h);
    }

    /**
     * The array is passed unchanged, so it should hold the four values that setRadiusSize writes.
     */
    public void setRadiusArrays(float[] radius, float w, float h) {
        FloatArrayUniforms.setFloatArrayUniform(this.shader, "uRadius", radius);
        FloatUniforms.setFloatUniform(this.shader, "uWidth", w);
        FloatUniforms.setFloatUniform(this.shader, "uHeight", h);
    }
}
