/*
 * Exposes typed read and write access to one private SharedPreferences file for the whole app.
 * There is one lazily created instance, built from the application context, so the app context
 * must exist before the first getInstance call. Writes use apply(): they are visible to readers at
 * once and reach disk later.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.remotecontrol.RemoteControlApplication;

/**
 * The app's own settings and one-time flags (first-use guides, mobile network consent, privacy
 * consent), kept in one SharedPreferences file of the application.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "remote_control_preferences";
    /**
     * volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        // The first unsynchronized check skips the lock once the instance exists; the second,
        // inside the lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(RemoteControlApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored value, or 0 when none is stored.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
