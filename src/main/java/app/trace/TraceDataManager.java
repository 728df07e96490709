/*
 * Stores trace events in per-module SQLite tables and decides after each insert whether to upload
 * or prune. Insert callbacks call maybeUploadTraceData when network, reporting and core state
 * allow it and the event's upload policy is 0. Otherwise they call maybeDeleteExpireData, which
 * removes old rows, then the oldest rows while the table is at its configured maximum. queryRows
 * reads pending rows for upload, filtered by network type, delay and the deleted flag. Pruning
 * holds the shared lock while updating the tableCounts and reguCounts maps. One shared instance
 * comes from InstanceHolder.
 */
package app.trace;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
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
import com.vivo.vcodeimpl.db.wcdb.interf.BaseDao;

import java.util.ArrayList;
import java.util.List;

import app.params.ParamsCodec;
import app.params.ValueUtils;
import app.quality.QualityManager;
import upload.UploadManager;

public class TraceDataManager extends BaseDao implements DbOperations {
    private static final String TAG = RuleUtil.genTag(TraceDataManager.class);

    /**
     * Network type 0 maps to limit 0 and type 1 to limit 1; any other type gives -1, which
     * queryRows treats as no usable network.
     */
    private int getNetLimit() {
        int netWorkType = NetworkUtils.getNetWorkType();
        if (netWorkType == 0) {
            return 0;
        }
        return netWorkType != 1 ? -1 : 1;
    }

