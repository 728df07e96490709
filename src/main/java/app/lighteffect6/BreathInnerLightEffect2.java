/*
 * Helper functions for the inner breathing light. They build a color filter from brightness and
 * saturation, resize a breath shader according to animation progress, and apply the HDR ratio to a
 * paint. The instance keeps the last accepted HDR ratio and whether HDR is on, and setHdr reads
 * that state on every call.
 */
package app.lighteffect6;

import android.content.Context;
import android.graphics.Paint;

import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

import callMe.DebugLog;
import callMe.DebugLogger;

import effects.shaders.BreathLightShader;

import text.FloatConcat;

public final class BreathInnerLightEffect2 {
    public final Context context;
    // HDR 相关成员变量
    public boolean hdrEnabled = false;
    public float hdrRatio = 2.0f;

    public BreathInnerLightEffect2(Context context ) {
        this.context = context;
    }
    /**
     * 更新画笔的颜色滤镜
     */
    public static void applyColorFilter(Paint paint, float brightness, float saturation) {
        if (paint == null) return;
        // Both values within 0.001 of 1 count as neutral, so the filter is removed instead of
        // building an identity matrix.
        if (Math.abs(brightness - 1.0f) < 0.001f && Math.abs(saturation - 1.0f) < 0.001f) {
            paint.setColorFilter(null);
            return;
        }

        // 饱和度矩阵
        android.graphics.ColorMatrix saturationMatrix = new android.graphics.ColorMatrix();
        saturationMatrix.setSaturation(saturation);

        // 亮度矩阵
        android.graphics.ColorMatrix brightnessMatrix = new android.graphics.ColorMatrix();
        brightnessMatrix.setScale(brightness, brightness, brightness, 1f);

        // 组合
        brightnessMatrix.preConcat(saturationMatrix);

        paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(brightnessMatrix));

        DebugLog.debug(new StringBuilder("[applyColorFilter] brightness=").append(brightness).append(" saturation="),
                saturation, "BreathInnerLightEffectImpl");
    }

    // 按 progress 计算当前宽度并更新着色器尺寸
    public static void setShaderSizeByProgress(BreathLightShader shader, float uSizeW, float uSizeh,float progress) {
        // A zero or negative size leaves the shader untouched.
        if (uSizeW <= 0 || uSizeh <= 0) return;
        final float max = uSizeW;
        // Truncates toward zero. Progress 0.25 with uSizeW 800 gives a width of 200, and progress
        // 1 gives the full view width.
        int currentWidth = (int) (progress * max);
        if (shader != null) {
            DebugLogger.debug(FloatConcat.concat("[setShaderSizeByProgress] uSize=", uSizeW, ",", uSizeh, " currentWidth="),
                    currentWidth, "BreathInnerLightEffectImpl");
            shader.setSize(currentWidth, uSizeh);
            shader.setViewWidth(uSizeW);
        }
    }

    /**
     * 设置画笔 HDR属性
     */
    public final void setHdr(Paint paint, float ratio) {
        // A ratio of zero or below keeps the previously stored ratio and flag. For example, 0.5 is
        // stored but disables HDR, and 2.0 enables it.
        if (ratio > 0) {
            hdrRatio = ratio;
            hdrEnabled = ratio > 1f;
        }
        if (!hdrEnabled) {
            RenderLog.debug("BreathInnerLightEffectImpl", "[setHdr] ratio=" + hdrRatio + " <= 1.0, disable HDR");
            if (paint != null) {
                // With HDR off, the paint is reset to a ratio of 1.0 rather than the stored value.
                ViewHdrUtils.setPaintHdrInfo(paint, false, 1.0f);
            }
        } else {
            RenderLog.debug("BreathInnerLightEffectImpl", "[setHdr] ratio=" + hdrRatio + " enable=" + hdrEnabled + " isSupportHdr=" + ViewHdrUtils.isHdrEnabled());
            if (paint != null) {
                ViewHdrUtils.setPaintHdrInfo(paint, true, hdrRatio);
            }
        }
    }
}
