/*
 * Draws a blurred, vibrancy-enabled stroke around the effect bounds, together with a scan light
 * shape, and fades the stroke's alpha in and out. The constructor builds the stroke node and
 * registers updatePaths as the frame callback. It also registers a 350 ms fade-in group (1001) and
 * a 1000 ms fade-out group (1002). Each frame, updatePaths rebuilds the clip and stroke paths and
 * resizes the shape. draw wraps the base node drawing in a padded saveLayer so the clip-out and
 * the blur composite together. setOpacity picks which animation plays, and the fade steps turn
 * elapsed time into shaderProgress, then into paint alpha.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import com.vivo.fastrenderengine.base.OuterGrowLightEffect;
import app.diag.ReflectionHelper;
import app.diag.ViewHdrUtils;
import app.lighteffect4.ScanLightPaint;
import app.blur2.CanvasRenderer;
import callMe.TraceLog;
import app.vibrancy.SystemEffectFlags;
import app.vibrancy.VibrancyUtils;

public class FullFlowOuterGrowVibrancyEffect extends OuterGrowLightEffect {
    private static final String TAG = "FullFlowOuterGrowVibrancyEffect";
    /**
     * Assigned in the constructor before anything else runs; every later method reads or changes
     * its Paint.
     */
    public CanvasRenderer.PathNode strokeLayer = null;
    public boolean isFlowing;
    public boolean isFadingOut;
    /**
     * Scales shaderProgress into paint alpha, e.g. progress 0.5 gives (int) 127.5 = 127.
     */
    public float maxAlpha = 255f; // 基础线条亮度
    /**
     * Cut out of the canvas just before the stroke draws, so only the part of the blurred stroke
     * outside this path is seen.
     */
    public final Path outerClipPath = new Path(); // 外层裁剪区域（clipOut）
    public final Path innerClipPath = new Path(); // 线条绘制区域
    /**
     * Shared by the fade steps and by setOpacity case 1003, which copies it into the shape before
     * forcing it to 1.
     */
    public float shaderProgress = 0f; // 线条实际可见进度 (0.0 ~ 1.0)
    /**
     * Serves both as the animation length and as the divisor that turns each frame's delta into a
     * progress step.
     */
    private static final float FADE_IN_DURATION = 350f;   // 淡入持续时间
    private static final float FADE_OUT_DURATION = 1000f;  // 淡出持续时间

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context);

        // Created before the frame callback is registered, because updatePaths writes into
        // strokeLayer.
        strokeLayer = createStrokeLayer();
        setFrameCallback(this::updatePaths);

        // Ease-in-out curve, used only for the fade-in; the fade-out config is built without an
        // interpolator.
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        addEffectToGroup(1001, new AnimationConfig(0, (int) FADE_IN_DURATION, interpolator, this::onFadeInStep));
        // When the fade-out ends, the effect stops and both flow flags are cleared.
        addEffectToGroup(1002, new AnimationConfig(0, (int) FADE_OUT_DURATION, this::onFadeOutStep, () -> {
            isFlowing = false;
            this.stop();
            isFadingOut = false;
        }));

        // Handed to the shape's own animations so that their end also clears isFadingOut.
        AnimationConfig.EndListener resetFadingFlag = () -> isFadingOut = false;
        shape = new ScanLightPaint(context);
        // Both radii start at 1; setOpacity case 1003 drops them to 0.
        shape.params.setEndRadius(1f);
        shape.params.setStartRadius(1f);
        addNode(shape);
        shape.scheduleAnimations(this, resetFadingFlag);
    }

    @Override
    public String getEffectName() {
        return TAG;
    }

    /**
     * 构建描边层
     *
     * @return 包装好的PathNode
     */
    public final CanvasRenderer.PathNode createStrokeLayer() {
        // The colour is opaque black, but alpha is set to 0, so the stroke stays invisible until a
        // fade step raises it. Width 21.2 equals 10.6 × 2 and blur 22.8 equals the debug defaults
        // read in draw.
        Paint strokePaint = new Paint();
        strokePaint.setStrokeWidth(21.2f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        strokePaint.setAlpha(0);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(22.8f, BlurMaskFilter.Blur.NORMAL);
        strokePaint.setMaskFilter(blurMaskFilter);
        ViewHdrUtils.setPaintHdrInfo(strokePaint, true /* enableHdr */, 1.02f /* hdrRatio */);
        // setVibrancyEffect is reached through reflection and is called only when the flag reports
        // support.
        if (SystemEffectFlags.isVibrancySupported()) {
            ReflectionHelper.invokeMethod(strokePaint, "setVibrancyEffect",
                    new Class[]{boolean.class}, new Object[]{true});
        }

        CanvasRenderer.PathNode node = new CanvasRenderer.PathNode(strokePaint);
        node.setPreDrawListener(canvas -> {
            // Runs before every stroke draw, so the hole follows whatever outerClipPath holds for
            // that frame.
            canvas.clipOutPath(outerClipPath);
        });
        addNode(node);
        return node;
    }

    public final void updatePaths() {
        // The same 1 px padding feeds both paths, keeping the clip edge and the stroke path in
        // step.
        float padding = 1f;
        buildPath(outerClipPath, padding);
        buildRoundPath(innerClipPath, padding);

        // 更新Node的Path数据
        strokeLayer.setPath(innerClipPath);

        if (shape != null) {
            shape.params.setRadius(cornerRadius, cornerRadius);
            shape.params.setSize(getWidth(), getHeight());
            // The origin is moved up and left by cornerRadius, and the extent grows by lightWidth
            // past the view size.
            shape.setOrigin(getLeft() - cornerRadius, getTop() - cornerRadius);
            shape.setExtent(getWidth() + lightWidth, getHeight() + lightWidth);
        }
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean isWideColorGamut, int scene) {
        // 1.02 matches the hdrRatio given at construction; the gamut flag also enables or disables
        // HDR on the paint.
        if (isWideColorGamut) {
            alphaScale = 1.02f;
        } else {
            alphaScale = 1.0f;
        }

        ViewHdrUtils.setPaintHdrInfo(strokeLayer.getPaint(), isWideColorGamut, alphaScale);
    }

    @Override
    public void draw(Canvas canvas) {
        // 外扩100，容纳 blur 半径渲染
        float padding = 100f;
        // 100 px of padding on every side keeps the 22.8 px blur from being cut at the layer edge.
        float L = getLeft() - padding;
        float T = getTop() - padding;
        float R = getRight() + padding;
        float B = getBottom() + padding;

        // 开启 saveLayer，让内部的挖洞和描边(blur)生效
        canvas.saveLayer(L, T, R, B, null,
                Canvas.ALL_SAVE_FLAG);
        // When enabled, the debug properties are read on every draw. Their defaults, 10.6 → 21.2
        // width and 22.8 blur, reproduce the constructor's paint. With a null view, no vibrancy
        // offset is applied.
        if (SystemEffectFlags.isEffectParamsEnabled()) {
            float debugStrokeWidth = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float debugBlurRadius = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));
            applyStrokeStyle(null, debugStrokeWidth, debugBlurRadius);
        }
        // 调用基类绘制各 Node
        super.draw(canvas);
        canvas.restore(); // 结束并合并图层
    }

    @Override
    public void setOpacity(int animationId) {
        TraceLog.log("[startAnimation] animationId: ", animationId, TAG);
        switch (animationId) {
            // Clears both flags before the fade-in plays, so a pending fade-out state does not
            // carry over.
            case 1001:
                isFadingOut = false;
                isFlowing = false;
                playInGroup(1001);
                playTogether(2000);
                break;
            case 1002:
                isFlowing = true;
                playTogether(1002);
                break;
            // isFadingOut makes repeat 1003 requests do nothing until the flag is cleared. The
            // shape takes the current shaderProgress only while flowing; after that, the stroke is
            // set to full maxAlpha before group 1003 plays.
            case 1003:
                if (!isFadingOut) {
                    if (shape != null) {
                        shape.params.setEndRadius(0f);
                        shape.params.setStartRadius(0f);
                        if (isFlowing) {
                            shape.params.setShaderProgress(shaderProgress);
                        } else {
                            shape.params.setShaderProgress(0f);
                        }
                    }
                    isFadingOut = true;
                    shaderProgress = 1f;
                    strokeLayer.getPaint().setAlpha((int) (maxAlpha * shaderProgress));
                    playInGroup(1003);
                }
                break;
            default:
                break;
        }
    }

    // 淡入：线条透明度随时间增加
    public final void onFadeInStep(float animatedFraction, int delta) {
        // Uses delta rather than animatedFraction, so progress keeps climbing from its current
        // value. A 16 ms frame adds 16 / 350 ≈ 0.046, clamped at 1.
        float factor = delta / FADE_IN_DURATION;
        shaderProgress = Math.min(1f, shaderProgress + factor);

        int newAlpha = (int) (maxAlpha * shaderProgress);
        strokeLayer.getPaint().setAlpha(newAlpha);
    }

    // 淡出：线条透明度随时间减少
    public final void onFadeOutStep(float fraction, int delta) {
        // A 16 ms frame removes 0.016, so a full stroke reaches 0 after about 1000 ms; it is
        // clamped at 0.
        float factor = delta / FADE_OUT_DURATION;
        shaderProgress = Math.max(0f, shaderProgress - factor);

        int newAlpha = (int) (maxAlpha * shaderProgress);
        strokeLayer.getPaint().setAlpha(newAlpha);
    }

    /**
     * 动态应用描边样式参数，包括：
     * <ul>
     *   <li>描边宽度（影响光带厚度）</li>
     *   <li>模糊半径（影响光带发散程度）</li>
     *   <li>View Vibrancy的偏移</li>
     * </ul>
     *
     * @param view  设置偏移的View，可为null
     * @param width 描边宽度（像素）
     * @param blur  模糊半径（像素）
     */
    public final void applyStrokeStyle(View view, float width, float blur) {
        // The given width is doubled, e.g. 10.6 → 21.2. With a view, the offset is (int) (10.6 +
        // 22.8) = 33 px, and a new blur filter is built on each call.
        strokeLayer.getPaint().setStrokeWidth(width * 2);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
        strokeLayer.getPaint().setMaskFilter(blurMaskFilter);

        if (view != null) {
            int alphaOffsetPx = (int) (width + blur);
            int colorOffset = 4;
            VibrancyUtils.setSymmetricVibrancyOffset(view, alphaOffsetPx, colorOffset);
        }
    }
}
