/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper (native SQLite with
 * encryption, which does not load here). Only the called members; creating, upgrading and opening
 * the database is done for real by android.database.sqlite.SQLiteOpenHelper. The password is not
 * used: the stand-in has no cipher.
 */
package net.sqlcipher.database;

import android.content.Context;

import net.sqlcipher.SQLException;

public abstract class SQLiteOpenHelper {
    private final String name;
    private final android.database.sqlite.SQLiteOpenHelper platformHelper;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.name = name;
        // The factory argument is dropped here and null goes to the platform helper, so every
        // cursor is a plain CipherCursor, whereas SQLCipher builds the cursors of this database's
        // queries with the factory given to its constructor.
        this.platformHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.platformDb != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        try {
            return wrap(platformHelper.getWritableDatabase());
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase(char[] password) {
        return getWritableDatabase(new String(password));
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        try {
            return wrap(platformHelper.getReadableDatabase());
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public synchronized SQLiteDatabase getReadableDatabase(char[] password) {
        return getReadableDatabase(new String(password));
    }

    public synchronized void close() {
        platformHelper.close();
        wrapped = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
