/*
 * Describes a per-process SQLite database, through WCDB, whose tables, one per module, are named
 * "file_event_" plus the module id and share the column set from columnArgs. The schema version is
 * 6. onUpgrade chains the upgradeToVersionN steps, each of which scans every table with the prefix
 * and appends columns, while onDowngrade drops all such tables. FileEventStore reads and writes
 * these same column names as plain strings, so a rename here must be mirrored there.
 */
package tracker.filedb;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.wcdb.interf.BaseDbHelper;

import java.util.LinkedHashMap;
import java.util.List;

public class FileEventDbHelper extends BaseDbHelper {

    public static final String logTag = RuleUtil.genTag(FileEventDbHelper.class);
    private static final String FILE_DB_NAME = "VCodeFileEvent.db";
    private static final String FILE_TABLE_PREFIX = "file_event_";
    private static final String COL_EVENT_ID = "event_id";
    private static final String COL_START_TIME = "start_time";
    private static final String COL_FILE_ID = "file_id";
    private static final String COL_FILE_RETRY = "file_retry";
    private static final String COL_URL = "url";
    private static final String COL_DELAY_TIME = "delay_time";
    private static final String COL_PARAMS = "params";
    private static final String COL_RID = "rid";
    private static final String COL_DELETED = "deleted";

    public FileEventDbHelper() {
        // The file name is made process-specific and passed with schema version 6; raising the
        // version needs a matching case in onUpgrade.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), FILE_DB_NAME), 6);
        LogUtil.d(logTag, "FileDBHelper 6");
    }

    /**
     * Returns the plain name, not the process-specific name the constructor hands to the base
     * class.
     */
    @Override
    public String getDBName() {
        return FILE_DB_NAME;
    }

    @Override
    public String getTableName(String moduleId) {
        // For example, module "A1" maps to "file_event_A1"; the migrations find tables by this
        // prefix.
        return FILE_TABLE_PREFIX + moduleId;
    }

    @Override
    public LinkedHashMap<String, String> columnArgs() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(8);
        map.put(COL_EVENT_ID, "TEXT");
        map.put(COL_URL, "TEXT");
        map.put(COL_START_TIME, "LONG");
        map.put(COL_FILE_RETRY, "INTEGER DEFAULT 0");
        // file_id is UNIQUE, so inserting a second row with an existing file id fails in SQLite.
        map.put(COL_FILE_ID, "TEXT UNIQUE");
        map.put(COL_DELAY_TIME, "INTEGER DEFAULT 0");
        map.put(COL_PARAMS, "TEXT");
        map.put(COL_RID, "TEXT");
        map.put(COL_DELETED, "INTEGER DEFAULT 0");
        return map;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(logTag, "create new File DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(logTag, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // Each old version runs every later step in order; from 4, case 4 falls into case 5, so
        // the version 5 step and then the version 6 step run. Version 1 also goes through dropDb
        // first, and an old version of 6 or higher matches no case.
        switch (oldVersion) {
            case 1:
                dropDb(db);
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                upgradeToVersion6(db);
                break;
            case 2:
            case 3:
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                upgradeToVersion6(db);
                break;
            case 4:
                upgradeToVersion5(db);
                // falls through
            case 5:
                upgradeToVersion6(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When no prefixed tables exist, nothing is dropped and onCreate is not called.
        List<String> tableNames = getAllTablesName(db, FILE_TABLE_PREFIX);
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                dropTable(db, tableName);
            }
            onCreate(db);
        }
    }

    public final void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion4");
        List<String> tableNames = getAllTablesName(db, FILE_TABLE_PREFIX);
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                // The default of 0 makes existing rows count as not deleted, which the store's
                // query requires.
                appendColumn(db, tableName, COL_DELETED, "INTEGER", "0");
            }
        }
    }

    public final void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion5");
        List<String> tableNames = getAllTablesName(db, FILE_TABLE_PREFIX);
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                // A default of 0 lets existing rows pass the store's delay check at once; params
                // is added with no default argument.
                appendColumn(db, tableName, COL_DELAY_TIME, "INTEGER", "0");
                appendColumn(db, tableName, COL_PARAMS, "TEXT");
            }
        }
    }

    public final void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion6");
        List<String> tableNames = getAllTablesName(db, FILE_TABLE_PREFIX);
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                appendColumn(db, tableName, COL_RID, "TEXT");
            }
        }
    }
}
