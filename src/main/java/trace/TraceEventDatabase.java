/*
 * Manages the SQLite file that stores trace events, with one table per session named trace_event_
 * followed by the session. The column map describes the schema at version 7. onUpgrade brings
 * older files forward by adding columns to the existing session tables, and onDowngrade drops
 * them. The database getters turn an SQLException into a null result, so callers have to check for
 * null.
 */
package trace;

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

public class TraceEventDatabase extends DbTableHelper {

    public static final String tag = RuleUtil.genTag(TraceEventDatabase.class);

    public TraceEventDatabase() {
        // The file name comes from SystemUtil.getProcessDBName, and the schema version 7 is what
        // decides whether onUpgrade or onDowngrade runs.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeTraceEvent.db"), 7);
    }

    /**
     * Each add step finds tables by the trace_event_ prefix, so when there are no session tables
     * the step changes nothing.
     */
    private void addRidColumn(SQLiteDatabase db){
        LogUtil.d(tag, "upgradeToVersion3");
        List<String> list = super.getTableNames(db, "trace_event_");
        if (list != null && list.size() != 0) {
            for(String tableName:list){
                this.addColumn(db, tableName, "rid", "TEXT");
            }
        }
    }

    private void addDeletedColumn(SQLiteDatabase db){
        LogUtil.d(tag, "upgradeToVersion4");
        List<String> list = super.getTableNames(db, "trace_event_");
        if (list != null && list.size() != 0) {
            for(String tableName:list){
                this.addColumn(db, tableName, "deleted", "INTEGER");
            }
        }
    }

    private void addVersionInfoAndDelayColumns(SQLiteDatabase db){
        LogUtil.d(tag, "upgradeToVersion5");
        List<String> list = super.getTableNames(db, "trace_event_");
        if ((list != null) && list.size() != 0) {
            for(String tableName:list){
                this.addColumn(db, tableName, "versionInfo", "TEXT");
                // delay_time is added through addColumnWithDefault with 0, unlike versionInfo,
                // which is added without a default.
                this.addColumnWithDefault(db, tableName, "delay_time", "INTEGER", "0");
            }
        }
    }

    private void addStColumn(SQLiteDatabase db){
        LogUtil.d(tag,"upgradeToVersion6");
        List<String> list = super.getTableNames(db,"trace_event_");
        if ((list != null) && list.size() != 0) {
            for(String tableName:list){
                this.addColumnWithDefault(db, tableName, "st", "LONG", "0");
            }
        }
    }

    private void addTeColumn(SQLiteDatabase db){
        LogUtil.d(tag,"upgradeToVersion7");
        List<String> list = super.getTableNames(db,"trace_event_");
        if ((list != null) && list.size() != 0) {
            for(String tableName:list){
                this.addColumnWithDefault(db, tableName, "te", "INTEGER", "0");
            }
        }
    }

    @Override
    public LinkedHashMap getColumns() {
        // LinkedHashMap keeps insertion order, which fixes the column order. The columns that the
        // upgrade steps add are listed here too, so new tables get the same columns as upgraded
        // ones.
        LinkedHashMap hashMap = new LinkedHashMap(15);
        hashMap.put("event_id", "TEXT NOT NULL");
        hashMap.put("tid", "TEXT");
        hashMap.put("sid", "TEXT");
        hashMap.put("params", "TEXT");
        hashMap.put("pierce_params", "TEXT");
        hashMap.put("pre_params", "TEXT");
        hashMap.put("net_limit", "INTEGER");
        hashMap.put("setup", "INTEGER");
        hashMap.put("size", "LONG");
        hashMap.put("no", "TEXT");
        hashMap.put("ms", "TEXT");
        hashMap.put("event_time", "LONG NOT NULL");
        hashMap.put("st", "LONG DEFAULT 0");
        hashMap.put("rid", "TEXT");
        hashMap.put("deleted", "INTEGER");
        hashMap.put("versionInfo", "TEXT");
        hashMap.put("delay_time", "INTEGER DEFAULT 0");
        hashMap.put("te", "INTEGER DEFAULT 0");
        return hashMap;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Returns null instead of throwing on an SQLException; the writable getter below does the
        // same.
        try {
            return super.getReadableDatabase();
        } catch (SQLException exception) {
            LogUtil.e(tag, "SQLException: " + exception);
            return null;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (SQLException exception) {
            LogUtil.e(tag, "SQLException: " + exception);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only logs; no table is created in this method.
        LogUtil.d(tag, "Creating new TraceDB");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped and onCreate is called only when at least one session table
        // exists, and onCreate itself only logs.
        List<String> list = super.getTableNames(db, "trace_event_");
        if (list != null && list.size() != 0) {
            for(String tableName:list){
                this.dropTable(db, tableName);
            }
            this.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(tag, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // Each step falls through to the next; every known version ends with the version 7 step
        switch (oldVersion) {
            case 1:
                this.dropAllTables(db);
            case 2:
                addRidColumn(db);
            case 3:
                addDeletedColumn(db);
            case 4:
                addVersionInfoAndDelayColumns(db);
            case 5:
                addStColumn(db);
                break;
            case 6:
                break;
            default:
                return;
        }
        addTeColumn(db);
    }

    @Override
    public String resolveTableName(String session) {
        // For session "abc" this gives trace_event_abc, which is the form the prefix lookups above
        // match.
        return "trace_event_" + session;
    }
}
