/*
 * Null-tolerant close helpers that log close failures under the given tag, or "Unknown" when the
 * tag is null.
 */
package com.vivo.vcodetransfer.utils;

import com.vivo.vcodecommon.logcat.LogUtil;

public class IoUtils {
    public static void closeQuietly(String tag, AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception e) {
                String str = "Unknown";
                if (tag == null) {
                    tag = str;
                }
                LogUtil.e(tag, "Error: ", e);
            }
        }
    }

    public static void closeSafety(String tag, AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                String str = "Unknown";
                if (tag == null) {
                    tag = str;
                }
                LogUtil.e(tag, "Error: ", e);
            }
        }
    }
}
