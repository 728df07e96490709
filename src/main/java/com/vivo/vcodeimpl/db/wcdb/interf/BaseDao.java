/*
 * Stores entities in one table per module id over a WCDB SQLiteDatabase and keeps two in-memory
 * counters per module: all rows (tableCounts) and rows whose entity had a positive delay time
 * (reguCounts). Subclasses supply the helper through createDbHelper, the row-level SQL through
 * insertRow, updateRow and queryRows, and hooks that run after inserts, deletes and upload checks.
 * Table creation, inserts, deletes and counter changes run inside the shared lock, so a table and
 * its counters change together. A cached count of zero is treated as unknown and reread from the
 * table. When a delete removes nothing, rows are flagged deleted=1 instead and purged on a later
 * batch fallback.
 */
package com.vivo.vcodeimpl.db.wcdb.interf;

import android.content.ContentValues;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import app.params.ValueUtils;
import app.quality.QualityManager;
import com.tencent.wcdb.database.SQLiteDatabase;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDao<T extends DbEntity, P extends BaseDbHelper> {
    /**
     * Built from the runtime class, so each subclass logs under its own tag.
     */
    protected final String tag = RuleUtil.genTag(getClass());
    protected final P dbHelper;

    /**
     * Maps module id to cached row count. Entries are raised on insert, lowered on delete, and
     * reloaded from the table whenever they read as 0 or are missing.
     */
    protected final Map<String, Integer> tableCounts = Collections.synchronizedMap(new ConcurrentHashMap<>());
    /**
     * Maps module id to the count that dbHelper.getTableReguCount reports. Inserts and deletes of
     * entities whose delay time is positive raise and lower it.
     */
    protected final Map<String, Integer> reguCounts = Collections.synchronizedMap(new ConcurrentHashMap<>());

    /**
     * Guards table creation, row inserts and deletes, and the counter updates tied to them. The
     * maps alone are synchronized per call, not across a read-modify-write.
     */
    protected final Object lock = new Object();
    /**
     * Counts calls to tryUpload that reached the trigger step, across all modules of this DAO; it
     * is reset to 0 on the tenth.
     */
    private final AtomicInteger uploadCounter = new AtomicInteger(0);

    public BaseDao() {
        // Called from the base constructor, so an override runs before the subclass constructor
        // body and must not rely on subclass fields.
        this.dbHelper = createDbHelper();
    }

    /**
     * Creates the module's table if it is missing and starts both counters at 0; otherwise it
     * loads both counters from the existing rows. Errors are logged, not thrown, and onInitialized
     * runs only when the database opened.
     */
    public void initTable(String mid) {
        LogUtil.d(tag, "init db " + mid);
        String tableName = dbHelper.getTableName(mid);
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database != null) {
                synchronized (lock) {
                    if (!dbHelper.isTableExist(database, tableName)) {
                        dbHelper.createTable(database, tableName);
                        tableCounts.put(mid, 0);
                        reguCounts.put(mid, 0);
                    } else {
                        tableCounts.put(mid, countTable(database, mid));
                        reguCounts.put(mid, getReguCount(database, mid));
                    }
                }
                onInitialized();
            } else {
                LogUtil.e(tag, "open db error!!! return.");
            }
        } catch (Exception e) {
            LogUtil.e(tag, "init table error " + mid, e);
        }
    }

    /**
     * Removes all rows of the module: its table is dropped and its counters reset.
     */
    public void clearModule(@NonNull String moduleId) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                LogUtil.e(tag, "clear module, open db error " + moduleId);
                return;
            }
            synchronized (lock) {
                // With both counters at 0, the next insertEntity finds the table gone and creates
                // it again.
                dbHelper.dropTable(database, dbHelper.getTableName(moduleId));
                tableCounts.put(moduleId, 0);
                reguCounts.put(moduleId, 0);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "clear module error " + moduleId, e);
        }
    }

    /**
     * A null or 0 entry triggers a reread from the table, which is then stored and returned. For
     * example, if the cache holds 0 and the table reports 3, the method stores and returns 3. If
     * the database is null, getReguCount gives 0, so the next call tries again.
     */
    public int getCachedReguCount(String mid) {
        Integer rsCount = ValueUtils.getIntValueByName(reguCounts, mid);
        if (rsCount == null || rsCount == 0) {
            rsCount = getReguCount(dbHelper.getWritableDatabase(), mid);
            reguCounts.put(mid, rsCount);
        }
        return ValueUtils.getIntValueByName(reguCounts, mid);
    }

    /**
     * Works the same way as getCachedReguCount, but for the total row count: 0 or missing triggers
     * countTable, and the stored value is returned.
     */
    public int getCachedCount(String mid) {
        Integer rsCount = ValueUtils.getIntValueByName(tableCounts, mid);
        if (rsCount == null || rsCount == 0) {
            rsCount = countTable(dbHelper.getWritableDatabase(), mid);
            tableCounts.put(mid, rsCount);
        }
        return ValueUtils.getIntValueByName(tableCounts, mid);
    }

    private int countTable(SQLiteDatabase database, String mid) {
        // A database that failed to open counts as an empty table.
        if (database == null) {
            return 0;
        }
        String tableName = dbHelper.getTableName(mid);
        return dbHelper.getTableCount(database, tableName);
    }

    public int getReguCount(SQLiteDatabase database, String mid) {
        if (database == null) {
            return 0;
        }
        String tableName = dbHelper.getTableName(mid);
        return dbHelper.getTableReguCount(database, tableName);
    }

    public abstract P createDbHelper();

    /**
     * checkValid runs before the try, so whatever it throws reaches the caller instead of the
     * discard reporting below. A null database is reported as discard reason 15 and an exception
     * as reason 3; both also send PCConnUtil code 4.
     */
    public void insertEntity(@NonNull T dbEntity) {
        SensitiveLog.debug(tag, "insert " + dbEntity.getType() + ", " + dbEntity.getModuleId() + ", " + dbEntity.getEventId());
        dbEntity.checkValid();
        try {
            String tableName = dbHelper.getTableName(dbEntity.getModuleId());
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database != null) {
                int count = 0;
                int reguCount = 0;
                int rowID = 0;
                synchronized (lock) {
                    count = getCachedCount(dbEntity.getModuleId());
                    // The existence check runs only when the cached count is 0 even after a
                    // reread, which keeps it off the path for modules that already have rows.
                    if (count == 0 && !dbHelper.isTableExist(database, tableName)) {
                        dbHelper.createTable(database, tableName);
                        tableCounts.put(dbEntity.getModuleId(), 0);
                        reguCounts.put(dbEntity.getModuleId(), 0);
                    }
                    // Read after any table creation, so a table created just now yields 0.
                    reguCount = getCachedReguCount(dbEntity.getModuleId());
                    rowID = insertRow(database, tableName, dbEntity);
                    // Only a positive row id counts as success. For example, with a cached count
                    // of 4, an insert returning 17 gives the entity id 17 and sets the count to 5.
                    if (rowID > 0) {
                        dbEntity.setId(rowID);
                        count++;
                        tableCounts.put(dbEntity.getModuleId(), count);
                        if (dbEntity.getDelayTime() > 0) {
                            reguCounts.put(dbEntity.getModuleId(), reguCount + 1);
                        }
                    }
                    SensitiveLog.debug(tag, "insert id= " + rowID + ", insert " + (rowID > 0) + ", " + dbEntity.getModuleId() + " curCount= " + count);
                }
                // Runs outside the lock and also after a failed insert; its third argument is the
                // row id, not a count.
                onInserted(database, dbEntity, rowID);
            } else {
                LogUtil.e(tag, "insert get db error!!" + dbEntity.getEventId());
                PCConnUtil.eventReport(dbEntity.getRid(), 4, "db error");
                QualityManager.getInstance().onDiscardWithReason(dbEntity.getModuleId(), 15, dbEntity.getEventId());
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage());
            PCConnUtil.eventReport(dbEntity.getRid(), 4, "db error");
            QualityManager.getInstance().onDiscardWithReason(dbEntity.getModuleId(), 3, dbEntity.getEventId());
        }
    }

    /**
     * Inserts the whole list in one transaction under the lock. Per-module successes are collected
     * in local maps and merged into the caches by flushBatchCounts before the commit. Discards are
     * reported against this process's own module id (or "" when that is null), not the entities'
     * module ids.
     */
    public void insertEntities(@NonNull List<T> dbEntities) {
        String moduleId = ModuleIdManager.getSelfModuleId();
        if (moduleId == null){
            moduleId = "";
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                int count = 0;
                synchronized (lock) {
                    ArrayMap<String, Integer> tCacheTableCounts = new ArrayMap<>();
                    ArrayMap<String, Integer> rCacheTableCounts = new ArrayMap<>();
                    database.beginTransaction();
                    for (T dbEntity : dbEntities) {
                        String mid = dbEntity.getModuleId();
                        String tableName = dbHelper.getTableName(mid);
                        int rowID = insertRow(database, tableName, dbEntity);
                        // Passes back the running number of successful rows, which is later handed
                        // to onBatchInserted.
                        count = countInserted(count, tCacheTableCounts, rCacheTableCounts, dbEntity, mid, rowID);
                    }
                    flushBatchCounts(database, tCacheTableCounts, rCacheTableCounts);
                    database.setTransactionSuccessful();
                    LogUtil.d(tag, "insert count= " + dbEntities.size() + ", success " + count);
                    // The inTransaction checks here and in finally make sure endTransaction runs
                    // once. When an exception skips setTransactionSuccessful, the finally block
                    // ends the transaction without marking it successful, so it is rolled back.
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                }
                onBatchInserted(database, moduleId, count, dbEntities);
            } else {
                LogUtil.e(tag, "insert get db error!!" + moduleId);
                reportEvents(dbEntities, 4, "db error");
                QualityManager.getInstance().onDiscardSimple(moduleId, 15);
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage());
            reportEvents(dbEntities, 4, "db error");
            // The whole list size is counted as discarded with reason 3.
            QualityManager.getInstance().onDiscard(moduleId, 3, dbEntities.size());
        } finally {
            if (database != null && database.inTransaction()){
                database.endTransaction();
            }
        }
    }

    /**
     * Runs without the lock and changes no counter. When the cached count is 0 it skips the
     * update, and the row count from updateRow is only logged.
     */
    public void updateEntity(@NonNull T dbEntity) {
        LogUtil.d(tag, "update " + dbEntity.getType() + ", moduleId = " + dbEntity.getModuleId());
        dbEntity.checkValid();
        String tableName = dbHelper.getTableName(dbEntity.getModuleId());
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                LogUtil.w(tag, "delete entity error, get db null");
                return;
            }
            int count = getCachedCount(dbEntity.getModuleId());
            if (count == 0) {
                LogUtil.i(tag, "table not exist or empty");
            } else {
                int upSize = updateRow(database, tableName, dbEntity);
                if (upSize > 0) {
                    LogUtil.d(tag, "update success ! count = " + upSize);
                } else {
                    LogUtil.i(tag, "update fail !");
                }
                LogUtil.d(tag, "update id = " + dbEntity.getId() + ", update " + (upSize > 0) + ", " + dbEntity.getModuleId() + " curCount= " + count);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "Could not delete data in table " + tableName + " , id = " + dbEntity.getId(), e);
        }
    }

    /**
     * Returns the number of rows removed, or -1 when the database is null, the cache shows no
     * rows, or an exception occurs. When nothing matched the id, the row is flagged deleted=1 and
     * discard reason 16 is reported.
     */
    public int deleteEntity(@NonNull T dbEntity) {
        LogUtil.d(tag, "delete " + dbEntity.getType() + ", " + dbEntity.getModuleId());
        dbEntity.checkValid();
        String tableName = dbHelper.getTableName(dbEntity.getModuleId());
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                LogUtil.w(tag, "delete entity error, get db null");
                return -1;
            }
            synchronized (lock) {
                int count = getCachedCount(dbEntity.getModuleId());
                if (count == 0) {
                    LogUtil.i(tag, "table not exist or empty");
                    return -1;
                }
                int deleteNumber = database.delete(tableName, "_id =? ", new String[]{String.valueOf(dbEntity.getId())});
                if (deleteNumber > 0) {
                    // For example, a cached count of 5 minus 1 deleted row gives 4. A delayed
                    // entity also lowers reguCounts by the same number.
                    count = count - deleteNumber;
                    tableCounts.put(dbEntity.getModuleId(), count);
                    if (dbEntity.getDelayTime() > 0) {
                        int reguCount = getCachedReguCount(dbEntity.getModuleId()) - deleteNumber;
                        reguCounts.put(dbEntity.getModuleId(), reguCount);
                    }
                } else {
                    markDeleted(database, tableName, dbEntity);
                    QualityManager.getInstance().onDiscardSimple(dbEntity.getModuleId(), 16);
                }
                LogUtil.d(tag, "delete id= " + deleteNumber + ", del " + (deleteNumber > 0) + ", " + dbEntity.getModuleId() + " curCount= " + count);
                // Called even when deleteNumber is 0.
                onCountChanged(deleteNumber);
                return deleteNumber;
            }
        } catch (Exception e) {
            LogUtil.e(tag, "Could not delete data in table " + tableName + " , id = " + dbEntity.getId(), e);
            QualityManager.getInstance().onDiscardSimple(dbEntity.getModuleId(), 16);
            return -1;
        }
    }

    /**
     * Deletes the listed rows with a single IN query and returns the number removed, or -1 on a
     * null database, an empty cache or an exception.
     */
    public int deleteEntities(@NonNull String moduleId, @NonNull List<T> dbEntity) {
        String tableName = dbHelper.getTableName(moduleId);
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                LogUtil.w(tag, "delete entity error, get db null");
                return -1;
            }
            synchronized (lock) {
                int count = getCachedCount(moduleId);
                int reguCount = getCachedReguCount(moduleId);
                if (count == 0) {
                    LogUtil.w(tag, "table not exist or empty");
                    return -1;
                }
                int listSize = dbEntity.size();
                String[] strings = new String[listSize];
                int delayCount = 0;
                int offset = 0;
                for (T entity : dbEntity) {
                    if (entity != null && entity.getId() != 0) {
                        strings[offset] = String.valueOf(entity.getId());
                        offset++;
                        if (entity.getDelayTime() > 0) {
                            delayCount++;
                        }
                    }
                }
                StringBuilder sbSQL = new StringBuilder();
                sbSQL.append("(");
                // Adds one placeholder per list element; for example, 3 entities give "(?,?,?)",
                // with the trailing comma removed below.
                for (int i = 0; i < listSize; i++) {
                    sbSQL.append("?,");
                }
                sbSQL.delete(sbSQL.length() - 1, sbSQL.length());
                sbSQL.append(")");
                int deleteNumber = database.delete(tableName, "_id in " + sbSQL.toString(), strings);
                if (deleteNumber > 0) {
                    // On a partial delete, it is not known which delayed rows went, so reguCounts
                    // is recounted from the table. The remaining listed rows are then flagged
                    // deleted=1 after earlier flagged rows are purged.
                    if (dbEntity.size() != deleteNumber) {
                        LogUtil.w(tag, "some records can not be deleted!");
                        if (delayCount > 0) {
                            // Recounts the delayed rows of this module from its table.
                            int deletedDelayCount = getReguCount(database, moduleId);
                            reguCounts.put(moduleId, deletedDelayCount);
                        }
                        removeEntities(database, tableName, moduleId, dbEntity);
                        QualityManager.getInstance().onDiscardSimple(moduleId, 16);
                    } else if (delayCount > 0) {
                        // When every listed row went, the delayed ones are subtracted. For
                        // example, a reguCount of 4 minus 1 delayed entity gives 3.
                        reguCounts.put(moduleId, reguCount - delayCount);
                    }
                    count = count - deleteNumber;
                    // This write uses the local count and replaces whatever clearDeletedRecords
                    // stored during removeEntities. For example, 10 cached rows minus 4 deleted
                    // gives 6.
                    tableCounts.put(moduleId, count);
                } else {
                    removeEntities(database, tableName, moduleId, dbEntity);
                    QualityManager.getInstance().onDiscardSimple(moduleId, 16);
                }
                LogUtil.d(tag, "deleteBatch count= " + deleteNumber + ", delete " + (deleteNumber > 0) + ", " + moduleId + " curCount= " + count);
                // Called after every delete that got past the empty check, with 0 when nothing was
                // removed.
                onUploadFailed(moduleId, deleteNumber);
                return deleteNumber;
            }
        } catch (Exception e) {
            LogUtil.e(tag, "Could not delete entities in table " + tableName + " , list size = " + dbEntity.size(), e);
            QualityManager.getInstance().onDiscardSimple(moduleId, 16);
            return -1;
        }
    }

    /**
     * Rows flagged by earlier calls are purged first, then this list is flagged, so rows flagged
     * now survive until the next fallback.
     */
    private void removeEntities(@NonNull SQLiteDatabase database, @NonNull String tableName, String moduleId, @NonNull List<T> dbEntity) {
        clearDeletedRecords(database, tableName, moduleId);
        for (T insert : dbEntity) {
            markDeleted(database, tableName, insert);
        }
    }

    /**
     * Deletes every row flagged deleted=1 and lowers the cached count by that number. For example,
     * 8 cached rows with 2 flagged leave 6. Callers here hold the lock.
     */
    public void clearDeletedRecords(@NonNull SQLiteDatabase database, @NonNull String tableName, String moduleId) {
        int count = getCachedCount(moduleId);
        int deleted = database.delete(tableName, "deleted =?", new String[]{String.valueOf(1)});
        LogUtil.d(tag, "clearDeletedRecords " + deleted);
        if (deleted > 0) {
            tableCounts.put(moduleId, count - deleted);
        }
    }

    /**
     * For a module already in the cache, the batch count is added; for example, a cached 5 plus 3
     * inserted gives 8. For a module with no entry, the batch count is not added; getCachedCount
     * reads the table instead. If that read gives 0 and the table is missing, the table is created
     * and both counters start at 0. Delay counts follow the same rule through getCachedReguCount.
     */
    private void flushBatchCounts(SQLiteDatabase database, Map<String, Integer> tCacheTableCounts, Map<String, Integer> rCacheTableCounts) {
        if (tCacheTableCounts.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(tag, " batch count : " + JsonUtil.map2json(tCacheTableCounts));
            }
            for (Map.Entry<String, Integer> entry : tCacheTableCounts.entrySet()) {
                String mid = entry.getKey();
                Integer insertCount = entry.getValue();
                Integer tableCount = tableCounts.get(mid);
                if (tableCount == null) {
                    if (getCachedCount(mid) == 0) {
                        String tableName = dbHelper.getTableName(mid);
                        if (!dbHelper.isTableExist(database, dbHelper.getTableName(mid))) {
                            dbHelper.createTable(database, tableName);
                            tableCounts.put(mid, 0);
                            reguCounts.put(mid, 0);
                        }
                    }
                } else {
                    Integer sum = tableCount + insertCount;
                    tableCounts.put(mid, sum);
                }
            }
        }
        if (rCacheTableCounts.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(tag, " batch count : " + JsonUtil.map2Str(rCacheTableCounts));
            }
            for (Map.Entry<String, Integer> entry : rCacheTableCounts.entrySet()) {
                String mid = entry.getKey();
                Integer regCount = entry.getValue();
                Integer dCount = reguCounts.get(mid);
                if (dCount == null) {
                    getCachedReguCount(mid);
                } else {
                    Integer sum = dCount + regCount;
                    reguCounts.put(mid, sum);
                }
            }
        }
    }

    /**
     * Only a positive row id counts. For example, three m1 entities where the second returns 0 and
     * the third is delayed give t {m1:2}, r {m1:1}, and count rises by 2.
     */
    private int countInserted(int count, Map<String, Integer> tCacheTableCounts, Map<String, Integer> rCacheTableCounts,
                              T dbEntity, String mid, int rowID) {
        if (rowID > 0) {
            dbEntity.setId(rowID);
            count++;
            Integer insertCount = tCacheTableCounts.get(mid);
            if (insertCount == null) {
                insertCount = 0;
            }
            insertCount++;
            tCacheTableCounts.put(mid, insertCount);
            if (dbEntity.getDelayTime() > 0) {
                Integer delayCount = rCacheTableCounts.get(mid);
                if (delayCount == null) {
                    delayCount = 0;
                }
                delayCount++;
                rCacheTableCounts.put(mid, delayCount);
            }
        }
        return count;
    }

    /**
     * Keeps the row but sets its deleted column to 1, leaving counters unchanged until
     * clearDeletedRecords removes it.
     */
    public void markDeleted(@NonNull SQLiteDatabase database, @NonNull String tableName, @NonNull T dbEntity) {
        ContentValues values = new ContentValues(1);
        values.put("deleted", 1);
        database.update(tableName, values, "_id =?", new String[]{String.valueOf(dbEntity.getId())});
    }

    /**
     * Returns null when the database is null, when the cached count is 0 (even after a reread), or
     * on an exception, so callers must handle null as well as a list.
     */
    public List<T> queryEntities(@NonNull String moduleId) {
        LogUtil.d(tag, "query entities " + moduleId);
        List<T> entityCursor = null;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                LogUtil.i(tag, "Get db error");
                return null;
            }
            if (getCachedCount(moduleId) == 0) {
                LogUtil.i(tag, "table not exist or empty");
            } else {
                entityCursor = queryRows(database, dbHelper.getTableName(moduleId), moduleId);
                LogUtil.d(tag, "query entities " + moduleId + " result.size = " + (entityCursor == null ? 0 : entityCursor.size()) + ", " + moduleId + " curCount= " + getCachedCount(moduleId));
            }
        } catch (Exception e) {
            LogUtil.e(tag, "query error " + moduleId + e.getMessage());
        }
        return entityCursor;
    }

    /**
     * No-op by default; initTable calls it only after the database opened, even if the table step
     * threw nothing.
     */
    public void onInitialized() {
    }

    public abstract void onCountChanged(int counts);

    public abstract void onInserted(@NonNull SQLiteDatabase database, @NonNull T dbEntity, int counts);

    /**
     * Receives this process's module id, the number of rows inserted, and the full input list.
     */
    public abstract void onBatchInserted(@NonNull SQLiteDatabase db, String moduleId, int successIts, List<T> dbEntity);

    public abstract int updateRow(@NonNull SQLiteDatabase db, @NonNull String tableName, @NonNull T entity);

    public abstract List<T> queryRows(@NonNull SQLiteDatabase db, @NonNull String tableName, @NonNull String mid);

    public abstract int insertRow(@NonNull SQLiteDatabase db, @NonNull String tableName, @NonNull T entity);

    /**
     * Called by deleteEntities with the number of rows it removed.
     */
    public abstract void onUploadFailed(@NonNull String appId, int counts);

    /**
     * Called by tryUpload; canUpload is true when the cached count has reached the module's
     * configured upload count.
     */
    public abstract void onUploadTriggered(String appId, boolean canUpload);

    public void reportEvents(List<T> dbEntities, int errorCode, String errorMsg) {
        // Sends nothing unless PCConnUtil reports a connection and the list is non-empty;
        // otherwise it sends one report per entity.
        if (PCConnUtil.isConnection() && !ValueUtils.isEmptyCollection(dbEntities)) {
            for (T entity : dbEntities) {
                PCConnUtil.eventReport(entity.getRid(), errorCode, errorMsg);
            }
        }
    }

    /**
     * Needs network, a module config and a non-zero cached count. For example, a count of 50
     * against an upload count of 30 passes true to onUploadTriggered.
     */
    public void tryUpload(@NonNull String moduleId) {
        if (NetworkUtils.isAvailable()) {
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (moduleConfig == null) {
                LogUtil.e(tag, "onDeleteBatchComplete upload single data error, config is null");
                return;
            }
            int curCount = getCachedCount(moduleId);
            if (curCount == 0) {
                LogUtil.i(tag, "uploadCount is not enough or curCount is empty");
                return;
            } else {
                // Calls 1 to 9 trigger; the 10th resets the counter and triggers nothing, and the
                // 11th triggers again as call 1.
                int uploadCount = uploadCounter.incrementAndGet();
                if (uploadCount < 10) {
                    boolean overLimit = curCount >= moduleConfig.getUploadConfig().getUploadCount();
                    onUploadTriggered(moduleId, overLimit);
                } else {
                    uploadCounter.set(0);
                    LogUtil.i(tag, "upload count is reach the limit");
                }
            }
        }
    }


    //***********DbOperations: the names the storage providers call*****************

    public void insert(@NonNull T dbEntity) {
        insertEntity(dbEntity);
    }

    public int delete(@NonNull T dbEntity) {
        return deleteEntity(dbEntity);
    }

    public void update(@NonNull T dbEntity) {
        updateEntity(dbEntity);
    }

    public List<T> queryByModuleId(String moduleId) {
        return queryEntities(moduleId);
    }

    public void deleteByModuleId(String moduleId) {
        // Drops the module's whole table through clearModule rather than deleting row by row.
        clearModule(moduleId);
    }

    public int getStorageCount(String moduleId) {
        // Returns the cached count, which is reread from the table whenever it reads 0.
        return getCachedCount(moduleId);
    }
}
