/*
 * Probes, at most once per process for each engine, whether WCDB or SQLCipher can be used, and
 * caches each answer; a null Boolean means not yet probed.
 */
package com.vivo.vcodeimpl.db.interf;

/**
 * Which database engine the event storage may use: WCDB or SQLCipher when its classes are in the
 * app and its native library loads, else the platform's plain SQLite.
 */
public final class DbType {
    private static volatile Boolean sWcdb;
    private static volatile Boolean sSqlCipher;

    private DbType() {
    }

    public static boolean isWcdbEnabled() {
        if (sWcdb == null) {
            sWcdb = isUsable("com.tencent.wcdb.database.SQLiteDatabase", "wcdb");
        }
        return sWcdb;
    }

    public static boolean isSqlCipherEnabled() {
        if (sSqlCipher == null) {
            sSqlCipher = isUsable("net.sqlcipher.database.SQLiteDatabase", "sqlcipher");
        }
        return sSqlCipher;
    }

    private static boolean isUsable(String className, String library) {
        try {
            // Loading with initialize set to false checks that the class exists without running
            // its static code. loadLibrary throws an Error when the native library is absent,
            // which is why Throwable is caught.
            Class.forName(className, false, DbType.class.getClassLoader());
            System.loadLibrary(library);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
