/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (native SQLite with encryption,
 * which does not load here). Only the called members; the SQLite work is done for real through
 * android.database.sqlite. The file is not encrypted: the stand-in has no cipher, and the
 * password given to open it is not used.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

public class SQLiteDatabase {

    public interface CursorFactory {
    }

    static final class CipherCursor extends CursorWrapper implements Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    final android.database.sqlite.SQLiteDatabase platformDb;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase platformDb) {
        this.platformDb = platformDb;
    }

    /** SQLCipher loads its native libraries here; the stand-in has none to load. */
    public static synchronized void loadLibs(Context context) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        try {
            return new CipherCursor(platformDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        try {
            return new CipherCursor(platformDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new CipherCursor(platformDb.rawQuery(sql, selectionArgs));
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** Like SQLCipher, returns -1 when the row cannot be inserted. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return platformDb.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return platformDb.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return platformDb.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql) throws SQLException {
        try {
            platformDb.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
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
