/*
 * Defines the schema and upgrades of an SQLCipher-encrypted file-event database, which keeps one
 * table per rid named "file_event_" plus the rid. The constructor hands SqlCipherDbHelper a
 * per-process database name and schema version 6. columnArgs gives the full current column set.
 * onUpgrade brings existing tables forward by appending columns step by step, and onDowngrade
 * drops every file-event table. Opening goes through SqlCipherUtils, which turns an SQLException
 * into a logged null.
 */
package app.fileupload;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlCipherDbHelper;
import db.cipher.SqlCipherUtils;

public class FileEventDbHelper extends SqlCipherDbHelper {
    public static final String TAG = RuleUtil.genTag(FileEventDbHelper.class);

    public FileEventDbHelper() {
        // Version 6 must match the highest upgradeToVersionN, because onUpgrade finishes with
        // upgradeToVersion6.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"), 6);
        LogUtil.d(TAG, "FileDBHelper 6");
    }

    @Override
    public String getDBName() {
        return "VCodeFileEvent.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates no tables, so calling it after the drops in onDowngrade leaves the database
        // without file-event tables.
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", Integer.valueOf(oldVersion), ", newVersion: " + newVersion));
        // Cases chain toward version 6. For example, from 2 the code adds deleted (v4), then
        // delay_time and params (v5), then rid after the switch. From 5 only rid is added. Unknown
        // old versions hit default and return without any upgrade.
        switch (oldVersion) {
            case 1:
                dropDb(db);
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 2:
            case 3:
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 4:
                upgradeToVersion5(db);
                break;
            case 5:
                break;
            default:
                return;
        }
        // Shared final step for every old version from 1 to 5.
        upgradeToVersion6(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tables with the file-event prefix are dropped. A null or empty list returns before
        // onCreate is called.
        List<String> tableNamesList = getAllTablesName(db, "file_event_");
        if (tableNamesList == null || tableNamesList.size() == 0) {
            return;
        }
        for (String tableName : tableNamesList) {
            dropTable(db, tableName);
        }
        onCreate(db);
    }

    @Override
    public String getTableName(String rid) {
        // For example, rid "abc" maps to table "file_event_abc", which is the prefix every upgrade
        // step searches for.
        return "file_event_" + rid;
    }

    /**
     * 添加deleted字段
     */
    public final void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tableNamesList = getAllTablesName(db, "file_event_");
        if (tableNamesList == null || tableNamesList.size() == 0) {
            return;
        }
        for (String tableName : tableNamesList) {
            // Existing rows get 0 in the new column.
            appendColumn(db, tableName, "deleted", "INTEGER", "0");
        }
    }

    /**
     * 添加delay_time params 字段
     */
    public final void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tableNamesList = getAllTablesName(db, "file_event_");
        if (tableNamesList == null || tableNamesList.size() == 0) {
            return;
        }
        for (String tableName : tableNamesList) {
            appendColumn(db, tableName, "delay_time", "INTEGER", "0");
            // Unlike delay_time, params is appended with no default value.
            appendColumn(db, tableName, "params", "TEXT");
        }
    }

    /**
     * 添加rid字段
     */
    public final void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tableNamesList = getAllTablesName(db, "file_event_");
        if (tableNamesList == null || tableNamesList.size() == 0) {
            return;
        }
        for (String tableName : tableNamesList) {
            appendColumn(db, tableName, "rid", "TEXT");
        }
    }

    @Override
    public LinkedHashMap columnArgs() {
        // LinkedHashMap keeps insertion order, so columns are created in this order. The map
        // includes every column that the upgrades append, so a new table matches one upgraded to
        // version 6. file_id is UNIQUE.
        LinkedHashMap columnsMap = new LinkedHashMap(
                8);
        columnsMap.put("event_id", "TEXT");
        columnsMap.put("url", "TEXT");
        columnsMap.put("start_time", "LONG");
        columnsMap.put("file_retry", "INTEGER DEFAULT 0");
        columnsMap.put("file_id", "TEXT UNIQUE");
        columnsMap.put("delay_time", "INTEGER DEFAULT 0");
        columnsMap.put("params", "TEXT");
        columnsMap.put("rid", "TEXT");
        columnsMap.put("deleted", "INTEGER DEFAULT 0");
        return columnsMap;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            // Returns null on SQLException, so callers must check the result before use.
            return SqlCipherUtils.openReadableDatabase(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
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
}
