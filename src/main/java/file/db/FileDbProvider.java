/*
 * Supplies one shared provider whose createDbOperations picks the file-event storage backend from
 * the database types currently enabled.
 */
package file.db;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.interf.DbProvider;
import com.vivo.vcodeimpl.db.interf.DbType;

import tracker.filedb.FileEventStore;
import app.fileupload.FileDbTable;
import filedb.SqliteStore;

/**
 * 根据当前可用的数据库类型，为文件事件选择wcdb、sqlcipher或sqlite存储实现
 */
public class FileDbProvider extends DbProvider {

    public static final String TAG = RuleUtil.genTag(FileDbProvider.class);


    public static FileDbProvider obtain() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is first initialized, which Java defers until
     * obtain or getInstance first touches it.
     */
    public static abstract class InstanceHolder {
        public static final FileDbProvider INSTANCE = new FileDbProvider();

        public static FileDbProvider getInstance() {
            return INSTANCE;
        }

    }

    @Override
    public DbOperations createDbOperations() {
        LogUtil.d(TAG, "start init file db");
        // The checks run in priority order: wcdb wins even if sqlcipher is also enabled, and
        // sqlite is the fallback when neither is enabled.
        if (DbType.isWcdbEnabled()) {
            LogUtil.d(TAG, "start init file wcdb db!");
            return FileEventStore.getInstance();
        } else if (DbType.isSqlCipherEnabled()) {
            LogUtil.d(TAG, "start init file sqlcipher db!");
            return FileDbTable.getInstance();
        } else {
            LogUtil.d(TAG, "start init file sqlite db!");
            return SqliteStore.getInstance();
        }
    }
}
