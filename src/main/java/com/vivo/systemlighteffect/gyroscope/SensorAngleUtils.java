/*
 * Static helpers for the gyroscope light effect. They read integer switches from Settings.Secure,
 * fold and wrap Euler angles, check context liveness and power-save state, and forward a
 * GPU-frequency suppression request to a view-root object by reflection. Most readers go through
 * getSettingsSecureInt, which falls back to the given default on any failure. debugSensor also
 * refreshes the shared logDebug flag that the frame callback and SensorData check before debug
 * logging, so that flag reflects the most recent debugSensor call.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Keep;

import app.diag.DebugFlags;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;

import logging.DebugLogger;

@Keep
public class SensorAngleUtils {
    private static final String TAG = "SensorAngleUtils";
    static final String POWER_SAVE_TYPE = "power_save_type";
    static final int POWER_SAVE_TYPE_NORMAL = 1;
    static final int POWER_SAVE_TYPE_LOW = 2;
    /**
     * Updated by debugSensor from the persist.debug.sensor.log setting; false until something sets
     * it.
     */
    public static boolean logDebug;

    /**
     * A null context yields false rather than throwing.
     */
    public static boolean isPowerSaveMode(Context context) {
        if (context == null) {
            return false;
        }
        return isPowerSaveMode(context.getContentResolver());
    }

    /**
     * Folds a tilt into [-60, 60]. The angle is first wrapped to [-180, 180], and angles beyond
     * ±90 are mirrored about ±90, so 120 becomes 60 and -150 becomes -30. The result is then
     * clamped at ±60, so 80 becomes 60.
     */
    public static float convertRotateAngle(float rotateAngle) {
        float angle = normalizeAngle180(rotateAngle);
        if (angle < -90.0f) {
            return Math.max((-180.0f) - angle, -60.0f);
        }
        if (angle < 0.0f) {
            return Math.max(angle, -60.0f);
        }
        if (angle < 90.0f) {
            return Math.min(angle, 60.0f);
        }
        return Math.min(180.0f - angle, 60.0f);
    }

    /**
     * Side effect: logDebug is refreshed from its own key whether or not the debug flags are
     * enabled, while the returned value also requires DebugFlags.isEnabled().
     */
    public static boolean debugSensor(Context context) {
        logDebug = getSettingsSecureInt(context, "persist.debug.sensor.log", 0) == 1;
        return DebugFlags.isEnabled() && getSettingsSecureInt(context, "persist.debug.sensor", 0) == 1;
    }

    /**
     * An Application is returned as is; otherwise the application context is returned, or the
     * given context when that is null.
     */
    public static Context getAppLicationContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Application) {
            return context;
        }
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    /**
     * Each of these getters returns the stored integer, or its default when the key is absent or
     * cannot be read.
     */
    public static int getSensorAngle(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.angle", 3);
    }

    public static int getSensorAxis(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.axis", 0);
    }

    public static int getSensorDelay(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.delay", 1);
    }

    public static int getSensorMode(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.mode", 1);
    }

    public static int getSensorType(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.type", 66629);
    }

    public static int getSensorUiFps(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.ui_fps", 30);
    }

    /**
     * When DebugFlags is off this returns true without consulting the setting.
     */
    public static boolean getSensorUiRefresh(Context context) {
        if (!DebugFlags.isEnabled()) {
            return true;
        }
        return getSettingsSecureInt(context, "persist.debug.sensor.ui_refresh", 1) == 1;
    }

    /**
     * Catching Throwable means any failure, including a NullPointerException from a null context,
     * is logged and returns def instead of propagating.
     */
    public static int getSettingsSecureInt(Context context, String key, int def) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), key, def);
        } catch (Throwable e) {
            RenderLog.errorWithCause(TAG, "getSettingsSecureInt(): " + key, e);
            return def;
        }
    }

    /**
     * Application contexts count as usable, and so does any other non-Activity context. An
     * Activity stops being usable once it is finishing or destroyed.
     */
    public static boolean isContextUsable(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getApplicationContext() == context) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
        }
        return true;
    }

    /**
     * A missing setting or a read failure leaves type at 1, so power save is reported only when
     * the stored value is exactly 2.
     */
    public static boolean isPowerSaveMode(ContentResolver contentResolver) {
        int type = 1;
        try {
            type = Settings.Secure.getInt(contentResolver, POWER_SAVE_TYPE, 1);
        } catch (Exception e) {
            RenderLog.error(TAG, "isPowerSaveMode(): " + e);
        }
        return type == 2;
    }

    /**
     * Both the global debug flags and a stored value of 1 are required.
     */
    public static boolean isSensorDisable(Context context) {
        return DebugFlags.isEnabled() && getSettingsSecureInt(context, "persist.debug.sensor.disable", 0) == 1;
    }

    /**
     * Java's % keeps the dividend's sign, so negative remainders are shifted up: -30 becomes 330,
     * while 725 becomes 5.
     */
    public static float normalizeAngle(float angle) {
        float angleNew = angle % 360.0f;
        return angleNew >= 0.0f ? angleNew : angleNew + 360.0f;
    }

    /**
     * Wraps into [-180, 180]: 270 becomes -90 and -270 becomes 90, while exactly 180 and -180 pass
     * through unchanged.
     */
    public static float normalizeAngle180(float angle) {
        float angleNew = angle % 360.0f;
        if (angleNew > 180.0f) {
            return angleNew - 360.0f;
        }
        return angleNew < -180.0f ? angleNew + 360.0f : angleNew;
    }

    public static void setMaterialSuppressedGpuFreq(
            final Object viewRootImpl,
            final boolean isEnable,
            final int delayMillis) {
        // In debug mode the log carries a new Throwable, so the caller's stack is printed with the
        // request.
        if (logDebug) {
            RenderLog.errorWithCause(TAG, "setMaterialSuppressedGpuFreq(): viewRootImpl="
                    + viewRootImpl + ", suppress=" + isEnable + ", timeout=" + delayMillis, new Throwable());
        } else {
            DebugLogger.appendAndLog(new StringBuilder("setMaterialSuppressedGpuFreq(): viewRootImpl=")
                    .append(viewRootImpl).append(", suppress=").append(isEnable).append(", timeout="),
                    delayMillis, TAG);
        }
        // The method is looked up by name with a (boolean, int) signature. A null target skips the
        // call, but the request has still been logged.
        if (viewRootImpl != null) {
            ReflectionHelper.invokeMethod(viewRootImpl,
                    "setMaterialSuppressedGpuFreq",
                    new Class[]{boolean.class, int.class},
                    new Object[]{isEnable, delayMillis});
        }
    }
}
