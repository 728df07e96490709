package com.torviria.core.utils;

import android.graphics.RuntimeShader;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Object getFieldValue(View view, String text) {
        return CanvasUtils.getFieldValue(view, text);
    }

    public static Method getMethod(Object object, String text) {
        return CanvasUtils.getMethod(object, text, null);
    }

    /** Calls the view's method of this name that takes a shader and an int (a host framework member). */
    public static void invoke(View view, String text, RuntimeShader runtimeShader, int value) {
        if (view == null || text == null) {
            return;
        }
        try {
            view.getClass().getMethod(text, RuntimeShader.class, int.class).invoke(view, runtimeShader, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.d("ReflectionUtils", "invoke " + text + " failed: " + e);
        }
    }

    public static Object invokeMethod(Object object, Method method) {
        if (object == null || method == null) {
            return null;
        }
        try {
            return method.invoke(object);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.d("ReflectionUtils", "invoke " + method.getName() + " failed: " + e);
            return null;
        }
    }

    public static void setFieldValue(TextView textView, String text, Object object) {
        java.lang.reflect.Field field = CanvasUtils.getField(textView, text);
        if (field == null) {
            return;
        }
        try {
            field.set(textView, object);
        } catch (IllegalAccessException | RuntimeException e) {
            LogUtils.d("ReflectionUtils", "set " + text + " failed: " + e);
        }
    }
}
