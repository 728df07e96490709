/*
 * Persists trace events into SQLite tables keyed by module id, reads them back for upload, trims
 * tables that reach their size limit and decides when to ask UploadManager for an upload. Inserts
 * flow from insertRow to insertEntity, then to onRowInserted or onBatchInserted. Those report the
 * outcome, trim through deleteExpiredData when uploading is not possible, and otherwise may call
 * triggerUploadIfNeeded. The counts, delayCounts, lock and dbHelper used here are inherited from
 * EventStore and shared by all calls; deleteExpiredData rewrites the counts while holding lock. A
 * single instance is shared through SingletonHolder.
 */
package trace;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.params.ParamsCodec;
import app.params.ValueUtils;
import app.quality.QualityManager;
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
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;
import db.table.EventStore;
import upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

public class TraceDbHelper extends EventStore implements DbOperations {

    /**
     * The instance is created when this holder class is first initialized, which the JVM does on
     * the first call to get.
     */
    public abstract static class SingletonHolder {
        public static final TraceDbHelper instance = new TraceDbHelper();

        public static TraceDbHelper get() {
            return instance;
        }

    }



    @Override
    public TraceEventDatabase createHelper() {
        return new TraceEventDatabase();
    }

    @Override
    public int insertRow(SQLiteDatabase db, String table, DbEntity entity) {
        // The entity must be a TraceDbEntity, or the cast throws ClassCastException.
        return insertEntity(db, table, (TraceDbEntity) entity);
    }

    @Override
    public void onRowInserted(SQLiteDatabase db, DbEntity entity, int insertId) {
        handleInsertResult(db, (TraceDbEntity) entity, insertId);
    }

    @Override
    public void onBatchInserted(SQLiteDatabase db, String table, int insertId, List entities) {
        // A failed insert or an empty batch reports every entity with status 4 and records the
        // batch size as discarded with code 3.
        if (insertId <= 0 || ValueUtils.isEmptyCollection(entities)) {
            LogUtil.e(TAG, "insert single error!!!");
            reportFailures(entities, 4, "insert error");
            QualityManager.getInstance().onDiscard(table, 3, entities.size());
            return;
        }

        // Reports every entity in the batch with status 1 before any upload decision.
        reportFailures(entities, 1, null);
        // When upload is impossible, such as no network, reporting off, or the core paused,
        // uninitialized or disallowed, only trimming runs.
        if (!NetworkUtils.isAvailable() || !ReportSwitch.isEnabled()
                || CoreStateManager.getInstance().isPaused() || !CoreStateManager.getInstance().isInitialized()
                || !CoreStateManager.getInstance().isUploadAllowed()) {
            deleteExpiredData(db, table);
            return;
        }

        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(table);
        // Without a module config, neither trimming nor an upload trigger happens.
        if (moduleConfig == null){
            return;
        }

        // A batch with any zero-delay event is trimmed here before the count-based upload
        // trigger.
        if (hasImmediateEvent(moduleConfig, entities)) {
            deleteExpiredData(db, table);
        }

        // Unlike the single-row path, a batch reaches the upload check whether or not its events
        // are delayed.
        triggerUploadIfNeeded(table);
    }


    /**
     * Always returns 0 without touching the database; updateRow relies on it.
     */
    public int countEntities(SQLiteDatabase db, String table, TraceDbEntity entity) {
        return 0;
    }


    @Override
    public List queryRows(SQLiteDatabase db, String table, String moduleId) {
        Cursor c = null;
        List items;
        try {
            int networkType = getNetworkType();
            if (networkType == -1) {
                LogUtil.e(TAG, "cur network unavailable!, query return null!");
                return null;
            }

            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            String uploadNum = String.valueOf(100);
            if (moduleConfig != null && 100 <= moduleConfig.getUploadConfig().getUploadNum()){
                uploadNum = String.valueOf(moduleConfig.getUploadConfig().getUploadNum());
            }

            String selection = "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time";
            String[] selectionArgs = new String[]{String.valueOf(networkType), String.valueOf(0), String.valueOf(System.currentTimeMillis())};
            c = db.query(table, null, selection, selectionArgs, null, null, "event_time desc", uploadNum);

            if (c != null && c.moveToFirst()) {
                LogUtil.d(TAG, "query traceEntity, cursor.count = " + c.getCount());
                items = new ArrayList(c.getCount());
                do {
                    TraceDbEntity entity = new TraceDbEntity();
                    entity.setModuleId(moduleId);
                    entity.setEventId(c.getString(c.getColumnIndex("event_id")));
                    entity.setId(c.getInt(c.getColumnIndex("_id")));
                    entity.setEventTime(c.getLong(c.getColumnIndex("event_time")));

                    // Only the st column is checked for absence, since getColumnIndex returns -1
                    // when a column is missing.
                    int colIndex = c.getColumnIndex("st");
                    if (colIndex != -1) {
                        entity.setstartTime(c.getLong(colIndex));
                    }

                    entity.setSid(c.getString(c.getColumnIndex("sid")));
                    entity.setParams(ParamsCodec.decode(c. getString(c.getColumnIndex("params"))));
                    entity.setPierceParams(ParamsCodec.decode(c.getString(c.getColumnIndex("pierce_params"))));

                    entity.setNo(c.getString(c.getColumnIndex("no")));
                    entity.setRid(c.getString(c.getColumnIndex("rid")));

                    entity.setMs(c.getString(c.getColumnIndex("ms")));
                    entity.setVersionInfo(c.getString(c.getColumnIndex("versionInfo")));

                    entity.setDelayTime(c.getInt(c.getColumnIndex("delay_time")));

                    // Rows with setup 1 also carry net_limit, tid, pre_params and size; other rows
                    // leave those fields at their defaults.
                    int columnIndex = c.getInt(c.getColumnIndex("setup"));
                    boolean flag = columnIndex == 1;
                    entity.setSetup(flag);
                    if (flag) {
                        entity.setNetLimit(c.getInt(c.getColumnIndex("net_limit")));
                        entity. setTraceId(c.getString(c.getColumnIndex("tid")));
                        entity.setPreParams(ParamsCodec.decode(c.getString(c.getColumnIndex("pre_params"))));
                        entity.setSize(c.getLong(c.getColumnIndex("size")));
                    }
                    items.add(entity);

                } while (c.moveToNext());
                return items;
            }
        } finally {
            // Closes the cursor on every exit, including the early null returns and exceptions.
            IoUtil.closeQuietly(c);
        }

        return null;
    }

