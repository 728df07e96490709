package app.vibrancy;

import android.graphics.Color;

import app.diag.RenderLog;

public abstract class ColorUtils2 {
    /**
     * BT.601 luma weights in r, g, b order; they sum to 1.0, so a grey colour keeps its value
     * through processSaturation.
     */
    public static final float[] LUMA_WEIGHTS = {0.299f, 0.587f, 0.114f};

    /**
     * 灯光效果色计算接口
     * @param baseColor 原始色(AARRGGBB格式)
     * @param brightness 亮度调节参数[0,2]
     * @param saturation 饱和度调节参数[0,2]
     * @return 调整后的颜色值(AARRGGBB格式)
     */
    public static int adjustColor(int baseColor, float brightness, float saturation) {
        // 参数范围限制在[0,2]
        brightness = brightness < 0 ? 0 : Math.min(brightness, 2.0f);
        // Clamping both inputs first keeps every later product non-negative, so the channel checks
        // below for negatives can never fire.
        saturation = saturation < 0 ? 0 : Math.min(saturation, 2.0f);

        // HSV颜色空间处理
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);

        // 饱和度调节（缩放系数带钳位）
        hsv[1] = hsv[1] * saturation;
        // Scaling by up to 2 can push saturation past 1, which HSVToColor does not accept as a
        // valid saturation.
        hsv[1] = hsv[1] < 0 ? 0 : Math.min(hsv[1], 1.0f);

        // 转换回RGB空间进行亮度调节
        int adjusted = Color.HSVToColor(hsv);
        int r = Color.red(adjusted);
        int g = Color.green(adjusted);
        int b = Color.blue(adjusted);

        // RGB通道亮度调节（带钳位）
        r = (r * brightness < 0) ? 0 : (int) Math.min(r * brightness, 255);
        g = (g * brightness < 0) ? 0 : (int) Math.min(g * brightness, 255);
        b = (b * brightness < 0) ? 0 : (int) Math.min(b * brightness, 255);

        // 保持原始alpha通道
        return Color.argb(Color.alpha(baseColor), r, g, b);
    }

    /**
     * 灯光原始色格式转换（十六进制字符串）
     * @param color 原始色(AARRGGBB格式)
     * @return 格式化字符串如 "#FFFF0000"(FF[A],FF[R],00[G],00[B])
     */
    public static String toHexString(int color) {
        // Upper-case, zero-padded to 8 digits, so alpha is always present, e.g. 0x00FF00 prints as
        // "#0000FF00".
        return String.format("#%08X", color);
    }

    /**
     * 灯光算法原始色格式转换（RGB浮点数组）
     * @param color 原始色(AARRGGBB格式)
     * @return float[]{r,g,b,a} 范围[0,1]
     */
    public static float[] toFloatArray(int color) {
        // Color.valueOf(int) needs API 26 or later; the returned order is r, g, b, a, not the ARGB
        // order of the int.
        Color colorObj = Color.valueOf(color);
        float r = colorObj.red();
        float g = colorObj.green();
        float b = colorObj.blue();
        float a = colorObj.alpha();
        return new float[]{r, g, b, a};
    }

    /**
     * 亮度调节（使用Gamma校正算法）
     *
     * @param color 原始颜色
     * @param percent 亮度调节百分比
     * @return 调整后的颜色
     */
    public static int processBrightness(int color, float percent) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // 将百分比映射到gamma值：γ = 1/(1 + percent*0.0062)
        float gamma = (float) (1.0f / (1.0f + percent * 0.0062f));

        // 分别对 r, g, b 进行gamma校正
        float nr = (float) Math.pow(r / 255f, gamma);
        float ng = (float) Math.pow(g / 255f, gamma);
        float nb = (float) Math.pow(b / 255f, gamma);

        // 限制到 [0, 1] 范围
        nr = Math.max(0, Math.min(1, nr));
        ng = Math.max(0, Math.min(1, ng));
        nb = Math.max(0, Math.min(1, nb));

        // 转回0~255颜色值
        int newR = Math.round(nr * 255);
        int newG = Math.round(ng * 255);
        int newB = Math.round(nb * 255);

        int newColor = Color.argb(a, newR, newG, newB);
        RenderLog.debug("ColorUtils", "processBrightness: " + toHexString(newColor));
        return newColor;
    }

    /**
     * 综合颜色处理（饱和度 + 亮度）
     *
     * @param color 原始颜色
     * @param saturation 饱和度因子
     * @param brightness 亮度百分比
     * @return 处理后的颜色
     */
    public static int processColor(int color, float saturation, float brightness) {
        // Brightness runs first, so saturation is measured against the brightened channels;
        // swapping the two calls gives a different result.
        int adjusted = processBrightness(color, brightness);
        return processSaturation(adjusted, saturation);
    }

    /**
     * 饱和度调节（使用 ITU-R BT.601 Luma）
     *
     * @param color 颜色 (ARGB)
     * @param saturation 饱和度因子
     * @return 处理后的颜色
     */
    public static int processSaturation(int color, float saturation) {
        int alpha = Color.alpha(color);
        int red   = Color.red(color);
        int green = Color.green(color);
        int blue  = Color.blue(color);

        // 只计算一次归一化
        float nr = red / 255f;
        float ng = green / 255f;
        float nb = blue / 255f;

        // 计算 luma（加权和）
        // ITU-R BT.601 标准亮度：Y = 0.299R + 0.587G + 0.114B
        float luma = nr * LUMA_WEIGHTS[0] + ng * LUMA_WEIGHTS[1] + nb * LUMA_WEIGHTS[2];
        // Each channel is mixed with luma as sat*c + (1-sat)*luma: 0 gives grey, 1 leaves it
        // unchanged, above 1 pushes away from grey and may leave [0,1], hence the clamp.
        float oneMinusSat = 1 - saturation;
        float lumaScaled = luma * oneMinusSat;

        // 一次混合
        float tr = saturation * nr + lumaScaled;
        float tg = saturation * ng + lumaScaled;
        float tb = saturation * nb + lumaScaled;

        // 钳位 + 四舍五入
        int r = Math.round(Math.max(0f, Math.min(1f, tr)) * 255);
        int g = Math.round(Math.max(0f, Math.min(1f, tg)) * 255);
        int b = Math.round(Math.max(0f, Math.min(1f, tb)) * 255);

        int newColor = Color.argb(alpha, r, g, b);
        RenderLog.debug("ColorUtils", "processSaturation: " + toHexString(newColor));
        return newColor;
    }
}
