/*
 * Stand-in for WCDB's com.tencent.wcdb.DatabaseErrorHandler (WCDB is native and does not load
 * here): told when the stand-in database finds its file corrupt.
 */
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
