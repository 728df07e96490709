/*
 * Captures a surface's layers into a Bitmap through android.window.ScreenCapture, reached by
 * reflection. The constructor looks up the builder constructor, its setters, build, the static
 * captureLayers and asBitmap once. capture then builds the layer-capture arguments from a
 * CaptureArgs, runs the capture and turns the result into a Bitmap. Every failure is logged or
 * skipped and returns null.
 */
package app.screencapture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceControl;

import app.diag.RenderLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ScreenCaptureV36 implements ScreenCapturer {
    public Constructor builderConstructor;
    public Method setSourceCropMethod;
    public Method setFrameScaleMethod;
    public Method setPixelFormatMethod;
    public Method setChildrenOnlyMethod;
    public Method buildMethod;
    public Method captureLayersMethod;
    public Method asBitmapMethod;


    // The hidden android.window.ScreenCapture API is reached through reflection.
    public ScreenCaptureV36() {
        // If a lookup fails, it and the ones after it stay null and only an error is logged; later
        // capture calls then throw inside their try block and return null.
        try {
            Class clazz = Class.forName("android.window.ScreenCapture$LayerCaptureArgs$Builder");
            builderConstructor = clazz.getConstructor(SurfaceControl.class);
            setSourceCropMethod = clazz.getMethod("setSourceCrop", new Class[]{Rect.class});
            setFrameScaleMethod = clazz.getMethod("setFrameScale", new Class[]{Float.TYPE});
            setPixelFormatMethod = clazz.getMethod("setPixelFormat", Integer.TYPE);
            setChildrenOnlyMethod = clazz.getMethod("setChildrenOnly", Boolean.TYPE);
            buildMethod = clazz.getMethod("build");

            Class<?> argsClass = Class.forName("android.window.ScreenCapture$LayerCaptureArgs");
            captureLayersMethod = Class.forName("android.window.ScreenCapture")
                    .getMethod("captureLayers", new Class[]{argsClass});

            Class<?> surfaceClass = Class.forName("android.window.ScreenCapture$ScreenshotHardwareBuffer");
            asBitmapMethod = surfaceClass.getMethod("asBitmap");
        } catch (Exception e) {
            RenderLog.error("ScreeCaptureV36", "ScreeCaptureV36: init error: " + e.getMessage());
        }
    }

    @Override
    public Bitmap capture(CaptureArgs args) {
        try {
            // A null or invalid surface is skipped with a warning before any reflective call.
            if (args.surfaceControl != null && args.surfaceControl.isValid()) {
                Object arg = builderConstructor.newInstance(args.surfaceControl);
                setSourceCropMethod.invoke(arg, args.sourceCrop);
                setFrameScaleMethod.invoke(arg, args.frameScale);
                setPixelFormatMethod.invoke(arg, args.pixelFormat);
                setChildrenOnlyMethod.invoke(arg, args.childrenOnly);
                arg = buildMethod.invoke(arg);
                // captureLayers is static, so it is invoked with a null receiver; a null result
                // makes capture return null.
                arg = captureLayersMethod.invoke(null, new Object[]{arg});
                if (arg == null) {
                    return null;
                }
                // asBitmap is called on the returned buffer object, and its result is cast to
                // Bitmap.
                return (Bitmap) asBitmapMethod.invoke(arg);
            }
            RenderLog.warn("ScreeCaptureV36", "capture: surfaceControl invalid, skip");
            return null;
        } catch (Exception e) {
            RenderLog.error("ScreeCaptureV36", "capture failed: " + e.getMessage());
            return null;
        }
    }
}
