/*
 * Holds the parameters for the erode-then-blur effect built by RenderEffects: the erode and blur
 * radii, the fraction that scales both, the erode shape, the alpha threshold and the edge tile
 * mode. Fields are public, and the setters return this so calls can be chained.
 */
package blur;

import android.graphics.Shader;

/**
 * 模糊（Blur）处理的配置参数封装类。
 */
public class BlurConfig {

    // 腐蚀层级：1（最小腐蚀）- 5（最大腐蚀），默认为 0（不腐蚀）
    public int erodeLevel = 0;
    // 腐蚀半径
    public float erodeRadius;
    // 模糊层级：1（最小模糊）- 5（最大模糊）
    public int blurLevel;
    // 尺寸模式枚举（文本模式或视图模式）
    public SizeMode sizeMode = SizeMode.TEXT;


    // 模糊半径
    public float blurRadius;
    // 腐蚀形态（圆形或方形）
    public boolean circular = true;
    // 腐蚀 Alpha 阈值（0..1）
    public float alphaThreshold = 0.1f;

    // 实际模糊尺寸
    public float size;
    // 外部控制的淡入淡出参数（0.0f - 1.0f）
    public float fraction = 1.0f;
    // RenderEffect 边缘采样模式（如 CLAMP/REPEAT/MIRROR/DECAL）
    public Shader.TileMode tileMode = Shader.TileMode.CLAMP;

    public static final float DEFAULT_EXTRA_HEIGHT_DP = 20f;

    /** How far a blurred bar's gradient reaches past the bar by default: 20 dp, in px. */
    public static int getDefaultExtraHeight(android.content.Context context) {
        // Converts 20 dp to pixels with rounding; at density 2.75 this gives 55, and at 1.5 it
        // gives 30.
        return Math.round(DEFAULT_EXTRA_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public static BlurConfig create(float erodeRadius, float blurRadius) {
        // Only the two radii are set; everything else keeps its field default, such as fraction 1,
        // circular erosion, alpha threshold 0.1 and CLAMP tiling.
        BlurConfig config = new BlurConfig();
        config.erodeRadius = erodeRadius;
        config.blurRadius = blurRadius;
        return config;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public float getErodeRadius() {
        return erodeRadius;
    }

    public boolean isCircular() {
        return circular;
    }

    public BlurConfig setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public float getAlphaThreshold() {
        return alphaThreshold;
    }

    public BlurConfig setAlphaThreshold(float alphaThreshold) {
        this.alphaThreshold = alphaThreshold;
        return this;
    }

    public BlurConfig() {
    }

    public float getFraction() {
        return fraction;
    }

    public BlurConfig setFraction(float fraction) {
        // 对传入的 fraction 参数进行范围校验（0.0f-1.0f）
        if (fraction < 0f) {
            fraction = 0f;
        }

        if (fraction > 1f) {
            fraction = 1f;
        }
        // Out-of-range input is clamped, so 1.4 is stored as 1 and -0.2 as 0; NaN fails both
        // checks and is stored unchanged.
        this.fraction = fraction;
        return this;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }

    @Override
    public String toString() {
        // RenderEffects puts this string in its log lines when erosion yields no effect.
        return "BlurConfig{"
                + "blurLevel=" + blurLevel
                + ", erodeLevel=" + erodeLevel
                + ", size=" + size
                + ", fraction=" + fraction
                + ", isCircular=" + circular
                + ", alphaThreshold=" + alphaThreshold
                + ", sizeMode=" + sizeMode
                + ", blurRadius=" + blurRadius
                + ", erodeRadius=" + erodeRadius
                + ", tileMode=" + tileMode
                + '}';
    }
}
