/*
 * Reflective access to view members. Lookups go to CanvasUtils, and the invoke and set helpers log
 * failures at debug level and carry on instead of throwing.
 */
package com.torviria.core.utils;

import android.graphics.RuntimeShader;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Object getFieldValue(View view, String name) {
        return CanvasUtils.getFieldValue(view, name);
    }

    public static Method getMethod(Object target, String name) {
        return CanvasUtils.getMethod(target, name, null);
    }

    /** Calls the view's method of this name that takes a shader and an int (a host framework member). */
    public static void invoke(View view, String name, RuntimeShader runtimeShader, int value) {
        if (view == null || name == null) {
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly RuntimeShader and int. An exception thrown inside the target arrives as
            // InvocationTargetException and is swallowed as well.
            view.getClass().getMethod(name, RuntimeShader.class, int.class).invoke(view, runtimeShader, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.d("ReflectionUtils", "invoke " + name + " failed: " + e);
        }
    }

    public static Object invokeMethod(Object target, Method method) {
        if (target == null || method == null) {
            return null;
        }
        try {
            // Calls a method with no arguments. Null comes back for a failure, a void method and a
            // null result alike.
            return method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.d("ReflectionUtils", "invoke " + method.getName() + " failed: " + e);
            return null;
        }
    }

    public static void setFieldValue(TextView textView, String name, Object value) {
        java.lang.reflect.Field field = CanvasUtils.getField(textView, name);
        if (field == null) {
            return;
        }
        try {
            // A value of the wrong type fails with IllegalArgumentException, which is caught here
            // as a RuntimeException.
            field.set(textView, value);
        } catch (IllegalAccessException | RuntimeException e) {
            LogUtils.d("ReflectionUtils", "set " + name + " failed: " + e);
        }
    }
}
