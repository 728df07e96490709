/*
 * Plays a light sweep over a mesh-warped bitmap: a warp node child draws the bitmap bent by mesh
 * data from an asset, and a shader from a raw resource is painted on top. The first draw starts
 * two animations, one for the shader's time uniform and one for the warp progress. Every draw
 * wraps the children and the shader rectangle in a canvas-sized layer.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect;

import app.animation3.AnimationConfig;

import lighteffect.LightEffect;

import shadercompat.FloatUniform;
import shadercompat.ShaderFactory;
import shadercompat.ShaderInit;

import uniformcompat.Float2Uniform;

import app.diag.ResourceRef;
import app.diag.TextResourceReader;

public class GlobalLightWithWarpingCanvasEffect extends LightEffect {
    public Paint paint;
    public RuntimeShader shader;
    public boolean started = false;
    public MeshWarpingEffect.MeshWarpNode warpEffect;
    public RectF bounds;
    public float progress = 0.0f;
    public int width;
    public int height;

    public GlobalLightWithWarpingCanvasEffect(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        Paint paint = new Paint();
        warpEffect = new MeshWarpingEffect.MeshWarpNode(context, bitmap, paint,
                TextResourceReader.readAssetBytes(new ResourceRef(context, 1, "sample/mesh_data_18x40_37_c2_le.bin")));
        warpEffect.setPosition(0, 0);
        warpEffect.setSize(width, height);
        // Keeps the warp node at the origin and at the new size, so it still fills the effect
        // after a resize.
        warpEffect.setOnSizeChangedListener((w, h, oldWidth, oldHeight) -> {
            warpEffect.setPosition(0, 0);
            warpEffect.setSize(w, h);
        });
        addChild(warpEffect);
        this.paint = new Paint();
        String rawString =
                TextResourceReader.readRawText(context, R.raw.global_light_with_warping_effect);
        ShaderInit.ensureLoaded();
        shader = ShaderFactory.create(rawString.trim());
        this.paint.setShader(shader);
    }

    public void startAnimation() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Here time gets p as it is, with no scaling, over a span of 0 to 1660.
        v(new AnimationConfig(0, 1660, (p) -> FloatUniform.set(shader, "time", p)));
        // The mesh warp starts slightly after the light animation
        v(new AnimationConfig(134, 1794, (p) -> warpEffect.setProgress(p)));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // startAnimation runs once, on the first draw, and swaps in a new anti-aliased paint.
        if (!started) {
            started = true;
            startAnimation();
        }
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // Only the resolution and start point are set on each frame; time comes from the animation
        // callback.
        Float2Uniform.set(shader, "iResolution", width, height);
        Float2Uniform.set(shader, "startPoint",  1f, 0.33f);
        paint.setShader(shader);
        // No blend mode is set on this paint, so the default SRC_OVER applies and the rectangle is
        // drawn over the warped bitmap instead of being limited to its pixels.
        canvas.drawRoundRect(bounds, 100, 100, paint);
        canvas.restore();
    }
}
