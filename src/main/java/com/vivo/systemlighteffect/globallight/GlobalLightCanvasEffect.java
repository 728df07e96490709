/*
 * Renders an animated full-screen light by running a shader, loaded from a raw text resource, that
 * takes a bitmap as input. Setup waits for the first draw: it rebuilds the paint, turns the five
 * color stops and the background color into float arrays, and registers a long linear animation.
 * That animation's callback feeds the time uniform and builds up breathing and flow values from
 * the amplitude. Each draw opens a canvas-sized layer, draws the parent content, uploads every
 * uniform and paints a rounded rectangle. With SRC_ATOP, that rectangle only covers pixels already
 * present in the layer.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.R;

import app.animation3.AnimationConfig;

import inputcompat.InputShaderUniform;

import lighteffect.LightEffect;

import shadercompat.FloatArrayUniform;
import shadercompat.FloatUniform;
import shadercompat.ShaderFactory;
import shadercompat.ShaderInit;

import uniformcompat.Float2Uniform;

import app.diag.RenderLog;
import app.diag.TextResourceReader;
import app.diag.ViewHdrUtils;

public class GlobalLightCanvasEffect extends LightEffect {
    public Context context;
    public int height;
    public BitmapShader sourceShader;
    public Bitmap sourceBitmap;
    public Paint paint;
    public RuntimeShader shader;
    public int width;
    public float unusedScale = 0.0f;
    public boolean started = false;
    public RectF bounds;
    public float amplitude = 0.0f;
    public float amplitudeOffset = 0.0f;
    public float speedScale = 1.0f;
    public float breathingRate = 0.0f;
    public float maxRadius = 100.0f;
    public float speed = 0.0f;
    public float lastProgress = 0.0f;
    public int timeMillis = 0;
    public float blurRadius = 25.0f;
    public float blurRadiusFactor = 1.0f;
    public float saturation = 1.0f;
    public float colorMixA = 0.5f;
    public float colorMixB = 0.8f;
    public float alphaScale = 1.0f;
    public float edgeFalloff = 0.20f;
    public float centerBias = 0.5f;
    public float rotationBias = 0.5f;
    public long startTime = 0;
    public long lastFrameTime = 0;
    public boolean paused = false;
    /**
     * Fifteen position floats for the shader; setupEffect points this field at the
     * defaultPositions array itself instead of filling it.
     */
    public float[] positions = new float[15];
    /**
     * Five RGBA colors flattened into 20 floats in 0..1, filled by setColors.
     */
    public float[] colors = new float[20];
    public float[] backColorRgba = new float[4];
    /**
     * ARGB color ints; setColors reads exactly five of them, which matches the 20 slots in colors.
     */
    public int[] colorStops = {-11575302, -10429441, -11575302, -1086872, -1395858};
    public float[] defaultPositions = {
            0.85f, 0.8f,  0.4f,  0.10f, 0.8f,
            1.0f,  0.6f,  0.0f,  0.9f,  0.9f,
            0.5f,  0.9f,  1.0f,  0.2f,  0.7f
    };
    public int backColor = -8030980;

    public GlobalLightCanvasEffect(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.sourceBitmap = bitmap;
        // Clamped at the edges and filtered linearly; the shader samples this bitmap through the
        // uInputSrc uniform at draw time.
        this.sourceShader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        sourceShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
        String rawString =
                TextResourceReader.readRawText(this.context, R.raw.global_light_effect);
        this.paint = new Paint();
        ShaderInit.ensureLoaded();
        // The resource text is trimmed before it is passed to ShaderFactory.
        this.shader = ShaderFactory.create(rawString.trim());
        ViewHdrUtils.setPaintHdrInfo(this.paint, true, 1.0f);
        this.paint.setShader(shader);
        paint.setBlendMode(BlendMode.SRC_ATOP);
    }

    public void setupEffect() {
        // This replaces the constructor's paint, so the SRC_ATOP blend mode and HDR info
        // are set again here; draw only re-attaches the shader.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        ViewHdrUtils.setPaintHdrInfo(paint, true, 1.0f);
        paint.setBlendMode(BlendMode.SRC_ATOP);
        // Fills colors before the first draw uploads the colors uniform, which happens right after
        // this setup call.
        setColors(colorStops);
        positions = defaultPositions;
        // Background color as normalized RGBA, in the same 0..1 range as colors.
        backColorRgba = new float[] {
                Color.red(backColor) / 255f,
                Color.green(backColor) / 255f,
                Color.blue(backColor) / 255f,
                Color.alpha(backColor) / 255f};
        // The interpolator's control points lie on the diagonal, so it is linear and p maps
        // straight onto time: p times 6000000 is the value uploaded as time.
        v(new AnimationConfig(0, 6000000, new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f), p -> {
            FloatUniform.set(shader, "time", p * 6000000);
            // Advance breathing phase and flow offset by the progress delta since the last frame
            breathingRate += speedScale * amplitude * 4.0f * (p - lastProgress)
                    * 6000000 / 1000 / 5.0f;
            speed += speedScale * (amplitude + amplitudeOffset) * 3.0f
                    * (p - lastProgress) * 6000000 / 1000 / 5.0f;
            // Stored after both increments so the next frame adds only its own progress step;
            // without it each frame would add the whole progress again.
            lastProgress = p;
            timeMillis = (int) (p * 6000000f);
        }));
    }

    public void setColors(int[] colors) {
        // Null or fewer than five entries logs a warning and leaves the previous colors unchanged;
        // entries past the fifth are ignored.
        if (colors == null || colors.length < 5) {
            RenderLog.warn("GlobalLightCanvasEffect", "colors length is not enough");
            return;
        }
        for (int index = 0; index < 5; index++) {
            // Color i lands in slots i*4 to i*4+3, so i = 2 fills slots 8 to 11; each channel is
            // divided by 255, so 255 becomes 1.0.
            this.colors[index * 4 + 0] = Color.red(colors[index]) / 255f;
            this.colors[index * 4 + 1] = Color.green(colors[index]) / 255f;
            this.colors[index * 4 + 2] = Color.blue(colors[index]) / 255f;
            this.colors[index * 4 + 3] = Color.alpha(colors[index]) / 255f;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer spans the whole canvas so that SRC_ATOP below blends with what super.draw put
        // into the layer, not with what lies behind it.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The started flag makes setupEffect run once, on the first draw, after the parent has
        // drawn.
        if (!started) {
            started = true;
            setupEffect();
        }
        // Bounds come from the first canvas size and are not updated if a later canvas differs.
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // Every uniform is uploaded on every frame, so changes to amplitude, saturation or the
        // arrays show on the next draw.
        InputShaderUniform.set(shader, "uInputSrc", sourceShader);
        Float2Uniform.set(shader, "iResolution", width, height);
        Float2Uniform.set(shader, "uBitmapSizeSrc",
                sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Float2Uniform.set(shader, "startPoint", 1f, 0.33f);
        // The shader gets the sum of amplitude and amplitudeOffset, the same sum that drives
        // speed.
        FloatUniform.set(shader, "outAmplitude", amplitude + amplitudeOffset);
        FloatUniform.set(shader, "speed", speed);
        FloatArrayUniform.set(shader, "colors", colors);
        FloatArrayUniform.set(shader, "positions", positions);
        FloatArrayUniform.set(shader, "backColor", backColorRgba);
        FloatUniform.set(shader, "breathingRate", breathingRate);
        FloatUniform.set(shader, "uSaturation", saturation);
        FloatUniform.set(shader, "blurRadiusFactor", blurRadiusFactor);
        // Set again because setupEffect replaced the paint that received the shader in the
        // constructor.
        paint.setShader(shader);
        // Both corner radii are 100; with SRC_ATOP, only pixels already drawn into the layer
        // receive the light.
        canvas.drawRoundRect(bounds, 100, 100, paint);
        canvas.restore();
    }
}
