/*
 * Draws a border light as a shader-filled rectangle node. The constructor loads the shader source
 * from a raw resource, builds a RuntimeShader, attaches it to the node's paint and looks up the
 * default display. Each onDraw pushes alpha, HDR ratio, blend, brightness and centered offsets
 * into the shader. It then draws the node's full rectangle, scaled and rotated about its center,
 * with the canvas state saved and restored around those transforms.
 */
package app.lighteffect6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.hardware.display.DisplayManager;
import android.view.Display;

import app.diag.TextResourceReader;

import app.shader.FloatUniforms;
import app.shader.RuntimeShaderFactory;

import app.blur2.CanvasRenderer;

import com.vivo.systemlighteffect.R;

import effects.shaders.Float2Uniforms;

import toast.RenderInit;

public final class BorderLightEffect extends CanvasRenderer.RectNode {
    public Display display;
    public final RuntimeShader shader;
    public final boolean hdrEnabled = true;
    public float blendAlpha = 0.3f; // 呼吸混合强度
    public float brightness = 1.74f; // 亮度增益系数，1.0 为无增益
    /**
     * Pixel sizes of the inner opening and the spread area. onDraw skips drawing while any of
     * these four is zero.
     */
    public int borderWidth, borderHeight; // 像素单位
    public int dispersionWidth, dispersionHeight; // 像素单位
    /**
     * Starts at 0, which makes the drawn rectangle collapse to nothing until a caller sets a
     * positive scale.
     */
    public float scale = 0f;
    public float alpha = 1f;
    /**
     * Angle in radians. onDraw converts it to degrees for Canvas.rotate.
     */
    public float rotation2 = 0f;
    public float fadeFactor = 1f;  // 淡出系数：1-0，用于叠加淡出效果

    public BorderLightEffect(Context context, Paint proxyPaint) {
        super(proxyPaint);
        RenderInit.init();

        // 获取 Shader 源码
        String source = TextResourceReader.readRawText(context, R.raw.circle_border_light_blend);

        shader = RuntimeShaderFactory.createShader(source.trim());

        // 将 Shader 挂载到 Paint
        paint.setShader(shader);

        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (dm != null) {
            // With no DisplayManager, display stays null and onDraw uses an HDR ratio of 1.
            display = dm.getDisplay(Display.DEFAULT_DISPLAY);
        }
    }

    /**
     * 设置透明度（0到1之间）
     */
    public void setAlpha(float a) {
        if (a > 1f) {
            a = 1f;
        } else if (a < 0f) {
            a = 0f;
        }
        this.alpha = a;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        if (borderWidth == 0 || borderHeight == 0 || dispersionWidth == 0 || dispersionHeight == 0) {
            return;
        }

        float hdrRatio = 1f;
        if (display != null) {
           hdrRatio = display.getHdrSdrRatio();
        }

        // 1. 设置 Paint alpha 和淡出系数
        paint.setAlpha((int) (alpha * fadeFactor * 255));

        // 基础参数
        FloatUniforms.setFloatUniform(shader, "uEnableHDR", hdrEnabled ? 1f : 0f);
        FloatUniforms.setFloatUniform(shader, "uHDRFactor", hdrRatio);
        FloatUniforms.setFloatUniform(shader, "uBlendAlpha", blendAlpha); // 控制呼吸混合的视觉强度
        FloatUniforms.setFloatUniform(shader, "uBrightness", brightness); // 控制亮度增益

        // 中间镂空区域偏移（Pixel 单位）
        float borderOffsetX = (width - borderWidth) / 2f;
        float borderOffsetY = (height - borderHeight) / 2f;
        Float2Uniforms.setVec2(shader, "uBorderLightOffset",borderOffsetX, borderOffsetY);

        // 扩散区域偏移（Pixel 单位）
        float dispersionOffsetX = (width - dispersionWidth) / 2f;
        float dispersionOffsetY = (height - dispersionHeight) / 2f;
        Float2Uniforms.setVec2(shader, "uDispersionOffset",dispersionOffsetX, dispersionOffsetY);

        canvas.save();

        final float uiScale = 1.6f;
        // Example: scale 0.5 gives 0.5 * 2 * 1.6 = 1.6, applied about the node's center.
        float scaleFactor = scale * 2 * uiScale;

        canvas.scale(scaleFactor, scaleFactor, width / 2f, height / 2f);

        float rotationDegree = (float) Math.toDegrees(rotation2);
        canvas.rotate(rotationDegree, width / 2f, height / 2f);

        canvas.drawRect(0, 0, width, height, paint);

        // Undoes the scale and rotation so later drawing on the shared canvas is unaffected.
        canvas.restore();
    }
}
