/*
 * Keeps one shared instance of the trace storage provider and picks its storage backend when
 * asked. createDbOperations checks the DbType flags in order: WCDB first, then SQLCipher, with
 * plain SQLite as the fallback. Each branch returns the singleton of its backend class.
 */
package com.vivo.vcodeimpl.db.trace;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.interf.DbProvider;
import com.vivo.vcodeimpl.db.interf.DbType;

import app.trace.TraceDataManager;
import trace.TraceDbHelper;
import trace2.TraceEventDao;

public class TraceDb extends DbProvider<TraceDbEntity> {
    private static final String TAG = RuleUtil.genTag(TraceDb.class);

    private TraceDb() {
    }

    /**
     * Returns the object held by InstanceHolder, which the JVM builds once, the first time that
     * holder class is initialized.
     */
    public static TraceDb getInstance() {
        return InstanceHolder.getInstance();

    }

    @Override
    public DbOperations<TraceDbEntity> createDbOperations() {
        LogUtil.d(TAG, "start init " + "trace" + " db");
        // Because the checks run in order, WCDB wins over SQLCipher when both flags are on.
        if (DbType.isWcdbEnabled()) {
            LogUtil.d(TAG, "start init trace wcdb db!");
            return TraceDataManager.InstanceHolder.getInstance();
        } else if (DbType.isSqlCipherEnabled()) {
            LogUtil.d(TAG, "start init trace sqlcipher db!");
            return TraceEventDao.getInstance();
        } else {
            LogUtil.d(TAG, "start init trace sqlite db!");
            return TraceDbHelper.getInstance();
        }
    }

    public static class InstanceHolder {
        private static final TraceDb INSTANCE = new TraceDb();

        public static TraceDb getInstance() {
            return INSTANCE;
        }
    }
}
