/*
 * Calls static methods by name through reflection. At class load it reads an integer system
 * property through SystemProperties.getInt into displayP3Support. invokeStatic builds the
 * parameter types from the arguments, and getStaticValue wraps it, logging and returning null on
 * any failure.
 */
package app.alvodor;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectionHelper {

    public static final boolean enabled = false;
    public static long largeSizeBytes = 134217728L;
    public static long smallSizeBytes = 25000000L;
    public static int displayP3Support = 0;

    static {
        // Runs at class load; if the lookup fails getStaticValue returns null and the value
        // stays 0.
        Object p3Value = getStaticValue("android.os.SystemProperties", "getInt", "persist.vivo.displayp3.support", Integer.valueOf(0));
        displayP3Support = p3Value instanceof Integer ? ((Integer) p3Value).intValue() : 0;
    }

    public static Object getStaticValue(String className, String methodName, Object... args) {
        try {
            return invokeStatic(className, methodName, args);
        } catch (Exception e) {
            for (int i = 0; i < args.length; i++) {
                Log.e("_V_ColorSpaceHelper", "getStaticValue: i= " + i + ", args[i]= " + args[i]);
            }
            Log.e("_V_ColorSpaceHelper", "getStaticValue: className= " + className + ", methodName= " + methodName + ", e= " + e);
            return null;
        }
    }

    /**
     * Integer and Long arguments are matched as int and long parameters and everything else by its
     * runtime class, so a method declared with a supertype parameter is not found. getMethod sees
     * only public methods.
     */
    public static Object invokeStatic(String className, String methodName, Object... args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> targetClass = Class.forName(className);
        Class[] paramTypes = new Class[args.length];
        int i = 0;
        for (Object arg : args) {
            if (arg instanceof Integer) {
                paramTypes[i] = Integer.TYPE;
            } else if (arg instanceof Long) {
                paramTypes[i] = Long.TYPE;
            } else {
                paramTypes[i] = arg.getClass();
            }
            i++;
        }
        Method method = targetClass.getMethod(methodName, paramTypes);
        method.setAccessible(true);
        // The null receiver makes this a static call; exceptions thrown by the target arrive
        // wrapped in InvocationTargetException.
        return method.invoke(null, args);
    }
}
