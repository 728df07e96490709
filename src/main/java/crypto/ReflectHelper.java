/*
 * Every path ends in null on failure, so to a caller a method that really returns null looks the
 * same as a failed call. The string overloads load the class with Class.forName, which also runs
 * its static initializer, and then go through the Class overload.
 */
package crypto;

import java.lang.reflect.Method;

/**
 * Reflection on platform classes the SDK cannot link against. A class, method or call that fails
 * gives null.
 */
public final class ReflectHelper {
    private ReflectHelper() {
    }

    public static Object createInstance(String className) {
        try {
            // Needs an accessible no-argument constructor; an exception thrown by the constructor
            // arrives wrapped as InvocationTargetException and also gives null.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }

    public static Object invokeMethod(Class<?> type, String methodName, Object target, Class<?>[] parameterTypes,
                                      Object[] args) {
        try {
            // getMethod finds public methods only, inherited ones included; a static method takes
            // a null target.
            Method method = type.getMethod(methodName, parameterTypes);
            // Wrong argument types raise IllegalArgumentException, a RuntimeException, and also
            // give null.
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }

    public static Object invokeMethod(String className, String methodName, Object target, Class<?>[] parameterTypes,
                                      Object[] args) {
        try {
            return invokeMethod(Class.forName(className), methodName, target, parameterTypes, args);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Object invokeMethodByClassName(String className, String methodName, Object target,
                                                 Class<?>[] parameterTypes, Object[] args) {
        // Behaves exactly as invokeMethod with a class name.
        return invokeMethod(className, methodName, target, parameterTypes, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes,
                                            Object[] args) {
        // The target is null because static methods ignore it.
        return invokeMethod(className, methodName, null, parameterTypes, args);
    }
}
