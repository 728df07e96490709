/*
 * One shared store holds the library's SharedPreferences file: init opens it, putLong writes to
 * it, and other classes read the preferences field directly.
 */
package com.vivo.upgradelibrary.common.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade library's own preferences (ignore state, dialog counts, install records). They are
 * opened when the library is initialised; before that, preferences is null.
 */
public class PreferenceStore {
    public static final String NAME = "vivo_upgrade_preferences";
    public static final PreferenceStore instance = new PreferenceStore();

    public SharedPreferences preferences;

    public void init(Context context) {
        // Only the first init with a non-null context opens the file. Later calls keep the already
        // opened file, so the context passed first decides.
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public void putLong(String key, long value) {
        // Writes made before init are dropped without notice; apply saves asynchronously and
        // reports no failure.
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
