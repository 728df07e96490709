/*
 * Debug and info logging that writes only when SensitiveLogConfig enables the tag or sensitive-log
 * test mode is on.
 */
package log;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import logconfig.SensitiveLogConfig;

public abstract class SensitiveLog {
    public static void debug(String tag, String msg) {
        if (SensitiveLogConfig.getInstance().isTagEnabled(tag) || TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (SensitiveLogConfig.getInstance().isTagEnabled(tag) || TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(tag, msg);
        }
    }

    /**
     * Same as debug, including its tag check.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
