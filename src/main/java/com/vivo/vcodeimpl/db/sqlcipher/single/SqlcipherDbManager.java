/*
 * Keeps one SqlcipherSingleDbHelper for the process, made on first use, and exposes only its
 * writable database and table naming to the package.
 */
package com.vivo.vcodeimpl.db.sqlcipher.single;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The process's one open encrypted single event database.
 */
final class SqlcipherDbManager {
    private static volatile SqlcipherSingleDbHelper helper;

    private SqlcipherDbManager() {
    }

    /**
     * Double-checked locking on the class, with a volatile field, so concurrent first calls still
     * build a single helper and share it.
     */
    private static SqlcipherSingleDbHelper helper() {
        if (helper == null) {
            synchronized (SqlcipherDbManager.class) {
                if (helper == null) {
                    helper = new SqlcipherSingleDbHelper();
                }
            }
        }
        return helper;
    }

    static SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    static String getTableName(String moduleId) {
        return helper().getTableName(moduleId);
    }
}
