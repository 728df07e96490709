package logconfig;

import android.util.Log;

/**
 * Says which tags may print sensitive content: a tag is enabled when debug logging is switched on
 * for it (setprop log.tag.TAG DEBUG).
 */
public final class SensitiveLogConfig {
    private static final SensitiveLogConfig INSTANCE = new SensitiveLogConfig();

    private SensitiveLogConfig() {
    }

    public static SensitiveLogConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTagEnabled(String tag) {
        return tag != null && tag.length() <= 23 && Log.isLoggable(tag, Log.DEBUG);
    }
}
