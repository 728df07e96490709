package app.diag;

import android.util.AndroidRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Android 反射工具类
 */
public abstract class ReflectionHelper {

    /**
     * 通过类名获取 Class 对象
     * @param className 类的完整名称 (例如 "android.view.KeyEvent")
     * @return Class 对象；如果找不到则返回 null
     */
    public static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查找方法（向父类递归查找）
     * @param clazz 类对象
     * @param name 方法名称
     * @param parameterTypes 方法参数类型数组
     * @return 方法对象；如果找不到则返回 null
     */
    public static Method findDeclaredMethod(Class clazz, String name, Class[] parameterTypes) {
        // Stops before Object, so methods declared only on Object are never found; a null or
        // interface class would fail on getSuperclass.
        while(clazz != Object.class) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                return method;
            } catch (Exception e) {

            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 查找目标对象的方法（会使用 target 的运行时类型进行查找）
     * @param target 目标对象
     * @param name 方法名称
     * @param parameterTypes 方法参数类型数组
     * @return 方法对象；如果找不到则返回 null
     */
    public static Method findMethodOf(Object target, String name, Class[] parameterTypes) {
        Class clazz = target.getClass();
        return findDeclaredMethod(clazz, name, parameterTypes);
    }

    /**
     * 查找字段（向父类递归查找）
     * @param clazz 类对象
     * @param name 字段名称
     * @return 字段对象；如果找不到则返回 null
     */
    public static Field findField(Class clazz, String name) {
        while(clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(name);
                return field;
            } catch (Exception e) {

            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 获取静态字段的值
     * @param className 目标类的完整名称
     * @param fieldName 静态字段名称
     * @return 静态字段的值；如果找不到则返回 null
     */
    public static Object getStaticFieldValue(String className, String fieldName) {
        try {
            Class clazz = Class.forName(className);
            Field field = findField(clazz, fieldName);
            // A missing field makes findField return null, and the resulting NullPointerException
            // is caught and returns null.
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 调用方法（已知参数类型）
     * 该方法会尝试在目标对象的运行时类中查找方法（向父类递归),并在找到时设置为可访问并调用
     * @param target 目标对象
     * @param name 方法名称
     * @param params 方法参数类型数组
     * @param args 方法参数值数组
     * @return 方法调用结果；如果未找到方法或调用失败则返回 null
     */
    public static Object invokeMethod(Object target, String name, Class[] params, Object[] args){
        // A null result means both "not found" and "the method returned null or threw".
        Method method = findMethodOf(target, name, params);
        if(method != null) {
            try {
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * 调用方法（根据实际参数类型推断方法参数类型）
     * 该方法会根据传入的参数对象类型推断方法签名，适用于重载方法调用。
     * 同时处理一些基本类型的包装类（例如 Integer -> int）。
     *
     * @param target 目标对象（实例方法时不为 null）
     * @param name 方法名
     * @param args 方法参数值数组
     * @return 方法返回值
     * @throws IllegalAccessException 当方法不可访问时抛出
     * @throws InvocationTargetException 当方法内部抛出异常时抛出
     */
    public static Object invokeMethodInferred(Object target, String name, Object... args) throws IllegalAccessException, InvocationTargetException {
        // Boxed Integer, Float, Double and Boolean arguments are mapped to primitive types, so a
        // method declared with boxed parameters will not match; a null argument throws
        // NullPointerException.
        Class clazz = target.getClass();
        Class[] params = new Class[args.length];
        Method method = null;
        for(int i = 0; i < args.length; i++){
            if(args[i].getClass() == Integer.class){
                params[i] = int.class;
            } else if(args[i].getClass() == Float.class){
                params[i] = float.class;
            } else if(args[i].getClass() == Double.class){
                params[i] = double.class;
            } else if(args[i].getClass() == Boolean.class){
                params[i] = boolean.class;
            } else {
                params[i] = args[i].getClass();
            }
        }
        while(clazz != Object.class){
            try {
                method = clazz.getDeclaredMethod(name, params);
                if(method != null) break;
            } catch (Exception e) {

            }
            clazz = clazz.getSuperclass();
        }
        // Unlike the other helpers this throws instead of returning null.
        if(method == null) throw new AndroidRuntimeException("can not find method: " + name);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /**
     * 调用静态方法（已知参数类型）
     * @param className 目标类的完整名称
     * @param methodName 方法名称
     * @param params 方法参数类型数组
     * @param args 方法参数值数组
     * @return 方法返回值；执行失败则返回 null
     */
    public static Object invokeStaticMethodTyped(String className, String methodName, Class[] params, Object[] args) {
        try {
            Class clazz = Class.forName(className);
            Method method = findDeclaredMethod(clazz, methodName, params);
            if(method == null) return null;
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 调用静态方法（根据实际参数的运行时类型确定方法参数类型）
     * 使用 Class.getMethod 进行查找，只查找 public 方法
     *
     * @param className 目标类的完整名称
     * @param name 方法名称
     * @param args 方法参数值
     * @return 方法调用结果；如果找不到方法或执行失败则返回 null
     */
    public static Object invokeStaticMethod(String className, String name, Object... args) {
        try {
            final Class<?> aClass = Class.forName(className);

            Class[] paramTypes = new Class[args.length];
            for(int i = 0; i < args.length; i++){
                // Exact runtime classes are used, so primitive or supertype parameters never
                // match; a null argument fails and returns null.
                paramTypes[i] = args[i].getClass();
            }

            Method method = aClass.getMethod(name, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            RenderLog.error("RefUtils", "invokeStaticMethod " + e.getMessage());
        }

        return null;
    }

    /**
     * 通过 Class 对象和参数类型创建实例
     * @param clazz Class 对象
     * @param params 构造函数参数类型数组
     * @param args 构造函数参数值数组
     * @return 创建的实例；创建失败则返回 null
     */
    public static Object newInstance(Class clazz, Class[] params, Object[] args){
        try {
            Constructor constructor = clazz.getDeclaredConstructor(params);
            return constructor.newInstance(args);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 通过类名创建实例
     * @param className 完整类名
     * @param params 构造函数参数类型数组
     * @param args 构造函数参数值数组
     * @return 创建的实例；创建失败则返回 null
     */
    public static Object newInstanceByName(String className, Class[] params, Object[] args){
        try {
            // A null class from classForName makes newInstance fail and return null.
            Class clazz = classForName(className);
            return newInstance(clazz, params, args);
        } catch (Exception e) {
        }
        return null;
    }
}
