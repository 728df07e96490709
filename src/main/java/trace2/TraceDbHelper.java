/*
 * Keeps trace events in an encrypted SQLite database through an SQLCipher-backed helper base
 * class, with one table per module, all sharing the prefix "trace_event_". The constructor fixes a
 * per-process file name and schema version 7. Opening goes through SqlCipherUtils and returns null
 * instead of throwing on SQLException. onUpgrade falls through from the stored version so every
 * later step runs in order, each step appending columns to all module tables found by prefix;
 * onDowngrade drops those tables instead.
 */
package trace2;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlCipherDbHelper;

import db.cipher.SqlCipherUtils;

import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class TraceDbHelper extends SqlCipherDbHelper {
    public static final String TAG = RuleUtil.genTag(TraceDbHelper.class);


    public TraceDbHelper() {
        // The file name is derived per process from the base name, so each process gets its own
        // database file. 7 is the version the upgrade chain below brings older files up to, so
        // raising it needs a matching step in onUpgrade.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeTraceEvent.db"), 7);
        LogUtil.d(TAG, "db version = 7");
    }

    @Override
    public LinkedHashMap columnArgs() {
        LinkedHashMap<String, String> argsMap = new LinkedHashMap(15);
        argsMap.put("event_id", "TEXT NOT NULL");
        argsMap.put("tid", "TEXT");
        argsMap.put("sid", "TEXT");
        argsMap.put("params", "TEXT");
        argsMap.put("pierce_params", "TEXT");
        argsMap.put("pre_params", "TEXT");
        argsMap.put("net_limit", "INTEGER");
        argsMap.put("setup", "INTEGER");
        argsMap.put("size", "LONG");
        argsMap.put("no", "TEXT");
        argsMap.put("ms", "TEXT");
        argsMap.put("event_time", "LONG NOT NULL");
        argsMap.put("st", "LONG DEFAULT 0");
        argsMap.put("rid", "TEXT");
        argsMap.put("deleted", "INTEGER");
        argsMap.put("versionInfo", "TEXT");
        argsMap.put("delay_time", "INTEGER DEFAULT 0");
        argsMap.put("te", "INTEGER DEFAULT 0");
        return argsMap;
    }

    @Override
    public String getDBName() {
        // Returns only the base name, not the per-process name passed to the constructor.
        return "VCodeTraceEvent.db";
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            // An SQLException while opening is logged and turned into a null result, so callers
            // must check for null before using the database.
            return SqlCipherUtils.openReadableDatabase(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public String getTableName(String moduleId) {
        // Each module gets its own table, e.g. module id "m1" maps to "trace_event_m1". The
        // upgrade and downgrade steps find every module table through this same prefix.
        return "trace_event_" + moduleId;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return SqlCipherUtils.openWritableDatabase(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqlCipherDatabase) {
        // Only logs and creates no table, so a fresh file starts with no trace tables.
        LogUtil.d(TAG, "Creating new TraceDB");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every module table and then calls onCreate. If no prefixed table exists it returns
        // early, and onCreate is not called.
        List<String> list = getAllTablesName(db, "trace_event_");
        if (list == null || list.size() == 0) {
            return;
        }
        for (String table : list) {
            dropTable(db, table);
        }
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        LogUtil.i(TAG, StringUtil.concat("onUpgrade oldVersion :", Integer.valueOf(oldVersion), ", newVersion: " + newVersion));
        // The cases have no break, so execution starts at the stored version and falls through
        // every later step. For example, oldVersion 4 runs upgradeToVersion5, 6 and 7 in that
        // order. From version 1, dropDb runs first and all column steps follow it.
        switch (oldVersion) {
            case 1:
                dropDb(db);
            case 2:
                upgradeToVersion3(db);
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
            case 6:
                upgradeToVersion7(db);
        }
    }

    /**
     * Each step reads the current table list itself and returns early when there is none, so each
     * step works the same whether it runs alone or in a chain.
     */
    public final void upgradeToVersion3(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion3");
        List<String> list = getAllTablesName(db, "trace_event_");
        if (list == null || list.size() == 0) {
            return;
        }
        for (String table : list) {
            appendColumn(db, table, "rid", "TEXT");
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> list = getAllTablesName(db, "trace_event_");
        if (list == null || list.size() == 0) {
            return;
        }
        for (String table : list) {
            // Unlike rid, the integer and long columns added from this step on also pass "0" to
            // appendColumn.
            appendColumn(db, table, "deleted", "INTEGER", "0");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> list = getAllTablesName(db, "trace_event_");
        if (list == null || list.size() == 0) {
            return;
        }
        for (String table : list) {
            appendColumn(db, table, "versionInfo", "TEXT");
            // Adds two columns per table in one step, and both also appear in columnArgs.
            appendColumn(db, table, "delay_time", "INTEGER", "0");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> list = getAllTablesName(db, "trace_event_");
        if (list == null || list.size() == 0) {
            return;
        }
        for (String table : list) {
            // The LONG type with "0" matches the "LONG DEFAULT 0" that columnArgs lists for st.
            appendColumn(db, table, "st", "LONG", "0");
        }
    }

    public final void upgradeToVersion7(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion7");
        List<String> list = getAllTablesName(db, "trace_event_");
        if (list == null || list.size() == 0) {
            return;
        }
        for (String table : list) {
            // This is the last step, reaching the constructor's version 7, and it is reached from
            // every case in onUpgrade.
            appendColumn(db, table, "te", "INTEGER", "0");
        }
    }
}
