/*
 * Builds a RenderEffect that first erodes the alpha edges of the content with a runtime shader and
 * then blurs it, with both steps scaled by the config's fraction. createViewEffect takes the size
 * from a view. createErodeBlurEffect derives the scaled radii and returns erode plus blur, blur
 * only, erode only or null. createErodeShaderEffect compiles the erosion shader and sets its
 * uniforms. A null result means no effect at all.
 */
package blur;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.view.View;

import app.shader.FloatUniforms;
import app.shader.RuntimeShaderFactory;
import blur.util.VbluroptLog;

/**
 * RenderEffect 构造类，用于生成腐蚀+模糊的渲染效果
 * 支持根据视图或文本尺寸创建对应的模糊 RenderEffect
 */
public abstract class RenderEffects {


    /**
     * 为指定视图创建腐蚀+模糊的 RenderEffect
     *
     * @param view   目标视图
     * @param config 模糊配置
     * @return 创建的 RenderEffect，无模糊效果时返回 null
     */
    public static RenderEffect createViewEffect(
            View view,
            BlurConfig config
    ) {
        // 获取视图尺寸
        int width = view.getWidth();
        // Width and height are whatever the view has at call time, so they are 0 before layout.
        int height = view.getHeight();
        // 创建腐蚀+模糊效果
        return createErodeBlurEffect(width, height, config);
    }

    /**
     * 创建腐蚀+模糊的 RenderEffect
     * 先应用腐蚀处理，再应用模糊处理，形成链式效果
     *
     * @param width      渲染区域宽度（像素）
     * @param height     渲染区域高度（像素）
     * @param config     模糊配置
     * @return 创建的 RenderEffect，无模糊效果时返回 null
     */
    public static RenderEffect createErodeBlurEffect(
            int width,
            int height,
            BlurConfig config
    ) {
        // fraction 超过 0.3 后才应用腐蚀效果
        float erodeOnsetFraction = 0.3f; // 腐蚀起始点
        // Erosion starts only once fraction passes 0.3 and reaches full strength at 1: fraction
        // 0.65 gives (0.65 − 0.3) / 0.7 = 0.5, while anything at or below 0.3 gives 0, which makes
        // the erode effect null.
        float erodeScale = (float) Math.max(0,
                (config.getFraction() - erodeOnsetFraction) / (1 - erodeOnsetFraction));
        // 整体模糊等于模糊半径乘以淡入值
        float totalBlurRadius = config.getBlurRadius() * config.getFraction();

        // 创建腐蚀效果
        RenderEffect erodeEffect = createErodeShaderEffect(
                width,
                height,
                config.getErodeRadius() * erodeScale,
                config.isCircular(),
                config.getAlphaThreshold()
        );

        // Null comes from a zero or negative scaled erode radius. The blur check uses the unscaled
        // radius, while the blur itself uses radius × fraction; radius 20 at fraction 0.5 blurs by
        // 10.
        if (erodeEffect == null) {
            if (config.getBlurRadius() > 0.1f) {
                VbluroptLog.logWarn("BlurOptUtils", "createErodeBlurRenderEffect: erode failed, degrade to blur-only config= " + config);
                return RenderEffect.createBlurEffect(totalBlurRadius, totalBlurRadius, config.getTileMode());
            }
            // Neither erosion nor a blur above 0.1 was asked for, so no effect is returned.
            VbluroptLog.logError("BlurOptUtils", "createErodeBlurRenderEffect: erode failed, no blur requested config= " + config);
            return null;
        }

        // 先腐蚀，再模糊：链式调用
        return config.getBlurRadius() > 0.1f
                ? RenderEffect.createChainEffect(
                RenderEffect.createBlurEffect(totalBlurRadius, totalBlurRadius, config.getTileMode()),
                erodeEffect
        )
                : erodeEffect;

    }

