/*
 * Reads global system settings as int or float and returns the caller's default when the context
 * is null.
 */
package app.vibrancy;

import android.content.Context;
import android.provider.Settings;

public abstract class GlobalSettings {

    public static int getGlobalInt(Context ctx, String key, int def) {
        return ctx != null ? Settings.Global.getInt(ctx.getContentResolver(), key, def) : def;
    }

    public static float getGlobalFloat(Context ctx, String key, float def) {
        return ctx != null ? Settings.Global.getFloat(ctx.getContentResolver(), key, def) : def;
    }
}
