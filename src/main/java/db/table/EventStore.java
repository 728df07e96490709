/*
 * Stores events in SQLite with one table per module, named by the helper, and keeps two in-memory
 * counts per module: all stored rows and rows with a delay time. Subclasses supply the helper, the
 * row-level SQL and the hooks. This class wraps them with table creation on demand, count
 * bookkeeping under a shared lock, failure and discard reporting, and upload throttling. A
 * module's table is created by initTable or the first insert, filled by insert or insertBatch,
 * read by query, and emptied by delete or deleteBatch, which flag rows as deleted when they cannot
 * be removed. A cached count of zero is treated as unknown and read again from the database.
 */
package db.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import app.params.ValueUtils;
import app.quality.QualityManager;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import log.SensitiveLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses must implement the row SQL and the hooks. Each public operation opens the writable
 * database through dbHelper and gives up after logging when it is null, returning null, -1 or
 * nothing.
 */
public abstract class EventStore {
    /**
     * Built from the runtime class, so each subclass logs under its own tag.
     */
    public final String TAG = RuleUtil.genTag(getClass());

    /**
     * Set once by the constructor from createHelper. It maps a module id to its table name and
     * checks, creates, counts and drops tables.
     */
    public final DbTableHelper dbHelper;
    // key: moduleID, V: count
    public final Map<String, Integer> counts = Collections.synchronizedMap(new ConcurrentHashMap<String, Integer>());
    // 记录上报时间是延迟的埋点的数量，key: moduleID, V: count
    public final Map<String, Integer> delayCounts = Collections.synchronizedMap(new ConcurrentHashMap<String, Integer>());
    /**
     * initTable, insert, insertBatch, delete, deleteBatch and clearTable hold this lock while they
     * create tables and change counts or delayCounts, so a check-then-create or read-modify-write
     * is not interleaved. query, update and tryUpload read the counts without it.
     */
    public final Object lock = new Object();

    // 触发上传的次数，达到上限后重置
    public final AtomicInteger uploadCount = new AtomicInteger(0);

    /**
     * Called from the base constructor; the result becomes dbHelper.
     */
    public abstract DbTableHelper createHelper();

    /**
     * Called by tryUpload with queryAll true once the cached row count reaches the module's
     * configured batch count.
     */
    public abstract void upload(String moduleID, boolean queryAll);

    /**
     * Must return the new row id. insert and insertBatch treat only a value above zero as success
     * and then write it back into the entity.
     */
    public abstract int insertRow(SQLiteDatabase db, String tableName, DbEntity e);

    /**
     * Returns the number of rows changed; update only logs it.
     */
    public abstract int updateRow(SQLiteDatabase db, String tableName, DbEntity e);

    /**
     * query calls this only after the cached count shows rows exist, and returns its list
     * unchanged.
     */
    public abstract List queryRows(SQLiteDatabase db, String tableName, String moduleID);

    /**
     * delete calls this inside the lock with the number of rows removed, which is zero when the
     * row was only flagged.
     */
    public abstract void onRowsDeleted(int count);

    /**
     * Called after the lock is released, with insertRow's id even when that id is zero or
     * negative.
     */
    public abstract void onRowInserted(SQLiteDatabase db, DbEntity e, int id);

    /**
     * deleteBatch calls this inside the lock with the delete result, which may be zero.
     */
    public abstract void onBatchDeleted(String moduleID, int count);

    /**
     * Called after the lock is released with this process's own module id and the number of rows
     * that got an id, not the list size.
     */
    public abstract void onBatchInserted(SQLiteDatabase db, String moduleID, int count, List dataList);

    public EventStore() {
        // createHelper runs from the base constructor, before subclass fields are initialised,
        // so it must not depend on them.
        dbHelper = createHelper();
    }

