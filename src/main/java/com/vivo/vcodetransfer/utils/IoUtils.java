package com.vivo.vcodetransfer.utils;

import androidx.documentfile.provider.a_2;

public class IoUtils {
    /**
     * RuntimeExceptions from close propagate. Only checked exceptions are logged and swallowed.
     */
    public static void closeQuietly(String tag, AutoCloseable closeable) {
        if (closeable != null) {
            try {
                a_2.a(closeable);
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

    /**
     * Catches every Throwable, including Errors, and only logs it. A null tag is logged as
     * "Unknown".
     */
    public static void closeSafety(String tag, AutoCloseable closeable) {
        if (closeable != null) {
            try {
                a_2.a(closeable);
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
