/*
 * Defines the trace-event database for its base helper. The file name passed to the base is
 * derived from a fixed base name and the context. Each module's events go into a table named by a
 * fixed prefix plus the module id. columnArgs supplies the column names and SQL types in order.
 * Failures to open are logged and turned into null, so every caller must handle a null database.
 * Version changes walk all tables carrying the prefix: an upgrade appends columns to each, a
 * downgrade drops them all.
 */
package app.trace;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.wcdb.interf.BaseDbHelper;

import java.util.LinkedHashMap;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * The WCDB database of trace events: a table "trace_event_<moduleId>" per module.
 */
public class DbHelper extends BaseDbHelper {
    private static final String TAG = RuleUtil.genTag(DbHelper.class);
    private static final String DB_NAME = "VCodeTraceEvent.db";
    /**
     * Passed to the base helper as the schema version; onUpgrade and onDowngrade below handle
     * stored versions below and above it.
     */
    private static final int DB_VERSION = 7;
    static final String TABLE_PREFIX = "trace_event_";

    public DbHelper() {
        // The base receives the name that SystemUtil.getProcessDBName derives from DB_NAME, while
        // getDBName reports the bare DB_NAME.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), DB_NAME), DB_VERSION);
    }

    @Override
    public String getDBName() {
        return DB_NAME;
    }

    @Override
    public String getTableName(String moduleId) {
        // moduleId is appended as is; for example, "42" gives "trace_event_42". The upgrade and
        // downgrade paths find tables by this same prefix.
        return TABLE_PREFIX + moduleId;
    }

    @Override
    public LinkedHashMap columnArgs() {
        // LinkedHashMap keeps insertion order, so the columns come out in the order they are put
        // here. event_id and event_time are the only NOT NULL columns.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(18);
        columns.put("event_id", "TEXT NOT NULL");
        columns.put("tid", "TEXT");
        columns.put("sid", "TEXT");
        columns.put("params", "TEXT");
        columns.put("pierce_params", "TEXT");
        columns.put("pre_params", "TEXT");
        columns.put("net_limit", "INTEGER");
        columns.put("setup", "INTEGER");
        columns.put("size", "LONG");
        columns.put("no", "TEXT");
        columns.put("ms", "TEXT");
        columns.put("event_time", "LONG NOT NULL");
        columns.put("st", "LONG DEFAULT 0");
        columns.put("rid", "TEXT");
        columns.put("deleted", "INTEGER DEFAULT 0");
        columns.put("versionInfo", "TEXT");
        columns.put("delay_time", "INTEGER DEFAULT 0");
        columns.put("te", "INTEGER DEFAULT 0");
        return columns;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            return super.getReadableDatabase();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open db error: " + e);
            // Returns null instead of rethrowing, so a failed open reaches callers as a null
            // database.
            return null;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open db error: " + e);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates no table here; the tables are per module and are named through getTableName.
        LogUtil.d(TAG, "create trace db");
    }

    /**
     * Tables of older versions get the columns they lack.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The same six columns are appended whatever oldVersion is, so all the added columns must
        // stay listed here as well as in columnArgs.
        for (String table : getAllTablesName(db, TABLE_PREFIX)) {
            appendColumn(db, table, "rid", "TEXT");
            appendColumn(db, table, "deleted", "INTEGER", "0");
            appendColumn(db, table, "versionInfo", "TEXT");
            appendColumn(db, table, "delay_time", "INTEGER", "0");
            appendColumn(db, table, "st", "LONG", "0");
            appendColumn(db, table, "te", "INTEGER", "0");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every prefixed table is dropped, so all stored trace events are lost on a downgrade.
        for (String table : getAllTablesName(db, TABLE_PREFIX)) {
            dropTable(db, table);
        }
    }
}
