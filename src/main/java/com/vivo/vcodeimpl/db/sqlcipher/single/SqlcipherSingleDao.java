/*
 * Stores single events per module in an encrypted SQLCipher table, and after each insert decides
 * whether to trigger an upload or prune the table. After insertRow succeeds, onInserted or
 * onBatchInserted check the network, the report switch and the core upload state. When those allow
 * it and an event has zero delay, checkAndUpload compares the module's pending rows with the
 * configured upload count. Otherwise deleteExpiredData drops rows past the age cutoff, and then
 * the lowest _id rows while the table is still at its max count. queryRows hands the uploader rows
 * whose delay has elapsed, and the inherited countMap and delayedCountMap are changed only under
 * the shared lock.
 */
package com.vivo.vcodeimpl.db.sqlcipher.single;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.params.ValueUtils;
import app.quality.QualityManager;
import upload.UploadManager;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitch;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import entity.SingleEvent2;

/**
 * 单条数据操作
 */
public class SqlcipherSingleDao extends BaseDao<SingleEvent2, SqlcipherSingleDbHelper> implements DbOperations<SingleEvent2> {

    /**
     * Empty: count changes are not tracked through this hook; deleteExpiredData writes countMap
     * directly after pruning.
     */
    @Override
    public void updateCount(@NonNull String moduleId, int delta) {
    }

    @Override
    public void onLimitChanged(int newLimit) {
        // nothing
    }

    /**
     * Updating rows is not supported; returning 0 tells callers that no row changed.
     */
    @Override
    public int updateRow(@NonNull SQLiteDatabase db, @NonNull String moduleId, @NonNull SingleEvent2 data) {
        LogUtil.w(TAG, "update not impl!!");
        return 0;
    }

