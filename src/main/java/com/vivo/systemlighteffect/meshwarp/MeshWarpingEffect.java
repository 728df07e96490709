/*
 * Renders a bitmap through a triangle mesh whose vertices are deformed over time, producing a
 * full-screen warp animation. The effect owns one MeshWarpNode that fills the given size. start()
 * restarts an animation whose values become the node's progress. On each draw the node rescales
 * the mesh when its size changes, computes deformed positions for the current progress, optionally
 * blends them back toward rest, and draws the mesh with a shader that samples the stretched
 * bitmap.
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.SystemClock;

import app.animation3.AnimationConfig;
import render.RenderNodes;
import effect.LightEffect;
import meshdata.MeshData;
import app.diag.RenderLog;

/**
 * 系统全局网格光效
 */
public class MeshWarpingEffect extends LightEffect {
    private static final String TAG = "MeshWarpingEffect";
    /**
     * When true, animation callbacks stop updating progress, freezing the warp at its last value
     * while the animation keeps running.
     */
    public boolean paused = false;
    public MeshWarpNode node;
    public long startTime = 0L;
    public AnimationConfig animator;
    public AnimationConfig lastAnimator;

    public MeshWarpingEffect(Context context, Bitmap bitmap, int w, int h, byte[] config) {
        super(context);
        Paint paint1 = new Paint();
        node = new MeshWarpNode(context, bitmap, paint1, config);
        node.setPosition(0, 0);
        node.setSize(w, h);
        node.setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
            node.setPosition(0, 0);
            node.setSize(width, height);
        });
        addNode(node);
        start();
    }


    /**
     * Restarts the warp from zero. It stops the base effect, clears paused, and resets progress
     * and blend ratio. It removes any previously registered animators before adding a new one, so
     * repeated calls never leave two animators writing progress.
     */
    @Override
    public void start() {
        super.stop();
        paused = false;
        node.setProgress(0.0f);
        node.setBlendRatio(0.0f);
        if (lastAnimator != null) {
            super.removeAnimation(lastAnimator);
        }
        if (animator != null) {
            super.removeAnimation(animator);
        }
        animator = new AnimationConfig(100, 1600, val -> {
            if (!paused) {
                node.setProgress((float) val);
            }
        });
        super.addAnimation(animator);
        startTime = SystemClock.elapsedRealtime();
        super.start();
    }

    public static class MeshWarpNode extends RenderNodes.PaintDrawable {
        public BitmapShader bitmapShader;
        public Bitmap bitmap;
        public com.vivo.systemlighteffect.meshwarp.MeshDeformer mesh;
        public MeshData meshData;
        public RuntimeShader warpShader;
        public float progress = 0f;
        // warp结果与原图进行融合的比例
        public float blendRatio = 0f;
        /**
         * Last size the mesh was scaled for; starting at -1 forces the first drawFrame to scale
         * the mesh and compute rest coordinates.
         */
        public int viewWidth = -1, viewHeight = -1;


        public MeshWarpNode(Context context, Bitmap bm, Paint paint, byte[] config) {
            super(paint);
            long t0 = System.currentTimeMillis();
            bitmap = bm;
            // CLAMP repeats edge pixels for samples outside the bitmap, and linear filtering
            // smooths the stretched image.
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
            // The shader maps each fragment to uv = fragCoord / uResolution and samples the bitmap
            // at uv times its size, stretching the whole bitmap over the node. For a 1080x2400
            // node and a 540x1200 bitmap, fragment (540, 1200) gives uv (0.5, 0.5) and samples
            // pixel (270, 600).
            RuntimeShader shader = new RuntimeShader(
                    "uniform shader uInputSrc;\n" +
                            "uniform vec2 uBitmapSizeSrc;\n" +
                            "uniform float uAnimaValue;\n" +
                            "uniform vec2 uResolution;\n" +
                            "vec4 textureSrc(float2 uv) {\n" +
                            "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                            "}\n" +
                            "\n" +
                            "half4 main(in float2 fragCoord) {\n" +
                            "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                            "    vec4 color = textureSrc(uv);\n" +
                            "    return color;\n" +
                            "}");
            warpShader = shader;
            paint.setShader(warpShader);
            mesh = new com.vivo.systemlighteffect.meshwarp.MeshDeformer();
            mesh.load(config);
            meshData = new MeshData(1080, 2400, mesh.getConfig().columns, mesh.getConfig().rows);
            RenderLog.debug(TAG, "MeshWarpingNode init duration = " + (System.currentTimeMillis() - t0));

        }

        @Override
        public void onDraw(Canvas canvas) {
            this.drawFrame(canvas);
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
        }

        public void drawFrame(Canvas canvas) {
            warpShader.setInputShader("uInputSrc", bitmapShader);
            warpShader.setFloatUniform("uBitmapSizeSrc", bitmap.getWidth(), bitmap.getHeight());
            warpShader.setFloatUniform("uAnimaValue", progress);
            warpShader.setFloatUniform("uResolution", width, height);
            long mt0 = System.currentTimeMillis();
            if (viewWidth != (int) width || viewHeight != (int) height) {
                viewWidth = (int) width;
                viewHeight = (int) height;
                // Scales the designed mesh to the view; a 540-wide view with designWidth 1080
                // gives an x scale of 0.5.
                mesh.setScale(width / mesh.getConfig().designWidth, height / mesh.getConfig().designHeight);
                RenderLog.debug(TAG, "drawFrame(): size changed,  w=" + width +",h=" + height + ",dw=" + mesh.getConfig().designWidth + ",dh=" + mesh.getConfig().designHeight);
                // 尺寸变化时重新计算原始网格坐标
                mesh.computeVertices(0, meshData.getTexCoords());
            }

            // Deformed positions overwrite the vertex buffer every frame while the texture
            // coordinates stay at rest positions, so each deformed vertex shows the bitmap content
            // of its undeformed spot.
            mesh.computeVertices(progress, meshData.getVertices());

            // Blending applies only when blendRatio is positive and progress lies strictly between
            // 0 and 1; at 0 or 1 the raw deformed positions are drawn.
            if (blendRatio > 0 && progress >0 && progress <1 ) {
                float[] sx = meshData.getTexCoords();
                float[] px = meshData.getVertices();
                // Each coordinate moves toward its rest value by blendRatio. With ratio 0.25, rest
                // 100 and deformed 200: 100*0.25 + 200*0.75 = 175. The loop expects the tex-coord
                // buffer to be at least as long as the vertex buffer.
                for (int i = 0; i < meshData.getVertices().length; i++) {
                    px[i] = sx[i] * blendRatio + px[i] * (1 - blendRatio);
                }
            }
            long duration = System.currentTimeMillis() - mt0;
            if (duration > 1) {
                RenderLog.debug(TAG, "drawFrame(): WARNING: update data duration = " + duration);
            }
            canvas.save();
            // drawVertices counts floats, two per vertex, so passing the array length covers the
            // whole mesh; colors are null, so only the paint's shader colours the triangles.
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, meshData.getVertices().length, meshData.getVertices(), 0, meshData.getTexCoords(), 0, null, 0, meshData.getIndices(), 0, meshData.getIndices().length, paint);
            canvas.restore();
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public void setBlendRatio(float ratio) {
            this.blendRatio = ratio;
        }

    }

}
