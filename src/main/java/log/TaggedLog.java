/*
 * Debug logging that hides message content outside sensitive-log test mode. It writes nothing when
 * the tag or message is null or LogCtrl disables logging.
 */
package log;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogCtrl;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * 调试日志; 敏感内容仅在测试模式下输出
 */
public abstract class TaggedLog {
    public static final String TAG = RuleUtil.genTag(TaggedLog.class);

    public static String getSafeVlogContent(String s) {
        if (TestUtil.isLogSensitiveTestMode()) {
            return s;
        }
        // Outside test mode the content is dropped. For example, prefix "upload: " with msg "x"
        // logs just "upload: ".
        return "";
    }

    public static void debug(String tag, String s) {
        debug(tag, null, s);
    }

    public static void debug(String tag, String prefix, String msg) {
        if (tag == null || msg == null || !LogCtrl.isLogEnabled()) {
            return;
        }
        // A null prefix becomes empty, so debug(tag, s) logs only the gated message.
        LogUtil.d(tag, (prefix == null ? "" : prefix) + getSafeVlogContent(msg));
    }
}
