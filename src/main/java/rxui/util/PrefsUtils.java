/*
 * Reads and writes single shared-preference values, taking the type from the runtime class of the
 * default or value: only Integer, String, Long, Boolean and Float are handled. The
 * default-preferences variants get the context's default store and hand off to the generic reader
 * and writer.
 */
package rxui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public abstract class PrefsUtils {
    public static Object readPreference(SharedPreferences prefs, String key, Object defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key should not be null!");
        }

        if (defaultValue == null) {
            throw new IllegalArgumentException("defaultValue should not be null!");
        }

        // The default picks the typed getter. For example, a default of 5 reads with getInt and
        // returns a boxed Integer; a default of any other type gives null.
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }

        return null;
    }

    public static Object readDefaultPreference(String key, Object defaultValue, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key and default checks in readPreference run only when the key is present; otherwise
        // the default is returned as is, even if it is null.
        if (prefs.contains(key)) {
            return readPreference(prefs, key, defaultValue);
        }

        return defaultValue;
    }

    public static boolean writePreference(String key, Object value, SharedPreferences.Editor editor) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Unsupported types, null included, leave the editor untouched and return false;
            // supported values are written with the asynchronous apply.
            return false;
        }

        editor.apply();
        return true;
    }

    public static boolean writeDefaultPreference(String key, Object value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return writePreference(key, value, prefs.edit());
    }
}
