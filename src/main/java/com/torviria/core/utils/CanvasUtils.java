package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CanvasUtils {

    /** Finds a public or declared method on the class (or its supers) of target; target may be a Class. */
    private static Method lookup(Object target, String name, Class<?>[] types) {
        if (target == null || name == null) {
            return null;
        }
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Class<?>[] params = types != null ? types : new Class<?>[0];
        try {
            return type.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name, params);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException | RuntimeException ignored) {
                    // try the superclass
                }
            }
        }
        return null;
    }

    private static Object call(Object target, String name, Class<?>[] types, Object[] args) {
        Method m = lookup(target, name, types);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(target instanceof Class ? null : target, args != null ? args : new Object[0]);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Calls the method of that name whose parameters take args (primitives matched to their boxes). */
    private static Object callByArgs(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < params.length && fits; i++) {
                fits = args[i] == null ? !params[i].isPrimitive() : box(params[i]).isInstance(args[i]);
            }
            if (fits) {
                try {
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        }
        return type;
    }

    public static void afterDispatchDraw(Canvas canvas, int value) {
        setNightMode(canvas, value);
    }

    public static void applyCanvasFlags(Canvas canvas, int value) {
        setNightMode(canvas, value);
    }

    public static void applyCanvasMode(Canvas canvas, int value) {
        setNightMode(canvas, value);
    }

    public static void applyStyle(View view, int value) {
        setNightMode(view, value);
    }

    public static void applyViewMode(TextView textView, int value) {
        setNightMode(textView, value);
    }

    public static Object createInstance(String text, Class<?>[] types, Object[] objects) {
        return newInstance(text, types, objects);
    }

    public static Method lookupMethod(Object object, String text, Object object2) {
        return lookup(object, text, object2 instanceof Class<?>[] ? (Class<?>[]) object2 : null);
    }

    public static Object findMethod(Class<?> type, String text, Class<?>[] types) {
        return lookup(type, text, types);
    }

    public static Class<?> forName(String text) {
        try {
            return Class.forName(text);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Field getField(Object object, String text) {
        if (object == null || text == null) {
            return null;
        }
        for (Class<?> c = object instanceof Class ? (Class<?>) object : object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(text);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException ignored) {
                // try the superclass
            }
        }
        return null;
    }

    public static Object getFieldValue(Object object, String text) {
        Field field = getField(object, text);
        try {
            return field != null ? field.get(object instanceof Class ? null : object) : null;
        } catch (IllegalAccessException | RuntimeException e) {
            return null;
        }
    }

    public static Method getMethod(Object object, String text, Class<?>[] types) {
        return lookup(object, text, types);
    }

    public static void initCanvasDrawFlag(Canvas canvas, int value) {
        setNightMode(canvas, value);
    }

    public static void initViewDrawFlag(TextView textView, int value) {
        setNightMode(textView, value);
    }

    public static void initViewStyle(ViewGroup group, int value) {
        setNightMode(group, value);
    }

    public static boolean invoke(Object object, Object object2, Object object3) {
        if (object2 instanceof Method) {
            try {
                Object result = ((Method) object2).invoke(object, object3 instanceof Object[] ? (Object[]) object3 : new Object[] {object3});
                return Boolean.TRUE.equals(result);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return false;
            }
        }
        if (object == null || !(object2 instanceof String)) {
            return false;
        }
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equals(object2) && m.getParameterCount() == 1
                    && (object3 == null ? !m.getParameterTypes()[0].isPrimitive() : box(m.getParameterTypes()[0]).isInstance(object3))) {
                try {
                    m.invoke(object, object3);
                    return true;
                } catch (ReflectiveOperationException | RuntimeException e) {
                    return false;
                }
            }
        }
        return false;
    }

    public static void invoke(View view, String text, Object object, Object object2) {
        if (object instanceof Class<?>[] || object == null) {
            call(view, text, (Class<?>[]) object, object2 instanceof Object[] ? (Object[]) object2 : null);
        } else {
            callByArgs(view, text, object, object2);
        }
    }

    public static Object invokeMethod(Object object, String text, Class<?>[] types, Object[] objects) {
        return call(object, text, types, objects);
    }

    public static Object invokeMethod(TextView textView, String text, Class<?>[] types, Object[] objects, Boolean boolValue) {
        return call(textView, text, types, objects);
    }

    public static Object invokeMethod(View view, String text, Float floatValue, Float floatValue2, Integer intValue, Float floatValue3, Integer intValue2, Integer intValue3, Float floatValue4, Integer intValue4, Integer intValue5, Float floatValue5, Integer intValue6, Float floatValue6, Integer intValue7) {
        return callByArgs(view, text, floatValue, floatValue2, intValue, floatValue3, intValue2, intValue3, floatValue4, intValue4, intValue5, floatValue5, intValue6, floatValue6, intValue7);
    }

    public static Object invokeStatic(String text, String text2, Class<?>[] types, Object[] objects) {
        return invokeStaticMethod(text, text2, types, objects);
    }

    /** Calls a static method by class and method name; null when it is missing or throws. */
    public static Object invokeStaticMethod(String text, String text2, Class<?>[] types, Object[] objects) {
        try {
            java.lang.reflect.Method method = Class.forName(text).getMethod(text2, types == null ? new Class<?>[0] : types);
            return method.invoke(null, objects == null ? new Object[0] : objects);
        } catch (Throwable t) {
            return null;
        }
    }

    public static void invokeWithTypes(View view, String text, Class<?>[] types, Object[] objects) {
        call(view, text, types, objects);
    }

    public static boolean isAlternateRom() {
        return Platform.feature("isAlternateRom");
    }

    public static boolean isBoloStyle() {
        return Platform.feature("isBoloStyle");
    }

    public static boolean isFilletDisabled() {
        return Platform.feature("isFilletDisabled");
    }

    public static boolean isFoldable() {
        return Platform.isFoldable();
    }

    public static boolean isFos() {
        return Platform.feature("isFos");
    }

    public static boolean isFullRoundStyle() {
        return Platform.feature("isFullRoundStyle");
    }

    public static boolean isLargeScreen() {
        return Platform.screenWidthDp(null) >= 600;
    }

    public static boolean isLargeTextStyle() {
        return Platform.fontScale(null) > 1.15f;
    }

    public static boolean isLegacyStyle() {
        return Platform.feature("isLegacyStyle");
    }

    public static boolean isNewSystemVersion() {
        return Platform.feature("isNewSystemVersion");
    }

    public static boolean isOverseas() {
        return Platform.isOverseas();
    }

    public static boolean isRcEdition() {
        return Platform.feature("isRcEdition");
    }

    public static boolean isRom14OrLater() {
        return Platform.romVersion() >= 14f;
    }

    public static boolean isRoundCornerSupported() {
        return Platform.feature("isRoundCornerSupported");
    }

    public static boolean isSmallFontLevel() {
        return Platform.feature("isSmallFontLevel");
    }

    public static boolean isSmallPriorityScale() {
        return isVos();
    }

    public static boolean isStateTextColorEnabled() {
        return Platform.feature("isStateTextColorEnabled");
    }

    public static boolean isSupportLightEffect() {
        return EffectUtils.isLightEffectSupported(null);
    }

    public static boolean isSupported() {
        return Platform.feature("isSupported");
    }

    public static boolean isTitleOffsetNeeded() {
        return Platform.feature("isTitleOffsetNeeded");
    }

    public static boolean isVos() {
        return Platform.isVos();
    }

    public static boolean isVos6Style() {
        return Platform.isVos() && Platform.osVersion() >= 6f;
    }

    public static boolean isVos7() {
        return Platform.isVos() && Platform.osVersion() >= 7f;
    }

    public static boolean isVosStyle() {
        return Platform.isVos();
    }

    public static boolean isVosSystem() {
        return Platform.isVos();
    }

    public static Drawable getDrawable(Context context, int value) {
        return ResourceUtils.getDrawable(context, value);
    }

    public static void callMethod(Object object, String text, Class<?>[] types, Object[] objects) {
        call(object, text, types, objects);
    }

    public static Object newInstance(String text, Class<?>[] types, Object[] objects) {
        try {
            return Class.forName(text).getConstructor(types != null ? types : new Class<?>[0]).newInstance(objects != null ? objects : new Object[0]);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    public static void prepareCanvas(Canvas canvas, int value) {
        setNightMode(canvas, value);
    }

    public static void callViewMethod(View view, String text) {
        callByArgs(view, text);
    }

    public static void callViewMethod(View view, String text, Float floatValue) {
        callByArgs(view, text, floatValue);
    }

    public static void callViewMethod(View view, String text, int value, int value2) {
        callByArgs(view, text, value, value2);
    }

    public static void callViewMethod(View view, String text, float value, float value2, float value3, float value4) {
        callByArgs(view, text, value, value2, value3, value4);
    }

    public static void callViewMethod(View view, String text, Float floatValue, Float floatValue2, Integer intValue, Float floatValue3, Integer intValue2, Integer intValue3, Float floatValue4, Integer intValue4, Integer intValue5, Float floatValue5, Integer intValue6, Float floatValue6, Integer intValue7) {
        callByArgs(view, text, floatValue, floatValue2, intValue, floatValue3, intValue2, intValue3, floatValue4, intValue4, intValue5, floatValue5, intValue6, floatValue6, intValue7);
    }

    /** The host's automatic night mode for the view (0 turns it off); see setNightMode. */
    public static void setAutoNightModeValue(View view, int value) {
        app.util3.NightModeUtil.setViewNightMode(view, value);
    }

    public static void setCanvasMode(Canvas canvas, int value) {
        app.util3.NightModeUtil.setCanvasNightMode(canvas, value);
    }

    public static void setCanvasNightMode(Canvas canvas, int value) {
        setNightMode(canvas, value);
    }

    public static void setField(Layout layout, String text, boolean flag) {
        Field field = getField(layout, text);
        if (field != null) {
            try {
                field.setBoolean(layout, flag);
            } catch (IllegalAccessException | RuntimeException e) {
                // the layout keeps its value
            }
        }
    }

    public static void setForceDark(View view, int value) {
        setNightMode(view, value);
    }

    public static void setLayerType(View view, int value) {
        setNightMode(view, value);
    }

    /** The host framework's night mode of a view or canvas, through the tree's reflective helper. */
    public static void setNightMode(Object object, int value) {
        if (object instanceof View) {
            app.util3.NightModeUtil.setViewNightMode((View) object, value);
        } else if (object instanceof Canvas) {
            app.util3.NightModeUtil.setCanvasNightMode((Canvas) object, value);
        }
    }

    public static void setViewMode(View view, int value) {
        app.util3.NightModeUtil.setViewNightMode(view, value);
    }

    public static void setViewNightMode(View view, int value) {
        setNightMode(view, value);
    }

    public static boolean shouldAnimateAppName() {
        return Platform.feature("shouldAnimateAppName");
    }

    public static boolean isPad() {
        return DeviceUtils.isPad();
    }

    public static boolean useLargeMinHeight() {
        return Platform.feature("useLargeMinHeight");
    }

    public static Object getString(Context context, int value) {
        return ResourceUtils.getString(context, value);
    }

    public static Object instantiate(String text, Class<?>[] types, Object[] objects) {
        return newInstance(text, types, objects);
    }

    public static void applyNightMode(Canvas canvas, int value) {
        setNightMode(canvas, value);
    }

    public static void applyNightMode(View view, int value) {
        setNightMode(view, value);
    }

    public static boolean isValidResId(int value) {
        return ResourceUtils.isValidResId(value);
    }
}
