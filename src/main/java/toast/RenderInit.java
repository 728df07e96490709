/*
 * Computes the runtime shader check with double-checked locking: init() reads the volatile
 * initialized flag without the lock, then again inside the class lock, so the check and the
 * warning run once even when threads race.
 */
package toast;

import android.os.Build;

import app.diag.RenderLog;

/**
 * Runs once before the first runtime shader of the process is built: it records whether the
 * platform can compile runtime shaders (API 33 and later) and reports it once when it cannot.
 */
public final class RenderInit {
    public static volatile boolean initialized;
    public static boolean runtimeShaderSupported;

    public static void init() {
        if (initialized) {
            return;
        }
        synchronized (RenderInit.class) {
            if (initialized) {
                return;
            }
            runtimeShaderSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
            if (!runtimeShaderSupported) {
                RenderLog.warn("RenderInit", "runtime shaders need API 33, running on " + Build.VERSION.SDK_INT);
            }
            // Set last, after runtimeShaderSupported; since initialized is volatile, a thread that
            // reads it as true also sees the support value stored before it.
            initialized = true;
        }
    }
}
