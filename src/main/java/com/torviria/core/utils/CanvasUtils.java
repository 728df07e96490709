/*
 * Gives reflection helpers that turn every failure into null or false, plus many thin entry points
 * that forward to a few shared operations. Method calls go through lookup and call when parameter
 * types are given, or through callByArgs, which picks a public method by matching argument types
 * against box. Night-mode entry points forward to setNightMode and NightModeUtil, feature checks
 * to Platform, and resources to ResourceUtils. A null result means a missing member, a thrown
 * exception, a void method or a genuine null alike.
 */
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
        // A Class target means a static lookup on that class.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        // Null types mean a method with no parameters.
        Class<?>[] params = types != null ? types : new Class<?>[0];
        try {
            return type.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            // Falls back to declared methods of any visibility, walking superclasses only, not
            // interfaces, and making the match accessible. A RuntimeException from setAccessible
            // moves on to the superclass.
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
            // A Class target is invoked with a null receiver. For example, call(String.class,
            // "valueOf", {int.class}, {5}) finds the public static valueOf(int) and returns "5".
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
        // Only public methods are searched, and the first match in getMethods order wins. That
        // order is unspecified, so with overloads such as set(float) and set(Object) either may be
        // chosen.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < params.length && fits; i++) {
                // A null argument fits any reference parameter. Otherwise the boxed type must
                // match exactly with no widening: 0.5f fits setAlpha(float), but an Integer 1 does
                // not.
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
        // Short, byte and char stay primitive, and Class.isInstance on a primitive class is always
        // false, so a non-null argument never fits such parameters.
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

    public static void afterDispatchDraw(Canvas canvas, int nightMode) {
        setNightMode(canvas, nightMode);
    }

    public static void applyCanvasFlags(Canvas canvas, int nightMode) {
        setNightMode(canvas, nightMode);
    }

    public static void applyCanvasMode(Canvas canvas, int nightMode) {
        setNightMode(canvas, nightMode);
    }

    public static void applyStyle(View view, int nightMode) {
        setNightMode(view, nightMode);
    }

    public static void applyViewMode(TextView textView, int nightMode) {
        setNightMode(textView, nightMode);
    }

    public static Object createInstance(String className, Class<?>[] types, Object[] args) {
        return newInstance(className, types, args);
    }

    public static Method lookupMethod(Object target, String name, Object types) {
        // Anything other than a Class array is treated as no parameter types.
        return lookup(target, name, types instanceof Class<?>[] ? (Class<?>[]) types : null);
    }

    public static Object findMethod(Class<?> type, String name, Class<?>[] types) {
        return lookup(type, name, types);
    }

    public static Class<?> forName(String className) {
        try {
            // Class.forName also initialises the class, so a failing static initialiser, which is
            // a LinkageError, also gives null.
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Field getField(Object target, String name) {
        if (target == null || name == null) {
            return null;
        }
        // Walks from the class up through its superclasses, so a field declared in a subclass
        // shadows one of the same name above it.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException ignored) {
                // try the superclass
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        Field field = getField(target, name);
        try {
            // Static fields are read with a null receiver when target is a Class.
            return field != null ? field.get(target instanceof Class ? null : target) : null;
        } catch (IllegalAccessException | RuntimeException e) {
            return null;
        }
    }

    public static Method getMethod(Object target, String name, Class<?>[] types) {
        return lookup(target, name, types);
    }

    public static void initCanvasDrawFlag(Canvas canvas, int nightMode) {
        setNightMode(canvas, nightMode);
    }

    public static void initViewDrawFlag(TextView textView, int nightMode) {
        setNightMode(textView, nightMode);
    }

    public static void initViewStyle(ViewGroup group, int nightMode) {
        setNightMode(group, nightMode);
    }

    public static boolean invoke(Object target, Object method, Object args) {
        // A Method is invoked with args spread when it is an Object array, or wrapped as one
        // argument otherwise, including null. Only a Boolean.TRUE result gives true, so a
        // successful void method still gives false.
        if (method instanceof Method) {
            try {
                Object result = ((Method) method).invoke(target, args instanceof Object[] ? (Object[]) args : new Object[] {args});
                return Boolean.TRUE.equals(result);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return false;
            }
        }
        if (target == null || !(method instanceof String)) {
            return false;
        }
        // A method name matches the first public one-parameter method that accepts args. Here
        // success gives true whatever the method returns.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == 1
                    && (args == null ? !m.getParameterTypes()[0].isPrimitive() : box(m.getParameterTypes()[0]).isInstance(args))) {
                try {
                    m.invoke(target, args);
                    return true;
                } catch (ReflectiveOperationException | RuntimeException e) {
                    return false;
                }
            }
        }
        return false;
    }

    public static void invoke(View view, String name, Object object, Object object2) {
        // Null or a Class array means a typed call with object2 as the arguments; otherwise object
        // and object2 are the two arguments of a two-parameter method.
        if (object instanceof Class<?>[] || object == null) {
            call(view, name, (Class<?>[]) object, object2 instanceof Object[] ? (Object[]) object2 : null);
        } else {
            callByArgs(view, name, object, object2);
        }
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return call(target, name, types, args);
    }

    public static Object invokeMethod(TextView textView, String name, Class<?>[] types, Object[] args, Boolean boolValue) {
        // boolValue is ignored.
        return call(textView, name, types, args);
    }

    public static Object invokeMethod(View view, String name, Float floatValue, Float floatValue2, Integer intValue, Float floatValue3, Integer intValue2, Integer intValue3, Float floatValue4, Integer intValue4, Integer intValue5, Float floatValue5, Integer intValue6, Float floatValue6, Integer intValue7) {
        // Nulls never fit primitive parameters, so a target with primitive parameters needs every
        // value non-null and exactly of its boxed type.
        return callByArgs(view, name, floatValue, floatValue2, intValue, floatValue3, intValue2, intValue3, floatValue4, intValue4, intValue5, floatValue5, intValue6, floatValue6, intValue7);
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args) {
        return invokeStaticMethod(className, methodName, types, args);
    }

    /** Calls a static method by class and method name; null when it is missing or throws. */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            // Only public methods are found, unlike lookup, and catching Throwable turns even
            // errors into null.
            java.lang.reflect.Method method = Class.forName(className).getMethod(methodName, types == null ? new Class<?>[0] : types);
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static void invokeWithTypes(View view, String name, Class<?>[] types, Object[] args) {
        call(view, name, types, args);
    }

    public static boolean isAlternateRom() {
        // Each flag is asked of Platform under the method's own name.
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
        // Large means a screen width of at least 600 dp.
        return Platform.screenWidthDp(null) >= 600;
    }

    public static boolean isLargeTextStyle() {
        // Only scales above 1.15 count: 1.15 gives false and 1.3 gives true.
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
        // Same answer as isVos.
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
        // Requires an OS version of 6 or higher; isVos7 below needs 7.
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

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceUtils.getDrawable(context, resId);
    }

    public static void callMethod(Object target, String name, Class<?>[] types, Object[] args) {
        call(target, name, types, args);
    }

    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        try {
            // Only public constructors are found; a missing class, a constructor mismatch or a
            // thrown error all give null.
            return Class.forName(className).getConstructor(types != null ? types : new Class<?>[0]).newInstance(args != null ? args : new Object[0]);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    public static void prepareCanvas(Canvas canvas, int nightMode) {
        setNightMode(canvas, nightMode);
    }

    public static void callViewMethod(View view, String name) {
        // With no arguments, this matches a public method of that name with no parameters.
        callByArgs(view, name);
    }

    public static void callViewMethod(View view, String name, Float floatValue) {
        callByArgs(view, name, floatValue);
    }

    public static void callViewMethod(View view, String name, int value, int value2) {
        // The ints are boxed to Integer, so they fit int parameters but not long or float ones.
        callByArgs(view, name, value, value2);
    }

    public static void callViewMethod(View view, String name, float value, float value2, float value3, float value4) {
        callByArgs(view, name, value, value2, value3, value4);
    }

    public static void callViewMethod(View view, String name, Float floatValue, Float floatValue2, Integer intValue, Float floatValue3, Integer intValue2, Integer intValue3, Float floatValue4, Integer intValue4, Integer intValue5, Float floatValue5, Integer intValue6, Float floatValue6, Integer intValue7) {
        callByArgs(view, name, floatValue, floatValue2, intValue, floatValue3, intValue2, intValue3, floatValue4, intValue4, intValue5, floatValue5, intValue6, floatValue6, intValue7);
    }

    /** The host's automatic night mode for the view (0 turns it off); see setNightMode. */
    public static void setAutoNightModeValue(View view, int nightMode) {
        app.util3.NightModeUtil.setViewNightMode(view, nightMode);
    }

    public static void setCanvasMode(Canvas canvas, int nightMode) {
        app.util3.NightModeUtil.setCanvasNightMode(canvas, nightMode);
    }

    public static void setCanvasNightMode(Canvas canvas, int nightMode) {
        setNightMode(canvas, nightMode);
    }

    /**
     * setBoolean needs a boolean field; another field type throws IllegalArgumentException, which
     * is caught here.
     */
    public static void setField(Layout layout, String name, boolean value) {
        Field field = getField(layout, name);
        if (field != null) {
            try {
                field.setBoolean(layout, value);
            } catch (IllegalAccessException | RuntimeException e) {
                // the layout keeps its value
            }
        }
    }

    public static void setForceDark(View view, int nightMode) {
        setNightMode(view, nightMode);
    }

    public static void setLayerType(View view, int nightMode) {
        setNightMode(view, nightMode);
    }

    /** The host framework's night mode of a view or canvas, through the tree's reflective helper. */
    public static void setNightMode(Object target, int nightMode) {
        // Targets that are neither a View nor a Canvas, including null, are ignored.
        if (target instanceof View) {
            app.util3.NightModeUtil.setViewNightMode((View) target, nightMode);
        } else if (target instanceof Canvas) {
            app.util3.NightModeUtil.setCanvasNightMode((Canvas) target, nightMode);
        }
    }

    public static void setViewMode(View view, int nightMode) {
        app.util3.NightModeUtil.setViewNightMode(view, nightMode);
    }

    public static void setViewNightMode(View view, int nightMode) {
        setNightMode(view, nightMode);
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

    public static Object getString(Context context, int resId) {
        return ResourceUtils.getString(context, resId);
    }

    public static Object instantiate(String className, Class<?>[] types, Object[] args) {
        return newInstance(className, types, args);
    }

    public static void applyNightMode(Canvas canvas, int nightMode) {
        setNightMode(canvas, nightMode);
    }

    public static void applyNightMode(View view, int nightMode) {
        setNightMode(view, nightMode);
    }

    public static boolean isValidResId(int resId) {
        return ResourceUtils.isValidResId(resId);
    }
}
