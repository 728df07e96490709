/*
 * Stand-in for WCDB's com.tencent.wcdb.support.Log (WCDB is native and does not load here): the
 * choice of logger for the library's own messages, which the stand-in keeps.
 */
package com.tencent.wcdb.support;

public class Log {
    public static final int LOGGER_NONE = 0;
    public static final int LOGGER_DEFAULT = 1;

    private static volatile int logger = LOGGER_DEFAULT;

    public static void setLogger(int newLogger) {
        logger = newLogger;
    }

    static int logger() {
        return logger;
    }
}
