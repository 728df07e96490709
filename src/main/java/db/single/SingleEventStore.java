/*
 * Stores single events in per-module SQLite tables, and after each insert decides whether to start
 * an upload or trim the table. insertRow hands the entity to insertEvent, and the row id it
 * returns is the ret that onRowInserted and onEventInserted test. Those handlers, and
 * onBatchInserted for batches, check network, report switch and core state, then call uploadIfFull
 * or deleteExpiredData. queryRows reads the rows an upload may send on the current network type.
 * deleteExpiredData keeps each table under its configured capacity and updates the counts and
 * delayCounts maps while holding lock. One shared instance is reached through getInstance.
 */
package db.single;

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

import app.params.ValueUtils;
import app.quality.QualityManager;
import db.table.EventStore;
import entity.SingleEvent2;
import upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 单事件存取的管理类
 * <br>
 * 负责与数据库交互，单事件数据落库、查询、删除；
 * <br>
 * 满足条件时触发上传
 *
 */
public class SingleEventStore extends EventStore implements DbOperations {

    @Override
    public int insertRow(SQLiteDatabase database, String tableName, DbEntity value) {
        // The cast means any DbEntity that is not a SingleEvent2 throws ClassCastException here.
        return insertEvent(database, tableName, (SingleEvent2) value);
    }

