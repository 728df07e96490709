/*
 * Marks trace sections by calling Trace.traceBegin and Trace.traceEnd reflectively, always with
 * tag value 8. Each method is looked up on first use and cached in a public static field; a null
 * lookup result is retried on the next call. Exceptions are only logged.
 */
package app.diag;

import android.os.Trace;

import java.lang.reflect.Method;

public abstract class TraceUtils {
    public static Method traceBeginMethod;
    public static Method traceEndMethod;

    public static void traceBegin(String str) {
        try {
            if (traceBeginMethod == null) {
                traceBeginMethod = ReflectionHelper.findDeclaredMethod(Trace.class, "traceBegin", new Class[]{Long.TYPE, String.class});
            }
            Method method = traceBeginMethod;
            if (method != null) {
                // The first argument is null because the traced method is static. Each traceBegin
                // needs a matching traceEnd.
                method.invoke(null, 8L, str);
            }
        } catch (Exception e) {
            RenderLog.errorWithCause("TraceUtils", "traceBegin Exception", e);
        }
    }

    public static void traceEnd() {
        try {
            if (traceEndMethod == null) {
                traceEndMethod = ReflectionHelper.findDeclaredMethod(Trace.class, "traceEnd", new Class[]{Long.TYPE});
            }
            Method method = traceEndMethod;
            if (method != null) {
                method.invoke(null, 8L);
            }
        } catch (Exception e) {
            RenderLog.errorWithCause("TraceUtils", "traceEnd Exception", e);
        }
    }
}
