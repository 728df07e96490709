/*
 * Defines the schema and the version migrations for a SQLite database of file events, with one
 * table per module named by the file_event_ prefix plus the module id. getColumns gives the column
 * set and resolveTableName gives the table name for a module. onUpgrade runs the version steps in
 * order, from the stored version up to version 6, and each step changes every existing table with
 * that prefix. onDowngrade drops those tables instead of migrating them.
 */
package filedb;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import db.table.DbTableHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class FileDbHelper extends DbTableHelper {

    public static final String TAG = RuleUtil.genTag(FileDbHelper.class);

    public FileDbHelper() {
        // Version 6 is the level that onUpgrade migrates to. A stored version of 6 or higher
        // reaches the default branch and returns without changes.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"), 6);
        LogUtil.d(TAG, "FileDBHelper 6");
    }


    @Override
    public LinkedHashMap getColumns() {
        // The LinkedHashMap keeps the columns in the order listed. Because file_id is UNIQUE, a
        // second insert with the same file id makes SQLiteDatabase.insert return -1, and
        // SqliteStore treats that as a failed insert.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(8);
        columns.put("event_id", "TEXT");
        columns.put("url", "TEXT");
        columns.put("start_time", "LONG");
        columns.put("file_retry", "INTEGER DEFAULT 0");
        columns.put("file_id", "TEXT UNIQUE");
        columns.put("delay_time", "INTEGER DEFAULT 0");
        columns.put("params", "TEXT");
        columns.put("rid", "TEXT");
        columns.put("deleted", "INTEGER DEFAULT 0");
        return columns;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // An SQLException while opening is logged and turned into a null return, so callers must
        // check for null instead of catching the exception.
        try {
            return super.getReadableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
        }
        return null;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // This works like the readable variant: a failure to open is logged and null is returned.
        try {
            return super.getWritableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only logs; no table is created here.
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d(TAG, "onOpen");

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
        // A downgrade drops every file_event_ table instead of migrating it, so all stored rows
        // are lost. Nothing happens when no such table exists.
        List<String> tables = this.getTableNames(db, "file_event_");
        if (tables != null && tables.size() != 0) {
            Iterator iterator = tables.iterator();

            while (iterator.hasNext()) {
                String table = (String) iterator.next();
                this.dropTable(db, table);
            }

            this.onCreate(db);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion,
                ", newVersion: " + newVersion));
        // The cases fall through a ladder of steps, so any stored version from 1 to 5 gets the
        // steps it lacks and then upgradeToVersion6. For example, version 3 runs steps 4, 5 and 6,
        // while version 1 first drops all tables. Any other stored version returns early and also
        // skips step 6.
        switch (oldVersion) {
            case 1://在1基础上增加delay_time, params
                dropAllTables(db);
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 2:
            case 3://在2基础上增加delay_time, params
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 4://在3基础上增加delay_time, params
                upgradeToVersion5(db);
                break;
            case 5:
                break;
            default:
                return;
        }
        upgradeToVersion6(db);
    }


    public final void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        // Each migration step finds tables by prefix, so it only touches tables that already exist
        // and does nothing when none match.
        List<String> tables = this.getTableNames(db, "file_event_");

        if (tables != null && tables.size() != 0) {
            Iterator iterator = tables.iterator();

            while (iterator.hasNext()) {
                String table = (String) iterator.next();
                this.addColumn(db, table, "deleted", "INTEGER");
            }

        }
    }

    public final void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tables = this.getTableNames(db, "file_event_");

        if (tables != null && tables.size() != 0) {
            Iterator iterator = tables.iterator();

            while (iterator.hasNext()) {
                String table = (String) iterator.next();
                // delay_time gets a default of 0, so existing rows pass SqliteStore's due check,
                // which needs the elapsed time to be at least delay_time.
                addColumnWithDefault(db, table, "delay_time", "INTEGER", "0");
                addColumn(db, table, "params", "TEXT");
            }

        }
    }

    public final void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tables = this.getTableNames(db, "file_event_");

        if (tables != null && tables.size() != 0) {
            Iterator iterator = tables.iterator();

            while (iterator.hasNext()) {
                String table = (String) iterator.next();
                // rid is added without a default, so rows from before this step read it back as
                // null.
                addColumn(db, table, "rid", "TEXT");
            }

        }

    }


    @Override
    public String resolveTableName(String moduleId) {
        // The migration steps look tables up by this prefix, so every table name must start with
        // it.
        return "file_event_" + moduleId;
    }


}
