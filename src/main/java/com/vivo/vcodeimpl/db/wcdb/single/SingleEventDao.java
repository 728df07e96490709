/*
 * Stores single events in per-module WCDB tables through the BaseDao base class: it writes each
 * SingleEvent2 as a row, reads eligible rows back for upload, and trims tables that grow past the
 * module's max count. After an insert, onInserted and onBatchInserted report the outcome. They
 * then trim the table when an upload cannot run now, or call checkAndTriggerUpload, which starts
 * UploadManager once enough rows are pending. Trimming runs under the base class lock and
 * refreshes the cached total and regu counts that checkAndTriggerUpload later reads. queryRows
 * returns rows only when the network type maps to 0 or 1.
 */
package com.vivo.vcodeimpl.db.wcdb.single;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.wcdb.interf.BaseDao;

import java.util.ArrayList;
import java.util.List;

import entity.SingleEvent2;
import app.quality.QualityManager;
import upload.UploadManager;
import app.params.ValueUtils;

/**
 * single table Dao
 */
public class SingleEventDao extends BaseDao<SingleEvent2, WCDBSingleDbHelper> implements DbOperations<SingleEvent2> {
    /**
     * The holder builds INSTANCE during its class initialization, on the first getInstance call,
     * so exactly one instance is created even when threads race.
     */
    public static class SingletonHolder {
        private static final SingleEventDao INSTANCE = new SingleEventDao();

        public static SingleEventDao getInstance() {
            return INSTANCE;
        }
    }

    public static SingleEventDao getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public WCDBSingleDbHelper createDbHelper() {
        return new WCDBSingleDbHelper();
    }

    @Override
    public int updateRow(@NonNull SQLiteDatabase sqLiteDatabase, @NonNull String tableName, @NonNull SingleEvent2 data) {
        LogUtil.w(tag, "update not impl!!");
        return 0;
    }

    @Override
    public int insertRow(@NonNull SQLiteDatabase sqLiteDatabase, @NonNull String tableName, @NonNull SingleEvent2 data) {
        // The columns written here must match those read back in queryRows. deleted is always 0,
        // so new rows pass queryRows' deleted = 0 filter. te is the column the trim step uses to
        // spare rows whose te is 1.
        ContentValues values = new ContentValues();
        values.put("event_id", data.getEventId());
        values.put("event_time", data.getEventTime());
        values.put("st", data.getStartTime());
        values.put("size", data.getSize());
        values.put("no", data.getNo());
        values.put("ms", data.getMs());
        values.put("event_json", data.getEventJson());
        values.put("net_limit", data.getNetLimit());
        values.put("rid", data.getRid());
        values.put("deleted", 0);
        values.put("versionInfo", data.getVersionInfo());
        values.put("delay_time", (long) data.getDelayTime());
        values.put("te", data.getTimeExc());
        // 执行DB操作
        return (int) sqLiteDatabase.insert(tableName, null, values);
    }

    @Override
    public void onInserted(@NonNull SQLiteDatabase db, @NonNull SingleEvent2 data, int insertRowId) {
        // A positive row id is the only success signal; any value of 0 or below goes to the
        // failure branch.
        if (insertRowId > 0) {
            PCConnUtil.eventReport(data.getRid(), 1, null);
            // If any of these five gates blocks uploading, the row stays queued and the table is
            // only trimmed against the module's max count.
            if (!NetworkUtils.isAvailable() || !ReportSwitch.isEnabled() || CoreStateManager.getInstance().isRestricted() || !CoreStateManager.getInstance().isInitialized() || !CoreStateManager.getInstance().isUploadEnabled()) {
                // 当前无法上传，检查并删除超出阈值的数据
                maybeDeleteExpireData(db, data.getModuleId());
                return;
            }
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(data.getModuleId());
            if (config != null) {
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(data.getEventId());
                // Only events whose configured limit is 0 or less lead to an upload check. Other
                // successful inserts return here without trimming.
                if (eventConfig != null && eventConfig.getLimit() <= 0) {
                    checkAndTriggerUpload(data.getModuleId());
                }
            }
        } else {
            LogUtil.e(tag, "insert single error!!!");
            // On failure the event is reported with status 4 and recorded as discarded with reason
            // 3 for its module and event id.
            PCConnUtil.eventReport(data.getRid(), 4, "db error");
            QualityManager.getInstance().onDiscardWithReason(data.getModuleId(),
                    3, data.getEventId());
        }
    }

