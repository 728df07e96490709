/*
 * Stand-in for WCDB's com.tencent.wcdb.Cursor (WCDB is native SQLite with encryption and does not
 * load here). A cursor of the stand-in SQLiteDatabase, over android.database.sqlite.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
