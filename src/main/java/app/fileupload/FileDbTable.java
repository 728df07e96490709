/*
 * Stores file-upload events in a SQLCipher table per module and decides when they are uploaded or
 * pruned. Rows are written by insertEntity, and reportInsertResult then reports the outcome per
 * rid and either asks EventReportManager to upload or runs deleteExpiredData to keep the table
 * near the module's maxCount. queryRows reads back undeleted rows whose delay has passed, and
 * updateFileRetry records retry counts by file_id. Pruning runs under the inherited lock and
 * writes fresh totals into the inherited count maps, which triggerUploadIfNeeded relies on. One
 * shared instance is reached through getInstance.
 */
package app.fileupload;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitch;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseDao;
import app.params.ParamsCodec;
import app.params.ValueUtils;
import app.quality.QualityManager;
import app.upload.EventReportManager;
import file.db.FileDbEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Plugs into the BaseDao framework through DbOperations callbacks; insertRow, onInserted and
 * updateRow cast their argument, so any entity handed to them must be a FileDbEntity or a
 * ClassCastException is thrown.
 */
public class FileDbTable extends BaseDao implements DbOperations {
    @Override
    public FileEventDbHelper createHelper() {
        return new FileEventDbHelper();
    }

    @Override
    public void triggerUpload(String moduleId, boolean isRealTime) {
        // Forwards isRealTime unchanged, whereas triggerUploadIfNeeded always passes false.
        EventReportManager.getInstance().reportFileDataFromDb(moduleId, isRealTime);
    }

    public void triggerUploadIfNeeded(String moduleId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may upload file data error, config is null");
            return;
        }

