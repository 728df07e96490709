/*
 * Triggers a short haptic pulse for menu items through a vibratorPro method found by reflection on
 * the system Vibrator. Each vibrate call checks the haptic setting, a device property probed once
 * and cached, and the disabled flag, and stops at the first check that rules it out. A missing
 * vibratorPro method sets disabled for good, while other failures are only logged.
 */
package app.listpopup;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Method;

public final class MenuVibrator {
    public final Context appContext;
    public boolean disabled = false;
    public boolean enabled = true;
    public Vibrator vibrator;
    public Method vibratorMethod;
    // 0 = not checked yet, 1 = supported, -1 = not supported
    public int support = 0;

    public MenuVibrator(Context context) {
        // A null context leaves both appContext and vibrator null, and vibrate then does nothing.
        this.appContext = context != null ? context.getApplicationContext() : null;
        if (this.appContext != null) {
            try {
                this.vibrator = this.appContext.getSystemService(Vibrator.class);
            } catch (Exception unused) {
                LogUtils.log("VMenuVibrator", "get Vibrator service failed");
            }
        }
    }

    public static boolean isLraSupported() {
        try {
            return "1".equals(Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, "persist.vivo.support.lra", "0"));
        } catch (Exception unused) {
            return false;
        }
    }

    public void vibrate() {
        if (this.enabled && this.appContext != null) {
            try {
                // A stored value of 0 skips the pulse. A missing setting reads as 1, and any
                // exception is swallowed so the call carries on.
                if (Settings.System.getInt(this.appContext.getContentResolver(), "haptic_feedback_enabled", 1) == 0) {
                    return;
                }
            } catch (Exception unused) {
            }
            // The property is probed only on the first call that gets this far; the cached 1 or -1
            // spares later calls the reflection.
            if (this.support == 0) {
                this.support = isLraSupported() ? 1 : -1;
            }
            if (this.support == -1 || this.disabled || this.vibrator == null) {
                return;
            }
            try {
                if (this.vibratorMethod == null) {
                    this.vibratorMethod = this.vibrator.getClass().getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                }
                this.vibratorMethod.invoke(this.vibrator, 96, -1L, -1);
            } catch (NoSuchMethodException unused2) {
                this.disabled = true;
                LogUtils.log("VMenuVibrator", "vibratorPro not found, disable VMenuVibrator");
            } catch (Exception e) {
                LogUtils.log("VMenuVibrator", "trigger menu item vibrate error: " + e.getMessage());
            }
        }
    }
}
