/*
 * Writes, reads and trims trace events in TraceDbHelper's per-module tables, and after each insert
 * decides whether to trim old rows or ask UploadManager for an upload. insertValues maps an entity
 * to a row. onInserted and onBatchInserted take the insert result, report success or discard, and
 * only when network, report switch and upload state all allow it, consult the module's event
 * config. queryRows picks the rows an upload may send now. maybeDeleteExpireData uses the
 * inherited lock, countMap and delayedCountMap to keep each table below the module's max store
 * count.
 */
package trace2;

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
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseDao;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;

import app.params.ParamsCodec;
import app.params.ValueUtils;
import app.quality.QualityManager;
import upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TraceEventDao extends BaseDao<TraceDbEntity, TraceDbHelper> implements DbOperations<TraceDbEntity> {
    /**
     * Maps network type 1 to 1 and 0 to 0. Any other type gives -1, which queryRows treats as no
     * usable network and answers with null.
     */
    private int getNetworkLimit() {
        switch (NetworkUtils.getNetWorkType()) {
            case 1:
                return 1;
            case 0:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Returns the one instance held by InstanceHolder, created when that holder class is
     * initialised.
     */
    public static TraceEventDao getInstance() {
        return InstanceHolder.getInstance();
    }


    @Override
    public void onLimitChanged(int newLimit) {

    }

    /**
     * A positive row id reports success. If network, report switch and the three upload-state
     * checks all pass, it then looks up the module and event config. A missing module config
     * returns without trimming. A missing event config or a positive upload delay trims old rows.
     * A zero delay skips trimming and only checks whether enough rows are ready to upload. If any
     * gate fails, the table is only trimmed. A result of 0 or less logs the error, reports failure
     * and counts a discard with reason 3 for the event.
     */
    public void reportInsertResult(SQLiteDatabase db, TraceDbEntity entity, int result) {
        if (result > 0) {
            PCConnUtil.eventReport(entity.getRid(), 1, null);
            if (NetworkUtils.isAvailable() && ReportSwitch.isEnabled() && !CoreStateManager.getInstance().isUploadSuspended()
                    && CoreStateManager.getInstance().isUploadEnabled() && CoreStateManager.getInstance().isUploadAllowed()) {
                ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(entity.getModuleId());
                if (moduleConfig == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(entity.getEventId());
                if (eventConfig == null) {
                    maybeDeleteExpireData(db, entity.getModuleId());
                } else if (eventConfig.getUploadDelay() > 0) {
                    maybeDeleteExpireData(db, entity.getModuleId());
                } else {
                    triggerUploadIfNeeded(entity.getModuleId());
                }

            } else {
                maybeDeleteExpireData(db, entity.getModuleId());
            }
        } else {
            LogUtil.e(TAG, "insert trace error!!!");
            PCConnUtil.eventReport(entity.getRid(), 4, "insert error");
            QualityManager.getInstance().onDiscardWithReason(entity.getModuleId(), 3, entity.getEventId());
        }
    }

    @Override
    public void onBatchInserted(SQLiteDatabase db, String tableName, int result, List<TraceDbEntity> list) {
        if (result > 0 && !ValueUtils.isEmptyCollection(list)) {
            reportFailure(list, 1, null);
            if (NetworkUtils.isAvailable() && ReportSwitch.isEnabled() && !CoreStateManager.getInstance().isUploadSuspended()
                    && CoreStateManager.getInstance().isUploadEnabled() && CoreStateManager.getInstance().isUploadAllowed()) {
                ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(tableName);
                if (moduleConfig == null) {
                    return;
                }
                // A batch with any zero-delay event is trimmed and then gets the upload check, as a
                // batch without one does.
                if (hasImmediateUploadEvent(moduleConfig, list)) {
                    maybeDeleteExpireData(db, tableName);
                }
                triggerUploadIfNeeded(tableName);
            } else {
                maybeDeleteExpireData(db, tableName);
            }
        } else {
            LogUtil.e(TAG, "insert single error!!!");
            reportFailure(list, 4, "insert error");
            QualityManager.getInstance().onDiscard(tableName, 3, list.size());
        }
    }

    /**
     * params, pierce_params and pre_params are encoded with ParamsCodec, setup is stored as 1 or
     * 0, and deleted always starts at 0 so queryRows can pick the row. The row id from insert, or
     * -1 on failure, is narrowed to int, and the insert callbacks treat only values above 0 as
     * success.
     */
    public int insertValues(SQLiteDatabase db, String tableName, TraceDbEntity entity) {
        ContentValues values = new ContentValues();
        values.put("event_id", entity.getEventId());
        values.put("event_time", entity.getEventTime());
        values.put("st", entity.getStartTime());
        values.put("net_limit", entity.getNetLimit());
        values.put("sid", entity.getSid());
        values.put("setup", entity.isSetup() ? 1 : 0);
        values.put("tid", entity.getTraceId());
        values.put("params", ParamsCodec.encode(entity.getParams()));
        values.put("pierce_params", ParamsCodec.encode(entity.getPierceParams()));
        values.put("pre_params", ParamsCodec.encode(entity.getPreParams()));
        values.put("size", entity.getSize());
        values.put("ms", entity.getMs());
        values.put("no", entity.getNo());
        values.put("rid", entity.getRid());
        values.put("deleted", 0);
        values.put("versionInfo", entity.getVersionInfo());
        values.put("delay_time", (long) entity.getDelayTime());
        values.put("te", entity.getTimeExc());
        return (int) db.insert(tableName, null, values);
    }

    /**
     * Returns true as soon as one entity's event config has an upload delay of exactly 0. Events
     * with no config never count, and an empty list gives false.
     */
    public boolean hasImmediateUploadEvent(ModuleConfig moduleConfig, List<TraceDbEntity> list) {
        if (ValueUtils.isEmptyCollection(list)) {
            return false;
        }
        for (TraceDbEntity traceDbEntity : list) {
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(traceDbEntity.getEventId());
            if (eventConfig != null && eventConfig.getUploadDelay() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateCount(String moduleId, int count) {
    }

    @Override
    public List queryRows(SQLiteDatabase db, String tableName, String moduleId) {
        // An unusable network gives null here, and so does a query with no matching row; neither
        // case returns an empty list.
        int limit = getNetworkLimit();
        if (limit == -1) {
            LogUtil.e(TAG, "cur network unavailable!, query return null!");
            return null;
        }

        Cursor cursor = null;
        try {
            // The row limit is the module's upload count when it is at least 100, otherwise 100.
            // Upload count 50 gives 100, upload count 300 gives 300, and a missing config gives
            // 100.
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            // A row qualifies when its net_limit is at or below the current network value, it is
            // not marked deleted, and its delay has passed. With event_time 1000, delay_time 5000
            // and now 4000 the distance is 3000, so the row waits until now reaches 6000. The
            // newest events come first.
            cursor = db.query(tableName,
                    null,
                    "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(limit), String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null,
                    null,
                    "event_time desc",
                    String.valueOf(moduleConfig != null && 100 <= moduleConfig.getStrategy().getUploadCount() ? moduleConfig.getStrategy().getUploadCount() : 100));

            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query traceEntity, cursor.count = " + cursor.getCount());
                List<TraceDbEntity> entityList = new ArrayList<>(cursor.getCount());
                do {
                    TraceDbEntity entity = new TraceDbEntity();
                    // The module id is not stored in the row, so it is taken from the argument.
                    entity.setModuleId(moduleId);
                    entity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    entity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                    entity.setstartTime(cursor.getLong(cursor.getColumnIndex("st")));
                    entity.setSid(cursor.getString(cursor.getColumnIndex("sid")));
                    entity.setParams(ParamsCodec.decode(cursor.getString(cursor.getColumnIndex("params"))));
                    entity.setPierceParams(ParamsCodec.decode(cursor.getString(cursor.getColumnIndex("pierce_params"))));
                    entity.setNo(cursor.getString(cursor.getColumnIndex("no")));
                    entity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    entity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                    entity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                    entity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    boolean setup = cursor.getInt(cursor.getColumnIndex("setup")) == 1;
                    entity.setSetup(setup);
                    // net_limit, tid, pre_params and size are read back only for setup rows. Other
                    // rows keep the entity's defaults for those fields.
                    if (setup) {
                        entity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                        entity.setTraceId(cursor.getString(cursor.getColumnIndex("tid")));
                        entity.setPreParams(ParamsCodec.decode(cursor.getString(cursor.getColumnIndex("pre_params"))));
                        entity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                    }
                    entityList.add(entity);
                } while (cursor.moveToNext());
                return entityList;
            } else {
                return null;
            }
        } finally {
            // Closes the cursor on every path, including the returns inside the try.
            IoUtil.closeQuietly(cursor);
        }
    }

    @Override
    public void onInserted(SQLiteDatabase db, TraceDbEntity entity, int result) {
        reportInsertResult(db, entity, result);
    }

    public int insertRecordDefault(SQLiteDatabase db, String tableName, TraceDbEntity entity) {
        // Returns 0 without touching the database, and insertRecordHook only forwards to this
        // method.
        return 0;
    }

    public int insertRecordHook(SQLiteDatabase db, String tableName, TraceDbEntity entity) {
        return insertRecordDefault(db, tableName, entity);
    }

    @Override
    public int insertRow(SQLiteDatabase db, String tableName, TraceDbEntity entity) {
        // Delegates to insertValues, so its result follows the same row-id rule.
        return insertValues(db, tableName, entity);
    }

    @Override
    public int updateRow(SQLiteDatabase db, String tableName, TraceDbEntity entity) {
        // Updates are not supported: this logs a warning and reports 0 rows changed.
        LogUtil.w(TAG, "update not impl!!");
        return 0;
    }

    @Override
    public TraceDbHelper createHelper() {
        return new TraceDbHelper();
    }


    /**
     * Trims a module's table once its count reaches the strategy's max store count, working in two
     * passes under the inherited lock. The first pass deletes rows at or before the time cutoff
     * whose te is not 1. If the count is still at or above the max, the second pass deletes the
     * lowest _id rows. The ids of the deleted events are reported to QualityManager after the lock
     * is released. Any exception is logged and swallowed.
     */
    public final void maybeDeleteExpireData(SQLiteDatabase db, String moduleId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may delete trace data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] eventIds = null;
            synchronized (lock) {
                // The count comes from getCount2, is reduced locally after each delete, and is
                // then written back to countMap.
                int curCount = getCount2(moduleId);
                if (curCount < moduleConfig.getStrategy().getMaxStoreCount()) {
                    return;
                }

                LogUtil.d(TAG, "delete expireData!!!");
                String tableName = ((TraceDbHelper) dbHelper).getTableName(moduleId);

                long beginTime = System.currentTimeMillis() - 1296000000L; //保留最近15天的数据
                LogUtil.d(TAG, "delete begin time = " + beginTime);
                // Ids are collected with the same condition before the delete, so the report can
                // name the rows that were removed.
                cursor = db.query(tableName, new String[]{"event_id"}, "event_time <= ? and te <> 1", new String[]{String.valueOf(beginTime)}, null, null, null);
                String[] expiredIds = collectEventIds(cursor);
                int delCount = db.delete(tableName, "event_time <= ?  and te <> 1", new String[]{String.valueOf(beginTime)});
                //删除后数据个数
                if (delCount > 0) {
                    eventIds = expiredIds;
                    curCount -= delCount;
                    LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                }

                if (curCount >= moduleConfig.getStrategy().getMaxStoreCount()) {
                    LogUtil.i(TAG, "table " + moduleId + " is full! delete more!!!");
                    //删除冗余数据
                    String where = "_id in (select _id from " + tableName + " order by _id" + " limit " + (curCount - moduleConfig.getStrategy().getMaxStoreCount() + Math.min((int) (moduleConfig.getStrategy().getMaxStoreCount() * 0.1f), 100)) + ")";
                    // Closes the first cursor before the variable is reused, because the finally
                    // block closes only the last cursor.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, where, null, null, null, null);
                    String[] delIds = collectEventIds(cursor);
                    delCount = db.delete(tableName, where, null);
                    if (delCount > 0) {
                        // Appends these ids to those from the first pass, which may still be null.
                        eventIds = ValueUtils.concatArrays(eventIds, delIds);
                        curCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }

                countMap.put(moduleId, curCount);
                delayedCountMap.put(moduleId, getActiveRowCount(db, moduleId));
            }
            // eventIds stays null when neither pass deleted a row.
            QualityManager.getInstance().onParamFailedArray(moduleId, 0, eventIds);
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Reads event_id from every row into an array sized to the row count. Empty ids are skipped,
     * so the filled slots are packed at the front and the rest stay null. A null cursor gives
     * null.
     */
    private String[] collectEventIds(Cursor cursor) {
        String[] eventIds = null;
        if (cursor == null) {
            return eventIds;
        }
        eventIds = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    eventIds[index] = eventId;
                    index++;
                }
            }
        }
        return eventIds;
    }

    public void triggerUploadIfNeeded(String moduleId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may upload trace data error, config is null");
            return;
        }
        // Requests an upload with false once the stored count minus the delayed count reaches the
        // strategy's upload count. For example, 120 stored and 30 delayed gives 90, which triggers
        // at an upload count of 90.
        if (getCount2(moduleId) - getDelayedCount(moduleId) >= moduleConfig.getStrategy().getUploadCount()) {
            LogUtil.d(TAG, "trigger upload data");
            UploadManager.getInstance().requestUpload(moduleId, false);
        }
    }

    @Override
    public void uploadIfNeeded(String moduleId) {
        super.uploadIfNeeded(moduleId);
    }

    @Override
    public void triggerUpload(String moduleId, boolean needResetLimit) {
        // Passes the flag straight through, unlike triggerUploadIfNeeded, which always passes
        // false.
        UploadManager.getInstance().requestUpload(moduleId, needResetLimit);
    }

    @Override
    public void onUploadTraceFail(String moduleId) {
        // After a failed upload the table is checked for trimming. A null database or any
        // exception is only logged.
        try {
            final SQLiteDatabase db = ((TraceDbHelper) dbHelper).getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "onUploadTraceFail get db null!");
                return;
            }
            maybeDeleteExpireData(db, moduleId);
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadTraceFail get db error! " + e.getMessage());
        }
    }

    /**
     * Class initialisation runs once and sets INSTANCE, so every call to getInstance returns that
     * same object.
     */
    public abstract static class InstanceHolder {
        public static final TraceEventDao INSTANCE = new TraceEventDao();

        public static TraceEventDao getInstance() {
            return INSTANCE;
        }
    }
}
