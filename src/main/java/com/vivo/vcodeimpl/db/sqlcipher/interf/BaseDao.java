/*
 * Stores entities in per-module tables of a SQLCipher database, through a helper that the concrete
 * subclass creates, and keeps in-memory counts per module of all rows and of delayed rows so
 * callers rarely need to run counting queries. Writes (insert, insertBatch, delete, deleteBatch,
 * initTable, deleteByModuleId) change tables and counters together under one lock. A counter that
 * is absent or zero is refilled from the database by getCount2 or getDelayedCount. Subclasses
 * supply the row-level SQL (insertRow, queryRows, updateRow) and react through the hooks
 * onInserted, onBatchInserted, onLimitChanged, updateCount and triggerUpload. Failures are
 * reported to QualityManager with a reason code and per record through PCConnUtil.
 */
package com.vivo.vcodeimpl.db.sqlcipher.interf;

import android.content.ContentValues;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import app.params.ValueUtils;
import app.quality.QualityManager;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import db.cipher.SqlCipherUtils;
import log.SensitiveLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseDao<T extends DbEntity, P extends SqlCipherDbHelper> {

    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than this base
     * class.
     */
    protected final String TAG = RuleUtil.genTag(this.getClass());
    /**
     * 获得数据库操作类
     */
    protected final P dbHelper = createHelper();

    /**
     * Cached total row count per module id; zero is treated as unknown and causes getCount2 to
     * recount, and read-modify-write updates are done under lock.
     */
    protected final Map<String, Integer> countMap = Collections.synchronizedMap(new ConcurrentHashMap<>());

    /**
     * Cached count per module of rows whose delay time is above zero; it is adjusted on insert and
     * delete and refilled through getActiveRowCount when absent or zero.
     */
    protected final Map<String, Integer> delayedCountMap = Collections.synchronizedMap(new ConcurrentHashMap<>());

    /**
     * Serializes table creation, row writes and counter updates in the write paths; query and
     * update do not take it.
     */
    protected final Object lock = new Object();

    /**
     * Counts uploadIfNeeded calls that pass its checks; it is reset to zero when it reaches 10.
     */
    private final AtomicInteger uploadCounter = new AtomicInteger(0);

    /**
     * 获得数据库创建类实例
     */
    public abstract P createHelper();

    /**
     * Called by delete with the number of rows removed, which is 0 when the delete affected
     * nothing.
     */
    public abstract void onLimitChanged(int count);

    /**
     * Called after the lock is released, with the id returned by insertRow even when it is not
     * positive.
     */
    public abstract void onInserted(@NonNull SQLiteDatabase db, @NonNull T entity, int insertId);

    /**
     * Called by deleteBatch, still inside the lock, with the number of rows that were deleted.
     */
    public abstract void updateCount(@NonNull String moduleId, int changeNum);

    /**
     * Called by uploadIfNeeded; isForceUpdate is true when the cached count has reached the
     * module's upload threshold.
     */
    public abstract void triggerUpload(String moduleId, boolean isForceUpdate);


    /**
     * Hook run by initTable after the table is created or its counters are loaded, and only when
     * the database opened.
     */
    public void onTableReady() {
        // default empty
    }

    //***************查询**************

    public abstract int insertRow(@NonNull SQLiteDatabase db, @NonNull String table, @NonNull T bean);

    /**
     * 查询
     *
     * @param moduleId 模块id
     * @return 数据集合
     */
    public List<T> query(@NonNull String moduleId) {
        // Runs without the lock and returns null when the database can't be opened, the module has
        // no rows, or an exception occurs; otherwise it returns whatever queryRows gives.
        LogUtil.d(TAG, "query entities " + moduleId);
        List<T> result = null;
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.i(TAG, "Get db error");
                return null;
            }


            // A zero count returns before the table is queried, so a missing table is never read
            // here.
            final int count = getCount2(moduleId);
            if (count == 0) {//当前表不存在或数据为空
                LogUtil.i(TAG, "table not exist or empty");
                return null;
            }

            final String table = dbHelper.getTableName(moduleId);

            result = queryRows(db, table, moduleId);
            LogUtil.d(TAG, "query entities " + moduleId + "  result.size = "
                    + (result == null ? 0 : result.size()) + ", " + moduleId + " curCount= " + getCount2(moduleId));
        } catch (Exception e) {
            LogUtil.e(TAG, "query error " + moduleId + e.getMessage());
        }
        return result;
    }

    public abstract List<T> queryRows(@NonNull SQLiteDatabase db, @NonNull String table, @NonNull String moduleId);


    //***********添加数据相关操作*****************

    public void insert(@NonNull T entity) {
        SensitiveLog.debug(TAG, "insert " + entity.getType() + ", " + entity.getModuleId()+", "+entity.getEventId());
        // Runs before the try block, so anything checkValid throws reaches the caller and is not
        // counted as a discard.
        entity.checkValid();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.e(TAG, "insert get db error!!" + entity.getEventId());

                // Code 15 is the reason this class reports when the database can't be opened; the
                // exception path below uses 3.
                QualityManager.getInstance().onDiscardWithReason(entity.getModuleId(), 15, entity.getEventId());

                PCConnUtil.eventReport(entity.getRid(), 4, "db error");

                return;
            }
            final String table = dbHelper.getTableName(entity.getModuleId());
            int inserted;
            // Checking, creating the table, inserting and counting happen as one step, so two
            // first inserts for a module can't both create the table or lose an increment.
            synchronized (lock) {
                int curCount = getCount2(entity.getModuleId());
                // The table is created only when the cached count is zero and the table is
                // missing; both counters are then reset so later increments start from zero.
                if (curCount == 0 && !dbHelper.isTableExist(db, table)) {
                    dbHelper.createTable(db, table);
                    countMap.put(entity.getModuleId(), 0);
                    delayedCountMap.put(entity.getModuleId(), 0);
                }

                // Read before the insert so the delayed count is stepped from its old value, e.g.
                // 4 becomes 5 after a delayed row is inserted.
                int count = getDelayedCount(entity.getModuleId());

                inserted = insertRow(db, table, entity);
                // A positive return is the new row id: the entity takes that id and the total goes
                // up by one, e.g. from 7 to 8.
                if (inserted > 0) {
                    entity.setId(inserted);
                    curCount++;
                    countMap.put(entity.getModuleId(), curCount);
                    if (entity.getDelayTime() > 0) {
                        delayedCountMap.put(entity.getModuleId(), count + 1);
                    }
                }
                SensitiveLog.debug(TAG, "insert " + "id= " + inserted + ", " + "insert " + (inserted > 0) + ", " + entity.getModuleId() + " curCount= " + curCount);
            }
            // Runs outside the lock so subclass work doesn't block other writers.
            onInserted(db, entity, inserted);
        } catch (Exception e) {

            // Covers failures from the table check, createTable and insertRow; the record is
            // reported and counted as discarded with code 3.
            PCConnUtil.eventReport(entity.getRid(), 4, "db error");

            LogUtil.e(TAG, e.getMessage());
            QualityManager.getInstance().onDiscardWithReason(entity.getModuleId(), 3, entity.getEventId());
        }
    }

    /**
     * 批量插入
     *
     * @param records 数据模型
     */
    public void insertBatch(@NonNull List<T> records) {

        // The caller's own module id is used only for reporting and onBatchInserted; each record's
        // table comes from that record's own module id.
        String moduleId = ModuleIdManager.getSelfModuleId();

        if (moduleId == null) {
            moduleId = "";
        }

        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.e(TAG, "insert get db error!!" + moduleId);
                reportFailure(records, 4, "db error");
                QualityManager.getInstance().onDiscardSimple(moduleId, 15);
                return;
            }

            int insertCount = 0;
            // Per-module increments are gathered in local maps and merged only after the loop, so
            // if an exception escapes before setTransactionSuccessful the counters stay unchanged
            // and the finally block ends the transaction without committing.
            synchronized (lock) {
                Map<String, Integer> addCountBatch = new ArrayMap<>();
                Map<String, Integer> delayedAddCountBatch = new ArrayMap<>();
                db.beginTransaction();// 开始事务
                for (T entity : records) {

                    String moduleId1 = entity.getModuleId();
                    final String table = dbHelper.getTableName(moduleId1);
                    int inserted = insertRow(db, table, entity);

                    // Returns the running success count; records whose insertRow result is not
                    // positive add nothing.
                    insertCount = accumulateInserted(insertCount, addCountBatch, delayedAddCountBatch, entity, moduleId1, inserted);
                }
                mergeBatchCounts(db, addCountBatch, delayedAddCountBatch);
                db.setTransactionSuccessful();// 设置事务成功
                LogUtil.d(TAG, "insert " + "count= " + records.size() + ", success " + insertCount);
                // Ends the transaction while the lock is still held; the inTransaction check in
                // finally then prevents a second end.
                if (db.inTransaction()) {
                    db.endTransaction();// 结束事务
                }
            }

            // 不加锁了
            onBatchInserted(db, moduleId, insertCount, records);

        } catch (Exception e) {
            // All records are reported and counted as discarded, whatever the loop had reached
            // before the failure.
            LogUtil.e(TAG, e.getMessage());
            reportFailure(records, 4, "db error");
            QualityManager.getInstance().onDiscard(moduleId, 3, records.size());

        } finally {
            // Reached on both paths; it only acts when an exception left the transaction open.
            if (db != null && db.inTransaction()) {
                db.endTransaction();// 结束事务
            }
        }
    }

    /**
     * Example: three successful rows for module A, one of them delayed, give addCountBatch {A=3},
     * delayedAddCountBatch {A=1}, and a returned count three higher than before.
     */
    private int accumulateInserted(int insertCount, Map<String, Integer> addCountBatch, Map<String, Integer> delayedAddCountBatch, T entity, String moduleId, int inserted) {
        if (inserted > 0) {
            entity.setId(inserted);
            insertCount++;
            Integer integer = addCountBatch.get(moduleId);
            if (integer == null) {
                integer = 0;
            }
            addCountBatch.put(moduleId, integer + 1);
            if (entity.getDelayTime() > 0) {
                //如果是延时数据计数+1
                Integer delayedIntegerBatch = delayedAddCountBatch.get(moduleId);
                if (delayedIntegerBatch == null) {
                    delayedIntegerBatch = 0;
                }
                delayedAddCountBatch.put(moduleId, delayedIntegerBatch + 1);
            }
        }
        return insertCount;
    }

    /**
     * Called after the lock is released, with the caller's own module id and the number of
     * successful inserts.
     */
    public abstract void onBatchInserted(@NonNull SQLiteDatabase db, String moduleId, int insertCount, List<T> records);


    //*************删除相关操作*******************

    /**
     * 单条数据删除,从 table 中删除id
     *
     * @param entity 数据模型
     */
    public int delete(@NonNull T entity) {
        LogUtil.d(TAG, "delete " + entity.getType() + ", " + entity.getModuleId());
        // Runs outside the try block, so anything it throws reaches the caller.
        entity.checkValid();
        final String table = dbHelper.getTableName(entity.getModuleId());
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "delete entity error, get db null");
                return -1;
            }

            synchronized (lock) {
                // A zero count returns -1 without touching the table.
                int curCount = getCount2(entity.getModuleId());
                if (curCount == 0) {//当前表不存在或数据为空
                    LogUtil.i(TAG, "table not exist or empty");
                    return -1;
                }
                // The result is the number of rows removed, not an id; e.g. a count of 5 becomes 4
                // after one row is removed.
                int id = db.delete(table, "_id =? ",
                        new String[]{String.valueOf(entity.getId())});

                if (id > 0) {
                    curCount -= id;
                    countMap.put(entity.getModuleId(), curCount);
                    // The delayed counter is lowered only for entities that have a delay time.
                    if (entity.getDelayTime() > 0) {
                        int count = getDelayedCount(entity.getModuleId());
                        delayedCountMap.put(entity.getModuleId(), count - id);
                    }
                } else {//单条记录删除失败
                    // When no row was removed, the row is flagged deleted = 1 so
                    // clearDeletedRecords can remove it later, and the entity is counted as
                    // discarded with code 16.
                    this.markDeleted(db, table, entity);
                    QualityManager.getInstance().onDiscardSimple(entity.getModuleId(), 16);
                }

                LogUtil.d(TAG, "delete id= " + id + ", " + "del " + (id>0) + ", " + entity.getModuleId() + " curCount= " + curCount);
                onLimitChanged(id);
                return id;
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "Could not delete data in table " + table
                    + " , id = " + entity.getId(), e);
            QualityManager.getInstance().onDiscardSimple(entity.getModuleId(), 16);
        }
        return -1;
    }

    /**
     * 更新数据
     *
     * @param entity 数据模型
     */
    public void update(@NonNull T entity) {
        // Takes no lock and never changes the counters; the result of updateRow is only logged.
        LogUtil.d(TAG, "update " + entity.getType() + ", moduleId = " + entity.getModuleId());
        entity.checkValid();
        final String table = dbHelper.getTableName(entity.getModuleId());
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "delete entity error, get db null");
                return;
            }
            int curCount = getCount2(entity.getModuleId());
            // A module with no rows is skipped, so updateRow is never called on a missing table.
            if (curCount == 0) {//当前表不存在或数据为空
                LogUtil.i(TAG, "table not exist or empty");
                return;
            }
            int id = updateRow(db, table, entity);
            if (id > 0) {
                LogUtil.d(TAG, "update success ! count = " + id);
            } else {
                LogUtil.i(TAG, "update fail !");
            }
            LogUtil.d(TAG, "update id = " + entity.getId() + ", " + "update " + (id>0) + ", " + entity.getModuleId() + " curCount= " + curCount);
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not delete data in table " + table
                    + " , id = " + entity.getId(), e);
        }
    }

    public abstract int updateRow(@NonNull SQLiteDatabase db, @NonNull String table, @NonNull T entity);

    /**
     * Sets the deleted column to 1 on the entity's row; delete and deleteBatch use this flag for
     * rows they failed to remove.
     */
    public void markDeleted(@NonNull SQLiteDatabase db, @NonNull String table, @NonNull T entity) {
        ContentValues values = new ContentValues(1);
        values.put("deleted", 1);
        db.update(table, values, "_id =?", new String[]{String.valueOf(entity.getId())});
    }

    /**
     * 批量删除
     *
     * @param list 数据集合
     */
    public int deleteBatch(@NonNull String moduleId, @NonNull List<T> list) {
        final String table = dbHelper.getTableName(moduleId);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "delete entity error, get db null");
                return -1;
            }

            // Reads both counters under the lock so the adjustments below are based on the same
            // state as the delete.
            synchronized (lock) {
                int curCount = getCount2(moduleId);
                int delayedCount = getDelayedCount(moduleId);
                if (curCount == 0) {//当前表不存在或数据为空
                    LogUtil.w(TAG, "table not exist or empty");
                    return -1;
                }

                // Only non-null entities with a non-zero id are written into srcArray, and
                // delayedDataCount counts those that have a delay time.
                int count = list.size();
                String[] srcArray = new String[count];
                int i = 0;
                int delayedDataCount = 0;
                for (T dataModel : list) {
                    if (dataModel != null && dataModel.getId() != 0) {
                        srcArray[i++] = String.valueOf(dataModel.getId());
                        if (dataModel.getDelayTime() > 0) {
                            //如果是延时数据删除数+1
                            delayedDataCount += 1;
                        }
                    }
                }

                // One placeholder per list element, then the trailing comma is dropped, e.g. three
                // entities give "(?,?,?)".
                StringBuilder builder = new StringBuilder();
                builder.append("(");
                for (int x = 0; x < count; x++) {
                    builder.append("?,");
                }
                builder.delete(builder.length() - 1, builder.length());
                builder.append(")");
                // count is reused here for the number of rows actually deleted.
                count = db.delete(table, "_id in " + builder.toString(), srcArray);
                if (count > 0) {
                    // On a partial delete it is not known which delayed rows went, so the delayed
                    // counter is recounted from the database instead of being reduced.
                    if (list.size() != count) {
                        LogUtil.w(TAG, "some records can not be deleted!");
                        //部分数据删除失败

                        //根据数据库查询记录数
                        if (delayedDataCount > 0) {
                            int delayedCountReal = getActiveRowCount(db, moduleId);
                            delayedCountMap.put(moduleId, delayedCountReal);
                        }

                        markDeletedAndClear(db, table, moduleId, list);
                        QualityManager.getInstance().onDiscardSimple(moduleId, 16);

                    } else {
                        // Full success: the delayed counter drops by the delayed entities in the
                        // list, e.g. 6 minus 2 gives 4.
                        if (delayedDataCount > 0) {
                            delayedCountMap.put(moduleId, delayedCount - delayedDataCount);
                        }
                    }

                    // The total is reduced by the rows actually deleted, starting from the count
                    // read at the top of the lock.
                    curCount -= count;
                    countMap.put(moduleId, curCount);


                } else {//全部删除数据出现异常
                    // Nothing was deleted: all listed rows are flagged, and the total count stays
                    // as it was.
                    markDeletedAndClear(db, table, moduleId, list);

                    QualityManager.getInstance().onDiscardSimple(moduleId, 16);
                }

                LogUtil.d(TAG, "deleteBatch " + "count= " + count + ", delete " + (count>0) + ", " + moduleId + " curCount= " + curCount);
                // Receives the deleted-row count, which is 0 when this branch was taken.
                updateCount(moduleId, count);
                return count;
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "Could not delete entities in table " + table
                    + " , list size = " + list.size(), e);
            QualityManager.getInstance().onDiscardSimple(moduleId, 16);
        }
        return -1;
    }

    private void markDeletedAndClear(@NonNull SQLiteDatabase db, @NonNull String table, String moduleId, @NonNull List<T> list) {

        // Clearing runs first, so only rows flagged earlier are purged; the rows flagged just
        // below stay until the next clear.
        clearDeletedRecords(db, table, moduleId);

        for (T dataModel : list) {
            markDeleted(db, table, dataModel);
        }
    }

    /**
     * 清除已删除的数据
     *
     * @param db       数据库操作类
     * @param table    表名
     * @param moduleId 模块Id
     */
    public void clearDeletedRecords(@NonNull SQLiteDatabase db, @NonNull String table, String moduleId) {
        // Removes every row flagged deleted = 1 and lowers the cached total by that many, e.g. 10
        // minus 3 flagged gives 7; the delayed counter is not changed.
        int curCount = getCount2(moduleId);
        int deleted = db.delete(table, "deleted =?",
                new String[]{String.valueOf(1)});
        LogUtil.d(TAG, "clearDeletedRecords " + deleted);
        if (deleted > 0) {
            countMap.put(moduleId, curCount - deleted);
        }
    }

