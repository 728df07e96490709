package app.navigation.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class DrawableColorUtils {
    /**
     * 从 drawable 采样计算"平均颜色"（ARGB 四通道各自的平均值）
     * @param drawable  源 Drawable（如 BitmapDrawable/LottieDrawable）
     * @param sampleW   采样宽
     * @param sampleH   采样高
     * @return ARGB 形式的 int 颜色值
     */
    public static int averageColor(Drawable drawable, int sampleW, int sampleH) {
        // sampleW and sampleH must be positive, since createBitmap rejects zero sizes and n is
        // used as a divisor.
        Bitmap bmp = Bitmap.createBitmap(sampleW, sampleH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // This changes the drawable's bounds, which stay at the sample size after the call.
        drawable.setBounds(0, 0, sampleW, sampleH);
        drawable.draw(canvas);

        int[] pixels = new int[sampleW * sampleH];
        bmp.getPixels(pixels, 0, sampleW, 0, 0, sampleW, sampleH);

        // Long sums prevent overflow when many pixels of value 255 are added.
        long sumA = 0, sumR = 0, sumG = 0, sumB = 0;
        for (int p : pixels) {
            // Channels are averaged separately on premultiplied ARGB pixels. For example, two
            // pixels with alpha 255 and 0 give an alpha of 127.
            sumA += (p >>> 24) & 0xFF;
            sumR += (p >>>  16) & 0xFF;
            sumG += (p >>>  8) & 0xFF;
            sumB += p & 0xFF;
        }

        int n = pixels.length;
        int avgA = (int) (sumA / n);
        int avgR = (int) (sumR / n);
        int avgG = (int) (sumG / n);
        int avgB = (int) (sumB / n);

        bmp.recycle(); // 回收位图以避免内存泄漏

        return (avgA << 24) | (avgR << 16) | (avgG << 8) | avgB;
    }

    /**
     * 使用小采样尺寸计算平均颜色的便捷方法（4x4）
     * @param drawable 源 Drawable
     * @return ARGB 形式的 int 颜色值
     */
    public static int averageColorSmall(Drawable drawable) {
        return averageColor(drawable, 4, 4);
    }
}