    @Override
    public List<SingleEvent2> queryRows(@NonNull SQLiteDatabase db, @NonNull String name, @NonNull String moduleId) {
        Cursor cursor = null;
        try {
            // -1 means the current network type is neither of the two accepted by
            // getUploadNetworkType, so nothing is queried and null is returned, the same as for no
            // matching rows.
            int networkType = getUploadNetworkType();
            if (networkType == -1) {
                // 当前的网络类型不可上传
                LogUtil.e(TAG, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
            // The batch size is at least 100, and only a configured upload count of 100 or more
            // raises it: a setting of 50 keeps 100, while 300 gives 300.
            String limitCount = String.valueOf(100);
            if (config != null && 100 <= config.getSettings().getUploadCount()) {
                limitCount = String.valueOf(config.getSettings().getUploadCount());
            }
            // A row qualifies when net_limit is at most the current network type, deleted is 0 and
            // its delay has elapsed. For example, event_time 1000, delay_time 500 and now 1600
            // give 600 ≥ 500. Because of abs, the distance counts in either direction. Results are
            // newest first, capped at limitCount.
            cursor = db.query(name, null, "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(networkType), String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null, "event_time desc", limitCount);
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query singleEntity, cursor.count = " + cursor.getCount());
                List<SingleEvent2> data = new ArrayList<>(cursor.getCount());
                do {
                    SingleEvent2 singleEntity = new SingleEvent2();
                    // The module id comes from the argument, not from a column.
                    singleEntity.setModuleId(moduleId);
                    singleEntity.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                    singleEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                    singleEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                    // st is read only when the table has that column (getColumnIndex returns -1
                    // otherwise); if it is missing, the start time keeps the entity's default.
                    int columnStart = cursor.getColumnIndex("st");
                    if (columnStart != -1) {
                        singleEntity.setStartTime(cursor.getLong(columnStart));
                    }
                    singleEntity.setNo(cursor.getString(cursor.getColumnIndex("no")));
                    singleEntity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                    singleEntity.setEventJson(cursor.getString(cursor.getColumnIndex("event_json")));
                    singleEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    singleEntity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                    singleEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    singleEntity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                    singleEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    data.add(singleEntity);
                } while (cursor.moveToNext());
                return data;
            }
        } finally {
            // Runs on every exit, including when the query or a getter throws.
            IoUtil.closeQuietly(cursor);
        }
        // No matching row yields null rather than an empty list.
        return null;
    }

    @Override
    public void uploadIfNeeded(@NonNull String moduleId) {
        super.uploadIfNeeded(moduleId);
    }

    /**
     * Maps each entity field to its column. deleted is forced to 0 so the row passes the queryRows
     * filter, and te decides whether the age-based pruning may remove it. The returned row id is
     * cast to int; onInserted treats any value ≤ 0 as a failure.
     */
    @Override
    public int insertRow(@NonNull SQLiteDatabase db, @NonNull String name, @NonNull SingleEvent2 data) {
        ContentValues cv = new ContentValues();
        cv.put("event_id", data.getEventId());
        cv.put("event_time", data.getEventTime());
        cv.put("st", data.getStartTime());
        cv.put("size", data.getSize());
        cv.put("no", data.getNo());
        cv.put("ms", data.getMs());
        cv.put("event_json", data.getEventJson());
        cv.put("net_limit", data.getNetLimit());
        cv.put("rid", data.getRid());
        cv.put("deleted", 0);
        cv.put("versionInfo", data.getVersionInfo());
        cv.put("delay_time", data.getDelayTime());
        cv.put("te", data.getTimeExc());
        return (int) db.insert(name, null, cv);
    }

    /**
     * @param result <=0：插入失败；>0：插入成功
     * @param data   单条数据实体
     */
    @Override
    public void onInserted(@NonNull SQLiteDatabase db, @NonNull SingleEvent2 data, int result) {
        // The rid is reported with code 1 before any upload or cleanup decision is made.
        if (result > 0) {
            PCConnUtil.eventReport(data.getRid(), 1, null);
            // 插入成功，检查网络和开关，满足条件则检查是否需要上传
            if (NetworkUtils.isAvailable() && ReportSwitch.isEnabled()
                    && !CoreStateManager.getInstance().isUploadBlocked()
                    && CoreStateManager.getInstance().isUploadReady()
                    && CoreStateManager.getInstance().isUploadPermitted()) {
                // Without a module config the method returns with neither an upload check nor
                // cleanup.
                ModuleConfig config = ConfigManager.getInstance().getModuleConfig(data.getModuleId());
                if (null == config) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(data.getEventId());
                if (null == eventConfig) {
                    // 没有事件配置，只清理，不上传
                    deleteExpiredData(db, data.getModuleId());
                    return;
                }
                // Delayed rows are left for queryRows, which returns them only once delay_time has
                // passed.
                if (eventConfig.getDelay() > 0) {
                    // 需要延迟上传，不触发上传事件
                    deleteExpiredData(db, data.getModuleId());
                    return;
                }
                // Reached only for a zero-delay event with every switch open; the upload also
                // waits until enough rows are pending.
                checkAndUpload(data.getModuleId());
            } else {
                // 未开放，触发清理事件
                deleteExpiredData(db, data.getModuleId());
            }
        } else {
            // On failure the rid is reported with code 4, and one discard is recorded with reason
            // 3 under this event id.
            PCConnUtil.eventReport(data.getRid(), 4, "insert error");
            LogUtil.e(TAG, "insert single error!!!");
            QualityManager.getInstance().onDiscardWithReason(data.getModuleId(),
                    3, data.getEventId());
        }
    }

    /**
     * Returns true as soon as one event has a config with zero delay; events without a config, or
     * with a positive delay, never count. A null or empty list gives false. config must be
     * non-null.
     */
    public boolean hasUploadableEvent(ModuleConfig config, List<SingleEvent2> data) {
        if (ValueUtils.isEmptyCollection(data)) {
            return false;
        }
        for (SingleEvent2 d : data) {
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(d.getEventId());
            if (null != eventConfig && eventConfig.getDelay() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBatchInserted(@NonNull SQLiteDatabase db, String moduleId, int result, List<SingleEvent2> data) {
        // The batch must be non-empty with a positive result; anything else, including an empty
        // list, takes the failure branch.
        if (result > 0 && !ValueUtils.isEmptyCollection(data)) {
            // Each row is reported with code 1, the same code onInserted uses after a successful
            // insert.
            reportFailure(data, 1, null);
            // 插入成功，检查网络和开关
            if (NetworkUtils.isAvailable() && ReportSwitch.isEnabled()
                    && !CoreStateManager.getInstance().isUploadBlocked()
                    && CoreStateManager.getInstance().isUploadReady()
                    && CoreStateManager.getInstance().isUploadPermitted()) {
                ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
                if (null == config) {
                    return;
                }
                // A single zero-delay event in the batch is enough to run the count check for the
                // whole module.
                if (!hasUploadableEvent(config, data)) {
                    deleteExpiredData(db, moduleId);
                    return;
                }
                checkAndUpload(moduleId);
            } else {
                // 未开放，触发清理事件
                deleteExpiredData(db, moduleId);
            }
        } else {
            // 操作失败
            LogUtil.e(TAG, "insert single error!!!");
            reportFailure(data, 4, "insert error");
            // The whole batch size is counted as discarded under reason 3.
            QualityManager.getInstance().onDiscard(moduleId,
                    3, data.size());
        }
    }

    /**
     * A failed upload only prunes the table. It opens its own writable database; a null database
     * or any exception is logged and swallowed.
     */
    @Override
    public void onUploadSingleFail(String moduleId) {
        try {
            SQLiteDatabase db = SqlcipherDbManager.getWritableDatabase();
            if (null == db) {
                LogUtil.w(TAG, "onUploadSingleFail get db null!");
                return;
            }
            deleteExpiredData(db, moduleId);
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadSingleFail get db error! " + e.getMessage());
        }
    }

    /**
     * 删除过期数据，表仍然满时再按_id删除最早的数据
     *
     * @param moduleId 模块id
     */
    private void deleteExpiredData(SQLiteDatabase database, String moduleId) {
        try {
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (null == config) {
                LogUtil.e(TAG, "may delete single data error, config is null");
                return;
            }
            Cursor days = null;
            try {
                // 按时间删除过期数据
                String[] expiredEventIds;
                int countMap;
                synchronized (this.lock) {
                    // The count is read and the deletes run inside the lock, so that countMap and
                    // delayedCountMap match the table for other lock holders.
                    countMap = getCount2(moduleId);

                    // Below the max count nothing is deleted, even when rows older than the cutoff
                    // exist.
                    if (countMap < config.getSettings().getMaxCount()) {
                        // 不需要删除 返回
                        return;
                    }
                    LogUtil.d(TAG, "delete expireData!!!");
                    // 计算过期时间：15 天前
                    long lastDate = System.currentTimeMillis() - 1296000000L;
                    // Ids are read with the same where clause as the delete that follows, so the
                    // removed events can be reported. Rows with te equal to 1 are never removed by
                    // age.
                    days = database.query(SqlcipherDbManager.getTableName(moduleId),
                            new String[]{"event_id"},
                            "event_time <= ? and te <> 1",
                            new String[]{String.valueOf(lastDate)},
                            null, null, null);
                    expiredEventIds = getEventIds(days);
                    int delCount = database.delete(SqlcipherDbManager.getTableName(moduleId),
                            "event_time <= ? and te <> 1", new String[]{String.valueOf(lastDate)});
                    if (delCount > 0) {
                        countMap -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + countMap);
                    } else {
                        // When no row was deleted, the ids are discarded so that nothing is
                        // reported for this pass.
                        expiredEventIds = null;
                    }
                    if (countMap >= config.getSettings().getMaxCount()) {
                        LogUtil.i(TAG, "table " + moduleId + " is full! delete more!!!");
                        // This pass removes the overflow plus min(10% of max, 100). With max 1000
                        // and 1050 rows left, that is 100 + 50 = 150 of the lowest _id rows,
                        // leaving 900. With max 500 and exactly 500 rows, it is 50 + 0 = 50.
                        int secondDelCount = Math.min((int) (config.getSettings().getMaxCount() * 0.1F), 100)
                                + (countMap - config.getSettings().getMaxCount());
                        String delWhereClause = BaseColumns._ID + " in (select " + BaseColumns._ID + " from "
                                + SqlcipherDbManager.getTableName(moduleId)
                                + " order by " + BaseColumns._ID + " limit " + secondDelCount + ")";
                        // The age-pass cursor is closed before the variable is reused; the finally
                        // block closes the second one.
                        IoUtil.closeQuietly(days);
                        days = database.query(SqlcipherDbManager.getTableName(moduleId),
                                new String[]{"event_id"},
                                delWhereClause,
                                null, null, null, null);
                        String[] tempEventIds = getEventIds(days);
                        int secondDelDCount = database.delete(SqlcipherDbManager.getTableName(moduleId), delWhereClause, null);
                        if (secondDelDCount > 0) {
                            countMap -= secondDelDCount;
                            LogUtil.d(TAG, "delCount = " + secondDelDCount + ", curCount = " + countMap);
                            // Ids from both passes are merged, but only if the second delete
                            // removed something.
                            expiredEventIds = ValueUtils.concatArrays(expiredEventIds, tempEventIds);
                        }
                    }
                    // The adjusted count is stored, and the delayed count is recomputed from the
                    // table, not adjusted.
                    this.countMap.put(moduleId, countMap);
                    this.delayedCountMap.put(moduleId, getActiveRowCount(database, moduleId));
                }
                // 埋点，上报被删除的数据
                QualityManager.getInstance().onParamFailedArray(moduleId,
                        0, expiredEventIds);
            } finally {
                // Closes whichever cursor is current, including after an early return inside the
                // lock.
                IoUtil.closeQuietly(days);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so cleanup never makes an insert callback throw.
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        }
    }


    @Override
    public SqlcipherSingleDbHelper createHelper() {
        return new SqlcipherSingleDbHelper();
    }

    /**
     * The array is sized to the cursor's row count, and moveToNext walks from before the first
     * row. Empty ids are skipped, which leaves their trailing slots null. A null cursor gives
     * null.
     */
    private String[] getEventIds(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        String[] eventIds = new String[cursor.getCount()];
        int positon = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String id = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(id)) {
                    eventIds[positon++] = id;
                }
            }
        }
        return eventIds;
    }

    @Override
    public void triggerUpload(String moduleId, boolean force) {
        // The force flag is passed straight through; checkAndUpload always requests without force.
        UploadManager.getInstance().requestUpload(moduleId, force);
    }

    /**
     * Returns the single instance held by InstanceHolder.
     */
    public static SqlcipherSingleDao getInstance() {
        return InstanceHolder.getInstance();
    }

    private int getUploadNetworkType() {
        // Network type codes 0 and 1 are returned unchanged; any other code gives -1, which
        // queryRows treats as not uploadable.
        switch (NetworkUtils.getNetWorkType()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * 检查并唤醒上传
     */
    public void checkAndUpload(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (null == config) {
            LogUtil.e(TAG, "may upload single data error, config is null");
            return;
        }
        // Pending rows are the total minus delayed rows. For example, 120 total with 30 delayed
        // gives 90, which is below an upload count of 100, so nothing happens; 130 with 30 delayed
        // reaches 100 and requests a non-forced upload.
        int curCount = getCount2(moduleId);
        curCount -= getDelayedCount(moduleId);
        if (curCount < config.getSettings().getUploadCount()) {
            // 如果当前数据量小于阈值，不上传
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        UploadManager.getInstance().requestUpload(moduleId, false);
    }

    public static class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first loaded, which the JVM does once and
         * thread-safely.
         */
        private static final SqlcipherSingleDao INSTANCE = new SqlcipherSingleDao();

        public static SqlcipherSingleDao getInstance() {
            return INSTANCE;
        }
    }
}
