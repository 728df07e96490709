/*
 * Looks up the hidden android.os.Trace async methods by reflection once, at class load, and wraps
 * calls to them. If any lookup fails, all three references are set to null and the wrappers do
 * nothing.
 */
package util.trace;

import android.util.Log;

import java.lang.reflect.Method;

public abstract class TraceUtils {
    public static Method asyncTraceBeginMethod;
    public static Method asyncTraceEndMethod;
    public static Method setAppTracingAllowedMethod;

    static {
        try {
            Class<?> traceClass = Class.forName("android.os.Trace");
            // Each signature takes a tag, a section name and a cookie; an end call matches the
            // begin call with the same name and cookie.
            asyncTraceBeginMethod = traceClass.getDeclaredMethod("asyncTraceBegin", new Class[]{long.class, String.class, int.class});
            asyncTraceEndMethod = traceClass.getDeclaredMethod("asyncTraceEnd", new Class[]{long.class, String.class, int.class});
            setAppTracingAllowedMethod = traceClass.getDeclaredMethod("setAppTracingAllowed", new Class[]{boolean.class});
        } catch (Exception e) {
            asyncTraceBeginMethod = null;
            asyncTraceEndMethod = null;
            setAppTracingAllowedMethod = null;
            Log.e("TraceUtils", "Reflection initialization failed", e);
        }
    }

    public static void beginAsyncTrace(String methodName) {
        if (asyncTraceBeginMethod != null) {
            try {
                // Begin and end pass the same constant tag and cookie 0, so endAsyncTrace closes
                // the section that beginAsyncTrace opened with the same methodName.
                asyncTraceBeginMethod.invoke(null, new Object[]{8L, methodName, 0});
            } catch (Exception e) {
                Log.e("TraceUtils", "asyncTraceBegin invoke error", e);
            }
        }
    }

    public static void endAsyncTrace(String methodName) {
        if (asyncTraceEndMethod != null) {
            try {
                asyncTraceEndMethod.invoke(null, new Object[]{8L, methodName, 0});
            } catch (Exception e) {
                Log.e("TraceUtils", "asyncTraceEnd invoke error", e);
            }
        }
    }
}
