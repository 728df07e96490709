/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher is native SQLite with encryption and
 * does not load here). A cursor of the stand-in SQLiteDatabase, over android.database.sqlite.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
