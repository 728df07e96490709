package com.vivo.vcodeimpl.db.sqlcipher.interf;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Encrypted event database of one kind of event: one table per module, all with the columns the
 * subclass names (columnArgs), rows marked deleted before they are purged.
 */
public abstract class SqlCipherDbHelper extends SQLiteOpenHelper {
    private static final String TAG = RuleUtil.genTag(SqlCipherDbHelper.class);

    /**
     * Kept for deleteDatabase. It comes from the tracker config, so it may be null, and it is
     * checked before use.
     */
    protected final Context mContext;

    public SqlCipherDbHelper(String dbName, int version) {
        super(TrackerConfigImpl.getInstance().getContext(), dbName, null, version);
        this.mContext = TrackerConfigImpl.getInstance().getContext();
    }

    /**
     * The database's base name.
     */
    public abstract String getDBName();

    public abstract String getTableName(String moduleId);

    /**
     * Column name to SQL type (with default) of the event tables, in order.
     */
    public abstract LinkedHashMap columnArgs();

    /**
     * Redeclared abstract so each subclass decides how the database opens; a null result is
     * accepted by the helpers below.
     */
    public abstract SQLiteDatabase getReadableDatabase();

    public abstract SQLiteDatabase getWritableDatabase();

    /**
     * Closes the database and deletes its file, as when its key no longer opens it.
     */
    public boolean deleteDatabase() {
        // A failed close is only logged so that deletion is still attempted; with no context the
        // result is false.
        try {
            close();
        } catch (Exception e) {
            LogUtil.e(TAG, "close db error " + getDatabaseName(), e);
        }
        return mContext != null && mContext.deleteDatabase(getDatabaseName());
    }

    public void createTable(SQLiteDatabase db, String table) {
        if (db == null || TextUtils.isEmpty(table)) {
            return;
        }
        // Example: for table single_event_x the statement starts CREATE TABLE IF NOT EXISTS
        // single_event_x (_id INTEGER PRIMARY KEY AUTOINCREMENT, then adds each columnArgs entry
        // in insertion order. IF NOT EXISTS makes a repeat call a no-op.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        Iterator it = columnArgs().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sql.append(", ").append(entry.getKey()).append(' ').append(entry.getValue());
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    public boolean isTableExist(SQLiteDatabase db, String table) {
        if (db == null || TextUtils.isEmpty(table)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The table name is bound as a parameter; any error is logged and read as no such
            // table.
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "isTableExist error " + table, e);
            return false;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Rows of the table not marked deleted.
     */
    public int getTableCount(SQLiteDatabase db, String table) {
        return count(db, table, "deleted = 0");
    }

    /**
     * Rows of the table not marked deleted that wait for the regular (delayed) upload.
     */
    public int getTableReguCount(SQLiteDatabase db, String table) {
        return count(db, table, "deleted = 0 AND delay_time > 0");
    }

    private int count(SQLiteDatabase db, String table, String where) {
        // Checking existence first turns a missing table into 0 instead of an SQL error. Example:
        // 5 rows, 2 with deleted = 1 and 1 of the rest with a delay_time above 0, give
        // getTableCount 3 and getTableReguCount 1.
        if (db == null || !isTableExist(db, table)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count(*) FROM " + table + " WHERE " + where, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "count error " + table, e);
            return 0;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Adds the column to the table when it lacks it.
     */
    public void appendColumn(SQLiteDatabase db, String table, String column, String type) {
        appendColumn(db, table, column, type, null);
    }

    public void appendColumn(SQLiteDatabase db, String table, String column, String type, String defaultValue) {
        // Skipping a column that is already present lets the upgrade steps run on tables of any
        // older layout.
        if (db == null || hasColumn(db, table, column)) {
            return;
        }
        // Example: arguments t, deleted, INTEGER, 0 run ALTER TABLE t ADD COLUMN deleted INTEGER
        // DEFAULT 0. A null default adds no DEFAULT clause.
        String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type
                + (defaultValue == null ? "" : " DEFAULT " + defaultValue);
        db.execSQL(sql);
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (cursor != null && cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * The tables whose name starts with the prefix.
     */
    public List<String> getAllTablesName(SQLiteDatabase db, String prefix) {
        List<String> names = new ArrayList<>();
        if (db == null) {
            return names;
        }
        Cursor cursor = null;
        try {
            // A null prefix becomes a bare %, which matches every table. On an error, the names
            // read so far are returned.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?",
                    new String[]{(prefix == null ? "" : prefix) + "%"});
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getAllTablesName error", e);
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return names;
    }

    public void dropTable(SQLiteDatabase db, String table) {
        if (db != null && !TextUtils.isEmpty(table)) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /**
     * Drops every event table of the database.
     */
    public void dropDb(SQLiteDatabase db) {
        for (String table : getAllTablesName(db, "")) {
            // Internal sqlite_ tables, such as the sqlite_sequence that AUTOINCREMENT creates, and
            // android_metadata are left in place.
            if (!table.startsWith("sqlite_") && !"android_metadata".equals(table)) {
                dropTable(db, table);
            }
        }
    }
}
