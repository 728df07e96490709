/*
 * Stores file events in the per-module tables of FileEventDbHelper and decides after each insert
 * whether to trim the table or start an upload. queryRows returns rows not marked deleted whose
 * delay has elapsed, newest first. insertEvent writes one row, and onEventInserted reports the
 * outcome and then calls either triggerUpload or deleteExpiredEvents. deleteExpiredEvents holds
 * the shared lock while it reads and updates the cached tableCounts and reguCounts, which
 * triggerUpload reads through getCachedCount and getCachedReguCount.
 */
package tracker.filedb;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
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
import com.vivo.vcodeimpl.db.wcdb.interf.BaseDao;

import app.params.ParamsCodec;
import app.params.ValueUtils;
import app.quality.QualityManager;
import app.upload.EventReportManager;
import file.db.FileDbEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileEventStore extends BaseDao implements DbOperations {

    @Override
    public FileEventDbHelper createDbHelper() {
        return new FileEventDbHelper();
    }

    @Override
    public List<FileDbEntity> queryRows(SQLiteDatabase db, String table, String moduleId) {
        // Stays null when no row matches, so callers receive null rather than an empty list.
        List<FileDbEntity> events = null;
        Cursor cursor = null;
        try {
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            // A row with start_time 1000 and delay_time 5000 is held back at time 4000 (gap 3000)
            // and returned from time 6000; because of abs, a row dated in the future also passes
            // once the gap reaches its delay.
            String where = "deleted =? and abs ( ? - start_time ) >= delay_time";
            String[] args = {String.valueOf(0), String.valueOf(System.currentTimeMillis())};
            String orderBy = "start_time desc";
            int limit = 100;
            // The limit is the larger of 100 and maxRecords: maxRecords 50 keeps 100, and
            // maxRecords 300 gives 300.
            if (moduleConfig != null && limit <= moduleConfig.getSettings().getMaxRecords()) {
                limit = moduleConfig.getSettings().getMaxRecords();
            }
            cursor = db.query(table, null, where, args, null, null, orderBy, String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(tag, "query FileDbEntity, cursor.count = " + cursor.getCount());
                events = new ArrayList<>();
                do {
                    FileDbEntity entity = new FileDbEntity();
                    entity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    entity.setModuleId(moduleId);
                    entity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    entity.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    entity.setRetryTimes(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    entity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    entity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    // Reverses the encoding insertEvent applies; rows written without params hold
                    // an empty string.
                    entity.setParams(ParamsCodec.decode(cursor.getString(cursor.getColumnIndex("params"))));
                    events.add(entity);
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs on success and on exception, so the cursor is closed on both paths.
            IoUtil.closeQuietly(cursor);
        }
        return events;
    }

    /**
     * Left empty in this class, as are onUploadFailed, onCountChanged and onCacheCleared.
     */
    @Override
    public void tryUpload(String moduleId) {
    }

    @Override
    public int insertRow(SQLiteDatabase db, String table, DbEntity entity) {
        return insertEvent(db, table, (FileDbEntity) entity);
    }

    @Override
    public void onInserted(SQLiteDatabase db, DbEntity entity, int result) {
        onEventInserted(db, (FileDbEntity) entity, result);
    }

    @Override
    public int updateRow(SQLiteDatabase db, String table, DbEntity entity) {
        return updateRetry(db, table, (FileDbEntity) entity);
    }

    /**
     * The nested holder class is initialized on first access, so the instance is created lazily
     * and once, by the JVM's class-initialization rules.
     */
    public abstract static class InstanceHolder {
        public static final FileEventStore instance = new FileEventStore();

        public static FileEventStore getInstance() {
            return instance;
        }
    }

    public static FileEventStore getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onBatchInserted(SQLiteDatabase db, String eventId, int count, List list) {
        // Reports the whole list with code 1 when rows were inserted and the list has entries;
        // otherwise it reports with code 4 and an error text.
        if (count > 0 && !ValueUtils.isEmptyCollection(list)) {
            reportEvents(list, 1, null);
        } else {
            reportEvents(list, 4, "insert error");
        }
    }

    /**
     * Although named eventId, the second parameter receives the table name from insertRow and is
     * used as the insert target. The new row id is cast to int; db.insert gives -1 on failure,
     * such as a duplicate file_id.
     */
    public int insertEvent(SQLiteDatabase db, String eventId, FileDbEntity entity) {
        ContentValues values = new ContentValues();
        values.put("event_id", entity.getEventId());
        values.put("start_time", entity.getEventTime());
        values.put("file_id", entity.getFileId());
        values.put("file_retry", entity.getRetryTimes());
        values.put("url", entity.getUrl());
        values.put("delay_time", entity.getDelayTime());
        values.put("rid", entity.getRid());
        Map params = entity.getParams();
        if (params != null && !params.isEmpty()) {
            values.put("params", ParamsCodec.encode(entity.getParams()).toString());
        } else {
            values.put("params", "");
        }
        // New rows start undeleted, so queryRows, which filters on deleted = 0, can return them.
        values.put("deleted", 0);
        return (int) db.insert(eventId, null, values);
    }

    @Override
    public void onUploadFailed(String moduleId, int errorCode) {
    }

    /**
     * Trims only when the cached row count has reached maxStoreCount. It first removes rows at
     * least 15 days old, then, if the table is still at or over the limit, the oldest rows by _id.
     * The event ids of removed rows go to QualityManager after the lock is released.
     */
    public final void deleteExpiredEvents(SQLiteDatabase db, FileDbEntity entity) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(entity.getModuleId());
        if (moduleConfig == null) {
            LogUtil.e(tag, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] failedEventIds;
            // Counting, deleting and updating the cached counts happen under one lock, so two
            // callers cannot both act on the same stale count.
            synchronized (this.lock) {
                int curCount = getCachedCount(entity.getModuleId());
                if (curCount < moduleConfig.getSettings().getMaxStoreCount()) {
                    return;
                }
                String moduleId = entity.getModuleId();
                String tableName = ((FileEventDbHelper) this.dbHelper).getTableName(moduleId);
                // rows older than 15 days
                long expireTime = System.currentTimeMillis() - 1296000000L;
                // The ids are read with the same condition just before the delete, so they name
                // the rows about to be removed.
                cursor = db.query(tableName, new String[]{"event_id"}, "start_time <= ?",
                        new String[]{String.valueOf(expireTime)}, null, null, null);
                failedEventIds = collectEventIds(cursor);
                int delCount = db.delete(tableName, "start_time <= ?",
                        new String[]{String.valueOf(expireTime)});
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(tag, "del expire count = " + delCount + ", curCount = " + curCount);
                } else {
                    // If nothing was deleted, the collected ids are dropped so none are reported.
                    failedEventIds = null;
                }
                // Example: maxStoreCount 1000 and curCount 1050 give a limit of 1050 - 1000 + 100
                // = 150, leaving 900 rows.
                if (curCount >= moduleConfig.getSettings().getMaxStoreCount()) {
                    // still over the limit: drop the oldest rows plus a tenth of the limit
                    String where = "_id in (select _id from " + tableName + " order by _id limit "
                            + (curCount - moduleConfig.getSettings().getMaxStoreCount()
                            + (int) (moduleConfig.getSettings().getMaxStoreCount() * 0.1)) + ")";
                    // The first cursor must be closed here, since the finally block closes only
                    // the cursor held at the end.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, where, null, null, null, null);
                    String[] failedEventIds2 = collectEventIds(cursor);
                    int delCount2 = db.delete(tableName, where, null);
                    if (delCount2 > 0) {
                        failedEventIds = ValueUtils.concatArrays(failedEventIds, failedEventIds2);
                        curCount -= delCount2;
                        LogUtil.d(tag, "delCount = " + delCount2 + ", curCount = " + curCount);
                    }
                }
                // Refreshes the cached counts that later calls and triggerUpload read, so they
                // reflect the deletions.
                this.tableCounts.put(moduleId, curCount);
                this.reguCounts.put(moduleId, getReguCount(db, moduleId));
            }
            QualityManager.getInstance().onParamFailedArray(entity.getModuleId(), 0, failedEventIds);
        } catch (Exception e) {
            LogUtil.e(tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Sizes the array to the row count and skips empty ids, so rows a, "", c give [a, c, null]. A
     * fresh cursor starts before the first row, so moveToNext reads from row one.
     */
    public final String[] collectEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] result = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    result[index] = eventId;
                    index++;
                }
            }
        }
        return result;
    }

    /**
     * A positive result is the new row id. On success, the upload path is taken only on Wi-Fi with
     * reporting enabled, the app not in the background, the screen on and the device charging, and
     * only for an event whose config has priority 0 or lower. Every other success trims the table,
     * except that a missing module config ends the call with neither.
     */
    public void onEventInserted(SQLiteDatabase db, FileDbEntity entity, int result) {
        if (result > 0) {
            PCConnUtil.eventReport(entity.getRid(), 1, null);
            if (NetworkUtils.isWifi() && ReportSwitch.isEnabled()
                    && !CoreStateManager.getInstance().isInBackground()
                    && CoreStateManager.getInstance().isScreenOn()
                    && CoreStateManager.getInstance().isCharging()) {
                ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(
                        entity.getModuleId());
                if (moduleConfig == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(
                        entity.getEventId());
                if (eventConfig == null) {
                    deleteExpiredEvents(db, entity);
                } else if (eventConfig.getPriority() > 0) {
                    deleteExpiredEvents(db, entity);
                } else {
                    triggerUpload(entity.getModuleId());
                }
            } else {
                deleteExpiredEvents(db, entity);
            }
        } else {
            LogUtil.e(tag, "insert file error!!!");
            // Failure reports the rid with code 4 and records a discard with reason 3 for the
            // event.
            PCConnUtil.eventReport(entity.getRid(), 4, "insert error");
            QualityManager.getInstance().onDiscardWithReason(entity.getModuleId(), 3,
                    entity.getEventId());
        }
    }

    @Override
    public void onCountChanged(int count) {
    }

    /**
     * Uploads only when the cached count minus the cached reguCount reaches maxRecords; with
     * maxRecords 100, count 130 and reguCount 40, 90 < 100 and nothing happens.
     */
    public void triggerUpload(String moduleId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(tag, "may upload file data error, config is null");
        } else if (getCachedCount(moduleId) - getCachedReguCount(moduleId)
                < moduleConfig.getSettings().getMaxRecords()) {
        } else {
            LogUtil.d(tag, "trigger upload data");
            EventReportManager.getInstance().reportFileDataFromDb(moduleId, false);
        }
    }

    public void onCacheCleared(String moduleId) {
    }

    @Override
    public void onUploadTriggered(String moduleId, boolean ignorePower) {
        // Passes ignorePower through, whereas triggerUpload always passes false.
        EventReportManager.getInstance().reportFileDataFromDb(moduleId, ignorePower);
    }

    /**
     * Matches on file_id, which the schema makes unique, and returns the number of rows changed.
     */
    public int updateRetry(SQLiteDatabase db, String table, FileDbEntity entity) {
        ContentValues values = new ContentValues();
        values.put("file_retry", entity.getRetryTimes());
        String where = "file_id = ? ";
        String[] args = {entity.getFileId()};
        return db.update(table, values, where, args);
    }
}