    /**
     * Seeds the two counts for one module. A new table starts at zero; an existing one is counted
     * from disk, so the caches match rows left from earlier runs.
     */
    public void initTable(String moduleID) {
        LogUtil.d(TAG, "init db " + moduleID);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                String tableName = dbHelper.getTableName(moduleID);
                synchronized (lock) {
                    if (!dbHelper.isTableExist(db, tableName)) {
                        dbHelper.createTable(db, tableName);
                        counts.put(moduleID, 0);
                        delayCounts.put(moduleID, 0);
                    }
                    else {
                        int totalCount = rowCount(db, moduleID);
                        counts.put(moduleID, totalCount);
                        int delayCount = queryCount(db, moduleID);
                        delayCounts.put(moduleID, delayCount);
                    }
                }
                // Runs outside the lock and only when the database opened. An exception before it
                // skips it and is only logged.
                onTableReady();
            } else {
                LogUtil.e(TAG, "open db error!!! return.");
                return;
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "init table error " + moduleID, e);
        }
    }

    /**
     * Returns null when the database cannot be opened, when the module has no rows, or when the
     * error is thrown before queryRows returns.
     */
    public List query(String moduleID) {
        LogUtil.d(TAG, "query entities " + moduleID);
        List result = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.i(TAG, "Get db error");
                return null;
            }
            // cachedCount re-reads a zero count from disk, so a table with stored rows but a stale
            // zero cache is still queried.
            if (cachedCount(moduleID) == 0) {
                LogUtil.i(TAG, "table not exist or empty");
                return null;
            }
            String tableName = dbHelper.getTableName(moduleID);
            result = queryRows(db, tableName, moduleID);
            LogUtil.d(TAG, "query entities " + moduleID + " result.size = " + (result == null ? 0 : result.size())
                    + ", " + moduleID + " curCount= " + cachedCount(moduleID));
        } catch (Exception e) {
            //执行query操作时候，表不存在，会抛异常
            LogUtil.e(TAG, "query error " + moduleID + e.getMessage());
        }

        return result;
    }

    // 先count，然后insert
    public void insert(DbEntity e) {
        SensitiveLog.debug(TAG, "insert " + e.getType() + ", " + e.getModuleId() + ", " + e.getEventId());
        // checkValid runs outside the try, so anything it throws reaches the caller with no
        // discard report.
        e.checkValid();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if ((db == null)) {
                LogUtil.e(TAG, "insert get db error!!" + e.getEventId());
                // Without a database the event is reported over the PC link, counted as discarded
                // with reason 15, and dropped.
                PCConnUtil.eventReport(e.getRid(), 4, "db error");
                QualityManager.getInstance().onDiscardWithReason(e.getModuleId(), 15,
                        e.getEventId());
                return;
            }

            String tableName = dbHelper.getTableName(e.getModuleId());
            int id;
            synchronized (lock) {
                // check table, if table not exists, before insert
                // count = 0 means table not exists OR table is empty
                int curCount = cachedCount(e.getModuleId());
                // The existence check runs only when the cached count is zero; a nonzero count is
                // taken to mean the table already exists.
                if (curCount == 0 && !dbHelper.isTableExist(db, tableName)) {
                    dbHelper.createTable(db, tableName);
                    counts.put(e.getModuleId(), 0);
                    delayCounts.put(e.getModuleId(), 0);
                }
                // Read before the insert so the delayed count can be raised by exactly one
                // afterwards.
                int delayCount = cachedDelayCount(e.getModuleId());

                id = insertRow(db, tableName, e);
                if (id > 0) {
                    e.setId(id);
                    // Counts change only when insertRow returned a positive row id; a failed
                    // insert leaves both caches untouched.
                    curCount++;
                    counts.put(e.getModuleId(), curCount);
                    // Only entities with a positive delay time count toward delayCounts; for
                    // example, 3 cached delayed rows plus one delayed insert gives 4.
                    if (e.getDelayTime() > 0) {
                        delayCounts.put(e.getModuleId(), delayCount + 1);
                    }
                }
                SensitiveLog.debug(TAG, "insert id= " + id + ", insert " + (id > 0) + ", " + e.getModuleId() + " curCount= " + curCount);
            }
            onRowInserted(db, e, id);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
            // Any exception, including one from insertRow, reports the event and records a discard
            // with reason 3.
            PCConnUtil.eventReport(e.getRid(), 4, "db error");
            QualityManager.getInstance().onDiscardWithReason(e.getModuleId(), 3,
                    e.getEventId());
        }
    }

    public void insertBatch(List dataList) {
        // Entities may belong to different modules, and each goes into its own module's table.
        // This module id, or the empty string when it is null, is used only for failure reporting
        // and the onBatchInserted hook.
        String moduleId = ModuleIdManager.getSelfModuleId();
        if (moduleId == null) {
            moduleId = "";
        }
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
            if ((writableDatabase == null)) {
                LogUtil.e(TAG, "insert get db error!!" + moduleId);
                reportFailures(dataList, 4, "db error");
                QualityManager.getInstance().onDiscardSimple(moduleId, 15);
                return;
            }

            int insertCount = 0;
            synchronized (lock) {

                // Per-module tallies of this batch's successful inserts, applied to the shared
                // caches only after the transaction ends.
                ArrayMap<String, Integer> insertCountMap = new ArrayMap<>();
                ArrayMap<String, Integer> insertDelayCountMap = new ArrayMap<>();

                // One transaction for the whole list. If the loop throws, setTransactionSuccessful
                // is never reached, and endTransaction in the finally block rolls every row back.
                writableDatabase.beginTransaction();
                for (Object dataItem : dataList) {
                    DbEntity e = (DbEntity) dataItem;
                    String curModuleId = e.getModuleId();

                    String tableName = dbHelper.getTableName(curModuleId);
                    int id = insertRow(writableDatabase, tableName, e);

                    insertCount = countInserted(insertCount, insertCountMap, insertDelayCountMap, e, curModuleId, id);
                }

                writableDatabase.setTransactionSuccessful();
                // The transaction ends here, still under the lock and before flushCounts, so any
                // count flushCounts re-reads from disk already includes this batch.
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
                flushCounts(writableDatabase, insertCountMap, insertDelayCountMap);
                LogUtil.d(TAG, "insert count= " + dataList.size() + ", success " + insertCount);
            }
            onBatchInserted(writableDatabase, moduleId, insertCount, dataList);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
            reportFailures(dataList, 4, "db error");
            // On failure every entity is reported, and the whole list size is recorded as
            // discarded with reason 3.
            QualityManager.getInstance().onDiscard(moduleId, 3, dataList.size());
        } finally {
            // Closes a transaction that an exception left open.
            if ((writableDatabase != null) && writableDatabase.inTransaction()) {
                writableDatabase.endTransaction();
            }
        }
    }

    // 插入成功时记录id，并累加本批次各模块的计数
    public final int countInserted(int insertCount, Map<String, Integer> insertCountMap,
                                   Map<String, Integer> insertDelayCountMap, DbEntity e, String curModuleId, int id) {
        // Adds one to insertCount only for a positive id. For example, module A entities with ids
        // 5, -1 and 6, the first one delayed, give insertCount 2, insertCountMap A=2 and
        // insertDelayCountMap A=1.
        if (id > 0) {
            e.setId(id);
            insertCount++;
            // count +1
            Integer count = insertCountMap.get(curModuleId);
            if (count == null) {
                count = 0;
            }
            count = count + 1;
            insertCountMap.put(curModuleId, count);

            // insert delay item
            if (e.getDelayTime() > 0) {
                count = insertDelayCountMap.get(curModuleId);
                if (count == null) {
                    count = 0;
                }
                count = count + 1;
                insertDelayCountMap.put(curModuleId, count);
            }
        }
        return insertCount;
    }

    /**
     * Deletes the listed entities by row id in one statement and keeps the counts in step. Returns
     * the delete result, or -1 when the database is missing, the module has no rows, or an error
     * is thrown.
     */
    public int deleteBatch(String moduleId, List dataList) {
        String tableName = dbHelper.getTableName(moduleId);
        int deleteCount;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "delete entity error, get db null");
                return -1;
            }

            synchronized (lock) {
                int curCount = cachedCount(moduleId);
                int delayCount = cachedDelayCount(moduleId);
                if (curCount == 0) {
                    LogUtil.w(TAG, "table not exist or empty");
                    return -1;
                }

                String[] whereArgs = new String[dataList.size()];
                int index = 0;
                int delayCountOnce = 0;
                for (Object i : dataList) {
                    DbEntity data = (DbEntity) i;
                    if (data == null) {
                        continue;
                    }
                    // Entities with no row id are left out of the arguments and out of
                    // delayCountOnce.
                    if (data.getId() == 0) { // entity without a row id
                        continue;
                    }
                    whereArgs[index++] = String.valueOf(data.getId());
                    if (data.getDelayTime() > 0) {
                        delayCountOnce++;
                    }
                }

                // Adds one placeholder per list entry and cuts the trailing comma: for three
                // entries "(?,?,?," becomes "(?,?,?)", giving "_id in (?,?,?)".
                StringBuilder sb = new StringBuilder();
                sb.append("(");
                for (int i = 0; i < dataList.size(); i++) {
                    sb.append("?,");
                }
                sb.delete(sb.length() - 1, sb.length());
                sb.append(")");
                String where = "_id in " + sb.toString();

                deleteCount = db.delete(tableName, where, whereArgs);
                if (deleteCount > 0) {
                    // After a partial delete, delayCountOnce may include rows that were not
                    // removed, so the delayed count is read again from disk instead of being
                    // reduced.
                    if (dataList.size() != deleteCount) {
                        LogUtil.w(TAG, "some records can not be deleted!");
                        if (delayCountOnce > 0) {
                            // queryCount takes a module id and maps it to the table itself.
                            delayCount = queryCount(db, moduleId);
                            delayCounts.put(moduleId, delayCount);
                        }
                        // mark and clear deleted records.
                        markBatchDeleted(db, tableName, moduleId, dataList);
                        QualityManager.getInstance().onDiscardSimple(moduleId, 16);
                    }
                    else {
                        if (delayCountOnce > 0) {
                            // Every row was removed, so the delayed count drops by the delayed
                            // entries seen. For example, 5 cached with 2 delayed in the list
                            // leaves 3.
                            delayCounts.put(moduleId, delayCount - delayCountOnce);
                        }
                    }
                    // For example, 10 cached rows and a list of 4 of which 3 were removed leaves
                    // 7.
                    curCount -= deleteCount;
                    counts.put(moduleId, curCount);
                } else {    // delete failed
                    // When nothing was removed, rows already flagged are purged, the listed rows
                    // are flagged with deleted = 1, and a discard with reason 16 is recorded.
                    markBatchDeleted(db, tableName, moduleId, dataList);
                    QualityManager.getInstance().onDiscardSimple(moduleId, 16);
                }
                LogUtil.d(TAG, "deleteBatch count= " + deleteCount + ", delete " + (deleteCount > 0)
                        + ", " + moduleId + " curCount= " + curCount);
                onBatchDeleted(moduleId, deleteCount);
            }
            return deleteCount;
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not delete entities in table " + tableName + " , list size = " + dataList.size(), e);
            QualityManager.getInstance().onDiscardSimple(moduleId, 16);
            return -1;
        }
    }

    /**
     * Changes a stored row in place, so neither count changes. It is skipped when the module has
     * no rows and runs without the lock.
     */
    public void update(DbEntity e) {
        LogUtil.d(TAG, "update " + e.getType() + ", " + "moduleId = " + e.getModuleId());
        e.checkValid();
        String tableName = dbHelper.getTableName(e.getModuleId());
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "delete entity error, get db null");
                return;
            }
            int curCount = cachedCount(e.getModuleId());
            if (curCount == 0) {
                LogUtil.i(TAG, "table not exist or empty");
                return;
            }
            int updateCount = updateRow(db, tableName, e);
            if (updateCount > 0) {
                LogUtil.d(TAG, "update success ! count = " + updateCount);
            } else {
                LogUtil.i(TAG, "update fail !");
            }
            LogUtil.d(TAG, "update id = " + e.getId() + ", update " + (updateCount > 0)
                    + ", " + e.getModuleId() + " curCount= " + curCount);

        } catch (Exception ex) {
            LogUtil.e(TAG, "Could not delete data in table " + tableName + " , id = " + e.getId(), ex);
        }
    }

    /**
     * Removes one row by id. Returns the rows removed, 0 when the row was only flagged, or -1 when
     * the database is missing, the module is empty, or an error is thrown.
     */
    public int delete(DbEntity e) {
        LogUtil.d(TAG, "delete " + e.getType() + ", " + e.getModuleId());
        e.checkValid();
        String tableName = dbHelper.getTableName(e.getModuleId());
        int deleteCount;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "delete entity error, get db null");
                return -1;
            }
            synchronized (lock) {
                int curCount = cachedCount(e.getModuleId());
                if (curCount == 0) {
                    LogUtil.i(TAG, "table not exist or empty");
                    return -1;
                }

                deleteCount = db.delete(tableName, "_id =? ",
                        new String[]{String.valueOf(e.getId())});
                if (deleteCount > 0) {
                    curCount -= deleteCount;
                    counts.put(e.getModuleId(), curCount);
                    // delayCounts drops only when this entity was delayed, by the number of rows
                    // removed.
                    if (e.getDelayTime() > 0) {
                        int delayCount = cachedDelayCount(e.getModuleId());
                        delayCount -= deleteCount;
                        delayCounts.put(e.getModuleId(), delayCount);
                    }
                } else {    // delete failed
                    // A failed delete leaves the row on disk flagged deleted = 1 and leaves the
                    // cached counts as they were.
                    markDeleted(db, tableName, e);
                    QualityManager.getInstance().onDiscardSimple(e.getModuleId(), 16);
                }
                LogUtil.d(TAG, "delete id= " + deleteCount + ", del " + (deleteCount > 0) + ", " + e.getModuleId() + " curCount= " + curCount);
                onRowsDeleted(deleteCount);
            }
            return deleteCount;
        } catch (Exception ex) {
            LogUtil.e(TAG, "Could not delete data in table " + tableName + " , id = " + e.getId(), ex);
            QualityManager.getInstance().onDiscardSimple(e.getModuleId(), 16);
            return -1;
        }
    }

    /**
     * Counts the module's delayed rows through the helper's getDelayCount, or returns 0 when db is
     * null.
     */
    public int queryCount(SQLiteDatabase db, String moduleID) {
        if (db == null) {
            return 0;
        }
        String tableName = dbHelper.getTableName(moduleID);
        return dbHelper.getDelayCount(db, tableName);
    }

    /**
     * Returns the cached total for a module. A missing or zero entry is replaced by a fresh
     * rowCount, so an empty module costs a database count on every call; the result is read back
     * from the map. ConcurrentHashMap rejects null keys, so a null moduleID cannot be stored.
     */
    public int cachedCount(String moduleID) {
        Integer count = ValueUtils.getIntValueByName(counts, moduleID);
        if (count == null || count == 0) {
            count = rowCount(dbHelper.getWritableDatabase(), moduleID);
            counts.put(moduleID, count);
        }
        return ValueUtils.getIntValueByName(counts, moduleID);
    }

    /**
     * Hook that initTable runs after the counts are loaded; it does nothing here.
     */
    public void onTableReady() {
    }

    /**
     * Uploads only when the network is available, the module has a config and the module has at
     * least one row. Every tenth call is swallowed: when the counter reaches 10 it is reset to 0
     * and nothing is sent, so calls 1–9 upload, call 10 does not, and call 11 counts as 1 again.
     */
    public void tryUpload(String moduleId) {
        if (NetworkUtils.isAvailable()) {
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (config == null) {
                LogUtil.e(TAG, "onDeleteBatchComplete upload single data error, config is null");
                return;
            }
            int curCount = cachedCount(moduleId);
            if (curCount == 0) {
                LogUtil.i(TAG, "uploadCount is not enough or curCount is empty");
                return;
            }
            int uploadCount = this.uploadCount.incrementAndGet();
            if (uploadCount >= 10) {
                this.uploadCount.set(0);
                LogUtil.i(TAG, "upload count is reach the limit");
                return;
            }
            // queryAll is true when the count meets the configured batch count, for example 60
            // rows against a batch count of 50.
            upload(moduleId, curCount >= config.getUploadConfig().getBatchCount());
        }
    }

    /**
     * Purges every row flagged deleted = 1 and subtracts the number purged from the total cached
     * before the delete. For example, cached 8 with 2 purged leaves 6.
     */
    public void clearDeletedRecords(SQLiteDatabase db, String tableName, String moduleID) {
        int count = cachedCount(moduleID);
        int result = db.delete(tableName, "deleted =?",
                new String[]{String.valueOf(1)});
        LogUtil.d(TAG, "clearDeletedRecords " + result);
        if (result > 0) {
            counts.put(moduleID, count - result);
        }
    }

    /**
     * Soft delete that sets the row's deleted column to 1. A miss is only logged, and counts are
     * not touched.
     */
    public void markDeleted(SQLiteDatabase db, String tableName, DbEntity e) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("deleted", Integer.valueOf(1));
        int rows = db.update(tableName, contentValues,
                "_id =?", new String[]{String.valueOf(e.getId())});
        if (rows <= 0) {
            LogUtil.w(TAG, "markDeletedFlag fail " + e.getEventId());
        }
    }

    /**
     * Purges rows flagged earlier before flagging every listed entity, so the rows flagged now
     * remain until the next purge.
     */
    public final void markBatchDeleted(SQLiteDatabase db, String tableName, String moduleId, List dataList) {
        clearDeletedRecords(db, tableName, moduleId);
        for (Object item : dataList) {
            markDeleted(db, tableName, (DbEntity) item);
        }
    }

    /**
     * Applies a batch's per-module tallies to the caches. A module with a cached entry just gets
     * the tally added. A module without one is counted again through cachedCount, which already
     * sees the committed batch, so adding the tally as well would count those rows twice.
     */
    public final void flushCounts(SQLiteDatabase db, Map<String, Integer> insertCountMap, Map<String, Integer> insertDelayCountMap) {
        if (insertCountMap.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(TAG, " batch count : " + JsonUtil.map2json(insertCountMap));
            }
            Set<Map.Entry<String, Integer>> set = insertCountMap.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                String curModuleId = entry.getKey();
                Integer cachedCount = counts.get(curModuleId);
                Integer batchCount = entry.getValue();
                if (cachedCount == null) {
                    // 只有在缓存中没有这个值的时候，才检查更新
                    if (cachedCount(curModuleId) == 0) {
                        String tableName = dbHelper.getTableName(curModuleId);
                        if (!dbHelper.isTableExist(db, dbHelper.getTableName(curModuleId))) {
                            dbHelper.createTable(db, tableName);
                            counts.put(curModuleId, 0);
                            delayCounts.put(curModuleId, 0);
                        }
                    }
                } else {
                    counts.put(curModuleId, cachedCount + batchCount);
                }
            }

        }
        if (insertDelayCountMap.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(TAG, " batch count : " + JsonUtil.map2Str(insertDelayCountMap));
            }
            Set<Map.Entry<String, Integer>> set = insertDelayCountMap.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                String curModuleId = entry.getKey();
                Integer cachedCount = delayCounts.get(curModuleId);
                Integer batchCount = entry.getValue();
                if (cachedCount == null) {
                    // 只有缓存中没有这个值的时候才检查
                    cachedDelayCount(curModuleId);
                } else {
                    // 缓存中已经有这个值，则直接累加该值
                    delayCounts.put(curModuleId, cachedCount + batchCount);
                }
            }
        }
    }

    /**
     * Works like cachedCount but for delayed rows. A missing or zero entry is refreshed from
     * queryCount before the map value is returned.
     */
    public int cachedDelayCount(String moduleID) {
        Integer count = ValueUtils.getIntValueByName(delayCounts, moduleID);
        if (count == null || count == 0) {
            count = queryCount(dbHelper.getWritableDatabase(), moduleID);
            delayCounts.put(moduleID, count);
        }
        return ValueUtils.getIntValueByName(delayCounts, moduleID);
    }

    /**
     * Sends one failure event per entity over the PC link, keyed by its rid. Does nothing without
     * a connection or with an empty list.
     */
    public void reportFailures(List dataList, int errorCode, String errorMsg) {
        // send failure msg to pc
        if (!PCConnUtil.isConnection() || ValueUtils.isEmptyCollection(dataList)) {
            return;
        }
        for (Object item : dataList) {
            PCConnUtil.eventReport(((DbEntity) item).getRid(), errorCode, errorMsg);
        }
    }

    /**
     * Total rows in the module's table through the helper's getCount, or 0 when db is null.
     */
    public final int rowCount(SQLiteDatabase db, String moduleID) {
        if (db == null) {
            return 0;
        }
        String tableName = dbHelper.getTableName(moduleID);
        return dbHelper.getCount(db, tableName);
    }

    public List queryByModuleId(String moduleId) {
        return query(moduleId);
    }

    /**
     * Drops the whole module table rather than selected rows.
     */
    public void deleteByModuleId(String moduleId) {
        clearTable(moduleId);
    }

    /**
     * Goes through cachedCount, so a zero count triggers a database count.
     */
    public int getStorageCount(String moduleId) {
        return cachedCount(moduleId);
    }

    /**
     * Drops the module's table and forgets its counts.
     */
    public void clearTable(String moduleId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        // Removing both entries sends the next lookup of either count back to the database.
        synchronized (lock) {
            dbHelper.dropTable(db, dbHelper.getTableName(moduleId));
            counts.remove(moduleId);
            delayCounts.remove(moduleId);
        }
    }
}
