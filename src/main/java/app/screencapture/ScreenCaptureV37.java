/*
 * Captures a surface's layers into a Bitmap along the same reflective path as ScreenCaptureV36,
 * but against android.window.ScreenCaptureInternal. The constructor resolves the builder, its four
 * setters, build, the static captureLayers and asBitmap once. capture feeds a CaptureArgs through
 * them to produce a Bitmap. An invalid surface, a null capture result or any exception each end in
 * null.
 */
package app.screencapture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceControl;

import app.diag.RenderLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ScreenCaptureV37 implements ScreenCapturer {
    public Constructor builderConstructor;
    public Method setSourceCropMethod;
    public Method setFrameScaleMethod;
    public Method setPixelFormatMethod;
    public Method setChildrenOnlyMethod;
    public Method buildMethod;
    public Method captureLayersMethod;
    public Method asBitmapMethod;


    // The hidden android.window.ScreenCaptureInternal API is reached through reflection.
    public ScreenCaptureV37() {
        // If a lookup fails, it and the ones after it stay null and only an error is logged; later
        // capture calls then throw inside their try block and return null.
        try {
            Class clazz = Class.forName("android.window.ScreenCaptureInternal$LayerCaptureArgs$Builder");
            this.builderConstructor = clazz.getConstructor(new Class[]{SurfaceControl.class});
            this.setSourceCropMethod = clazz.getMethod("setSourceCrop", new Class[]{Rect.class});
            this.setFrameScaleMethod = clazz.getMethod("setFrameScale", new Class[]{Float.TYPE});
            this.setPixelFormatMethod = clazz.getMethod("setPixelFormat", new Class[]{Integer.TYPE});
            this.setChildrenOnlyMethod = clazz.getMethod("setChildrenOnly", new Class[]{Boolean.TYPE});
            this.buildMethod = clazz.getMethod("build");

            Class argsClazz = Class.forName("android.window.ScreenCaptureInternal$LayerCaptureArgs");
            this.captureLayersMethod = Class.forName("android.window.ScreenCaptureInternal").getMethod("captureLayers", new Class[]{argsClazz});

            Class bitmapClazz = Class.forName("android.window.ScreenCaptureInternal$ScreenshotHardwareBuffer");
            this.asBitmapMethod = bitmapClazz.getMethod("asBitmap");
        } catch (Exception e) {
            RenderLog.error("ScreenCaptureV37", "ScreeCaptureV37: init error: " + e.getMessage());
        }
    }

    @Override
    public Bitmap capture(CaptureArgs args) {
        try {
            // A null or invalid surface is skipped with a warning before any reflective call.
            if (args.surfaceControl != null && args.surfaceControl.isValid()) {
                // The setters are invoked in a fixed order on one builder instance, then build
                // produces the argument object that is passed to captureLayers.
                Object arg = this.builderConstructor.newInstance(new Object[]{args.surfaceControl});
                this.setSourceCropMethod.invoke(arg, new Object[]{args.sourceCrop});
                this.setFrameScaleMethod.invoke(arg, new Object[]{args.frameScale});
                this.setPixelFormatMethod.invoke(arg, new Object[]{args.pixelFormat});
                this.setChildrenOnlyMethod.invoke(arg, new Object[]{args.childrenOnly});
                arg = this.buildMethod.invoke(arg);
                // captureLayers is static, so it is invoked with a null receiver; a null result
                // makes capture return null.
                arg = this.captureLayersMethod.invoke(null, new Object[]{arg});
                if (arg == null) {
                    return null;
                }
                return (Bitmap) this.asBitmapMethod.invoke(arg);
            }
            RenderLog.warn("ScreenCaptureV37", "capture: surfaceControl invalid, skip");
            return null;
        } catch (Exception e) {
            RenderLog.error("ScreenCaptureV37", "capture failed: " + e.getMessage());
            return null;
        }
    }
}