    /**
     * 表记录数超出阈值时，删除过期数据及最早的数据
     */
    private void maybeDeleteExpireData(SQLiteDatabase db, @NonNull String moduleId) {
        // Without a module config there is no max count to compare against, so nothing is deleted.
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (config == null) {
            LogUtil.e(tag, "may delete single data error, config is null");
            return;
        }
        // 如果当前表里的记录数超出了阈值,则删除对应的记录
        Cursor cursor = null;
        try {
            String[] eventIds1;
            synchronized (lock) {
                // The cached count is compared to maxCount under the lock. When it is below, the
                // method returns before touching the database, and no ids are reported.
                int curCount = getCachedCount(moduleId);
                if (curCount < config.getSettings().getMaxCount()) {
                    return;
                }
                LogUtil.d(tag, "delete expireData!!!");
                String tableName = dbHelper.getTableName(moduleId);
                // 15 days × 86,400,000 ms per day = 1,296,000,000 ms, so rows at least 15 days old
                // are candidates.
                long earliestTime = System.currentTimeMillis() - 1296000000L; // 过期时间(15天)
                // 1.删除早于过期时间且te不为1的数据
                cursor = db.query(tableName,
                        new String[]{"event_id"},
                        "event_time <= ? and te <> 1", new String[]{String.valueOf(earliestTime)},
                        null, null, null);
                // The ids are read with the same selection before the delete, so the removed
                // events can be reported after the rows are gone.
                eventIds1 = extractEventIds(cursor);
                int delCount = db.delete(tableName, "event_time <= ? and te <> 1", new String[]{String.valueOf(earliestTime)});
                if (delCount > 0) {
                    // 添加删除的日志
                    curCount -= delCount;
                    LogUtil.d(tag, "delCount = " + delCount + ", curCount = " + curCount);
                } else {
                    // When the age-based delete removed nothing, the queried ids are dropped so
                    // that nothing is reported for this stage.
                    eventIds1 = null;
                }
                // 2.仍然超过阈值，则按_id顺序删除最早的数据
                if (curCount >= config.getSettings().getMaxCount()) {
                    LogUtil.i(tag, "table " + moduleId + " is full! delete more!!!");
                    // The second stage deletes the excess plus a margin. For example, maxCount 500
                    // gives a delta of 50. With curCount at 520, the oldest 520 − 500 + 50 = 70
                    // rows by _id are removed, leaving 450. For maxCount 2000 the delta is capped
                    // at 100.
                    int delta = Math.min((int) (config.getSettings().getMaxCount() * 0.1f), 100);
                    String deleteCondition = "_id in (select _id from " + tableName + " order by _id limit " + (curCount - config.getSettings().getMaxCount() + delta) + ")";
                    String lastSelection = deleteCondition;
                    // The first cursor is closed before the variable is reused; the finally block
                    // only closes whichever cursor is assigned last.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName,
                            new String[]{"event_id"},
                            lastSelection, null,
                            null, null, null);
                    String[] eventIds = extractEventIds(cursor);
                    delCount = db.delete(tableName, lastSelection, null);
                    if (delCount > 0) {
                        // Ids from both stages are merged into one array, so a single quality
                        // report covers everything this call removed.
                        eventIds1 = ValueUtils.concatArrays(eventIds1, eventIds);
                        curCount -= delCount;
                        LogUtil.d(tag, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // The cached counts are refreshed while the lock is still held, so
                // checkAndTriggerUpload and later trims see the post-delete numbers.
                tableCounts.put(moduleId, curCount);
                reguCounts.put(moduleId, getReguCount(db, moduleId));
            }
            // Reporting happens outside the lock. If an exception is thrown earlier, it is only
            // logged, and the cached counts stay as they were.
            QualityManager.getInstance().onParamFailedArray(moduleId, 0, eventIds1);
        } catch (Exception e) {
            LogUtil.e(tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    @Override
    public void onUploadSingleFail(String unFinMoudle) {
        try {
            // After an upload failure for a module, its table is trimmed so that rows that cannot
            // be sent do not grow past maxCount.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(tag, "onUploadSingleFail get db null!");
                return;
            }
            maybeDeleteExpireData(db, unFinMoudle);
        } catch (Exception e) {
            LogUtil.e(tag, "onUploadSingleFail get db error! " + e.getMessage());
        }

    }

    @Override
    public void onCountChanged(int curTime) {
    }

    @Override
    public void onUploadFailed(@NonNull String unFinishMoudlesTemp, int curTime) {
    }

    @Override
    public void clearModule(@NonNull String moduleId) {
        super.clearModule(moduleId);
    }

    @Override
    public void onBatchInserted(@NonNull SQLiteDatabase db, String moduleId, int inserted, List<SingleEvent2> list) {
        // A batch counts as successful only if at least one row was inserted and the list is
        // non-empty. Every event in the list is then reported with status 1.
        if (inserted > 0 && !ValueUtils.isEmptyCollection(list)) { // 插入成功
            reportEvents(list, 1, null);
            if (!NetworkUtils.isAvailable() || !ReportSwitch.isEnabled() || CoreStateManager.getInstance().isRestricted() || !CoreStateManager.getInstance().isInitialized() || !CoreStateManager.getInstance().isUploadEnabled()) {
                // 当前无法上传，检查并删除超出阈值的数据
                maybeDeleteExpireData(db, moduleId);
                return;
            }
            // 是否需要立即上报判定
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (config == null) {
                return;
            }
            // When no event needs immediate upload, this path only trims and returns, and it does
            // not call checkAndTriggerUpload.
            if (!needsImmediateUpload(config, list)) {
                // No event needs immediate upload, so the table is only trimmed; upload is left to
                // other triggers.
                maybeDeleteExpireData(db, moduleId);
                return;
            }
            // 满足上报条件，则尝试上报
            checkAndTriggerUpload(moduleId);
        } else {
            LogUtil.e(tag, "insert single error!!!");
            reportEvents(list, 4, "insert error");
            QualityManager.getInstance().onDiscard(moduleId, 3, list.size());
        }
    }

    /**
     * Returns true as soon as any event's config has a limit of exactly 0. Events with no config
     * are skipped, and an empty or null list yields false.
     */
    public boolean needsImmediateUpload(ModuleConfig config, List<SingleEvent2> values) {
        if (ValueUtils.isEmptyCollection(values)) {
            return false;
        }
        // 任一事件配置中limit=0即返回true
        for (SingleEvent2 event : values) {
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(event.getEventId());
            if (eventConfig != null && eventConfig.getLimit() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUploadTriggered(String triggerModule, boolean finish) {
        // Both the trigger module and the finish flag are passed straight to UploadManager.
        UploadManager.getInstance().startUpload(triggerModule, finish);
    }

    private int getNetworkType() {
        // Only network types 0 and 1 pass through; every other value becomes -1, which makes
        // queryRows return null.
        int netWorkType = NetworkUtils.getNetWorkType();
        switch (netWorkType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    public void checkAndTriggerUpload(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (config == null) {
            LogUtil.e(tag, "may upload single data error, config is null");
            return;
        }
        int allCount = getCachedCount(moduleId);
        int reguCount = getCachedReguCount(moduleId);
        // An upload starts only when the non-regu rows reach the query limit. For example, 120
        // total rows with 30 regu rows and a limit of 100 gives 90, so no upload starts.
        if (allCount - reguCount < config.getSettings().getQueryLimit()) {
            return;
        }
        LogUtil.d(tag, "trigger upload data");
        UploadManager.getInstance().startUpload(moduleId, false);
    }

    @Override
    public List<SingleEvent2> queryRows(@NonNull SQLiteDatabase db, @NonNull String tableName, @NonNull String targetMoudle) {
        Cursor cursor = null;
        try {
            int netType = getNetworkType();
            // With no usable network, no query runs; the caller gets null instead of an empty
            // list.
            if (netType == -1) {
                LogUtil.e(tag, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(targetMoudle);
            // Rows qualify when their net_limit is at most the current type, they are not marked
            // deleted, and their delay has elapsed. An event stored 5,000 ms ago with a delay_time
            // of 10,000 is held back. At most max(queryLimit, 100) rows are returned, newest
            // first, or 100 if there is no config.
            cursor = db.query(
                    // table name
                    tableName,
                    // columns
                    null,
                    // selection
                    "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    // selectionArgs
                    new String[]{String.valueOf(netType), String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    // groupBy, having, orderBy, limit
                    null, null, "event_time desc", String.valueOf((config != null && 100 <= config.getSettings().getQueryLimit()) ? config.getSettings().getQueryLimit() : 100)

            );
            // The result stays null when the cursor has no rows, so callers must handle null as
            // well as a populated list.
            List<SingleEvent2> result = null;
            // iterate cursor
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(tag, "query singleEntity, cursor.count = " + cursor.getCount() + "");
                result = new ArrayList<>(cursor.getCount());
                do {
                    SingleEvent2 temp = new SingleEvent2();
                    temp.setModuleId(targetMoudle);
                    // Each row is rebuilt with the module id from the caller, because the table
                    // itself does not hold it.
                    temp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    temp.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                    temp.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                    // the st column may not exist
                    int startColumn = cursor.getColumnIndex("st");
                    if (startColumn != -1) {
                        temp.setStartTime(cursor.getLong(startColumn));
                    }
                    temp.setNo(cursor.getString(cursor.getColumnIndex("no")));
                    temp.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                    temp.setEventJson(cursor.getString(cursor.getColumnIndex("event_json")));
                    temp.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    temp.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                    temp.setRid(cursor.getString(cursor.getColumnIndex("rid")));

                    temp.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                    temp.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    result.add(temp);
                } while (cursor.moveToNext());
            }
            return result;
        } finally {
            IoUtil.closeQuietly(cursor);
        }

    }

    private String[] extractEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // The array is sized to the cursor's row count. Rows with an empty event_id are skipped,
        // so trailing slots can stay null. A fresh cursor sits before the first row, so moveToNext
        // visits every row.
        String[] eventIds = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    eventIds[index++] = eventId;
                }
            }
        }
        return eventIds;
    }
}
