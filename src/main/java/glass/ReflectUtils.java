/*
 * Looks up and invokes methods by reflection, caching each found Method in a shared concurrent map
 * keyed by class, method name and parameter types. invokeMethod derives parameter types from the
 * argument values, unboxing wrapper classes to primitives; findMethod then builds the key, checks
 * the cache, and on a miss calls getDeclaredMethod, makes the result accessible and stores it.
 * Because lookup uses getDeclaredMethod, only methods declared directly on the searched class are
 * found, not inherited ones.
 */
package glass;

import android.util.AndroidRuntimeException;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 反射工具类
 *
 * 1. 缓存 Method 对象，避免重复反射查找
 * 2. 使用 ConcurrentHashMap 保证多线程安全
 */
public abstract class ReflectUtils {

    /** Method 缓存，避免重复反射（线程安全） */
    public static final Map methodCache = new ConcurrentHashMap();

    /** 预分配的空数组 */
    public static final Object[] emptyArgs = new Object[0];
    public static final Class[] emptyTypes = new Class[0];

    /**
     * 生成缓存键
     */
    public static String cacheKey(Class requestClass, String methodName, Class[] paramTypes) {
        StringBuilder sb = new StringBuilder();
        sb.append(requestClass.getName()).append("#").append(methodName).append("#");
        if (paramTypes == null || paramTypes.length == 0) {
            sb.append("_");
        } else {
            for (Class t : paramTypes) {
                sb.append(t == null ? "null" : t.getName()).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 根据参数获取类型数组（包装类型映射为原始类型）
     */
    public static Class[] typesOf(Object... args) {
        // Returns the shared empty array for null or no arguments, so callers must not write into
        // the result.
        if (args == null || args.length == 0) return emptyTypes;
        Class[] t = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object v = args[i];
            if (v == null) {
                // null 参数无法推断类型，保留 null
                t[i] = null;
            } else if (args[i].getClass() == Integer.class) {
                t[i] = int.class;
            } else if (args[i].getClass() == Long.class) {
                t[i] = long.class;
            } else if (args[i].getClass() == Float.class) {
                t[i] = float.class;
            } else if (args[i].getClass() == Double.class) {
                t[i] = double.class;
            } else if (args[i].getClass() == Boolean.class) {
                t[i] = boolean.class;
            } else if (args[i].getClass() == Byte.class) {
                t[i] = byte.class;
            } else if (args[i].getClass() == Short.class) {
                t[i] = short.class;
            } else if (args[i].getClass() == Character.class) {
                t[i] = char.class;
            } else {
                t[i] = args[i].getClass();
            }
        }
        return t;
    }

    /**
     * 通过反射找到方法（使用 getDeclaredMethod，结果会被缓存）
     *
     * @param requestClass 所在类
     * @param methodName 方法名
     * @param paramTypes 参数类型
     * @return 方法对象
     * @throws RuntimeException 如果方法查找失败
     */
    public static Method findMethod(Class requestClass, String methodName, Class[] paramTypes) {
        String key = cacheKey(requestClass, methodName, paramTypes);
        Map cache = methodCache;
        Method method = (Method) cache.get(key);

        if (method == null) {
            // Any lookup failure, such as no matching method, is rethrown unchecked with the
            // reflective exception as cause.
            try {
                method = requestClass.getDeclaredMethod(methodName, paramTypes);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            if (method != null) {
                method.setAccessible(true);
                cache.put(key, method);
            } else {
                throw new AndroidRuntimeException("Method not found: " + methodName + " in " + requestClass.getName());
            }
        }

        return method;
    }

    /**
     * 调用对象的方法
     *
     * @param obj 目标对象
     * @param methodName 方法名
     * @param args 参数
     * @return 方法返回值
     */
    public static Object invokeMethod(Object obj, String methodName, Object... args) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException  {
        Class requestClass;
        // View 的子类统一在 android.view.View 上查找方法
        if (obj instanceof View) {
            requestClass = Class.forName("android.view.View");
        } else {
            requestClass = obj.getClass();
        }
        Method method = findMethod(requestClass, methodName, typesOf(args));
        return method.invoke(obj, args);
    }

}
