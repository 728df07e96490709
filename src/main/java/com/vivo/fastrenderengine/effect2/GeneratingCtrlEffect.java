/*
 * Runs a surface light effect through three message ids: entering, generating and exiting
 * generation. handleMessage resets the progress fields for each id and then starts the animation
 * group of the same id; entering also calls playTogether with the generating id. Every generating
 * or exit message also updates the shared blobs array and the controller shader. draw wraps the
 * inherited drawing in an offscreen layer padded by 200 px on every side. When effect parameters
 * are enabled, draw first reads brightness and blur radius from system properties into auxShader,
 * so auxShader must be set before any draw in that mode.
 */
package com.vivo.fastrenderengine.effect2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemProperties;

import app.animation.GradientAnimState;
import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.diag.DebugFlags;
import app.vibrancy.SystemEffectFlags;

import com.vivo.fastrenderengine.animation.SpringInterpolator;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import effects.shaders.GeneratingCtrlShader;

public final class GeneratingCtrlEffect extends BaseSurfaceLightEffect {
    public static final int START_EXIT_GENERATING = 5003;
    public static final int START_GENERATING = 5002;
    public static final int STATE_ENTER = 5001;
    /**
     * Starting value of currentBrightness; START_GENERATING later raises currentBrightness to 1.0.
     */
    public static float DEFAULT_BRIGHTNESS = 0.7f;
    private static final int DEFAULT_BLUR_RADIUS = 6;
    private static final float DEFAULT_SCALE = 1.0f;
    /**
     * Width that the base blur radius refers to: draw multiplies the radius by width / 72, so a
     * 144 px wide effect with radius 6 blurs by 12.
     */
    private static final float NORMAL_WIDTH = 72.0f;
    /**
     * Pixels added on every side of the saved layer in draw, so drawing up to 200 px outside the
     * bounds is kept.
     */
    private static final int MAIN_LAYER_PADDING = 200;
    public Bitmap sourceBitmap = null;
    public CanvasRenderer.RectNode mainLayer = null;
    public CanvasRenderer.BlurNode mainShader = null;
    public float brightness = DEFAULT_SCALE;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float alpha3 = DEFAULT_SCALE;
    public CanvasRenderer.RectNode auxLayer = null;
    public CanvasRenderer.BlurNode auxShader = null;
    public float currentBrightness = DEFAULT_BRIGHTNESS;
    public int blurRadius = DEFAULT_BLUR_RADIUS;
    public float debugBrightness = DEFAULT_SCALE;
    public GeneratingCtrlShader controller = null;
    public float progress = 0.0f;
    public final float[] startColor = {0.1254902f, 0.58431375f, DEFAULT_SCALE, DEFAULT_SCALE};
    /**
     * Five animation states, built with the indices 0 to 4. Each gets a four-float colour, five
     * three-float vectors and five floats. Exit handling copies each state's current colour and
     * alpha into its start values.
     */
    public final GradientAnimState[] blobs = {new GradientAnimState(0, new float[]{0.13725491f, 0.80784315f, DEFAULT_SCALE, DEFAULT_SCALE}, new float[][]{new float[]{DEFAULT_SCALE, DEFAULT_SCALE, 0.0f}, new float[]{-0.3f, 0.26f, 0.12f}, new float[]{0.52f, 0.14f, 0.26f}, new float[]{-0.08f, 0.6f, DEFAULT_SCALE}, new float[]{0.22f, -1.0f, -0.02f}}, new float[]{104.0f, 104.0f, 104.0f, 73.0f, 104.0f}), new GradientAnimState(1, new float[]{0.05882353f, 0.5372549f, DEFAULT_SCALE, DEFAULT_SCALE}, new float[][]{new float[]{-0.26f, 0.74f, 0.36f}, new float[]{-0.52f, -1.0f, -1.0f}, new float[]{DEFAULT_SCALE, -0.08f, -0.46f}, new float[]{-0.32f, -0.5f, DEFAULT_SCALE}, new float[]{-0.9f, 0.16f, -0.68f}}, new float[]{77.0f, 104.0f, 73.0f, 104.0f, 106.0f}), new GradientAnimState(2, new float[]{0.6509804f, 0.47843137f, DEFAULT_SCALE, DEFAULT_SCALE}, new float[][]{new float[]{DEFAULT_SCALE, -0.38f, 0.9f}, new float[]{-0.52f, -0.32f, 0.26f}, new float[]{0.62f, -1.0f, DEFAULT_SCALE}, new float[]{0.12f, DEFAULT_SCALE, 0.02f}, new float[]{-0.3f, DEFAULT_SCALE, 0.18f}}, new float[]{104.0f, 104.0f, 104.0f, 104.0f, 104.0f}), new GradientAnimState(3, new float[]{0.94509804f, 0.4862745f, 0.64705884f, DEFAULT_SCALE}, new float[][]{new float[]{-0.08f, DEFAULT_SCALE, 0.8f}, new float[]{0.5f, -0.7f, -0.42f}, new float[]{-1.0f, 0.8f, 0.6f}, new float[]{0.5f, -1.0f, 0.5f}, new float[]{-0.3f, 0.2f, 0.8f}}, new float[]{72.0f, 124.0f, 72.0f, 72.0f, 70.0f}), new GradientAnimState(4, new float[]{DEFAULT_SCALE, DEFAULT_SCALE, DEFAULT_SCALE, 0.39215687f}, new float[][]{new float[]{0.02f, -0.14f, DEFAULT_SCALE}, new float[]{-0.24f, 0.42f, DEFAULT_SCALE}, new float[]{-0.4f, -0.18f, DEFAULT_SCALE}, new float[]{-0.22f, 0.5f, DEFAULT_SCALE}, new float[]{0.54f, -0.76f, 0.5f}}, new float[]{46.0f, 48.0f, 43.0f, 50.0f, 46.0f})};
    /**
     * Five rows of four floats, the same count as blobs.
     */
    public final float[][] blobWeights = {new float[]{0.22f, 0.28f, 0.06f, 0.1f}, new float[]{0.04f, 0.17f, 0.16f, 0.18f}, new float[]{0.03f, 0.0f, 0.31f, 0.35f}, new float[]{0.0f, 0.1f, 0.0f, 0.06f}, new float[]{0.16f, 0.08f, 0.22f, 0.26f}};
    public final float[] scratchColor = new float[4];
    public final float[] scratchRect = new float[4];
    public float generatingProgress = 0.0f;
    public float exitProgress = 0.0f;
    public AnimationConfig showAnimation = null;
    public AnimationConfig hideAnimation = null;
    public final SpringInterpolator showSpring = new SpringInterpolator(0.0f, DEFAULT_SCALE, 0.8f, 0.0f);
    public final SpringInterpolator hideSpring = new SpringInterpolator(0.0f, DEFAULT_SCALE, 0.8f, 0.0f);
    public float springValue = 0.0f;
    public float exitValue = 0.0f;

