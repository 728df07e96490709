/*
 * Stores file events in per-module SQLite tables and decides after each insert whether to start an
 * upload or to prune old rows. insertRow writes a row, then onRowInserted checks Wi-Fi, the report
 * switch, device state and the event config, and either calls maybeTriggerUpload or
 * maybeDeleteExpireData. queryRows gives the upload path the newest due rows that are not deleted,
 * and updateRow saves retry counts by file id. The per-module counts and delayCounts caches are
 * read and rewritten under the inherited lock.
 */
package filedb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import app.params.ParamsCodec;
import app.params.ValueUtils;
import app.quality.QualityManager;
import app.upload.EventReportManager;
import db.table.EventStore;
import file.db.FileDbEntity;

import java.util.ArrayList;
import java.util.List;

public class SqliteStore extends EventStore implements DbOperations {

    /**
     * The single instance is created when InstanceHolder is first initialized, which the JVM does
     * once.
     */
    public abstract static class InstanceHolder {
        public static final SqliteStore INSTANCE = new SqliteStore();

        public static SqliteStore getInstance() {
            return INSTANCE;
        }
    }


    public static SqliteStore getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * An upload starts only when the cached rows minus the rows still waiting on a delay reach the
     * module's maximum count. For example, 120 cached and 30 delayed gives 90, which starts
     * nothing when the maximum is 100.
     */
    public void maybeTriggerUpload(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (config == null) {
            LogUtil.e(TAG, "may upload file data error, config is null");
            return;
        }
        int resultCacheCount = cachedCount(moduleId);
        int delayCacheCount = cachedDelayCount(moduleId);

        int needUploadCount = resultCacheCount - delayCacheCount;
        if (needUploadCount < config.getLimits().getMaxCount()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        EventReportManager.getInstance().reportFileDataFromDb(moduleId, false);
    }


    @Override
    public int insertRow(SQLiteDatabase db, String tableName, DbEntity data) {
        return insertEvent(db, tableName, (FileDbEntity) data);
    }

    public int insertEvent(SQLiteDatabase db, String tableName, FileDbEntity data) {
        ContentValues cv = new ContentValues();
        cv.put("event_id", data.getEventId());
        cv.put("start_time", data.getEventTime());
        cv.put("file_id", data.getFileId());
        cv.put("file_retry", data.getRetryTimes());
        cv.put("url", data.getUrl());
        cv.put("delay_time", data.getDelayTime());
        cv.put("rid", data.getRid());
        // Null or empty params are stored as an empty string. Anything else is encoded with
        // ParamsCodec, and queryRows decodes it.
        if (data.getParams() != null && !data.getParams().isEmpty()) {
            cv.put("params", ParamsCodec.encode(data.getParams()).toString());
        } else {
            cv.put("params", "");
        }

        // New rows always start with deleted set to 0, which queryRows requires.
        cv.put("deleted", 0);
        // insert returns the new row id or -1 on failure. The cast to int feeds the result > 0
        // checks in handleInsertResult.
        return (int) db.insert(tableName, null, cv);
    }


    @Override
    public void clearTable(String s) {
    }

    @Override
    public void tryUpload(String s) {

    }

    @Override
    public void onRowsDeleted(int count) {
    }

    @Override
    public void onRowInserted(SQLiteDatabase db, DbEntity data, int result) {

        handleInsertResult(db, (FileDbEntity) data, result);
    }

    @Override
    public void onBatchInserted(SQLiteDatabase db, String tableName,int result,List datas) {


        // Status 1 is reported for the batch only when the insert count is positive and the list
        // is not empty. Otherwise status 4 is reported with an error text.
        if (result > 0 && ! ValueUtils.isEmptyCollection(datas)) {
            reportFailures(datas, 1, null);
        }else{
            reportFailures(datas, 4,"insert error");
        }

    }

    public void handleInsertResult(SQLiteDatabase db, FileDbEntity data, int result) {
        //根据 eventId 查事件配置, 如果是实时的上报直接上报, 延迟的等待延迟时间
        if (result > 0) {
            // A successful insert first reports status 1 for the row's rid, before any upload
            // decision.
            PCConnUtil.eventReport(data.getRid(), 1, null);
            //判断wifi及上报条件
            if (NetworkUtils.isWifi() && ReportSwitch.isEnabled()) {
                // When the core is busy, the screen is off or the network is not ready, there is
                // no upload; only the pruning check runs.
                if (CoreStateManager.getInstance().isBusy() || !CoreStateManager.getInstance().isScreenOn() || !CoreStateManager.getInstance().isNetworkReady()) {
                    maybeDeleteExpireData(db, data);
                    return;
                }
                // A missing module config returns without pruning, unlike the other branches that
                // skip the upload.
                ModuleConfig config = ConfigManager.getInstance().getModuleConfig(data.getModuleId());
                if (config == null) {
                    return;
                }
                //读取事件配置
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(data.getEventId());
                if (eventConfig == null) {
                    maybeDeleteExpireData(db, data);
                    return;
                }
                // Events with a positive report delay are not uploaded here. queryRows only
                // returns them once their delay has passed.
                if(eventConfig.getReportDelay() > 0){
                    maybeDeleteExpireData(db, data);
                    return;
                }
                maybeTriggerUpload(data.getModuleId());
            } else {
                //清理过期
                maybeDeleteExpireData(db, data);
            }

        } else {
            // A failed insert reports status 4 for the rid and records a discard with reason 3 for
            // the module and event.
            LogUtil.e(TAG, "insert file error!!!");
            PCConnUtil.eventReport(data.getRid(), 4, "insert error");
            QualityManager.getInstance().onDiscardWithReason(data.getModuleId(), 3, data.getEventId());
        }
    }


    @Override
    public void onBatchDeleted(String type, int count) {

    }

    @Override
    public void upload(String moduleId,boolean manual) {
        EventReportManager.getInstance().reportFileDataFromDb(moduleId, manual);
    }

    @Override
    public int updateRow(SQLiteDatabase db, String s, DbEntity data) {
        return updateFileRetry(db, s, (FileDbEntity) data);
    }

    @Override
    public List queryRows(SQLiteDatabase db, String tableName, String args) {
        Cursor c = null;
        List list;
        try {
            // The module id given as args is also the config key. The row limit is the module's
            // max count when that is 100 or more, and 100 otherwise. A max of 250 gives 250; a max
            // of 50 or a missing config gives 100. The age test uses abs(now - start_time), so
            // rows timestamped in the future are also measured by distance.
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(args);
            //未删除且已过延迟时间的记录，按时间降序，取最新的记录
            c = db.query(tableName, null, "deleted =? and abs ( ? - start_time ) >= delay_time",
                    new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null, "start_time desc", String.valueOf((null != config && 100 <= config.getLimits().getMaxCount()) ? config.getLimits().getMaxCount() : 100));
            // No cursor or no rows gives null, not an empty list, so callers must handle null.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + c.getCount());
            list = new ArrayList();
            do {
                FileDbEntity data = new FileDbEntity();
                data.setId(c.getInt(c.getColumnIndex("_id")));
                // The module id is not a column, so it is copied from the argument.
                data.setModuleId(args);
                data.setRid(c.getString(c.getColumnIndex("rid")));
                data.setEventId(c.getString(c.getColumnIndex("event_id")));
                data.setEventTime(c.getLong(c.getColumnIndex("start_time")));
                data.setRetryTimes(c.getInt(c.getColumnIndex("file_retry")));
                data.setFileId(c.getString(c.getColumnIndex("file_id")));
                data.setUrl(c.getString(c.getColumnIndex("url")));
                data.setDelayTime(c.getInt(c.getColumnIndex("delay_time")));
                data.setParams(ParamsCodec.decode(c.getString(c.getColumnIndex("params"))));
                list.add(data);
            } while (c.moveToNext());
        } finally {
            // Runs on every exit, including the early null return, so the cursor is always closed.
            IoUtil.closeQuietly(c);
        }
        return list;
    }



    @Override
    public FileDbHelper createHelper() {
        return new FileDbHelper();
    }



    /**
     * Prunes a module's table once its cached row count reaches the config threshold. It first
     * deletes rows older than 15 days. If the count is still at or above the threshold, it deletes
     * the oldest rows by _id. It then reports the deleted event ids to QualityManager.
     */
    public final void maybeDeleteExpireData(SQLiteDatabase db, FileDbEntity data) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(data.getModuleId());
        if (config == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            //失败id集合
            String[] fileFailIds;
            // The lock is held across the count check, the deletes and the cache writes, so code
            // that takes the same lock sees them as one step.
            synchronized (lock) {
                int curCount = cachedCount(data.getModuleId());
                if (curCount < config.getLimits().getThreshold()) {
                    return;
                }

                int delCount;
                String moduleId = data.getModuleId();
                String tableName = dbHelper.resolveTableName(moduleId);
                // 15 days in milliseconds is 15*24*60*60*1000 = 1,296,000,000, which fits in int
                // arithmetic before being widened to long.
                long maxPeriod = 15 * 24 * 60 * 60 * 1000;
                long expireTime = System.currentTimeMillis() - maxPeriod;
                // The event ids of expiring rows are read before the delete so they can be
                // reported after it.
                cursor = db.query(tableName, new String[]{"event_id"}, "start_time <= ?", new String[]{String.valueOf(expireTime)}, null, null, null);
                fileFailIds = readEventIds(cursor);
                delCount = db.delete(tableName, "start_time <= ?", new String[]{String.valueOf(expireTime)});
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(TAG, "del expire count = " + delCount + ", curCount = " + curCount);
                } else {
                    // When nothing expired, the collected ids are dropped so none are reported for
                    // this stage.
                    fileFailIds = null;
                }
                if (curCount >= config.getLimits().getThreshold()) {
                    // The trim goes 10 percent below the threshold, not just down to it. With a
                    // threshold of 1000 and curCount 1200, numberToDelete is 100 and
                    // needDeleteCount is 1200 - 1000 + 100 = 300, which leaves 900 rows.
                    int numberToDelete = (int) (config.getLimits().getThreshold() * 0.1);
                    int needDeleteCount = curCount - config.getLimits().getThreshold() + numberToDelete;
                    //按_id从旧到新删除超出的记录
                    String where = "_id in " + "(" + "select " + "_id" + " from " + tableName + " order by " + "_id" + " limit " + needDeleteCount + ")";
                    // The first cursor is closed here because the variable is reused, and the
                    // finally block only closes the last cursor.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, where, null, null, null, null);
                    String[] deletedIds = readEventIds(cursor);
                    delCount = db.delete(tableName, where, null);
                    if (delCount > 0) {
                        // Ids from the trim are appended to any expired ids, so one report covers
                        // both stages.
                        fileFailIds = ValueUtils.concatArrays(fileFailIds, deletedIds);
                        curCount = curCount - delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // counts keeps the value computed from the deletes, while delayCounts is refreshed
                // from the database through queryCount.
                counts.put(moduleId, curCount);
                delayCounts.put(moduleId, queryCount(db, moduleId));
            }
            //上报失败id
            QualityManager.getInstance().onParamFailedArray(data.getModuleId(), 0, fileFailIds);
        } catch (Exception e) {
            // Errors are logged and swallowed, so the insert callback that called this does not
            // fail.
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * cursor转换为数组
     *
     * @param cursor cursor
     * @return 数组
     */
    public final String[] readEventIds(Cursor cursor) {
        // Returns null for a null cursor. Otherwise the array is sized to the row count, and each
        // row with an empty event id leaves a trailing null slot.
        if (cursor == null) {
            return null;
        }
        String[] fileFailIds = new String[cursor.getCount()];
        int index = 0;
        // The walk starts with moveToNext, so the cursor must be positioned before its first row,
        // as a fresh query cursor is.
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    fileFailIds[index] = eventId;
                    index++;
                }
            }
        }
        return fileFailIds;
    }

    public int updateFileRetry(SQLiteDatabase db, String tableName, FileDbEntity data) {
        ContentValues cv = new ContentValues();
        cv.put("file_retry", data.getRetryTimes());
        // Only file_retry changes, matched on the unique file_id. The return value is the number
        // of rows updated, and it is 0 when no row has that id.
        return db.update(tableName, cv, "file_id = ? ", new String[]{data.getFileId()});
    }

}
