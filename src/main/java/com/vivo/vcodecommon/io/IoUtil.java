/*
 * Closes anything AutoCloseable and swallows and logs failures, so cleanup in finally blocks can't
 * throw.
 */
package com.vivo.vcodecommon.io;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * Stream helpers of the tracking SDK.
 */
public final class IoUtil {
    private static final String TAG = RuleUtil.genTag(IoUtil.class);

    private IoUtil() {
    }

    /**
     * Closes the stream, cursor or database; null is ignored and a failure is only logged.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Catches Exception, not just IOException, because AutoCloseable.close may throw any
            // exception.
            closeable.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "close error", e);
        }
    }
}