    public GeneratingCtrlEffect(Context context) {
        super(context);
        // Layer saving through the base class is switched off here; draw() opens its own padded
        // layer around super.draw instead.
        setSaveLayerEnabled(false);
    }

    @Override
    public final String getEffectName() {
        return "GeneratingCtrlEffect";
    }

    @Override
    public final void draw(Canvas canvas) {
        // Bounds grow by MAIN_LAYER_PADDING on each side: bounds (0, 0, 100, 50) give a layer of
        // (-200, -200, 300, 250). The restore after super.draw pops this layer.
        canvas.saveLayer((getLeft() - MAIN_LAYER_PADDING) - 0.0f, (getTop() - MAIN_LAYER_PADDING) - 0.0f, getRight() + MAIN_LAYER_PADDING + 0.0f, getBottom() + MAIN_LAYER_PADDING + 0.0f, null, 31);
        if (SystemEffectFlags.isEffectParamsEnabled()) {
            // The current debugBrightness is the fallback string, so an unset property keeps the
            // last value; a non-numeric property value makes Float.parseFloat throw
            // NumberFormatException.
            float parseFloat = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.generatingctrl.brightness", this.debugBrightness + ""));
            this.debugBrightness = parseFloat;
            this.auxShader.setEffectScale(parseFloat);
            // Same fallback pattern for the radius: when the property is unset, the current
            // blurRadius is kept.
            int i = SystemProperties.getInt("persist.debug.systemeffect.generatingctrl.blurradius", this.blurRadius);
            this.blurRadius = i;
            this.auxShader.setBlurRadius((width / NORMAL_WIDTH) * i);
        }
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void handleMessage(int messageId) {
        switch (messageId) {
            case STATE_ENTER:
                if (DebugFlags.isDebugText()) {
                    setDebugText("ENTER_GENERATING");
                    setDebugPosition(width / 2.0f, height / 2.0f);
                }
                // Both values restart from zero on every enter, even if a previous run left them
                // part-way.
                this.springValue = 0.0f;
                this.generatingProgress = 0.0f;
                playInGroup(STATE_ENTER);
                playTogether(START_GENERATING);
                return;
            case START_GENERATING:
                if (DebugFlags.isDebugText()) {
                    setDebugText("GENERATING");
                    setDebugPosition(width / 2.0f, height / 2.0f);
                }
                // Brightness is zeroed only when a source bitmap exists; without one it keeps its
                // previous value.
                if (this.sourceBitmap != null) {
                    this.brightness = 0.0f;
                }
                // Progress, controller alpha, controller scale and currentBrightness all jump to
                // 1.0 before the generating group starts; controller must be non-null here.
                this.progress = DEFAULT_SCALE;
                this.controller.setAlpha(DEFAULT_SCALE);
                this.currentBrightness = DEFAULT_SCALE;
                this.controller.setScale(DEFAULT_SCALE);
                playInGroup(START_GENERATING);
                return;
            case START_EXIT_GENERATING:
                if (DebugFlags.isDebugText()) {
                    setDebugText("EXIT_GENERATING");
                    setDebugPosition(width / 2.0f, height / 2.0f);
                }
                this.exitValue = 0.0f;
                // Each blob's current colour is copied into its start colour and its phase reset.
                // This makes the exit animation begin from the colours on screen rather than from
                // the initial ones.
                GradientAnimState[] gradientAnimStateArr = this.blobs;
                int length = gradientAnimStateArr.length;
                for (int i = 0; i < length; i++) {
                    GradientAnimState gradientAnimState = gradientAnimStateArr[i];
                    gradientAnimState.phase = 0.0f;
                    float[] fArr = gradientAnimState.startColor;
                    float[] fArr2 = gradientAnimState.currentColor;
                    // Only components 0 to 2 are copied; the alpha is carried separately through
                    // startAlpha.
                    fArr[0] = fArr2[0];
                    fArr[1] = fArr2[1];
                    fArr[2] = fArr2[2];
                    gradientAnimState.startAlpha = gradientAnimState.currentAlpha;
                }
                this.generatingProgress = 0.0f;
                playInGroup(START_EXIT_GENERATING);
                return;
            // Any other message id is ignored.
            default:
                return;
        }
    }
}
