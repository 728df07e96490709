/*
 * Reflection helpers. matchMethod picks, among a class's own declared methods with a given name,
 * the one whose parameter types accept the supplied arguments, preferring public ones, and
 * invokeStaticMethod calls it. During matching, arguments that fit only by primitive widening are
 * replaced in the caller's array by a box of the exact parameter type. openMemoryFileV26 uses
 * these together with setValueOfField to point a MemoryFile at an existing descriptor by writing
 * its private fields and calling its static mapping method.
 */
package com.vivo.vcodetransfer.utils;

import com.vivo.vcodecommon.logcat.LogUtil;
import android.os.MemoryFile;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class InvokeUtil {
    private static final int INSTANCE_CONV = 2;
    private static final int INSTANCE_DENIED = 0;
    private static final int INSTANCE_OK = 1;
    private static final int METHOD_MATCH_NONE = 0;
    private static final int METHOD_MATCH_PARAMS_TYPE = 2;
    private static final int METHOD_MATCH_PUBLIC = 1;
    public static final int OPEN_READONLY = 1;
    public static final int OPEN_READWRITE = 3;
    private static final int PROT_READ = 1;
    private static final int PROT_WRITE = 2;
    private static final String TAG = "InvokeUtil";

    // Maps a wrapper class to its primitive type through its TYPE field.
    public static Class wrappedClass(Class primitiveClass) {
        // A class without a public static TYPE field, such as String, makes the lookup throw and
        // yields null, which instanceOf treats as no match for a primitive target.
        try {
            return (Class) primitiveClass.getField("TYPE").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scores one argument against one parameter type: 0 for no match, 1 for a direct match, and 2
     * when a primitive widening is needed. null matches any reference type but no primitive. For a
     * primitive target the argument's wrapper is mapped to its primitive first, so Integer 5
     * scores 2 against long, 1 against int and 0 against short.
     */
    private static int instanceOf(Object arg, Class targetClass) {
        if (arg == null) {
            if (targetClass.isPrimitive()) {
                return 0;
            }
            return 1;
        } else if (targetClass.isPrimitive()) {
            if (targetClass == Void.TYPE) {
                return 0;
            }
            Class wrappedClass = wrappedClass(arg.getClass());
            if (wrappedClass == null) {
                return 0;
            }
            if (wrappedClass == targetClass) {
                return 1;
            }
            if (targetClass == Long.TYPE && wrappedClass == Integer.TYPE) {
                return 2;
            }
            if (targetClass == Double.TYPE && (wrappedClass == Float.TYPE || wrappedClass == Long.TYPE || wrappedClass == Integer.TYPE)) {
                return 2;
            }
            if (targetClass == Float.TYPE && wrappedClass == Integer.TYPE) {
                return 2;
            }
            if (targetClass == Integer.TYPE && (wrappedClass == Byte.TYPE || wrappedClass == Short.TYPE || wrappedClass == Character.TYPE)) {
                return 2;
            }
            return 0;
        } else if (targetClass.isInstance(arg)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The matched method is called with a null receiver, so only static methods work, and params
     * may already have been rewritten by matching. NoSuchMethodException covers both a missing
     * name and argument types that fit no overload.
     */
    public static Object invokeStaticMethod(Class clazz, String methodName, Object... params) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Method method = matchMethod(clazz, methodName, params);
        if (method != null) {
            return method.invoke(null, params);
        }
        throw new NoSuchMethodException("class " + clazz.getCanonicalName() + " cannot find method " + methodName);
    }

    /**
     * A null array counts as length 0.
     */
    public static <T> int length(T[] array) {
        return array == null ? METHOD_MATCH_NONE : array.length;
    }

    /**
     * Scores every same-named method and keeps the first one with the highest score: 3 for a
     * public match, 2 for a non-public one, 0 for none. Bit 1 clear means the winner is not
     * public, so it is made accessible. Scoring a candidate may already rewrite entries of params,
     * so later candidates are tested against converted values.
     */
    public static Method matchMethod(Class clazz, String methodName, Object... params) {
        int score;
        Method findMethod = null;
        Method[] methods = methodsForName(clazz, methodName);
        if (methods == null || methods.length == 0) {
            return null;
        }
        int topScore = METHOD_MATCH_NONE;
        for (Method iMethod : methods) {
            score = matchMethodParameterTypes(iMethod, params);
            if (score > topScore) {
                findMethod = iMethod;
                topScore = score;
            }
        }
        if (topScore == 0) {
            return null;
        }
        if ((topScore & METHOD_MATCH_PUBLIC) == 0) {
            findMethod.setAccessible(true);
        }
        return findMethod;
    }

    /**
     * Rejects a method whose parameter count differs; any argument that instanceOf scores 0
     * rejects the whole method.
     */
    private static int matchMethodParameterTypes(Method method, Object... params) {
        Class[] parameterTypes = method.getParameterTypes();
        int ptLen = length(parameterTypes);
        int pLen = length(params);
        if (ptLen != pLen) {
            return METHOD_MATCH_NONE;
        }
        if (pLen > 0) {
            int index = METHOD_MATCH_NONE;
            // Holds the positions of arguments that matched only through widening (score 2); slots
            // that are never filled stay 0.
            int[] conversionParamsIndex = new int[pLen];
            for (int i = METHOD_MATCH_NONE; i < pLen; i += METHOD_MATCH_PUBLIC) {
                int value = instanceOf(params[i], parameterTypes[i]);
                if (value == 0) {
                    return METHOD_MATCH_NONE;
                }
                if (value != METHOD_MATCH_PUBLIC) {
                    conversionParamsIndex[index] = i;
                    index += METHOD_MATCH_PUBLIC;
                }
            }
            // Replaces each recorded argument with a box of the parameter's exact primitive type
            // so Method.invoke receives a matching value. For example, Integer 7 passed for a long
            // parameter becomes Long 7, and Character 'A' for an int parameter becomes Integer 65.
            if (index > 0) {
                for (int j = METHOD_MATCH_NONE; j < pLen; j += METHOD_MATCH_PUBLIC) {
                    index = conversionParamsIndex[j];
                    Object param = params[index];
                    if (param instanceof Number) {
                        Number n = (Number) param;
                        Class pC = parameterTypes[index];
                        if (pC == Integer.TYPE) {
                            params[index] = Integer.valueOf(n.intValue());
                        } else if (pC == Long.TYPE) {
                            params[index] = Long.valueOf(n.longValue());
                        } else if (pC == Double.TYPE) {
                            params[index] = Double.valueOf(n.doubleValue());
                        } else if (pC == Float.TYPE) {
                            params[index] = Float.valueOf(n.floatValue());
                        } else if (pC == Byte.TYPE) {
                            params[index] = Byte.valueOf(n.byteValue());
                        } else if (pC == Short.TYPE) {
                            params[index] = Short.valueOf(n.shortValue());
                        }
                    } else if (param instanceof Character) {
                        char c = ((Character) param).charValue();
                        Class pc = parameterTypes[index];
                        if (pc == Integer.TYPE) {
                            params[index] = Integer.valueOf(c);
                        } else if (pc == Long.TYPE) {
                            params[index] = Long.valueOf((long) c);
                        } else if (pc == Byte.TYPE) {
                            params[index] = Byte.valueOf((byte) c);
                        } else if (pc == Short.TYPE) {
                            params[index] = Short.valueOf((short) c);
                        }
                    }
                }
            }
        }
        if (Modifier.isPublic(method.getModifiers())) {
            return 3;
        }
        return METHOD_MATCH_PARAMS_TYPE;
    }

    /**
     * Only methods declared by clazz itself are searched, not inherited ones. It returns null
     * rather than an empty array when nothing matches, and matchMethod treats that as no match.
     */
    public static Method[] methodsForName(Class clazz, String methodName) {
        Method[] methods = clazz.getDeclaredMethods();
        if (methods == null || methods.length == 0) {
            return null;
        }
        List<Method> list = new ArrayList();
        for (Method m : methods) {
            if (m.getName().equals(methodName)) {
                list.add(m);
            }
        }
        if (list.size() == 0) {
            return null;
        }
        return (Method[]) list.toArray(new Method[0]);
    }

    // Rebinds a closed MemoryFile to the given descriptor and maps it via reflection.
    public static MemoryFile openMemoryFileV26(FileDescriptor fd, int length, int mode) {
        MemoryFile memoryFile = null;
        try {
            // Closing straight after construction leaves an object whose mFD, mLength and mAddress
            // are then rewritten, so it describes fd's mapping instead of its own.
            memoryFile = new MemoryFile("service.remote", length);
            memoryFile.close();
            setValueOfField(memoryFile, "mFD", fd);
            setValueOfField(memoryFile, "mLength", Integer.valueOf(length));
            // mode is passed straight to native_mmap. Of the public constants, OPEN_READWRITE (3)
            // equals PROT_READ (1) plus PROT_WRITE (2), and OPEN_READONLY equals PROT_READ.
            long address = (Long) invokeStaticMethod(MemoryFile.class, "native_mmap", fd, Integer.valueOf(length), Integer.valueOf(mode));
            setValueOfField(memoryFile, "mAddress", address);
        } catch (Exception e) {
            LogUtil.e(TAG, "openMemoryFileV26 " + e);
        }
        return memoryFile;
    }

    /**
     * Looks up fieldName only in obj's runtime class, because the first loop pass either finds it
     * and breaks or throws NoSuchFieldException, so inherited fields are never reached. Non-public
     * or final fields are made accessible before the write.
     */
    private static void setValueOfField(Object obj, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        if (TextUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException("param fieldName is empty");
        }
        Class clazz = obj.getClass();
        Field field = null;
        while (!clazz.equals(Object.class)) {
            try {
                field = clazz.getDeclaredField(fieldName);
                break;
            } catch (NoSuchFieldException e) {
                throw new NoSuchFieldException(fieldName);
            }
        }
        if (field != null) {
            if (!Modifier.isPublic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
            }
            field.set(obj, value);
        }
    }
}