//***************计数相关********************

    private void mergeBatchCounts(@NonNull SQLiteDatabase db, @NonNull Map<String, Integer> addCountBatch, Map<String, Integer> delayedAddCountBatch) {

        // Merges each module's batch increment into countMap, e.g. a cached 12 plus a batch of 3
        // gives 15.
        if (addCountBatch.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(TAG, " batch count : " + JsonUtil.map2json(addCountBatch));
            }


            for (Map.Entry<String, Integer> entity : addCountBatch.entrySet()) {

                String moduleId = entity.getKey();
                Integer added = entity.getValue();

                Integer count = countMap.get(moduleId);
                // Without a cached entry the batch increment is not added; getCount2 fills the
                // cache from the database instead, and the table is created if it is missing.
                if (count == null) {
                    final int curCount = getCount2(moduleId);
                    if (curCount == 0) {
                        final String tableName = dbHelper.getTableName(moduleId);
                        if (!dbHelper.isTableExist(db, dbHelper.getTableName(moduleId))) {
                            dbHelper.createTable(db, tableName);
                            countMap.put(moduleId, 0);
                            delayedCountMap.put(moduleId, 0);
                        }
                    }
                } else {
                    count = count + added;
                    countMap.put(moduleId, count);
                }


            }
        }


        // Same merge for delayed counts; a missing entry is filled from the database by
        // getDelayedCount, and its return value is not used.
        if (delayedAddCountBatch.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(TAG, " batch count : " + JsonUtil.map2Str(delayedAddCountBatch));
            }
            for (Map.Entry<String, Integer> entity : delayedAddCountBatch.entrySet()) {

                String moduleId = entity.getKey();
                Integer added = entity.getValue();

                Integer count = delayedCountMap.get(moduleId);
                if (count == null) {
                    getDelayedCount(moduleId);
                } else {
                    count = count + added;
                    delayedCountMap.put(moduleId, count);
                }
            }
        }

    }

    /**
     * Returns the cached value unless it is null or zero, in which case the table is counted
     * through the helper and cached, so an empty module queries the database on every call; if the
     * database can't be opened, getRowCount supplies 0.
     */
    public int getCount2(String moduleId) {
        Integer count = ValueUtils.getIntValueByName(countMap, moduleId);
        if (count == null || count == 0) {
            Integer curCount = getRowCount(dbHelper.getWritableDatabase(), moduleId);
            countMap.put(moduleId, curCount);
        }
        return ValueUtils.getIntValueByName(countMap, moduleId);
    }

    /**
     * Same refill rule as getCount2, but the delayed counter is taken from getActiveRowCount.
     */
    public int getDelayedCount(String moduleId) {
        Integer count = ValueUtils.getIntValueByName(delayedCountMap, moduleId);
        if (count == null || count == 0) {
            Integer curCount = getActiveRowCount(dbHelper.getWritableDatabase(), moduleId);
            delayedCountMap.put(moduleId, curCount);
        }
        return ValueUtils.getIntValueByName(delayedCountMap, moduleId);
    }

    /**
     * 根据查询数据库表获取记录数
     *
     * @param db       数据库操作类
     * @param moduleId 模块ID
     * @return 记录数
     */
    private int getRowCount(SQLiteDatabase db, String moduleId) {
        // A null database counts as zero rows instead of throwing.
        if (db == null) {
            return 0;
        }
        String table = dbHelper.getTableName(moduleId);
        return dbHelper.getTableCount(db, table);
    }

    /**
     * Delegates to the helper's getTableReguCount for the module's table; a null database gives 0.
     */
    public int getActiveRowCount(SQLiteDatabase db, String moduleId) {
        if (db == null) {
            return 0;
        }
        String table = dbHelper.getTableName(moduleId);
        return dbHelper.getTableReguCount(db, table);
    }

    /**
     * 初始化数据库表
     *
     * @param moduleId 模块id
     */
    public void initTable(String moduleId) {
        LogUtil.d(TAG, "init db " + moduleId);
        // Runs before the database is opened.
        SqlCipherUtils.initialize(TrackerConfigImpl.getInstance().getContext());
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                final String table = dbHelper.getTableName(moduleId);
                synchronized (lock) {
                    // A new table starts both counters at 0; for an existing table both counters
                    // are reloaded from the database, replacing any cached values.
                    if (!dbHelper.isTableExist(db, table)) {
                        dbHelper.createTable(db, table);
                        countMap.put(moduleId, 0);
                        delayedCountMap.put(moduleId, 0);
                    } else {
                        int count = getRowCount(db, moduleId);
                        countMap.put(moduleId, count);

                        int delayedCount = getActiveRowCount(db, moduleId);
                        delayedCountMap.put(moduleId, delayedCount);
                    }
                }

                // Runs outside the lock.
                onTableReady();
            } else {
                LogUtil.e(TAG, "open db error!!! return.");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "init table error " + moduleId, e);
        }
    }

    /**
     * 上传数据前触发检测
     *
     * @param moduleId 模块id
     */
    public void uploadIfNeeded(@NonNull String moduleId) {
        // Returns without uploading when there is no network, no module config, or no rows.
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        final ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "onDeleteBatchComplete upload single data error, config is null");
            return;
        }

        final int count = getCount2(moduleId);
        if (count == 0) {
            LogUtil.i(TAG, "uploadCount is not enough or curCount is empty");
            return;
        }

        // Only the 10th call is skipped: calls 1 to 9 trigger an upload, the 10th resets the
        // counter and returns, and the 11th counts as 1 again.
        int val = uploadCounter.incrementAndGet();
        if (val >= 10) {
            uploadCounter.set(0);
            LogUtil.i(TAG, "upload count is reach the limit");
            return;
        }

        // The force flag compares the cached count with the threshold, e.g. with a threshold of 50
        // a count of 50 gives true and 49 gives false.
        triggerUpload(moduleId, count >= moduleConfig.getUploadConfig().getUploadThreshold());
    }

    public void reportFailure(List<T> records, int code, String msg) {
        // Does nothing without a PC connection or with an empty list; otherwise it sends one event
        // per record, keyed by its rid.
        if (PCConnUtil.isConnection() && !ValueUtils.isEmptyCollection(records)) {
            for (T info : records) {
                PCConnUtil.eventReport(info.getRid(), code, msg);
            }
        }
    }

    //***********DbOperations: the names the storage providers call*****************

    public List<T> queryByModuleId(String moduleId) {
        // Same as query, including its null results.
        return query(moduleId);
    }

    /**
     * Same as getCount2, including the database recount when the cache is zero.
     */
    public int getStorageCount(String moduleId) {
        return getCount2(moduleId);
    }

    /**
     * Removes all rows of the module: its table is dropped and its counters reset.
     */
    public void deleteByModuleId(String moduleId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.e(TAG, "delete module, open db error " + moduleId);
                return;
            }
            synchronized (lock) {
                // Drops the table and zeroes both counters under the lock, so the next insert sees
                // a zero count and a missing table and creates it again.
                dbHelper.dropTable(db, dbHelper.getTableName(moduleId));
                countMap.put(moduleId, 0);
                delayedCountMap.put(moduleId, 0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "delete module error " + moduleId, e);
        }
    }
}
