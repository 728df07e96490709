/*
 * Subclasses supply the column map and the key-to-table mapping, and createTable turns them into a
 * CREATE TABLE statement with _id first. The other helpers query sqlite_master to find, list and
 * drop tables, and count rows, returning 0 for a table that does not exist. Table and column names
 * are concatenated into SQL unquoted, so they must be plain SQL identifiers.
 */
package db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Open helper of a tracking database that keeps one table per key (module or session). Each table
 * has an autoincrement _id followed by the columns the subclass names; the subclass also says how
 * a key maps to its table name.
 */
public abstract class DbTableHelper extends SQLiteOpenHelper {

    public DbTableHelper(String name, int version) {
        this(name, null, version);
    }

    public DbTableHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The context is taken from TrackerConfigImpl when the helper is built.
        super(TrackerConfigImpl.getInstance().getContext(), name, factory, version);
    }

    /**
     * The columns of a new table after _id, column name to SQL type, in order.
     */
    public abstract LinkedHashMap getColumns();

    public abstract String resolveTableName(String key);

    public String getTableName(String key) {
        return resolveTableName(key);
    }

    public boolean isTableExist(SQLiteDatabase db, String tableName) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName})) {
            // A row means the table exists; the name is bound as a parameter, not concatenated.
            return cursor.moveToFirst();
        }
    }

    public void createTable(SQLiteDatabase db, String tableName) {
        // IF NOT EXISTS makes a second call for the same name do nothing, even if the column map
        // has changed since.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Object entry : getColumns().entrySet()) {
            Map.Entry column = (Map.Entry) entry;
            // With columns {event_id=TEXT, delay_time=INTEGER} the statement becomes "CREATE TABLE
            // IF NOT EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, delay_time
            // INTEGER)".
            sql.append(", ").append(column.getKey()).append(' ').append(column.getValue());
        }
        db.execSQL(sql.append(')').toString());
    }

    /**
     * The tables whose names start with the prefix.
     */
    public List<String> getTableNames(SQLiteDatabase db, String prefix) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?",
                new String[]{prefix + "%"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    public void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Drops every table of the database but SQLite's and Android's own.
     */
    public void dropAllTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE ? AND name <> ?",
                new String[]{"sqlite_%", "android_metadata"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        for (String name : names) {
            dropTable(db, name);
        }
    }

    public void addColumn(SQLiteDatabase db, String tableName, String column, String type) {
        // SQLite raises an error if the column already exists.
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + type);
    }

    public void addColumnWithDefault(SQLiteDatabase db, String tableName, String column, String type, String defaultValue) {
        // defaultValue goes into the SQL as written, so a text default needs its own quotes, e.g.
        // "'none'", while "0" works for a number.
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + type + " DEFAULT " + defaultValue);
    }

    /**
     * All rows of the table, those only marked deleted included.
     */
    public int getCount(SQLiteDatabase db, String tableName) {
        // A missing table gives 0 rather than a query error.
        if (!isTableExist(db, tableName)) {
            return 0;
        }
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * The rows whose upload is delayed.
     */
    public int getDelayCount(SQLiteDatabase db, String tableName) {
        if (!isTableExist(db, tableName)) {
            return 0;
        }
        // Needs a delay_time column; a table without one makes the query throw.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName + " WHERE delay_time > ?",
                new String[]{"0"})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