    /**
     * Uploads only once cached rows minus cached regu rows reach the module's upload threshold:
     * 120 cached, 20 regu and threshold 100 trigger a non-manual upload, threshold 101 does not.
     */
    public void maybeUploadTraceData(String str) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may upload trace data error, config is null");
            return;
        }
        int cachedCount = (getCachedCount(str) - getCachedReguCount(str));
        if (cachedCount < moduleConfig.getRule().getUploadThreshold()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        UploadManager.getInstance().upload(str, false);
    }

    public final void maybeDeleteExpireData(SQLiteDatabase sQLiteDatabase, String str) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may delete trace data error, config is null");
            return;
        }
        Cursor cursor = null;

        try {
            String[] readEventIds;
            // The count check, both deletes and the count-map updates all run under the shared
            // lock, so the cached counts stay in step with the table.
            synchronized (this.lock) {
                int cachedCount = getCachedCount(str);
                if (cachedCount < moduleConfig.getRule().getMaxCount()) {
                    return;
                }

                LogUtil.d(TAG, "delete expireData!!!");
                String tableName = ((DbHelper) dbHelper).getTableName(str);
                // Cutoff is 1296000000 ms before now; rows at or before it are deleted unless
                // their te column is 1.
                long currentTimeMillis = System.currentTimeMillis() - 1296000000;
                LogUtil.d(TAG, "delete begin time = " + currentTimeMillis);
                cursor = sQLiteDatabase.query(tableName, new String[]{"event_id"}, "event_time <= ?  and te <> 1",
                        new String[]{String.valueOf(currentTimeMillis)}, null, null, null);

                // Ids are read before the delete because the rows are gone afterwards; they are
                // dropped again if nothing was deleted.
                readEventIds = readEventIds(cursor);
                int delete = sQLiteDatabase.delete(tableName, "event_time <= ?  and te <> 1", new String[]{String.valueOf(currentTimeMillis)});
                if (delete > 0) {
                    cachedCount -= delete;
                    LogUtil.d(TAG, "delCount = " + delete + ", curCount = " + cachedCount);
                } else {
                    readEventIds = null;
                }
                // Still over the limit: drop the oldest rows as well
                if (cachedCount >= moduleConfig.getRule().getMaxCount()) {
                    LogUtil.i(TAG, "table " + str + " is full! delete more!!!");
                    int maxCount = moduleConfig.getRule().getMaxCount();
                    // Extra margin is 10% of the maximum, capped at 100. With max 500 and 520 rows
                    // left, the margin is 50, so the 70 lowest _id rows go and 450 remain. Unlike
                    // the age-based delete, this one ignores te.
                    int maxCount2 = (int) (moduleConfig.getRule().getMaxCount() * 0.1f);
                    if (maxCount2 > 100) {
                        maxCount2 = 100;
                    }
                    String str2 = "_id in (select _id from " + tableName + " order by _id limit " +
                            ((cachedCount - maxCount) + maxCount2) + ")";
                    // The first cursor is closed before the variable is reused, since the finally
                    // block closes only the last one.
                    IoUtil.closeQuietly(cursor);
                    cursor = sQLiteDatabase.query(tableName, new String[]{"event_id"}, str2, null, null, null, null);
                    String[] readEventIds2 = readEventIds(cursor);
                    int delete2 = sQLiteDatabase.delete(tableName, str2, null);
                    if (delete2 > 0) {
                        readEventIds = ValueUtils.concatArrays(readEventIds, readEventIds2);
                        cachedCount -= delete2;
                        LogUtil.d(TAG, "delCount = " + delete2 + ", curCount = " + cachedCount);
                    }
                }
                // Stores the reduced count and a freshly read regu count so later threshold checks
                // use current values.
                this.tableCounts.put(str, cachedCount);
                this.reguCounts.put(str, getReguCount(sQLiteDatabase, str));
            }
            // Reports all removed event ids outside the lock; an exception anywhere above is only
            // logged.
            QualityManager.getInstance().onParamFailedArray(str, 0, readEventIds);
        } catch (Exception e2) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e2.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Returns an array sized to the cursor's row count with non-empty ids packed at the front, so
     * empty ids leave null slots at the end; a null cursor gives null.
     */
    private String[] readEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] strArr = new String[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String string = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(string)) {
                    strArr[i] = string;
                    i++;
                }
            }
        }
        return strArr;
    }

    /**
     * A positive insert result counts as success.
     */
    public void onTraceInserted(SQLiteDatabase sQLiteDatabase, TraceDbEntity traceDbEntity, int i) {
        if (i > 0) {
            PCConnUtil.eventReport(traceDbEntity.getRid(), 1, null);
            // If any upload precondition fails, the row stays cached and the table is pruned
            // instead.
            if (!NetworkUtils.isAvailable() || !ReportSwitch.isEnabled() || CoreStateManager.getInstance().isPaused() || !CoreStateManager.getInstance().isConfigReady() || !CoreStateManager.getInstance().isUploadReady()) {
                maybeDeleteExpireData(sQLiteDatabase, traceDbEntity.getModuleId());
                return;
            }
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(traceDbEntity.getModuleId());
            if (moduleConfig == null) {
                return;
            }
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(traceDbEntity.getEventId());
            // Only events configured with upload policy 0 prompt an upload check; a missing event
            // config or a positive policy leaves the row for a later upload.
            if (eventConfig == null || eventConfig.getUploadPolicy() > 0) {
                return;
            }
            maybeUploadTraceData(traceDbEntity.getModuleId());
            return;
        }
        // Failed insert: reports status 4 with a message and records a discard with reason code 3
        // for this event.
        LogUtil.e(TAG, "insert trace error!!!");
        PCConnUtil.eventReport(traceDbEntity.getRid(), 4, "insert error");
        QualityManager.getInstance().onDiscardWithReason(traceDbEntity.getModuleId(), 3, traceDbEntity.getEventId());
    }

    @Override
    public void onBatchInserted(SQLiteDatabase sQLiteDatabase, String str, int i, List list) {
        // A non-positive result or an empty list takes the error path at the end.
        if (i > 0 && !ValueUtils.isEmptyCollection(list)) {
            reportEvents(list, 1, null);
            if (!NetworkUtils.isAvailable() || !ReportSwitch.isEnabled() || CoreStateManager.getInstance().isPaused() || !CoreStateManager.getInstance().isConfigReady() || !CoreStateManager.getInstance().isUploadReady()) {
                maybeDeleteExpireData(sQLiteDatabase, str);
                return;
            }
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str);
            if (moduleConfig == null) {
                return;
            } else if (hasImmediateEvent(moduleConfig, list)) {
                maybeDeleteExpireData(sQLiteDatabase, str);
            }
            maybeUploadTraceData(str);
            return;
        }
        LogUtil.e(TAG, "insert single error!!!");
        reportEvents(list, 4, "insert error");
        QualityManager.getInstance().onDiscard(str, 3, list.size());
    }

    /**
     * Returns true at the first entity whose event config has upload policy 0; an empty list gives
     * false.
     */
    public boolean hasImmediateEvent(ModuleConfig moduleConfig, List<TraceDbEntity> list) {
        if (ValueUtils.isEmptyCollection(list)) {
            return false;
        }
        for (TraceDbEntity traceDbEntity : list) {
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(traceDbEntity.getEventId());
            if (eventConfig != null && eventConfig.getUploadPolicy() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUploadFailed(String moduleId, int count) {
    }

    /**
     * A failed upload leaves rows cached, so the module's table is pruned here; errors getting the
     * database are only logged.
     */
    @Override
    public void onUploadTraceFail(String str) {
        try {
            SQLiteDatabase writableDatabase = ((DbHelper) dbHelper).getWritableDatabase();
            if (writableDatabase == null) {
                LogUtil.w(TAG, "onUploadTraceFail get db null!");
            } else {
                maybeDeleteExpireData(writableDatabase, str);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadTraceFail get db error! " + e.getMessage());
        }
    }

    @Override
    public void onUploadTriggered(String moduleId, boolean manual) {
        UploadManager.getInstance().upload(moduleId, manual);
    }

    public static TraceDataManager getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void tryUpload(String moduleId) {
        super.tryUpload(moduleId);
    }

    @Override
    public int insertRow(SQLiteDatabase database, String moduleId, DbEntity entity) {
        return insertEntity(database, moduleId, (TraceDbEntity) entity);
    }

    public int insertEntityFallback(SQLiteDatabase sQLiteDatabase, String str, TraceDbEntity traceDbEntity) {
        return 0;
    }

    /**
     * Writes one row to the table named by str, encoding the three parameter maps with ParamsCodec
     * and setting deleted to 0 so queryRows can select it. The insert result is narrowed to int,
     * and onTraceInserted treats a positive value as success.
     */
    public int insertEntity(SQLiteDatabase sQLiteDatabase, String str, TraceDbEntity traceDbEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", traceDbEntity.getEventId());
        contentValues.put("event_time", Long.valueOf(traceDbEntity.getEventTime()));
        contentValues.put("st", Long.valueOf(traceDbEntity.getStartTime()));
        contentValues.put("net_limit", Integer.valueOf(traceDbEntity.getNetLimit()));
        contentValues.put("sid", traceDbEntity.getSid());
        contentValues.put("setup", Integer.valueOf(traceDbEntity.isSetup() ? 1 : 0));
        contentValues.put("tid", traceDbEntity.getTraceId());
        contentValues.put("params", ParamsCodec.encode(traceDbEntity.getParams()));
        contentValues.put("pierce_params", ParamsCodec.encode(traceDbEntity.getPierceParams()));
        contentValues.put("pre_params", ParamsCodec.encode(traceDbEntity.getPreParams()));
        contentValues.put("size", Long.valueOf(traceDbEntity.getSize()));
        contentValues.put("ms", traceDbEntity.getMs());
        contentValues.put("no", traceDbEntity.getNo());
        contentValues.put("rid", traceDbEntity.getRid());
        contentValues.put("deleted", (Integer) 0);
        contentValues.put("versionInfo", traceDbEntity.getVersionInfo());
        contentValues.put("delay_time", Long.valueOf(traceDbEntity.getDelayTime()));
        contentValues.put("te", Integer.valueOf(traceDbEntity.getTimeExc()));
        return (int) sQLiteDatabase.insert(str, null, contentValues);
    }

    /**
     * Overload taking the generic entity type; it casts and delegates to the trace version.
     */
    public int insertEntity(SQLiteDatabase database, String moduleId, DbEntity entity) {
        return insertEntity(database, moduleId, (TraceDbEntity) entity);
    }

    @Override
    public void onInserted(SQLiteDatabase database, DbEntity entity, int rowId) {
        onTraceInserted(database, (TraceDbEntity) entity, rowId);
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public DbHelper createDbHelper() {
        return new DbHelper();
    }

    @Override
    public int updateRow(SQLiteDatabase database, String tableName, DbEntity entity) {
        LogUtil.w(TAG, "update not impl!!");
        return 0;
    }

    @Override
    public List queryRows(SQLiteDatabase database, String tableName, String formatStr) {
        Cursor query = null;
        try {
            int netLimit = getNetLimit();
            // No usable network: returns null without querying.
            if (netLimit == -1) {
                LogUtil.e(TAG, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(formatStr);
            // Selects rows with net_limit at most the current limit, deleted 0, and event_time at
            // least delay_time away from now, newest first. The limit is the upload threshold if
            // above 100, else 100: 50 gives 100, 300 gives 300, no config gives 100.
            query = database.query(tableName, null,
                    "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(netLimit), String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null, "event_time desc", String.valueOf(moduleConfig == null || 100 > moduleConfig.getRule().getUploadThreshold() ? 100 : moduleConfig.getRule().getUploadThreshold()));
            if (query != null && query.moveToFirst()) {
                LogUtil.d(TAG, "query traceEntity, cursor.count = " + query.getCount());
                ArrayList arrayList = new ArrayList(query.getCount());
                do {
                    TraceDbEntity traceDbEntity = new TraceDbEntity();
                    traceDbEntity.setModuleId(formatStr);
                    traceDbEntity.setEventId(query.getString(query.getColumnIndex("event_id")));
                    traceDbEntity.setId(query.getInt(query.getColumnIndex("_id")));
                    traceDbEntity.setEventTime(query.getLong(query.getColumnIndex("event_time")));
                    traceDbEntity.setstartTime(query.getLong(query.getColumnIndex("st")));
                    traceDbEntity.setSid(query.getString(query.getColumnIndex("sid")));
                    traceDbEntity.setParams(ParamsCodec.decode(query.getString(query.getColumnIndex("params"))));
                    traceDbEntity.setPierceParams(ParamsCodec.decode(query.getString(query.getColumnIndex("pierce_params"))));
                    traceDbEntity.setNo(query.getString(query.getColumnIndex("no")));
                    traceDbEntity.setRid(query.getString(query.getColumnIndex("rid")));
                    traceDbEntity.setMs(query.getString(query.getColumnIndex("ms")));
                    traceDbEntity.setVersionInfo(query.getString(query.getColumnIndex("versionInfo")));
                    traceDbEntity.setDelayTime(query.getInt(query.getColumnIndex("delay_time")));
                    // Net limit, trace id, pre-params and size are read only for setup rows; other
                    // rows keep the entity's defaults.
                    boolean z = query.getInt(query.getColumnIndex("setup")) == 1;
                    traceDbEntity.setSetup(z);
                    if (z) {
                        traceDbEntity.setNetLimit(query.getInt(query.getColumnIndex("net_limit")));
                        traceDbEntity.setTraceId(query.getString(query.getColumnIndex("tid")));
                        traceDbEntity.setPreParams(ParamsCodec.decode(query.getString(query.getColumnIndex("pre_params"))));
                        traceDbEntity.setSize(query.getLong(query.getColumnIndex("size")));
                    }
                    arrayList.add(traceDbEntity);
                } while (query.moveToNext());
                return arrayList;
            }
            // Returns null when no rows match; the finally block closes the cursor on every path.
            return null;
        } finally {
            IoUtil.closeQuietly(query);
        }
    }

    /**
     * Holds the single shared instance, created when this holder class is first initialized.
     */
    public abstract static class InstanceHolder {
        public static final TraceDataManager INSTANCE = new TraceDataManager();

        public static TraceDataManager getInstance() {
            return INSTANCE;
        }
    }
}
