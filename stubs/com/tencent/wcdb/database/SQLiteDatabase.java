/*
 * Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase (native SQLite with encryption,
 * which does not load here). Only the called members; the SQLite work is done for real through
 * android.database.sqlite. The file is not encrypted: the password and cipher spec are not used.
 */
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.DatabaseErrorHandler;

import java.io.File;

public class SQLiteDatabase {

    public interface CursorFactory {
    }

    static final class WcdbCursor extends CursorWrapper implements Cursor {
        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    final android.database.sqlite.SQLiteDatabase platformDb;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase platformDb) {
        this.platformDb = platformDb;
    }

    /**
     * The factory is not used either: cursors are always the platform's, wrapped in WcdbCursor.
     */
    public static SQLiteDatabase openOrCreateDatabase(File file, byte[] password, SQLiteCipherSpec cipher,
                                                      CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        final SQLiteDatabase[] opened = new SQLiteDatabase[1];
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                file.getPath(), null,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY | android.database.sqlite.SQLiteDatabase.OPEN_READWRITE,
                corrupt -> {
                    if (errorHandler != null) {
                        errorHandler.onCorruption(opened[0]);
                    }
                });
        opened[0] = new SQLiteDatabase(db);
        return opened[0];
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return new WcdbCursor(platformDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return new WcdbCursor(platformDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    /**
     * Every argument is bound as text through String.valueOf, so a byte[] arrives as its object
     * string and a number compares as text unless the column has numeric affinity; WCDB binds each
     * argument by its own type.
     */
    public Cursor rawQuery(String sql, Object[] bindArgs) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
            }
        }
        return new WcdbCursor(platformDb.rawQuery(sql, args));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return platformDb.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return platformDb.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return platformDb.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        platformDb.execSQL(sql);
    }

    public void beginTransaction() {
        platformDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        platformDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        platformDb.endTransaction();
    }

    public boolean inTransaction() {
        return platformDb.inTransaction();
    }

    public int getVersion() {
        return platformDb.getVersion();
    }

    public void setVersion(int version) {
        platformDb.setVersion(version);
    }

    public boolean isOpen() {
        return platformDb.isOpen();
    }

    public String getPath() {
        return platformDb.getPath();
    }

    public void close() {
        platformDb.close();
    }
}