    /**
     * 上传失败后，对单事件的表做维护工作
     *
     * @param tableName 表名
     */
    public void onUploadSingleFail(String tableName) {
        // Any exception, including a failed cast of dbHelper, is logged and swallowed, so a failed
        // upload never raises an error from this method.
        try {
            SingleEventDbHelper dbHelper = (SingleEventDbHelper) this.dbHelper;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "onUploadSingleFail get db null!");
                return;
            }
            // Only trims the table; deleteExpiredData itself does nothing while the cached count
            // is below capacity.
            deleteExpiredData(db, tableName);
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadSingleFail get db error! " + e.getMessage());
        }
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static SingleEventStore getInstance() {
        // Returns the instance InstanceHolder creates when it is initialised, so every caller
        // shares one store and its cached counts.
        return InstanceHolder.getInstance();
    }

    /**
     * 从游标中读取event_id列的内容
     *
     * @param cursor 查询结果游标
     * @return 返回event_id的数组
     */
    private String[] readEventIds(Cursor cursor) {
        // The array is sized by the cursor's row count but filled only with non-empty ids, packed
        // from index 0. Rows with an empty or null event_id leave trailing slots null. Example:
        // three rows with ids a, "", b give [a, b, null]. A null cursor gives null.
        if (cursor == null) {
            return null;
        }
        String[] eventIds = new String[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String curId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(curId)) {
                    eventIds[i] = curId;
                    i++;
                }
            }
        }
        return eventIds;
    }

    /**
     * 检查当前网络类型并返回
     * 0 或 1 原样返回，其他（网络不可用）返回 -1
     *
     * @return 网络状态
     */
    public final int currentNetType() {
        // queryRows compares this value against net_limit, and a result of -1 makes queryRows
        // return null before it queries.
        int value = NetworkUtils.getNetWorkType();
        switch (value) {
            case 0:
                value = 0;
                break;
            case 1:
                value = 1;
                break;
            default:
                value = -1;
                break;
        }
        return value;
    }

    /**
     * 检查并触发上传流程
     *
     * @param module 上传模块名
     */
    public void uploadIfFull(String module) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(module);
        if (config == null) {
            LogUtil.e(TAG, "may upload single data error, config is null");
            return;
        }
        // 可上传的数量不小于上传阈值，触发上传
        if (cachedCount(module) - cachedDelayCount(module) < config.getInfo().getUploadThreshold()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        UploadManager.getInstance().startUpload(module, false);
    }

    @Override
    public void tryUpload(String event) {
        super.tryUpload(event);
    }

    @Override
    public void onRowsDeleted(int nums) {
        // do nothing
    }

    @Override
    public void onRowInserted(SQLiteDatabase database, DbEntity value, int ret) {
        SingleEvent2 single = (SingleEvent2) value;
        onEventInserted(database, single, ret);
    }

    @Override
    public void onBatchInserted(SQLiteDatabase database, String tableName, int ret, List values) {
        // Success needs a positive ret and a non-empty values list. An empty list also takes the
        // failure branch.
        if (ret > 0 && !ValueUtils.isEmptyCollection(values)) {
            // 上报rid插入结果
            reportFailures(values, 1, null);
            // 不满足上传条件时，删除过期数据
            if (NetworkUtils.isAvailable() && ReportSwitch.isEnabled()
                    && !CoreStateManager.getInstance().isLocked()
                    && CoreStateManager.getInstance().isInitialized()
                    && CoreStateManager.getInstance().isForeground()) {
                // Reached only when all five conditions hold, the same ones onEventInserted
                // checks. If any fails, the else branch trims the table instead.
                ModuleConfig config = ConfigManager.getInstance().getModuleConfig(tableName);
                if (config == null) {
                    return;
                }
                // 无可上传事件
                if (!hasUploadableEvent(config, values)) {
                    deleteExpiredData(database, tableName);
                    return;
                }
                // 尝试上传数据
                uploadIfFull(tableName);
            } else {
                deleteExpiredData(database, tableName);
                // values is already known to be non-empty here, so while a PC connection is
                // active, every rid in the batch is reported with code 4.
                if (PCConnUtil.isConnection() && !ValueUtils.isEmptyCollection(values)) {
                    for (Object v : values) {
                        SingleEvent2 value = (SingleEvent2) v;
                        PCConnUtil.eventReport(value.getRid(), 4, "db error");
                    }
                }
            }
        } else { // 数据库操作失败
            LogUtil.e(TAG, "insert single error!!!");
            reportFailures(values, 4, "insert error");
            // Reason 3 matches the reason onEventInserted uses for one failed insert; here it is
            // counted once for each value in the batch.
            QualityManager.getInstance().onDiscard(tableName, 3, values.size());
        }
    }

    @Override
    public void onBatchDeleted(String tableName, int ret) {
        // do nothing
    }

    @Override
    public void upload(String tableName, boolean isOnce) {
        UploadManager.getInstance().startUpload(tableName, isOnce);
    }

    @Override
    public int updateRow(SQLiteDatabase database, String tableName, DbEntity value) {
        SingleEvent2 single = (SingleEvent2) value;
        // updateEvent only logs and returns 0, so no row is ever changed through this path.
        return updateEvent(database, tableName, single);
    }

    @Override
    public List queryRows(SQLiteDatabase database, String tableName, String from) {
        Cursor c = null;
        List<SingleEvent2> list = null;
        try {
            // Example: on network type 0 only rows with net_limit 0 match; on type 1, rows with
            // net_limit 0 or 1 match.
            int netState = currentNetType();
            // 无可用网络
            if (netState == -1) {
                LogUtil.e(TAG, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(from);
            // The limit is the larger of 100 and the module's upload threshold. A threshold of 250
            // gives 250, and a threshold of 40 keeps 100.
            int defaultCount = 100;
            if (null != config) {
                if (defaultCount <= config.getInfo().getUploadThreshold()) {
                    defaultCount = config.getInfo().getUploadThreshold();
                }
            }
            // Rows must have deleted 0 and must have waited at least delay_time ms since
            // event_time, newest first. Example: event_time = now - 5000 with delay_time 10000
            // gives 5000 < 10000, so the row is skipped.
            c = database.query(tableName, null,
                    "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(netState), String.valueOf(0),
                            String.valueOf(System.currentTimeMillis())}, null, null,
                    "event_time desc", String.valueOf(defaultCount));
            // Returns null, not an empty list, when no row matches. There is no catch, so
            // exceptions propagate, but finally still closes the cursor.
            if (c != null && c.moveToFirst()) {
                LogUtil.d(TAG, "query singleEntity, cursor.count = " + c.getCount());
                list = new ArrayList<>(c.getCount());
                do {
                    SingleEvent2 singleEvent = new SingleEvent2();
                    singleEvent.setModuleId(from);
                    singleEvent.setId(c.getInt(c.getColumnIndex("_id")));
                    // When the column is absent, getColumnIndex returns -1 and the start time
                    // stays at the entity's default.
                    int stIndex = c.getColumnIndex("st");
                    // 兼容升级数据
                    if (stIndex != -1) {
                        singleEvent.setStartTime(c.getLong(stIndex));
                    }
                    singleEvent.setEventTime(c.getLong(c.getColumnIndex("event_time")));
                    singleEvent.setSize(c.getLong(c.getColumnIndex("size")));
                    singleEvent.setNo(c.getString(c.getColumnIndex("no")));
                    singleEvent.setMs(c.getString(c.getColumnIndex("ms")));
                    singleEvent.setEventJson(c.getString(c.getColumnIndex("event_json")));
                    singleEvent.setEventId(c.getString(c.getColumnIndex("event_id")));
                    singleEvent.setNetLimit(c.getInt(c.getColumnIndex("net_limit")));
                    singleEvent.setRid(c.getString(c.getColumnIndex("rid")));
                    singleEvent.setVersionInfo(c.getString(c.getColumnIndex("versionInfo")));
                    singleEvent.setDelayTime(c.getInt(c.getColumnIndex("delay_time")));
                    list.add(singleEvent);
                } while (c.moveToNext());
            }
        } finally {
            IoUtil.closeQuietly(c);
        }
        return list;
    }

    /**
     * 插入单事件
     *
     * @param sql   数据库实例
     * @param table 表名
     * @param value 单事件
     * @return 插入行ID
     */
    public int insertEvent(SQLiteDatabase sql, String table, SingleEvent2 value) {
        // deleted is always written as 0, so the new row matches the deleted = 0 filter in
        // queryRows.
        ContentValues values = new ContentValues();
        values.put("event_id", value.getEventId());
        values.put("event_time", value.getEventTime());
        values.put("st", value.getStartTime());
        values.put("size", value.getSize());
        values.put("no", value.getNo());
        values.put("ms", value.getMs());
        values.put("event_json", value.getEventJson());
        values.put("net_limit", value.getNetLimit());
        values.put("rid", value.getRid());
        values.put("deleted", 0);
        values.put("versionInfo", value.getVersionInfo());
        values.put("delay_time", value.getDelayTime());
        values.put("te", value.getTimeExc());
        // SQLiteDatabase.insert returns the new row id or -1 on error. After the int cast, callers
        // treat only values above 0 as success.
        return (int) sql.insert(table, null, values);
    }

    /**
     * 插入单条数据后
     *
     * @param database 数据库
     * @param single   插入的单事件
     * @param ret      插入结果（大于0为成功，其他为失败）
     */
    public void onEventInserted(SQLiteDatabase database, SingleEvent2 single, int ret) {
        // 创建单事件插入成功
        if (ret > 0) {
            // 上报rid插入结果
            PCConnUtil.eventReport(single.getRid(), 1, null);
            // 可上传
            if (NetworkUtils.isAvailable() && ReportSwitch.isEnabled()
                    && !CoreStateManager.getInstance().isLocked()
                    && CoreStateManager.getInstance().isInitialized()
                    && CoreStateManager.getInstance().isForeground()) {
                // Reached only while the network is available, reporting is enabled, and the core
                // is initialised, unlocked and in the foreground; otherwise the table is only
                // trimmed.
                ModuleConfig config = ConfigManager.getInstance().getModuleConfig(single.getModuleId());
                if (config == null) {
                    return;
                }
                // The per-event config decides the path: a missing config or a state above 0 only
                // trims, and a state of 0 or below goes on to uploadIfFull.
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(single.getEventId());
                // 事件无配置，只做过期数据检查
                if (eventConfig == null) {
                    deleteExpiredData(database, single.getModuleId());
                    return;
                }
                // 不可上传事件
                if (eventConfig.getState() > 0) {
                    deleteExpiredData(database, single.getModuleId());
                    return;
                }
                // 尝试上传数据
                uploadIfFull(single.getModuleId());
            } else {
                deleteExpiredData(database, single.getModuleId());
            }
        } else { // 数据库操作失败
            // 上报rid插入结果
            LogUtil.e(TAG, "insert single error!!!");
            // On failure the rid is reported with code 4, and this event id is counted as
            // discarded with reason 3.
            PCConnUtil.eventReport(single.getRid(), 4, "db error");
            QualityManager.getInstance().onDiscardWithReason(single.getModuleId(), 3, single.getEventId());
        }
    }

    /**
     * 判断数据中是否存在满足上传条件的事件
     *
     * @param config 模块配置
     * @param values 当前插入的数据
     * @return 是否满足上传条件数据
     */
    public boolean hasUploadableEvent(ModuleConfig config, List values) {
        // Returns true at the first event whose config exists with a state of exactly 0, so unlike
        // onEventInserted a negative state does not count. Example: [no config, state 2, state 0]
        // returns true on the third.
        if (ValueUtils.isEmptyCollection(values)) {
            return false;
        }
        for (Object value : values) {
            SingleEvent2 v = (SingleEvent2) value;
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(v.getEventId());
            if (eventConfig == null || eventConfig.getState() != 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 更新单事件
     *
     * @param sql    数据库实例
     * @param table  表名
     * @param single 单事件
     * @return 影响行数
     */
    public int updateEvent(SQLiteDatabase sql, String table, SingleEvent2 single) {
        LogUtil.w(TAG, "update not impl!!");
        return 0;
    }

    @Override
    public SingleEventDbHelper createHelper() {
        // Each call builds a new helper. The casts of dbHelper to SingleEventDbHelper in this
        // class depend on the helper being this type.
        return new SingleEventDbHelper();
    }

    /**
     * 删除过期数据
     *
     * @param db    db
     * @param event event
     */
    public final void deleteExpiredData(SQLiteDatabase db, String event) {
        // event is a module key: it selects the ModuleConfig and the cached count, and through
        // resolveTableName it gives the table name.
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(event);
        if (config == null) {
            LogUtil.e(TAG, "may delete single data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] expiredEvents;
            // Counting, both deletes and the updates to counts and delayCounts happen while
            // holding lock, so the cached numbers follow the table. Quality reporting runs after
            // lock is released.
            synchronized (lock) {
                int curCount = cachedCount(event);
                // 不超过容量数，不做处理
                if (curCount < config.getInfo().getCapacity()) {
                    return;
                }
                LogUtil.d(TAG, "delete expireData!!!");
                int delCount;
                String delStr;
                String tableName = ((SingleEventDbHelper) dbHelper).resolveTableName(event);
                delStr = "event_time <= ? and te <> 1";
                // The cutoff is now minus 1296000000 ms. Rows with event_time at or before it are
                // deleted unless te is 1.
                long time = System.currentTimeMillis() - 1296000000L;
                // Event ids are read before the delete because the rows are gone afterwards; they
                // are reported to QualityManager at the end.
                cursor = db.query(tableName, new String[]{"event_id"},
                        delStr, new String[]{String.valueOf(time)}, null, null,
                        null);
                expiredEvents = readEventIds(cursor);
                // 删除过期数据
                delCount = db.delete(tableName, delStr,
                        new String[]{String.valueOf(time)});
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                } else {
                    // When nothing was deleted, the ids already read are dropped so no expiry is
                    // reported.
                    expiredEvents = null;
                }
                // 容量已满
                if (curCount >= config.getInfo().getCapacity()) {
                    LogUtil.i(TAG, "table " + event + " is full! delete more!!!");
                    int extraDelNum = curCount - config.getInfo().getCapacity();
                    // 另取容量的10%与100中较小者删除
                    extraDelNum += Math.min((int) (config.getInfo().getCapacity() * 0.1F), 100);
                    // Rows with the lowest _id go first, and this delete has no te check.
                    delStr = "_id in (select _id from " + tableName
                            + " order by _id limit " + extraDelNum + ")";
                    // The first cursor is closed before the variable is reused, because finally
                    // closes only the cursor it holds last.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"},
                            delStr, null, null, null, null);
                    String[] extraDeletedEvents = readEventIds(cursor);
                    delCount = db.delete(tableName, delStr, null);
                    if (delCount > 0) {
                        expiredEvents = ValueUtils.concatArrays(expiredEvents, extraDeletedEvents);
                        curCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // curCount is worked out by subtracting deleted rows rather than recounting;
                // delayCounts is refreshed from queryCount.
                this.counts.put(event, curCount);
                this.delayCounts.put(event, queryCount(db, event));
            }
            // expiredEvents may be null when nothing was deleted, or may hold null slots left by
            // readEventIds.
            QualityManager.getInstance().onParamFailedArray(event, 0, expiredEvents);
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }


    /**
     * instance is created when the holder class is initialised, which the JVM does once and
     * thread-safely.
     */
    public abstract static class InstanceHolder {
        public static final SingleEventStore instance = new SingleEventStore();

        public static SingleEventStore getInstance() {
            return instance;
        }
    }
}
