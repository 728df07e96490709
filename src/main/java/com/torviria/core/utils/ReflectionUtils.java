package com.torviria.core.utils;

import android.graphics.RuntimeShader;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Object getFieldValue(View view, String text) {
        return null;
    }

    public static Method getMethod(Object object, String text) {
        return null;
    }

    public static void invoke(View view, String text, RuntimeShader runtimeShader, int value) {
    }

    public static Object invokeMethod(Object object, Method method) {
        return null;
    }

    public static void setFieldValue(TextView textView, String text, Object object) {
    }
}