        // Rows still waiting out their delay are not counted toward the threshold. Example: 120
        // rows with 30 delayed gives 90, so an uploadCount of 80 triggers an upload and one of 100
        // does not.
        final int realCount = getCount2(moduleId) - getDelayedCount(moduleId);
        if (realCount >= moduleConfig.getDbConfig().getUploadCount()) {
            LogUtil.d(TAG, "trigger upload data");
            EventReportManager.getInstance().reportFileDataFromDb(moduleId, false);
        }
    }


    @Override
    public void onLimitChanged(int newLimit) {
        // no implements.
    }

    @Override
    public void updateCount(String moduleId, int delta) {
        // no implements.
    }

    public void onModuleInit(String moduleId) {
        // no implements.
    }

    public void clearModule(String moduleId) {
        // no implements.
    }

    @Override
    public List queryRows(SQLiteDatabase database, String tableName, String moduleId) {
        List<FileDbEntity> dbEntityList = null;
        Cursor cursor = null;
        try {
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            // Selects rows not marked deleted whose delay_time has elapsed since start_time,
            // newest first. The row limit is uploadCount when it is at least 100, otherwise 100.
            // Example: uploadCount 50 or a missing config gives 100, and uploadCount 300 gives
            // 300.
            cursor = database.query(tableName, null, "deleted =? and abs ( ? - start_time ) >= delay_time", new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null, "start_time desc", String.valueOf((moduleConfig != null && 100 <= moduleConfig.getDbConfig().getUploadCount()) ? moduleConfig.getDbConfig().getUploadCount() : 100));
            // When no row matches, the method returns null rather than an empty list, so callers
            // must check for null.
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + cursor.getCount());
                dbEntityList = new ArrayList<>();
                do {
                    FileDbEntity dbEntity = new FileDbEntity();
                    dbEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    dbEntity.setModuleId(moduleId);
                    dbEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    dbEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    dbEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    dbEntity.setRetryTimes(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    dbEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    dbEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    dbEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    // The params column holds the text written by insertEntity, which is an empty
                    // string when the event had no params.
                    dbEntity.setParams(ParamsCodec.decode(cursor.getString(cursor.getColumnIndex("params"))));

                    dbEntityList.add(dbEntity);
                } while (cursor.moveToNext());
            }
        } finally {
           // Runs even if a column lookup or decode throws, so the cursor is not left open.
           IoUtil.closeQuietly(cursor);
        }

        return dbEntityList;
    }

    @Override
    public int insertRow(SQLiteDatabase database, String tableName, DbEntity dbEntity) {
        return insertEntity(database, tableName, (FileDbEntity) dbEntity);
    }

    @Override
    public void onInserted(SQLiteDatabase database, DbEntity dbEntity, int insertID) {
        reportInsertResult(database, (FileDbEntity) dbEntity, insertID);
    }

    @Override
    public void onBatchInserted(SQLiteDatabase database, String tableName, int insertCount, List dbEntities) {
        // A batch is reported as a whole: every entity gets status 1 if any row was inserted,
        // otherwise every entity gets status 4 with the message.
        if (insertCount > 0 && !ValueUtils.isEmptyCollection(dbEntities)) {
            reportFailure(dbEntities, 1, null);
        } else {
            reportFailure(dbEntities, 4, "insert error");
        }
    }

    @Override
    public int updateRow(SQLiteDatabase database, String tableName, DbEntity dbEntity) {
        return updateFileRetry(database, tableName, (FileDbEntity) dbEntity);
    }

    public void reportInsertResult(SQLiteDatabase database,FileDbEntity dbEntity, int insertID) {
        // insertEntity returns the row id, which SQLiteDatabase.insert sets to -1 on failure, so
        // only a positive id counts as success.
        if (insertID > 0) {
            PCConnUtil.eventReport(dbEntity.getRid(), 1, null);

            // All five checks must hold to consider uploading; if any fails, the insert only leads
            // to pruning.
            boolean isConditionMatch = NetworkUtils.isWifi()
                    && ReportSwitch.isEnabled()
                    && !CoreStateManager.getInstance().isRestricted()
                    && CoreStateManager.getInstance().isInitialized()
                    && CoreStateManager.getInstance().isAllowed();
            if (isConditionMatch) {
                ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(dbEntity.getModuleId());
                if (moduleConfig == null) {
                    return;
                }

                ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(dbEntity.getEventId());
                if (eventConfig != null) {
                    // Events with a positive delay are not uploaded right after insert, since
                    // queryRows would skip them until the delay passes; only pruning runs. Events
                    // with no config of their own are treated the same way.
                    if (eventConfig.getDelayTime() > 0) {
                        deleteExpiredData(database, dbEntity);
                    } else {
                        // first try to upload data in db.
                        triggerUploadIfNeeded(dbEntity.getModuleId());
                    }
                } else {
                    deleteExpiredData(database, dbEntity);
                }

            } else {
                deleteExpiredData(database, dbEntity);
            }

        } else {
            LogUtil.e(TAG, "insert file error!!!");
            PCConnUtil.eventReport(dbEntity.getRid(), 4, "insert error");
            // The event is dropped and reported to QualityManager with reason code 3.
            QualityManager.getInstance().onDiscardWithReason(dbEntity.getModuleId(),
                    3, dbEntity.getEventId());
        }
    }

    public int insertEntity(SQLiteDatabase db, String tableName, FileDbEntity dbEntity) {
        ContentValues values = new ContentValues();
        values.put("event_id", dbEntity.getEventId());
        values.put("start_time", dbEntity.getEventTime());
        values.put("file_id", dbEntity.getFileId());
        values.put("file_retry", dbEntity.getRetryTimes());
        values.put("url", dbEntity.getUrl());
        values.put("delay_time", dbEntity.getDelayTime());
        values.put("rid", dbEntity.getRid());

        Map params = dbEntity.getParams();
        // A null or empty map is stored as an empty string, not SQL NULL.
        if (params == null || params.isEmpty()) {
            values.put("params", "");
        } else {
            values.put("params", ParamsCodec.encode(dbEntity.getParams()).toString());
        }
        // New rows start undeleted so the deleted = 0 filter in queryRows can pick them up.
        values.put("deleted", 0);

        // The long row id is narrowed to int for the DbOperations contract.
        return (int) db.insert(tableName, null, values);
    }


    public int updateFileRetry(SQLiteDatabase db, String tableName, FileDbEntity dbEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_retry", dbEntity.getRetryTimes());

        // Matches on file_id only, so every row sharing that file_id gets the new retry count; the
        // return value is the number of rows changed.
        return db.update(tableName, contentValues, "file_id = ? ", new String[]{dbEntity.getFileId()});
    }

    public final void deleteExpiredData(SQLiteDatabase database, FileDbEntity dbEntity) {
        Cursor cursor = null;
        String[] param = null;
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(dbEntity.getModuleId());
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }

        try {
            // The inherited lock keeps the count check, both deletes and the map updates in one
            // step against other users of the same lock.
            synchronized (lock) {
                int curCount = getCount2(dbEntity.getModuleId());
                // Below maxCount nothing is deleted and nothing is reported to QualityManager.
                if (curCount < moduleConfig.getDbConfig().getMaxCount()) {
                    return;
                }

                String moduleId = dbEntity.getModuleId();
                String tableName = dbHelper.getTableName(dbEntity.getModuleId());

                // rows older than 15 days are expired
                long expireTime = System.currentTimeMillis() - 1296000000L;
                // Event ids are read with the same filter before the delete, because deleted rows
                // can no longer be queried for reporting.
                cursor = database.query(tableName, new String[]{"event_id"}, "start_time <= ?", new String[]{String.valueOf(expireTime)}, null, null, null);
                // The helper reads from the cursor's start, so it must get a freshly queried
                // cursor.
                param = collectEventIds(cursor);

                int delCount = database.delete(tableName, "start_time <= ?", new String[]{String.valueOf(expireTime)});
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(TAG, "del expire count = " + delCount + ", curCount = " + curCount);
                } else {
                    // When the expiry pass removes nothing, its collected ids are dropped so they
                    // are not reported as discarded.
                    param = null;
                }

                if (curCount >= moduleConfig.getDbConfig().getMaxCount()) {
                    // Trims the oldest rows by _id down to 90% of maxCount. Example: curCount 1100
                    // and maxCount 1000 give a limit of 1100 - 1000 + 100 = 200, leaving 900 rows.
                    String sql = "_id in (select _id from " + tableName + " order by _id limit " +
                            (curCount - moduleConfig.getDbConfig().getMaxCount() + (int) (moduleConfig.getDbConfig().getMaxCount() * 0.1)) + ")";

                    // The first cursor is closed before the variable is reused; the finally block
                    // closes only the last one.
                    IoUtil.closeQuietly(cursor);
                    cursor = database.query(tableName, new String[]{"event_id"}, sql, null, null, null, null);

                    String[] eventIds = collectEventIds(cursor);

                    delCount = database.delete(tableName, sql, null);
                    if (delCount > 0) {
                        param = ValueUtils.concatArrays(param, eventIds);
                        curCount -= delCount;

                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }

                // The counts derived here replace the cached totals that getCount2 and
                // getDelayedCount read from.
                countMap.put(moduleId, curCount);
                delayedCountMap.put(moduleId, getActiveRowCount(database, moduleId));

            }

            // Reporting happens after the lock is released and covers the event ids gathered from
            // whichever passes actually deleted rows.
            QualityManager.getInstance().onParamFailedArray(dbEntity.getModuleId(), 0, param);
        } catch (Exception e) {
            // Any failure is only logged; the cached counts are left as they were if it happened
            // before the map updates.
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
           IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Returns an array sized to the cursor's row count. Empty event ids are skipped, so trailing
     * slots can stay null. A null cursor yields null.
     */
    public final String[] collectEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String[] eventIds = new String[cursor.getCount()];
        int index = 0;
        String eventId;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    eventIds[index++] = eventId;
                }
            }
        }

        return eventIds;
    }




    /**
     * The static field is created when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    public static abstract class InstanceHolder {
        public static final FileDbTable INSTANCE = new FileDbTable();

        public static FileDbTable getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every caller gets the same FileDbTable, so its inherited lock and count maps are shared
     * across all modules.
     */
    public static FileDbTable getInstance() {
        return InstanceHolder.getInstance();
    }


}