    @Override
    public void onBatchDeleted(String table, int deleteRowCount) {

    }

    @Override
    public void onUploadTraceFail(String table) {
        try {
            SQLiteDatabase db = ((TraceEventDatabase)dbHelper).getWritableDatabase();
            if (db == null){
                LogUtil.w(TAG,"onUploadTraceFail get db null!");
                return;
            }
            deleteExpiredData(db, table);
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadTraceFail get db error! " + e.getMessage());
            return;
        }
    }

    @Override
    public void tryUpload(String tableName) {
                super.tryUpload(tableName);
    }

    @Override
    public void onRowsDeleted(int deleteRowCount) {

    }

    @Override
    public void upload(String tableName, boolean immediately) {
        UploadManager.getInstance().upload(tableName, immediately);
    }

    @Override
    public int updateRow(SQLiteDatabase db, String table, DbEntity entity) {
        return countEntities(db, table, (TraceDbEntity) entity);
    }

    public static TraceDbHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Stores every field with deleted set to 0; SQLiteDatabase.insert returns -1 on failure, which
     * the insert callbacks treat as an error.
     */
    public int insertEntity(SQLiteDatabase db, String modelId, TraceDbEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put("event_id", entity.getEventId());
        cv.put("event_time", entity.getEventTime());
        cv.put("st", entity.getStartTime());
        cv.put("net_limit", entity.getNetLimit());
        cv.put("sid", entity.getSid());
        cv.put("setup", entity. isSetup() ? 1 : 0);
        cv.put("tid", entity.getTraceId());
        cv.put("params", ParamsCodec.encode(entity.getParams()));
        cv.put("pierce_params", ParamsCodec.encode(entity.getPierceParams()));
        cv.put("pre_params", ParamsCodec.encode(entity.getPreParams()));
        cv.put("size", entity.getSize());
        cv.put("ms", entity.getMs());
        cv.put("no", entity.getNo());
        cv.put("rid", entity.getRid());
        cv.put("deleted", 0);
        cv.put("versionInfo", entity.getVersionInfo());
        cv.put("delay_time", (long) entity.getDelayTime());
        cv.put("te", entity.getTimeExc());


        return (int) db.insert(modelId, null, cv);
    }

    /**
     * The single-row counterpart of onBatchInserted; it reports status 1 or 4 through the entity's
     * rid. An event with no config or a positive delay only trims and never triggers an upload.
     */
    public void handleInsertResult(SQLiteDatabase db, TraceDbEntity entity, int insertId) {
        if (insertId <= 0) {
            LogUtil.e(TAG, "insert trace error!!!");
            PCConnUtil.eventReport(entity.getRid(), 4, "insert error");
            QualityManager.getInstance().onDiscardWithReason(entity.getModuleId(), 3, entity.getEventId());
            return;
        }

        PCConnUtil.eventReport(entity.getRid(), 1, null);
        if (!NetworkUtils.isAvailable() || !ReportSwitch.isEnabled()
                || CoreStateManager.getInstance().isPaused() || !CoreStateManager.getInstance().isInitialized()
                || !CoreStateManager.getInstance().isUploadAllowed()) {
            deleteExpiredData(db, entity.getModuleId());
            return;
        }

        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(entity.getModuleId());
        if (moduleConfig == null){
            return;
        }

        ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(entity.getEventId());
        if (eventConfig == null) {
            deleteExpiredData(db, entity.getModuleId());
            return;
        }
        if (eventConfig.getDelay() > 0) {
            deleteExpiredData(db, entity.getModuleId());
            return;
        }

        triggerUploadIfNeeded(entity.getModuleId());
    }


