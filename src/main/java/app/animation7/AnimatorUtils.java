/*
 * Holds process-wide animation state: a weakly held Context bound from a View or Window, the
 * nominal frame length, and a check that flags gaps between frames longer than three frames.
 */
package app.animation7;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class AnimatorUtils {
    public static double frameDuration = 16.6d;
    /**
     * Starts true, so isAbnormalFrameDelta reports nothing until this is cleared.
     */
    public static boolean disabled = true;
    public static WeakReference context = null;

    public static void bindContext(Object obj) {
        Reference weakReference;
        Context context2;
        // Binds only when no live Context is held, so a cleared or never-set reference lets a new
        // View or Window replace it. Other object types are ignored.
        if (obj != null && ((weakReference = context) == null || weakReference.get() == null)) {
            if (obj instanceof View) {
                context2 = ((View) obj).getContext();
            } else if (obj instanceof Window) {
                context2 = ((Window) obj).getContext();
            } else {
                context2 = null;
            }
            if (context2 != null) {
                setContext(context2);
            }
        }
    }

    public static boolean isAbnormalFrameDelta(long deltaTime) {
        if (disabled || deltaTime <= 0) {
            return false;
        }
        // With the default 16.6 ms the threshold is 49.8 ms, so a delta of 50 is flagged and 49 is
        // not.
        double d = 3.0d * frameDuration;
        boolean z = ((double) deltaTime) > d;
        if (z) {
            Logger.logWarning("AnimatorUtils", "isAbnormalFrameDelta: deltaTime=" + deltaTime + "ms exceeds threshold=" + d + "ms, frame discarded");
        }
        return z;
    }

    public static void setContext(Context context2) {
        Logger.logDebug("AnimatorUtils", "setContext");
        context = new WeakReference(context2);
    }
}
