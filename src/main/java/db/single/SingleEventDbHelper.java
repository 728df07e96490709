/*
 * Manages the SQLite database that holds single events, with one table per package named
 * "single_event_" plus the package name, in a file whose name SystemUtil.getProcessDBName builds
 * from the context and SINGLE_EVENT_DB. getColumns gives the column layout of a current-version
 * table. onUpgrade moves an older schema forward one step at a time by letting each switch case
 * fall through to the next. Each migration helper lists the tables with the "single_event_"
 * prefix, changes each one, and returns early when there are none. Both database getters return
 * null instead of throwing SQLException, so callers must check for null.
 */
package db.single;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import db.table.DbTableHelper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 单事件存储的数据库管理类
 * <br>
 * 负责定义各个模块对应的数据表名，负责管理数据库版本的维护更新；
 * <br>
 *
 */
public class SingleEventDbHelper extends DbTableHelper {
    public static final String TAG = RuleUtil.genTag(SingleEventDbHelper.class);

    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * 数据库名称
     */
    private static final String SINGLE_EVENT_DB = "VCodeSingleEvent.db";

    public SingleEventDbHelper() {
        // 多进程兼容处理
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), SINGLE_EVENT_DB), null, DATABASE_VERSION);
        LogUtil.d(TAG, "db version = " + DATABASE_VERSION);
    }

    @Override
    public LinkedHashMap getColumns() {
        // A LinkedHashMap keeps entries in the order they are put. Values are SQL type strings,
        // some with a DEFAULT clause; delay_time, st and te default to 0, the same defaults the
        // upgrade steps give older tables.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(11);
        columns.put("event_json", "TEXT");
        columns.put("no", "TEXT");
        columns.put("ms", "TEXT");
        columns.put("event_id", "TEXT");
        columns.put("net_limit", "INTEGER");
        columns.put("event_time", "LONG");
        columns.put("size", "LONG");
        columns.put("rid", "TEXT");
        columns.put("deleted", "INTEGER");
        columns.put("versionInfo", "TEXT");
        columns.put("delay_time", "INTEGER DEFAULT 0");
        columns.put("st", "LONG DEFAULT 0");
        columns.put("te", "INTEGER DEFAULT 0");
        return columns;
    }

    @Override
    public String resolveTableName(String packageName) {
        // Example: package "com.a" gives table "single_event_com.a". Every migration and
        // onDowngrade finds tables by this same prefix.
        return "single_event_" + packageName;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // On SQLException the error is logged and null is returned, so every caller has to
        // null-check the result.
        try {
            return super.getReadableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Returns null on SQLException, which is why onUploadSingleFail in SingleEventStore checks
        // for null before trimming.
        try {
            return super.getWritableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only logs and creates no table, so when onDowngrade calls it after dropping tables, no
        // single_event_ tables remain.
        LogUtil.d(TAG, "create new Single DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // The cases have no break on purpose: starting at oldVersion, every later step runs in
        // order. Example: oldVersion 5 runs addStColumn, then addStColumnIfMissing, then
        // addTeColumn. oldVersion 1 first runs dropAllTables and then every column step. Any
        // oldVersion outside 1 to 7 only logs.
        switch (oldVersion) {
            case 1:
                dropAllTables(sqLiteDatabase);
            case 2:
                addRidColumn(sqLiteDatabase);
            case 3:
                addDeletedColumn(sqLiteDatabase);
            case 4:
                addVersionInfoColumns(sqLiteDatabase);
            case 5:
                addStColumn(sqLiteDatabase);
            case 6:
                // For oldVersion 5, case 5 has just added st, so the hasColumn check inside this
                // step keeps st from being added a second time.
                addStColumnIfMissing(sqLiteDatabase);
            case 7:
                addTeColumn(sqLiteDatabase);
            default:
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops each table with the single_event_ prefix and then calls onCreate, which only logs.
        // A null or empty list returns before onCreate is reached.
        List<String> tables = getTableNames(db, "single_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tableName : tables) {
            dropTable(db, tableName);
        }
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d(TAG, "onOpen");
    }

    /**
     * The log text names the version this step reaches, one above the switch case that calls it;
     * the other helpers follow the same pattern.
     */
    private void addRidColumn(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion3");
        List<String> tables = getTableNames(db, "single_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tableName : tables) {
            addColumn(db, tableName, "rid", "TEXT");
        }
    }

    private void addDeletedColumn(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tables = getTableNames(db, "single_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tableName : tables) {
            addColumn(db, tableName, "deleted", "INTEGER");
        }
    }

    /**
     * Both columns are added to each table in one pass. delay_time gets default 0, so older rows
     * pass queryRows' filter abs(now - event_time) >= delay_time, which always holds for 0.
     */
    private void addVersionInfoColumns(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tables = getTableNames(db, "single_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tableName : tables) {
            addColumn(db, tableName, "versionInfo", "TEXT");
            addColumnWithDefault(db, tableName, "delay_time", "INTEGER", "0");
        }
    }

    /**
     * Returns false both when the column is absent and when the query throws, for example on a
     * missing table, so the two cases look the same to callers. The cursor is closed in every
     * case.
     */
    public final boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor c = null;
        try {
            // This reads the table's column names from an empty result set, so only a column with
            // exactly this name counts as present.
            c = db.rawQuery("select * from \"" + tableName + "\" limit 0", null);
            if (c != null && c.getColumnIndex(columnName) != -1) {
                return true;
            }
        } catch (Exception s) {
            LogUtil.e(TAG, "checkColumn error!! ", s);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Adds st with default 0 without checking first, unlike addStColumnIfMissing, which is why the
     * upgrade step after it must check.
     */
    public final void addStColumn(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tables = getTableNames(db, "single_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tableName : tables) {
            addColumnWithDefault(db, tableName, "st", "LONG", "0");
        }
    }

    public final void addStColumnIfMissing(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion7");
        List<String> tables = getTableNames(db, "single_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tableName : tables) {
            if (!hasColumn(db, tableName, "st")) {
                addColumnWithDefault(db, tableName, "st", "LONG", "0");
            }
        }
    }

    /**
     * te defaults to 0, and the age-based delete in SingleEventStore.deleteExpiredData spares only
     * rows whose te is 1, so upgraded rows can still be deleted by age.
     */
    public final void addTeColumn(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion8");
        List<String> tables = getTableNames(db, "single_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tableName : tables) {
            addColumnWithDefault(db, tableName, "te", "INTEGER", "0");
        }
    }
}
