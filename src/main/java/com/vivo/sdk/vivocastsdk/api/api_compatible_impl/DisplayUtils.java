/*
 * Reaches hidden static methods of android.view.SurfaceControl through reflection to take
 * screenshots that can leave out named layers, and to set layer filters. The two filterScreenshotQ
 * overloads, one without and one with a display IBinder, try a layer-excluding screenshot method.
 * On any exception they log it and fall back to the public screenShot overload, which forwards
 * only crop, size, transform flag and rotation to a plain SurfaceControl.screenshot. Every
 * reflective failure is caught and turned into null or false instead of being thrown.
 */
package com.vivo.sdk.vivocastsdk.api.api_compatible_impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;

import com.google.gson.Gson;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

/**
 * 通过反射调用 SurfaceControl 的截屏及过滤Layers方法
 */
public class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    /**
     * 反射调用 SurfaceControl.screenshot 并过滤指定Layers，失败时退回普通截屏
     */
    public static Bitmap filterScreenshotQ(int displayId,
                                           Rect sourceCrop, int width, int height,
                                           int minLayer, int maxLayer, boolean useIdentityTransform, int rotation,
                                           boolean captureSecureLayers, String[] excludeLayers) {
        try {
            Class<?> clazz = Class.forName("android.view.SurfaceControl");
            // getDeclaredMethod also finds non-public members, which is why setAccessible follows,
            // and the parameter list must match the platform signature exactly or
            // NoSuchMethodException lands in the catch.
            Method method = clazz.getDeclaredMethod("screenshot",
                    new Class[]{Rect.class, int.class, int.class, int.class, int.class, boolean.class, int.class, boolean.class, String[].class});
            method.setAccessible(true);
            // The receiver is null because the method is static, and reflection unwraps the boxed
            // values into the int and boolean parameters.
            Bitmap bitmap = (Bitmap) method.invoke(null, new Object[]{sourceCrop, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(minLayer), Integer.valueOf(maxLayer), Boolean.valueOf(useIdentityTransform), Integer.valueOf(rotation), Boolean.valueOf(captureSecureLayers), excludeLayers});
            return bitmap;
        } catch (Exception e) {
            CastLog.e(TAG, "SurfaceControl: Error occurred when filterScreenshot and filter windows for version after Android-Q, e=" + e);
            // The fallback capture has no layer exclusion and uses only crop, size, transform flag
            // and rotation.
            return screenShot(displayId, sourceCrop, width, height, minLayer, maxLayer, useIdentityTransform, rotation);
        }
    }

    private static Bitmap screenShot(Rect sourceCrop, int width, int height,
                                     boolean useIdentityTransform, int rotation) {
        try {
            Class<?> clazz = Class.forName("android.view.SurfaceControl");
            // getMethod finds only public methods, so no setAccessible call is made here, and the
            // ints and the boolean are autoboxed into the argument array.
            Method method = clazz.getMethod("screenshot",
                    new Class[]{Rect.class, int.class, int.class,
                            boolean.class, int.class});
            Bitmap bitmap = (Bitmap) method.invoke(null,
                    new Object[]{sourceCrop, width, height,
                            useIdentityTransform, rotation});
            return bitmap;
        } catch (Exception e) {
            CastLog.d(TAG, "SurfaceControl: screenShot: " + e);
        }
        // This is reached only after a caught exception, so callers must handle a null bitmap.
        return null;
    }

    /**
     * displayId, minLayer and maxLayer are accepted but not passed on, and the capture goes
     * through the five-argument private overload.
     */
    public static Bitmap screenShot(int displayId, Rect sourceCrop,
                                    int width, int height, int minLayer, int maxLayer,
                                    boolean useIdentityTransform, int rotation) {
        return screenShot(sourceCrop, width, height, useIdentityTransform, rotation);
    }

    /**
     * Works like the first filterScreenshotQ but passes the given display token as the leading
     * argument, which selects the ten-parameter screenshot method.
     */
    public static Bitmap filterScreenshotQ(IBinder display, int displayId,
                                           Rect sourceCrop, int width, int height,
                                           int minLayer, int maxLayer, boolean useIdentityTransform, int rotation,
                                           boolean captureSecureLayers, String[] excludeLayers) {
        try {
            Class<?> clazz = Class.forName("android.view.SurfaceControl");
            Method method = clazz.getDeclaredMethod("screenshot",
                    new Class[]{IBinder.class, Rect.class, int.class, int.class, int.class, int.class, boolean.class, int.class, boolean.class, String[].class});
            method.setAccessible(true);
            Bitmap bitmap = (Bitmap) method.invoke(null, new Object[]{display, sourceCrop, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(minLayer), Integer.valueOf(maxLayer), Boolean.valueOf(useIdentityTransform), Integer.valueOf(rotation), Boolean.valueOf(captureSecureLayers), excludeLayers});
            return bitmap;
        } catch (Exception e) {
            CastLog.e(TAG, " virtual display SurfaceControl: Error occurred when filterScreenshot and filter windows for version after Android-Q, e=" + e);
            return screenShot(displayId, sourceCrop, width, height, minLayer, maxLayer, useIdentityTransform, rotation);
        }
    }

    private static Bitmap nativeScreenshot(int displayId, Rect sourceCrop,
                                           int width, int height, int minLayer, int maxLayer,
                                           boolean useIdentityTransform, int rotation) {
        try {
            Object[] params = new Object[9];
            Class<?> clazz = Class.forName("android.view.SurfaceControl");
            // The built-in display token is looked up first by displayId and becomes the first
            // native argument.
            Method methodInner = clazz.getDeclaredMethod("getBuiltInDisplay", new Class[]{int.class});
            IBinder display = (IBinder) methodInner.invoke(null, new Object[]{displayId});
            Method method = clazz.getDeclaredMethod("nativeScreenshot",
                    new Class[]{IBinder.class, Rect.class, int.class, int.class, int.class, int.class, boolean.class, boolean.class, int.class});
            method.setAccessible(true);
            params[0] = display;
            params[1] = sourceCrop;
            params[2] = Integer.valueOf(width);
            params[3] = Integer.valueOf(height);
            params[4] = Integer.valueOf(minLayer);
            params[5] = Integer.valueOf(maxLayer);
            // The seventh native argument is fixed to false here and is not taken from any
            // parameter.
            params[6] = Boolean.valueOf(false);
            params[7] = Boolean.valueOf(useIdentityTransform);
            params[8] = Integer.valueOf(rotation);
            Bitmap bitmap = (Bitmap) method.invoke(null, params);
            return bitmap;
        } catch (Exception e) {
            CastLog.d(TAG, "SurfaceControl: nativeScreenshot: " + e);
        }
        return null;
    }

    //setFilterLayers
    public static boolean setFilterLayers(String[] filterableLayers, String[] filterableLayers1) {
        // Gson renders each array, or null, as JSON text for the debug log before the reflective
        // call.
        CastLog.d(TAG, "FilterLayers  name1 = " + new Gson().toJson(filterableLayers) + ",name2 =" + new Gson().toJson(filterableLayers1));
        try {
            Class<?> clazz = Class.forName("android.view.SurfaceControl");
            Method methodx = clazz.getDeclaredMethod("setFilterLayers", new Class[]{String[].class, String[].class});
            methodx.setAccessible(true);
            // The cast unboxes the Boolean result, and a null result would throw inside the try
            // and be reported as false.
            return (boolean) methodx.invoke(null, new Object[]{filterableLayers, filterableLayers1});
        } catch (Exception e) {
            CastLog.e(TAG, "SurfaceControl: Error occurred when setFilterLayers e =  " + e);
            return false;
        }
    }
}