    /**
     * 创建腐蚀效果的 RenderEffect（基于 AGSL）
     *
     * @param width      渲染区域宽度
     * @param height     渲染区域高度
     * @param erodeSize  腐蚀大小（像素）
     * @param isCircular 是否使用圆形腐蚀（true：圆形；false：正方形）
     * @param alphaThreshold Alpha 阈值（0..1）
     * @return 创建的 RenderEffect，腐蚀大小 <= 0 时返回 null
     */
    public static RenderEffect createErodeShaderEffect(
            int width,
            int height,
            float erodeSize,
            boolean isCircular,
            float alphaThreshold
    ) {
        // Callers treat this null as the signal that erosion is off.
        if (erodeSize <= 0) {
            return null; // 无腐蚀效果
        }
        // For each pixel the shader takes the lowest non-zero alpha among neighbours within the
        // radius, searching a fixed 13 × 13 window, so radii above 6 pixels act as 6. With the
        // circular flag set, neighbour distance is Euclidean; otherwise it is the larger of the x
        // and y offsets. Neighbours with alpha 0 are skipped, and sample positions are clamped to
        // the width and height uniforms. Radii below 1 search radius 1 and then blend: radius 0.4
        // gives 0.6 × original + 0.4 × minimum.
        RuntimeShader runtimeShader = RuntimeShaderFactory.createShader(
                "uniform shader uChannel;\n" +
                        "uniform float uWidth;\n" +
                        "uniform float uHeight; \n" +
                        "uniform float uErodeRadius;\n" +
                        "uniform float uCircular;\n" +
                        "uniform float uErodeAlphaThreshold;\n" +
                        "\n" +
                        "half4 erodeAlpha(float2 xy, half radius, half circularFlag, half4 centerColor) {\n" +
                        "    half origAlpha = centerColor.a;\n" +
                        "    half minAlpha = origAlpha;\n" +
                        "\n" +
                        "    if (minAlpha <= half(0.0)) {\n" +
                        "        return half4(0.0);\n" +
                        "    }\n" +
                        "\n" +
                        "    half effectiveRadius = max(radius, half(1.0));\n" +
                        "\n" +
                        "    for (int dx = -6; dx <= 6; dx++) {\n" +
                        "        if (minAlpha <= half(0.0)) break;\n" +
                        "        for (int dy = -6; dy <= 6; dy++) {\n" +
                        "            if (dx == 0 && dy == 0) continue;\n" +
                        "            half dist = half(sqrt(float(dx*dx + dy*dy)));\n" +
                        "            half squareDist = half(max(abs(float(dx)), abs(float(dy))));\n" +
                        "            if (circularFlag > half(0.5)) {\n" +
                        "                if (dist > effectiveRadius) continue;\n" +
                        "            } else {\n" +
                        "                if (squareDist > effectiveRadius) continue;\n" +
                        "            }\n" +
                        "            float2 sXY = xy + float2(float(dx), float(dy));\n" +
                        "            sXY.x = clamp(sXY.x, 0.0, uWidth  - 1.0);\n" +
                        "            sXY.y = clamp(sXY.y, 0.0, uHeight - 1.0);\n" +
                        "\n" +
                        "            half neighborAlpha = uChannel.eval(sXY).a;\n" +
                        "            if (neighborAlpha > half(0.0)) {\n" +
                        "                minAlpha = min(minAlpha, neighborAlpha);\n" +
                        "            }\n" +
                        "        }\n" +
                        "    }\n" +
                        "\n" +
                        "    if (radius < half(1.0)) {\n" +
                        "        half erosionIntensity = radius;\n" +
                        "        minAlpha = origAlpha * (half(1.0) - erosionIntensity) + minAlpha * erosionIntensity;\n" +
                        "    }\n" +
                        "\n" +
                        "    half alphaRatio = minAlpha / origAlpha;\n" +
                        "    return half4(centerColor.rgb * alphaRatio, minAlpha);\n" +
                        "}\n" +
                        "\n" +
                        "half4 main(float2 xy) {\n" +
                        "    float2 hxy = xy;\n" +
                        "    half4 centerColor = uChannel.eval(hxy);\n" +
                        "    if (uErodeRadius > half(0.0)) {\n" +
                        "        half4 erodeResult = erodeAlpha(hxy, half(uErodeRadius), half(uCircular), centerColor);\n" +
                    // 计算归一化 Alpha（0~1之间）
                    "          half normalizedAlpha = centerColor.a > half(0.0)\n" +
                    "                    ? erodeResult.a / centerColor.a\n" +
                    "                    : half(0.0);\n" +
                    "          if (normalizedAlpha < half(uErodeAlphaThreshold)) {\n" +
                    "                    return half4(0.0);\n" +
                    "            }\n" +
                    "        return erodeResult;\n" +
                    "    }\n" +
                    "    return half4(centerColor.rgb, centerColor.a);\n" +
                    "}\n"
        );


        // 设置腐蚀参数
        FloatUniforms.setFloatUniform(runtimeShader, "uWidth", width);
        // Sample positions are clamped to these sizes. The threshold set below clears pixels whose
        // eroded alpha falls under that fraction of the original: at 0.1, alpha 0.8 eroded to 0.04
        // gives ratio 0.05 and becomes transparent, while surviving pixels keep their colour
        // scaled by the same ratio.
        FloatUniforms.setFloatUniform(runtimeShader, "uHeight", height);
        // The radius arrives already scaled by the caller; the circular flag is sent as 1 or 0
        // because the shader compares it with 0.5.
        FloatUniforms.setFloatUniform(runtimeShader, "uErodeRadius", erodeSize);
        // 设置腐蚀形态
        FloatUniforms.setFloatUniform(runtimeShader, "uCircular", isCircular ? 1f : 0f);
        // 设置 Alpha 阈值
        FloatUniforms.setFloatUniform(runtimeShader, "uErodeAlphaThreshold", alphaThreshold);

        // 创建 RenderEffect
        return RenderEffect.createRuntimeShaderEffect(
                runtimeShader,
                "uChannel" // 输入着色器名称
        );
    }


}