    /**
     * Passes network types 0 and 1 through and maps anything else to -1, which queryRows treats as
     * unavailable.
     */
    private int getNetworkType() {
        int networkType = NetworkUtils.getNetWorkType();
        switch (networkType) {
            case 0:
                return 0;
            case 1:
                return 1;
        }

       return -1;
    }

    /**
     * Sized to the cursor count, so empty event ids leave null slots at the end; iteration begins
     * with moveToNext, so the cursor must be positioned before the first row.
     */
    private String[] readEventIds(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        String[] eventIds = new String[cursor.getCount()];
        int count = 0;
        while(cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if(!TextUtils.isEmpty(eventId)) {
                    eventIds[count++] = eventId;
                }
            }
        }
        return eventIds;
    }

    /**
     * Acts only when the cached count has reached maxCount. It first deletes rows older than the
     * cutoff whose te is not 1. If the count is still at or above maxCount, it deletes the oldest
     * rows by _id. Counts are updated under lock, and the removed event ids are reported with code
     * 0 after the lock is released. Exceptions are logged and swallowed.
     */
    private void deleteExpiredData(SQLiteDatabase db, String modelId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(modelId);
        if (moduleConfig == null){
            LogUtil.e(TAG, "may delete trace data error, config is null");
            return;
        }

        Cursor c = null;
        try {
            String[] ids;
            synchronized (lock) {
                int count = cachedCount(modelId);
                if (count < moduleConfig.getUploadConfig().getMaxCount()) {
                    return;
                }
                LogUtil.d(TAG, "delete expireData!!!");

                String newTableName = ((TraceEventDatabase) dbHelper).getTableName(modelId);
                String selection = "event_time <= ?  and te <> 1";
                // rows older than 15 days
                long time = (System.currentTimeMillis() - 1296000000L);
                LogUtil.d(TAG ,"delete begin time = "+time);
                String[] selectionArargs = new String[]{String.valueOf(time)};
                c = db.query(newTableName, new String[]{"event_id"}, selection, selectionArargs, null, null, null);

                ids = readEventIds(c);
                int delCount = db.delete(newTableName, selection, selectionArargs);
                if (delCount > 0) {
                    count -= delCount;
                    LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + count);
                } else {
                    // If the age-based delete removed nothing, the ids read beforehand are
                    // discarded so that nothing is reported for this step.
                    ids = null;
                }

                if (count >= moduleConfig.getUploadConfig().getMaxCount()) {
                    LogUtil.i(TAG, "table " + modelId + " is full! delete more!!!");
                    // Removes count - maxCount plus 10% of maxCount, capped at 100. For example,
                    // maxCount 1000 and count 1050 give 50 + 100 = 150 rows, while maxCount 500
                    // and count 520 give 20 + 50 = 70.
                    String limitWhere = "_id in (select _id from " + newTableName + " order by _id limit " + (count - moduleConfig.getUploadConfig().getMaxCount() + Math.min((int) (moduleConfig.getUploadConfig().getMaxCount() * 0.1F), 100)) + ")";
                    // The first cursor is closed before reassignment, because the finally block
                    // closes only the last one.
                    IoUtil.closeQuietly(c);

                    c = db.query(newTableName, new String[]{"event_id"}, limitWhere, null, null, null, null);

                    String[] tmp = readEventIds(c);
                    delCount = db.delete(newTableName, limitWhere, null);
                    if (delCount > 0) {
                        ids = ValueUtils.concatArrays(ids, tmp);
                        count -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + count);
                    }
                }
                // Keeps the cached count in step with the deletions and refreshes the delayed
                // count from the database.
                this.counts.put(modelId, count);
                this.delayCounts.put(modelId, queryCount(db ,modelId));
            }

            QualityManager.getInstance().onParamFailedArray(modelId, 0, ids);
        } catch (Exception e) {
            LogUtil.e(TAG , "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(c);
        }
    }


    /**
     * Requests a non-immediate upload only when the non-delayed backlog reaches uploadNum. For
     * example, a count of 120 with 30 delayed and uploadNum 100 gives 90, so no upload.
     */
    public void triggerUploadIfNeeded(String moduleId) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null){
            LogUtil.e(TAG, "may upload trace data error, config is null");
            return;
        }

        if(cachedCount(moduleId) - cachedDelayCount(moduleId) < moduleConfig.getUploadConfig().getUploadNum()) { //获取被延迟的
            return;
        }

        LogUtil.d(TAG, "trigger upload data");
        UploadManager.getInstance().upload(moduleId, false);
    }

    /**
     * Returns true if any entity's event config has zero delay; events without a config are
     * skipped, and an empty or null list yields false.
     */
    public boolean hasImmediateEvent(ModuleConfig moduleConfig, List entities) {
        if (ValueUtils.isEmptyCollection(entities)) {
            return false;
        }
        for (Object obj : entities) {
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(((TraceDbEntity) obj).getEventId());
            if (eventConfig != null && eventConfig.getDelay() == 0) {
                return true;
            }
        }
        return false;
    }
}
