/*
 * Draws an image effect through an ImageRenderer and, when cornerRadius is positive and the size
 * is known, clips drawing to a rounded rectangle. onSizeChanged passes the new size to the
 * renderer and rebuilds clipPath. onDraw applies that path inside save/restore. The path is built
 * only on a size change, so a cornerRadius set later takes effect after the next one. With
 * useG2Clip, a LoggingCanvas is clipped directly; other canvases use a reflected clipG2Path and
 * fall back to clipPath.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import app.effect.BaseCanvasEffect;
import app.blur2.LoggingCanvas;
import render.ImageRenderer;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;

import java.lang.reflect.Method;

/**
 * 图片环境光效果，可按圆角裁剪绘制区域。
 */
public class ImageAmbientLightEffect extends BaseCanvasEffect {
    /**
     * Static, so one lookup is shared by all instances. If the lookup finds nothing, it stays null
     * and the lookup runs again on each clipped draw.
     */
    public static Method clipG2PathMethod;
    public float cornerRadius = 0.0f;
    public boolean useG2Clip = false;
    public final ImageRenderer renderer;
    public final Path clipPath;

    @Override
    public String getEffectName() {
        return "ImageAmbientLightEffect";
    }

    public ImageAmbientLightEffect(Context context) {
        super(context);
        this.clipPath = new Path();
        this.renderer = new ImageRenderer(context, this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip sits between save and restore, so it applies only to this effect's own drawing.
        if (this.cornerRadius > 0.0f && this.width > 0 && this.height > 0) {
            canvas.save();
            if (this.useG2Clip) {
                Path path = this.clipPath;
                if (canvas instanceof LoggingCanvas) {
                    ((LoggingCanvas) canvas).clipG2Path(path);
                } else {
                    // 通过反射调用 clipG2Path，不可用或失败时回退到 clipPath
                    if (clipG2PathMethod == null) {
                        clipG2PathMethod = ReflectionHelper.findMethodOf(canvas, "clipG2Path", new Class[]{Path.class});
                    }
                    // clipped becomes true only when a method was found and invoke returned
                    // without throwing, so any other outcome falls back to clipPath.
                    boolean clipped = false;
                    try {
                        Method method = clipG2PathMethod;
                        if (method != null) {
                            method.invoke(canvas, path);
                            clipped = true;
                        }
                    } catch (Exception e) {
                        RenderLog.error("ImageAmbientLightEffect", "clipG2Path error: " + e);
                    }
                    if (!clipped) {
                        canvas.clipPath(this.clipPath);
                    }
                }
            } else {
                canvas.clipPath(this.clipPath);
            }
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        ImageRenderer imageRenderer = this.renderer;
        // The renderer's size target and its width and height fields are kept in step with the
        // view size.
        imageRenderer.sizeTarget.setSize(width, height);
        imageRenderer.width = width;
        imageRenderer.height = height;
        // Rebuilds the path over the full bounds, e.g. width 400, height 300 and radius 24 give a
        // 400×300 rectangle with 24-pixel corners.
        if (this.cornerRadius > 0.0f && this.width > 0 && this.height > 0) {
            this.clipPath.reset();
            this.clipPath.addRoundRect(0.0f, 0.0f, (float) this.width, (float) this.height, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        }
    }
}
