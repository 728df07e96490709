/*
 * Reads boolean Android system properties by reflection on android.os.SystemProperties, and falls
 * back to the caller's default when the class, its getBoolean(String, boolean) method or the call
 * itself is unavailable. The class and the method are looked up lazily and cached in public static
 * fields, so each lookup runs until it first succeeds. A failed lookup leaves its field null and
 * is tried again on the next call. Failures are reported through VbluroptLog, which prints only
 * when its enabled flag is set.
 */
package blur.util;

import java.lang.reflect.Method;

public abstract class SystemPropertiesReflect {
    public static Class systemPropertiesClass;
    public static Method getBooleanMethod;

    public static Class getSystemPropertiesClass() {
        if (systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            } catch (ClassNotFoundException e) {
                VbluroptLog.logWarn("SystemProperties", "SystemProperties class not found, hidden API may be restricted: " + e);
            } catch (Exception e) {
                VbluroptLog.logDebug("SystemProperties", "init class failed, e = " + e);
            }
        }
        return systemPropertiesClass;
    }

    public static Method getGetBooleanMethod() {
        if (getBooleanMethod == null) {
            Class cls = getSystemPropertiesClass();
            if (cls != null) {
                try {
                    getBooleanMethod = cls.getDeclaredMethod("getBoolean", new Class[]{String.class, boolean.class});
                } catch (NoSuchMethodException e) {
                    VbluroptLog.logWarn("SystemProperties", "getBoolean(String, boolean) method not found, hidden API may be restricted: " + e);
                } catch (Exception e2) {
                    VbluroptLog.logDebug("SystemProperties", "init getBoolean method failed, e = " + e2);
                }
            }
        }
        return getBooleanMethod;
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        try {
            Method method = getGetBooleanMethod();
            // Reflection ignores the receiver argument for a static method. The boxed result is
            // unboxed, and a null method returns defaultValue directly.
            return method != null ? ((Boolean) method.invoke(systemPropertiesClass, new Object[]{key, defaultValue})).booleanValue() : defaultValue;
        } catch (Exception e) {
            VbluroptLog.logDebug("SystemProperties", "get(<boolean>), e = " + e);
            return defaultValue;
        }
    }
}
