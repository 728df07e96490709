/*
 * Stores and reads remote devices, previously used (historical) devices, and download and upload
 * file records in a Room-managed SQLite database. Most writes are returned as deferred RxJava
 * Completable or Single results, while the file queries are blocking calls. The constructor builds
 * one insertion, deletion or shared statement object per SQL text. The write methods bind their
 * arguments into those objects, run them inside a database transaction, and hand shared statements
 * back in finally blocks. Reads copy each cursor row into a bean field by field, looking columns
 * up by name, so the table's column order does not matter. The Rx results do nothing until
 * subscribed, and each subscription runs its SQL again.
 */
package app.remotecontrol.data;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.UploadFile;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style data access object that extends RemoteControlDao and fills in its SQL, except
 * updateRemoteDevicesSync, which wraps the base implementation. Every method works through the
 * single RoomDatabase held in the database field, so all of them share its connection, its
 * transactions and its invalidation tracking.
 */
public final class DeviceFileDaoImpl extends RemoteControlDao {
    /**
     * The database every adapter, statement and query in this class is bound to. It opens and
     * closes the transactions and compiles the ad hoc statements built from lists.
     */
    public final RoomDatabase database;
    /**
     * Inserts RemoteDevice rows with conflict mode IGNORE. When a row with a clashing key already
     * exists, the stored row is left unchanged and the new one is silently dropped.
     */
    public final EntityInsertionAdapter deviceInsertAdapter;
    /**
     * Inserts RemoteDevice rows with conflict mode REPLACE. When a key clashes, SQLite removes the
     * old row and writes the new values, so every column is overwritten, including ones the caller
     * left null.
     */
    public final EntityInsertionAdapter deviceReplaceAdapter;
    /**
     * Writes HistoricalDevice rows with conflict mode REPLACE. An id of 0 is turned into NULL in
     * the SQL, so a fresh bean gets a generated key instead of a stored 0.
     */
    public final EntityInsertionAdapter historicalDeviceInsertAdapter;
    /**
     * Writes DownloadFile rows with conflict mode REPLACE. Writing a bean whose key already exists
     * therefore replaces the whole stored record.
     */
    public final EntityInsertionAdapter downloadFileInsertAdapter;
    /**
     * Writes UploadFile rows with conflict mode REPLACE, using the same replace-whole-row rule as
     * the download adapter.
     */
    public final EntityInsertionAdapter uploadFileInsertAdapter;
    /**
     * Deletes a RemoteDevice by the device_code taken from the bean. Only that one column is
     * bound, so the other fields of the bean play no part in what is removed.
     */
    public final EntityDeletionOrUpdateAdapter deviceDeleteAdapter;
    /**
     * Reusable statements for fixed SQL texts. Room's SharedSQLiteStatement hands out one cached
     * compiled statement when it is free, so every acquire must be paired with a release.
     */
    public final SharedSQLiteStatement deleteDeviceStatement;
    public final SharedSQLiteStatement deleteAllDevicesStatement;
    public final SharedSQLiteStatement updateDeviceStatement;
    /**
     * Keeps only the newest historical devices by id. The single parameter is how many rows
     * survive.
     */
    public final SharedSQLiteStatement trimHistoricalDevicesStatement;
    public final SharedSQLiteStatement updateHistoricalDeviceStatement;
    public final SharedSQLiteStatement deleteHistoricalDeviceStatement;
    public final SharedSQLiteStatement updateDownloadTimeStatement;
    public final SharedSQLiteStatement deleteDownloadFileStatement;
    /**
     * Removes download records older than a given time for one condition value.
     */
    public final SharedSQLiteStatement deleteExpiredDownloadFilesStatement;
    public final SharedSQLiteStatement deleteUploadFileStatement;

    /**
     * Builds every adapter and shared statement once, against the given database. The SQL is
     * compiled lazily by Room, when a statement is first acquired.
     */
    public DeviceFileDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.deviceInsertAdapter = new EntityInsertionAdapter<RemoteDevice>(__db) {
            public String createQuery() {
                // The six placeholders map one to one, in order, onto the column list. The bind
                // method below must fill positions 1 to 6 in exactly this order.
                return "INSERT OR IGNORE INTO `RemoteDevice` (`device_code`,`password`,`device_type`,`group`,`nick_name`,`status`) VALUES (?,?,?,?,?,?)";
            }

            // Binds each String field, explicitly binding NULL when the field is null, because a
            // bound slot must always get a value. For example, a device with no group binds NULL
            // at position 4 and keeps the other positions as given.
            public void bind(SupportSQLiteStatement stmt, RemoteDevice value) {
                if (value.deviceCode == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceCode);
                }

                if (value.password == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.password);
                }

                if (value.deviceType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.deviceType);
                }

                if (value.group == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.group);
                }

                if (value.nickName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.nickName);
                }

                // status is a primitive int, so it is always bound as a number and never as NULL.
                // The widening cast to long keeps the value unchanged.
                stmt.bindLong(6, (long)value.status);
            }
        };
        this.deviceReplaceAdapter = new EntityInsertionAdapter<RemoteDevice>(__db) {
            public String createQuery() {
                // Same column list and binding order as the IGNORE adapter. Only the conflict
                // clause differs, which makes this adapter the one that overwrites an existing
                // device.
                return "INSERT OR REPLACE INTO `RemoteDevice` (`device_code`,`password`,`device_type`,`group`,`nick_name`,`status`) VALUES (?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, RemoteDevice value) {
                if (value.deviceCode == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceCode);
                }

                if (value.password == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.password);
                }

                if (value.deviceType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.deviceType);
                }

                if (value.group == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.group);
                }

                if (value.nickName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.nickName);
                }

                stmt.bindLong(6, (long)value.status);
            }
        };
        this.historicalDeviceInsertAdapter = new EntityInsertionAdapter<HistoricalDevice>(__db) {
            public String createQuery() {
                // nullif(?, 0) yields NULL when the bound id is 0 and the id itself otherwise. An
                // unsaved bean with id 0 therefore asks the database for a new key, while a bean
                // with id 7 replaces row 7.
                return "INSERT OR REPLACE INTO `historical_device` (`id`,`device_code`,`password`,`nick_name`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, HistoricalDevice value) {
                // id is bound first because it is the first placeholder, inside nullif. The three
                // text columns follow at positions 2 to 4.
                stmt.bindLong(1, (long)value.id);
                if (value.deviceCode == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceCode);
                }

                if (value.password == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.password);
                }

                if (value.nickName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.nickName);
                }

            }
        };
        this.downloadFileInsertAdapter = new EntityInsertionAdapter<DownloadFile>(__db) {
            public String createQuery() {
                // Seventeen columns and seventeen placeholders. The bind method fills them in the
                // listed order, from unique_str at 1 to connectionId at 17, and adding a column
                // means changing the SQL and the bind positions together.
                return "INSERT OR REPLACE INTO `download_file` (`unique_str`,`name`,`size`,`time`,`ext`,`device_code`,`save_path`,`remote_file_path`,`md5`,`split`,`split_size`,`state`,`errorCode`,`errorMsg`,`condition`,`remote_time`,`connectionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DownloadFile value) {
                if (value.uniqueStr == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uniqueStr);
                }

                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }

                // size and time are primitive longs, bound directly with no null branch. A zero
                // value is stored as 0, not as NULL.
                stmt.bindLong(3, value.size);
                stmt.bindLong(4, value.time);
                if (value.ext == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.ext);
                }

                if (value.deviceCode == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.deviceCode);
                }

                if (value.savePath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.savePath);
                }

                if (value.remoteFilePath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.remoteFilePath);
                }

                if (value.md5 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.md5);
                }

                // split, state, errorCode and condition are ints widened to long. splitSize and
                // remoteTime are bound as longs as they are.
                stmt.bindLong(10, (long)value.split);
                stmt.bindLong(11, value.splitSize);
                stmt.bindLong(12, (long)value.state);
                stmt.bindLong(13, (long)value.errorCode);
                if (value.errorMsg == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.errorMsg);
                }

                stmt.bindLong(15, (long)value.condition);
                stmt.bindLong(16, value.remoteTime);
                // connectionId is the only download field read through a getter rather than a
                // public field. It is still bound as NULL when the getter returns null.
                if (value.getConnectionId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getConnectionId());
                }

            }
        };
        this.uploadFileInsertAdapter = new EntityInsertionAdapter<UploadFile>(__db) {
            public String createQuery() {
                // Fifteen columns and placeholders, with upload_last_split_index sitting between
                // split_size and state. The bind positions below follow this order exactly.
                return "INSERT OR REPLACE INTO `upload_file` (`unique_str`,`name`,`size`,`time`,`ext`,`device_code`,`local_path`,`remote_save_file_path`,`md5`,`split`,`split_size`,`upload_last_split_index`,`state`,`errorCode`,`errorMsg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, UploadFile value) {
                if (value.uniqueStr == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uniqueStr);
                }

                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }

                stmt.bindLong(3, value.size);
                stmt.bindLong(4, value.time);
                if (value.ext == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.ext);
                }

                if (value.deviceCode == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.deviceCode);
                }

                if (value.localPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.localPath);
                }

                if (value.remoteSaveFilePath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.remoteSaveFilePath);
                }

                if (value.md5 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.md5);
                }

                stmt.bindLong(10, (long)value.split);
                stmt.bindLong(11, value.splitSize);
                // The last uploaded split index is stored as a plain number, so a value of 0 is
                // written as 0 and never as NULL.
                stmt.bindLong(12, (long)value.uploadLastSplitIndex);
                stmt.bindLong(13, (long)value.state);
                stmt.bindLong(14, (long)value.errorCode);
                if (value.errorMsg == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.errorMsg);
                }

            }
        };
        this.deviceDeleteAdapter = new EntityDeletionOrUpdateAdapter<RemoteDevice>(__db) {
            public String createQuery() {
                // Matches only on device_code. A bean whose deviceCode is null binds NULL, and
                // because NULL never equals anything in SQL, nothing is deleted.
                return "DELETE FROM `RemoteDevice` WHERE `device_code` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, RemoteDevice value) {
                if (value.deviceCode == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceCode);
                }

            }
        };
        this.deleteDeviceStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Shared by deleteRemoteDevice. A null code binds NULL and deletes no rows,
                // because a comparison with NULL is never true.
                String query = "delete FROM remotedevice WHERE device_code = (?)";
                return query;
            }
        };
        this.deleteAllDevicesStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Has no parameters, so nothing needs to be bound before it runs. It clears every
                // row of remotedevice.
                String query = "DELETE  FROM remotedevice";
                return query;
            }
        };
        this.updateDeviceStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Parameter order is device_type at 1, nick_name at 2 and device_code at 3.
                // updateRemoteDeviceInfo binds them in that order even though its own arguments
                // are declared the same way.
                String query = "UPDATE remotedevice SET device_type = ?, nick_name= ? WHERE device_code =?";
                return query;
            }
        };
        this.trimHistoricalDevicesStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // The subquery picks the ids of the N newest rows, and everything else is deleted.
                // With ids 1 to 7 and a bound limit of 5, ids 3 to 7 stay and ids 1 and 2 are
                // removed.
                String query = "delete FROM historical_device WHERE id NOT IN(select id from historical_device ORDER BY id DESC LIMIT (?))";
                return query;
            }
        };
        this.updateHistoricalDeviceStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Sets nick_name and password together, for every historical row whose device_code
                // matches the third parameter.
                String query = "UPDATE historical_device SET nick_name= ?, password= ? WHERE device_code =?";
                return query;
            }
        };
        this.deleteHistoricalDeviceStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String query = "delete FROM historical_device WHERE device_code = (?)";
                return query;
            }
        };
        this.updateDownloadTimeStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Sets the time column only. The new time goes in parameter 1 and the key in
                // parameter 2, the reverse of the usual key-first order.
                String query = "UPDATE download_file SET time=? WHERE unique_str = (?)";
                return query;
            }
        };
        this.deleteDownloadFileStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String query = "delete FROM download_file WHERE unique_str = (?)";
                return query;
            }
        };
        this.deleteExpiredDownloadFilesStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Uses a strict less-than. With a bound time of 1000 and a matching condition, a
                // row at 999 is removed and a row at exactly 1000 is kept.
                String query = "delete FROM download_file WHERE time < ? AND condition = (?)";
                return query;
            }
        };
        this.deleteUploadFileStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Deletes the upload record with the given unique_str. The count of removed rows
                // is returned by deleteUploadFile.
                String query = "delete FROM upload_file WHERE unique_str = (?)";
                return query;
            }
        };
    }

    /**
     * Returns the JDK's shared immutable empty list. Callers that try to add to it get
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Deferred: nothing is written until the Completable is subscribed, and subscribing twice
     * inserts twice. Passing no devices runs an empty transaction and completes normally.
     */
    public Completable insertRemoteDevices(final RemoteDevice ... devices) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                // One transaction covers the whole array, so either every device is inserted (or
                // ignored) or, on an exception, none of the batch is kept.
                DeviceFileDaoImpl.this.database.beginTransaction();

                try {
                    // Runs the IGNORE insert once per element. A duplicate key, whether against
                    // the table or earlier in the same array, is skipped rather than failing the
                    // batch.
                    DeviceFileDaoImpl.this.deviceInsertAdapter.insert(devices);
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    // If the insert threw before setTransactionSuccessful, ending the transaction
                    // rolls it back, and the exception reaches the subscriber through onError.
                    DeviceFileDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Upsert for one device through the REPLACE adapter. An existing row with the same key is
     * overwritten with all of this bean's values.
     */
    public Completable saveRemoteDevice(final RemoteDevice device) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                DeviceFileDaoImpl.this.database.beginTransaction();

                try {
                    DeviceFileDaoImpl.this.deviceReplaceAdapter.insert(device);
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Writes one historical device. A bean with id 0 gets a generated id, and a bean with an
     * existing id replaces that row.
     */
    public Completable insertHistoricalDevice(final HistoricalDevice device) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                DeviceFileDaoImpl.this.database.beginTransaction();

                try {
                    DeviceFileDaoImpl.this.historicalDeviceInsertAdapter.insert(device);
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Stores or overwrites one download record, inside its own transaction, when the Completable
     * is subscribed.
     */
    public Completable insertDownloadFile(final DownloadFile downloadFile) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                DeviceFileDaoImpl.this.database.beginTransaction();

                try {
                    DeviceFileDaoImpl.this.downloadFileInsertAdapter.insert(downloadFile);
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Stores or overwrites one upload record, inside its own transaction, when the Completable is
     * subscribed.
     */
    public Completable insertUploadFile(final UploadFile uploadFile) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                DeviceFileDaoImpl.this.database.beginTransaction();

                try {
                    DeviceFileDaoImpl.this.uploadFileInsertAdapter.insert(uploadFile);
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    // Runs the base implementation inside a transaction.
    public int updateRemoteDevicesSync(RemoteDevice ... devices) {
        this.database.beginTransaction();

        int result;
        try {
            // Whatever count the base method returns is passed back unchanged. If it throws, the
            // transaction is rolled back in finally and the exception propagates to the caller.
            result = super.updateRemoteDevicesSync(devices);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    /**
     * Emits how many rows were deleted: 0 when no device has this code, normally 1 otherwise. The
     * work runs only when the Single is subscribed.
     */
    public Single<Integer> deleteRemoteDevice(final String deviceCode) {
        return Single.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                // The shared statement is acquired and bound before the transaction starts. The
                // finally block returns it to the cache even when execution fails.
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.deleteDeviceStatement.acquire();
                // A null code is bound as NULL, which matches no row, so the Single emits 0
                // instead of failing.
                if (deviceCode == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, deviceCode);
                }

                DeviceFileDaoImpl.this.database.beginTransaction();

                Integer deleted;
                try {
                    // executeUpdateDelete returns the number of rows the statement changed. It is
                    // autoboxed into the Integer the Single emits.
                    deleted = _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                    // The transaction is ended first and the statement released after it, so the
                    // cached statement is freed whether the delete succeeded or threw.
                    DeviceFileDaoImpl.this.deleteDeviceStatement.release(_stmt);
                }

                return deleted;
            }
        });
    }

    /**
     * Same pattern as deleteRemoteDevice, on historical_device. The Single emits the count of
     * history rows removed for this code, and emits 0 for null or an unknown code.
     */
    public Single<Integer> deleteHistoricalDevice(final String deviceCode) {
        return Single.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.deleteHistoricalDeviceStatement.acquire();
                if (deviceCode == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, deviceCode);
                }

                DeviceFileDaoImpl.this.database.beginTransaction();

                Integer deleted;
                try {
                    deleted = _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                    DeviceFileDaoImpl.this.deleteHistoricalDeviceStatement.release(_stmt);
                }

                return deleted;
            }
        });
    }

    /**
     * Deletes one download record by unique_str and emits the number of rows removed. A null key
     * matches nothing.
     */
    public Single<Integer> deleteDownloadFile(final String key) {
        return Single.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.deleteDownloadFileStatement.acquire();
                if (key == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, key);
                }

                DeviceFileDaoImpl.this.database.beginTransaction();

                Integer deleted;
                try {
                    deleted = _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                    DeviceFileDaoImpl.this.deleteDownloadFileStatement.release(_stmt);
                }

                return deleted;
            }
        });
    }

    /**
     * Deletes the download row with this unique_str written at this time.
     */
    public Completable deleteDownloadFileByKey(final String uniqueStr, final long time) {
        // Completable.fromCallable ignores the callable's return value, so the deleted count
        // computed below never reaches the subscriber, who only learns of completion or an error.
        // The statement is compiled fresh from the database on each run, not taken from a shared
        // cache.
        return Completable.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.database.compileStatement(
                        "delete FROM download_file WHERE unique_str = (?) AND time = (?)");
                if (uniqueStr == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, uniqueStr);
                }
                // The time must equal the stored value exactly. A record whose time has since been
                // changed, for instance through updateDownloadFileTime, no longer matches and is
                // left in place.
                _stmt.bindLong(2, time);
                DeviceFileDaoImpl.this.database.beginTransaction();
                try {
                    int deleted = _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return deleted;
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Deletes every download record whose unique_str is in the list and emits the total removed. A
     * null list throws NullPointerException inside the callable, which surfaces as an error of the
     * Single.
     */
    public Single<Integer> deleteDownloadFilesByIds(final List<String> ids) {
        return Single.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("delete FROM download_file WHERE unique_str IN (");
                // Appends one comma-separated placeholder per id. For ids ["a", "b"], the SQL
                // becomes "delete FROM download_file WHERE unique_str IN (?,?)" with "a" bound at
                // 1 and "b" at 2.
                StringUtil.appendPlaceholders(_stringBuilder, ids.size());
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.database.compileStatement(_sql);
                int _argIndex = 1;

                // The argument index starts at 1 and moves on with each element, so positions
                // follow the list's iteration order. A null element is bound as NULL and matches
                // no row.
                for(Iterator<String> iterator = ids.iterator(); iterator.hasNext(); ++_argIndex) {
                    String _item = iterator.next();
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                }

                DeviceFileDaoImpl.this.database.beginTransaction();

                Integer deleted;
                try {
                    deleted = _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                }

                return deleted;
            }
        });
    }

    /**
     * Emits how many download records with this condition have a time strictly below the given
     * one. The work runs when the Single is subscribed.
     */
    public Single<Integer> deleteDownloadFilesByMaxTime(final long time, final int condition) {
        return Single.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.deleteExpiredDownloadFilesStatement.acquire();
                // Time goes to parameter 1 and condition to parameter 2, matching "time < ? AND
                // condition = (?)".
                _stmt.bindLong(1, time);
                _stmt.bindLong(2, (long)condition);
                DeviceFileDaoImpl.this.database.beginTransaction();

                Integer deleted;
                try {
                    deleted = _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                    DeviceFileDaoImpl.this.deleteExpiredDownloadFilesStatement.release(_stmt);
                }

                return deleted;
            }
        });
    }

    /**
     * Deletes one upload record by unique_str and emits the count removed. A null key binds NULL
     * and deletes nothing.
     */
    public Single<Integer> deleteUploadFile(final String key) {
        return Single.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.deleteUploadFileStatement.acquire();
                if (key == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, key);
                }

                DeviceFileDaoImpl.this.database.beginTransaction();

                Integer deleted;
                try {
                    deleted = _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                    DeviceFileDaoImpl.this.deleteUploadFileStatement.release(_stmt);
                }

                return deleted;
            }
        });
    }

    /**
     * Overwrites the time of the download record with this unique_str. The affected-row count is
     * discarded, so an unknown key still completes normally with no change.
     */
    public Completable updateDownloadFileTime(final String uniqueStr, final long time) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.updateDownloadTimeStatement.acquire();
                // The SQL puts the new time first and the key second, so time is bound before
                // uniqueStr.
                _stmt.bindLong(1, time);
                if (uniqueStr == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, uniqueStr);
                }

                DeviceFileDaoImpl.this.database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                    DeviceFileDaoImpl.this.updateDownloadTimeStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Updates nickname and password on every history row with this device code. Completes normally
     * even when no row matches.
     */
    public Completable updateHistoricalDevice(final String deviceCode, final String nickName, final String historicPassword) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceFileDaoImpl.this.updateHistoricalDeviceStatement.acquire();
                // Binding order follows the SQL, not the argument order: nickName at 1,
                // historicPassword at 2, deviceCode at 3.
                if (nickName == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, nickName);
                }

                if (historicPassword == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, historicPassword);
                }

                if (deviceCode == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, deviceCode);
                }

                DeviceFileDaoImpl.this.database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    DeviceFileDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceFileDaoImpl.this.database.endTransaction();
                    DeviceFileDaoImpl.this.updateHistoricalDeviceStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Blocking update of device_type and nick_name for one device code. It returns the number of
     * rows changed, so 0 means no device has that code, or the code was null.
     */
    public int updateRemoteDeviceInfo(String deviceType, String nickName, String deviceCode) {
        // Room's guard against running this blocking statement inside a suspending transaction. It
        // runs before anything is acquired, so a failure there leaves no statement to release.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateDeviceStatement.acquire();
        if (deviceType == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, deviceType);
        }

        if (nickName == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, nickName);
        }

        if (deviceCode == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, deviceCode);
        }

        // The single UPDATE is wrapped in a transaction so that the rollback in finally applies if
        // execution throws.
        this.database.beginTransaction();

        int updated;
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            updated = _result;
        } finally {
            this.database.endTransaction();
            this.updateDeviceStatement.release(_stmt);
        }

        return updated;
    }

    /**
     * Emits the newest historical devices, highest id first, up to limit rows. It emits again each
     * time the historical_device table changes.
     */
    public Flowable<List<HistoricalDevice>> queryHistoricalDevices(int limit) {
        // The query is acquired and bound once, when the Flowable is created, and the same bound
        // statement is reused for every re-query. Changing the limit therefore needs a new
        // Flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM historical_device ORDER BY id DESC LIMIT (?)", 1);
        _statement.bindLong(1, (long)limit);
        // The table-name array tells RxRoom which writes invalidate the result. Any insert, update
        // or delete on historical_device, including the methods in this class, triggers a fresh
        // emission.
        return RxRoom.createFlowable(this.database, false, new String[]{"historical_device"}, new Callable<List<HistoricalDevice>>() {
            public List<HistoricalDevice> call() throws Exception {
                // Each emission runs the query again and builds a new list, closing the cursor in
                // finally, even when mapping a row throws.
                Cursor _cursor = DBUtil.query(DeviceFileDaoImpl.this.database, _statement, false, null);

                List devices;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
                    int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
                    int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
                    // The list is sized from the cursor's row count, so it is exact. An empty
                    // table emits an empty list, not an error.
                    List<HistoricalDevice> _result = new ArrayList(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpDeviceCode;
                        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
                            _tmpDeviceCode = null;
                        } else {
                            _tmpDeviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                        }

                        String _tmpPassword;
                        if (_cursor.isNull(_cursorIndexOfPassword)) {
                            _tmpPassword = null;
                        } else {
                            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                        }

                        String _tmpNickName;
                        if (_cursor.isNull(_cursorIndexOfNickName)) {
                            _tmpNickName = null;
                        } else {
                            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        }

                        // The constructor takes the three text columns. id is assigned afterwards
                        // from the cursor because it is not a constructor argument.
                        HistoricalDevice _item = new HistoricalDevice(_tmpDeviceCode, _tmpPassword, _tmpNickName);
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _result.add(_item);
                    }

                    devices = _result;
                } finally {
                    _cursor.close();
                }

                return devices;
            }

            // The pooled query is returned to Room only when this callable is finalized by the
            // garbage collector, because the Flowable may re-run the query at any time until then.
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Looks up a single device by code. The statement is bound when the Single is created, and the
     * query runs on subscription.
     */
    public Single<RemoteDevice> queryRemoteDevice(String deviceCode) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM remotedevice WHERE device_code = (?)", 1);
        if (deviceCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceCode);
        }

        return RxRoom.createSingle(new Callable<RemoteDevice>() {
            public RemoteDevice call() throws Exception {
                Cursor _cursor = DBUtil.query(DeviceFileDaoImpl.this.database, _statement, false, null);

                RemoteDevice device;
                try {
                    int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
                    int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
                    int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
                    int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    RemoteDevice _result = null;
                    // Only the first row is read. If several rows ever matched, the rest would be
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new RemoteDevice();
                        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
                            _result.deviceCode = null;
                        } else {
                            _result.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                        }

                        if (_cursor.isNull(_cursorIndexOfPassword)) {
                            _result.password = null;
                        } else {
                            _result.password = _cursor.getString(_cursorIndexOfPassword);
                        }

                        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                            _result.deviceType = null;
                        } else {
                            _result.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
                        }

                        if (_cursor.isNull(_cursorIndexOfGroup)) {
                            _result.group = null;
                        } else {
                            _result.group = _cursor.getString(_cursorIndexOfGroup);
                        }

                        if (_cursor.isNull(_cursorIndexOfNickName)) {
                            _result.nickName = null;
                        } else {
                            _result.nickName = _cursor.getString(_cursorIndexOfNickName);
                        }

                        // status is read with getInt without a null check, unlike the text
                        // columns, which keep null as null.
                        _result.status = _cursor.getInt(_cursorIndexOfStatus);
                    }

                    // No matching row leaves _result null, so the Single fails with
                    // EmptyResultSetException, whose message carries the SQL text, instead of
                    // emitting null.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }

                    device = _result;
                } finally {
                    _cursor.close();
                }

                return device;
            }

            // Returns the pooled query to Room when the callable is garbage-collected, as in
            // queryHistoricalDevices.
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking read of every download record with the given state and condition, newest time
     * first. An empty result returns an empty list, never null.
     */
    public List<DownloadFile> queryDownloadFiles(int state, int condition) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_file where state=? AND condition =? ORDER BY time DESC", 2);
        _statement.bindLong(1, (long)state);
        _statement.bindLong(2, (long)condition);
        // The check runs after binding but before the cursor is opened, so a failure here throws
        // before any database read.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List files;
        try {
            int _cursorIndexOfUniqueStr = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_str");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            int _cursorIndexOfRemoteFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_file_path");
            int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            int _cursorIndexOfSplit = CursorUtil.getColumnIndexOrThrow(_cursor, "split");
            int _cursorIndexOfSplitSize = CursorUtil.getColumnIndexOrThrow(_cursor, "split_size");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            int _cursorIndexOfErrorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMsg");
            int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            int _cursorIndexOfRemoteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_time");
            int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionId");
            // Sized from the row count and filled in cursor order, which keeps the time DESC
            // ordering of the SQL.
            List<DownloadFile> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                DownloadFile _item = new DownloadFile();
                if (_cursor.isNull(_cursorIndexOfUniqueStr)) {
                    _item.uniqueStr = null;
                } else {
                    _item.uniqueStr = _cursor.getString(_cursorIndexOfUniqueStr);
                }

                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }

                // Numeric columns are read straight into primitives with no null branch. Only
                // String fields keep a null from the database.
                _item.size = _cursor.getLong(_cursorIndexOfSize);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _item.ext = null;
                } else {
                    _item.ext = _cursor.getString(_cursorIndexOfExt);
                }

                if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
                    _item.deviceCode = null;
                } else {
                    _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                }

                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }

                if (_cursor.isNull(_cursorIndexOfRemoteFilePath)) {
                    _item.remoteFilePath = null;
                } else {
                    _item.remoteFilePath = _cursor.getString(_cursorIndexOfRemoteFilePath);
                }

                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _item.md5 = null;
                } else {
                    _item.md5 = _cursor.getString(_cursorIndexOfMd5);
                }

                _item.split = _cursor.getInt(_cursorIndexOfSplit);
                _item.splitSize = _cursor.getLong(_cursorIndexOfSplitSize);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                if (_cursor.isNull(_cursorIndexOfErrorMsg)) {
                    _item.errorMsg = null;
                } else {
                    _item.errorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
                }

                _item.condition = _cursor.getInt(_cursorIndexOfCondition);
                _item.remoteTime = _cursor.getLong(_cursorIndexOfRemoteTime);
                String _tmpConnectionId;
                if (_cursor.isNull(_cursorIndexOfConnectionId)) {
                    _tmpConnectionId = null;
                } else {
                    _tmpConnectionId = _cursor.getString(_cursorIndexOfConnectionId);
                }

                // connectionId is set through its setter, matching how the insertion adapter reads
                // it through the getter.
                _item.setConnectionId(_tmpConnectionId);
                _result.add(_item);
            }

            files = _result;
        } finally {
            // The cursor is closed first, then the query is returned to Room's pool. This happens
            // even if a column lookup throws because the table lacks an expected column.
            _cursor.close();
            _statement.release();
        }

        return files;
    }

    /**
     * Blocking read of upload records for one device with time strictly greater than the given
     * value and state in the given set, newest first. A null states list throws
     * NullPointerException when its size is read.
     */
    public List<UploadFile> queryUploadFiles(String deviceCode, List<Integer> states, long time) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM upload_file WHERE device_code = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND time > (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND state IN (");
        // One placeholder is generated per state, so the SQL text depends on the list size. For
        // example, states [1, 2, 3] gives "state IN (?,?,?)".
        int _inputSize = states.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY time DESC");
        String _sql = _stringBuilder.toString();
        // Two fixed parameters (device_code and time) plus one per state. With three states the
        // query is acquired with 5 argument slots.
        int _argCount = 2 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (deviceCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceCode);
        }

        // The index moves from 1 to 2 for the time parameter, then jumps to 3, where the state
        // values begin.
        _argIndex = _argIndex + 1;
        _statement.bindLong(_argIndex, time);
        _argIndex = 3;

        Integer _item;
        // States fill positions 3, 4, 5 and so on, in list order. A null element is bound as NULL
        // and cannot match any state.
        for(Iterator<Integer> iterator = states.iterator(); iterator.hasNext(); ++_argIndex) {
            _item = iterator.next();
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, (long)_item);
            }
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List files;
        try {
            int _cursorIndexOfUniqueStr = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_str");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
            int _cursorIndexOfRemoteSaveFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_save_file_path");
            int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            int _cursorIndexOfSplit = CursorUtil.getColumnIndexOrThrow(_cursor, "split");
            int _cursorIndexOfSplitSize = CursorUtil.getColumnIndexOrThrow(_cursor, "split_size");
            int _cursorIndexOfUploadLastSplitIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_last_split_index");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            int _cursorIndexOfErrorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMsg");
            // The list is built in the cursor's time DESC order. A device with no matching uploads
            // yields an empty list.
            List<UploadFile> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                UploadFile _item_1 = new UploadFile();
                if (_cursor.isNull(_cursorIndexOfUniqueStr)) {
                    _item_1.uniqueStr = null;
                } else {
                    _item_1.uniqueStr = _cursor.getString(_cursorIndexOfUniqueStr);
                }

                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item_1.name = null;
                } else {
                    _item_1.name = _cursor.getString(_cursorIndexOfName);
                }

                _item_1.size = _cursor.getLong(_cursorIndexOfSize);
                _item_1.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _item_1.ext = null;
                } else {
                    _item_1.ext = _cursor.getString(_cursorIndexOfExt);
                }

                if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
                    _item_1.deviceCode = null;
                } else {
                    _item_1.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                }

                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _item_1.localPath = null;
                } else {
                    _item_1.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                }

                if (_cursor.isNull(_cursorIndexOfRemoteSaveFilePath)) {
                    _item_1.remoteSaveFilePath = null;
                } else {
                    _item_1.remoteSaveFilePath = _cursor.getString(_cursorIndexOfRemoteSaveFilePath);
                }

                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _item_1.md5 = null;
                } else {
                    _item_1.md5 = _cursor.getString(_cursorIndexOfMd5);
                }

                _item_1.split = _cursor.getInt(_cursorIndexOfSplit);
                _item_1.splitSize = _cursor.getLong(_cursorIndexOfSplitSize);
                _item_1.uploadLastSplitIndex = _cursor.getInt(_cursorIndexOfUploadLastSplitIndex);
                _item_1.state = _cursor.getInt(_cursorIndexOfState);
                _item_1.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                if (_cursor.isNull(_cursorIndexOfErrorMsg)) {
                    _item_1.errorMsg = null;
                } else {
                    _item_1.errorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
                }

                _result.add(_item_1);
            }

            files = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return files;
    }

    /**
     * One page of download records with the given state and condition, newest first. For offset 20
     * and limit 10, it returns the 21st to 30th matching rows.
     */
    public List<DownloadFile> queryDownloadFilesWithCondition(int offset, int limit, int downState, int condition) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_file where state=? AND condition =? ORDER BY time DESC LIMIT ? offset ?", 4);
        _statement.bindLong(1, (long)downState);
        _statement.bindLong(2, (long)condition);
        // LIMIT comes before OFFSET in the SQL, so limit is bound at 3 and offset at 4, even
        // though the method takes offset first.
        _statement.bindLong(3, (long)limit);
        _statement.bindLong(4, (long)offset);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List files;
        try {
            int _cursorIndexOfUniqueStr = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_str");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            int _cursorIndexOfRemoteFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_file_path");
            int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            int _cursorIndexOfSplit = CursorUtil.getColumnIndexOrThrow(_cursor, "split");
            int _cursorIndexOfSplitSize = CursorUtil.getColumnIndexOrThrow(_cursor, "split_size");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            int _cursorIndexOfErrorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMsg");
            int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            int _cursorIndexOfRemoteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_time");
            int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionId");
            List<DownloadFile> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                DownloadFile _item = new DownloadFile();
                if (_cursor.isNull(_cursorIndexOfUniqueStr)) {
                    _item.uniqueStr = null;
                } else {
                    _item.uniqueStr = _cursor.getString(_cursorIndexOfUniqueStr);
                }

                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }

                _item.size = _cursor.getLong(_cursorIndexOfSize);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _item.ext = null;
                } else {
                    _item.ext = _cursor.getString(_cursorIndexOfExt);
                }

                if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
                    _item.deviceCode = null;
                } else {
                    _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                }

                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }

                if (_cursor.isNull(_cursorIndexOfRemoteFilePath)) {
                    _item.remoteFilePath = null;
                } else {
                    _item.remoteFilePath = _cursor.getString(_cursorIndexOfRemoteFilePath);
                }

                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _item.md5 = null;
                } else {
                    _item.md5 = _cursor.getString(_cursorIndexOfMd5);
                }

                _item.split = _cursor.getInt(_cursorIndexOfSplit);
                _item.splitSize = _cursor.getLong(_cursorIndexOfSplitSize);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                if (_cursor.isNull(_cursorIndexOfErrorMsg)) {
                    _item.errorMsg = null;
                } else {
                    _item.errorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
                }

                _item.condition = _cursor.getInt(_cursorIndexOfCondition);
                _item.remoteTime = _cursor.getLong(_cursorIndexOfRemoteTime);
                String _tmpConnectionId;
                if (_cursor.isNull(_cursorIndexOfConnectionId)) {
                    _tmpConnectionId = null;
                } else {
                    _tmpConnectionId = _cursor.getString(_cursorIndexOfConnectionId);
                }

                _item.setConnectionId(_tmpConnectionId);
                _result.add(_item);
            }

            files = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return files;
    }

    /**
     * Filters on the time column, strictly greater than remoteTimeFrom; the remote_time column
     * plays no part. With records at 400, 500 and 600 and remoteTimeFrom 500, only the 600 record
     * is returned.
     */
    public List<DownloadFile> queryDownloadFilesBefore(String deviceCode, int condition, List<Integer> states, long remoteTimeFrom) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM download_file WHERE device_code = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND condition = (");
        _stringBuilder.append("?");
        // A strict greater-than: a record whose time equals the bound value is excluded here and
        // included by queryDownloadFilesAfter.
        _stringBuilder.append(") AND time > (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND state IN (");
        int _inputSize = states.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY time DESC");
        String _sql = _stringBuilder.toString();
        // Three fixed parameters (device_code, condition, time) plus one per state. Two states
        // give 5 slots and the SQL "state IN (?,?)".
        int _argCount = 3 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (deviceCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceCode);
        }

        _argIndex = _argIndex + 1;
        _statement.bindLong(_argIndex, (long)condition);
        _argIndex = _argIndex + 1;
        _statement.bindLong(_argIndex, remoteTimeFrom);
        // The fixed parameters take positions 1 to 3, so the state values start at 4.
        _argIndex = 4;

        Integer _item_1;
        for(Iterator<Integer> iterator = states.iterator(); iterator.hasNext(); ++_argIndex) {
            _item_1 = iterator.next();
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, (long)_item_1);
            }
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List files;
        try {
            int _cursorIndexOfUniqueStr = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_str");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            int _cursorIndexOfRemoteFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_file_path");
            int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            int _cursorIndexOfSplit = CursorUtil.getColumnIndexOrThrow(_cursor, "split");
            int _cursorIndexOfSplitSize = CursorUtil.getColumnIndexOrThrow(_cursor, "split_size");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            int _cursorIndexOfErrorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMsg");
            int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            int _cursorIndexOfRemoteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_time");
            int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionId");
            List<DownloadFile> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                DownloadFile _item = new DownloadFile();
                if (_cursor.isNull(_cursorIndexOfUniqueStr)) {
                    _item.uniqueStr = null;
                } else {
                    _item.uniqueStr = _cursor.getString(_cursorIndexOfUniqueStr);
                }

                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }

                _item.size = _cursor.getLong(_cursorIndexOfSize);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _item.ext = null;
                } else {
                    _item.ext = _cursor.getString(_cursorIndexOfExt);
                }

                if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
                    _item.deviceCode = null;
                } else {
                    _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                }

                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }

                if (_cursor.isNull(_cursorIndexOfRemoteFilePath)) {
                    _item.remoteFilePath = null;
                } else {
                    _item.remoteFilePath = _cursor.getString(_cursorIndexOfRemoteFilePath);
                }

                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _item.md5 = null;
                } else {
                    _item.md5 = _cursor.getString(_cursorIndexOfMd5);
                }

                _item.split = _cursor.getInt(_cursorIndexOfSplit);
                _item.splitSize = _cursor.getLong(_cursorIndexOfSplitSize);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                if (_cursor.isNull(_cursorIndexOfErrorMsg)) {
                    _item.errorMsg = null;
                } else {
                    _item.errorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
                }

                _item.condition = _cursor.getInt(_cursorIndexOfCondition);
                _item.remoteTime = _cursor.getLong(_cursorIndexOfRemoteTime);
                String _tmpConnectionId;
                if (_cursor.isNull(_cursorIndexOfConnectionId)) {
                    _tmpConnectionId = null;
                } else {
                    _tmpConnectionId = _cursor.getString(_cursorIndexOfConnectionId);
                }

                _item.setConnectionId(_tmpConnectionId);
                _result.add(_item);
            }

            files = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return files;
    }

    /**
     * Filters on time less than or equal to remoteTimeTo. With records at 400, 500 and 600 and
     * remoteTimeTo 500, it returns 500 then 400. For the same bound, this result and
     * queryDownloadFilesBefore together cover every matching record exactly once.
     */
    public List<DownloadFile> queryDownloadFilesAfter(String deviceCode, int condition, List<Integer> states, long remoteTimeTo) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM download_file WHERE device_code = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND condition = (");
        _stringBuilder.append("?");
        // The inclusive bound is the counterpart of the strict bound in queryDownloadFilesBefore,
        // so a record at exactly the boundary time appears in this result only.
        _stringBuilder.append(") AND time <= (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND state IN (");
        int _inputSize = states.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY time DESC");
        String _sql = _stringBuilder.toString();
        int _argCount = 3 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (deviceCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceCode);
        }

        _argIndex = _argIndex + 1;
        _statement.bindLong(_argIndex, (long)condition);
        _argIndex = _argIndex + 1;
        _statement.bindLong(_argIndex, remoteTimeTo);
        // As in queryDownloadFilesBefore, positions 1 to 3 hold device_code, condition and time,
        // and the states follow from 4.
        _argIndex = 4;

        Integer _item_1;
        for(Iterator<Integer> iterator = states.iterator(); iterator.hasNext(); ++_argIndex) {
            _item_1 = iterator.next();
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, (long)_item_1);
            }
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List files;
        try {
            int _cursorIndexOfUniqueStr = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_str");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            int _cursorIndexOfRemoteFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_file_path");
            int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            int _cursorIndexOfSplit = CursorUtil.getColumnIndexOrThrow(_cursor, "split");
            int _cursorIndexOfSplitSize = CursorUtil.getColumnIndexOrThrow(_cursor, "split_size");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            int _cursorIndexOfErrorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMsg");
            int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            int _cursorIndexOfRemoteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_time");
            int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionId");
            List<DownloadFile> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                DownloadFile _item = new DownloadFile();
                if (_cursor.isNull(_cursorIndexOfUniqueStr)) {
                    _item.uniqueStr = null;
                } else {
                    _item.uniqueStr = _cursor.getString(_cursorIndexOfUniqueStr);
                }

                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }

                _item.size = _cursor.getLong(_cursorIndexOfSize);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _item.ext = null;
                } else {
                    _item.ext = _cursor.getString(_cursorIndexOfExt);
                }

                if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
                    _item.deviceCode = null;
                } else {
                    _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                }

                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }

                if (_cursor.isNull(_cursorIndexOfRemoteFilePath)) {
                    _item.remoteFilePath = null;
                } else {
                    _item.remoteFilePath = _cursor.getString(_cursorIndexOfRemoteFilePath);
                }

                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _item.md5 = null;
                } else {
                    _item.md5 = _cursor.getString(_cursorIndexOfMd5);
                }

                _item.split = _cursor.getInt(_cursorIndexOfSplit);
                _item.splitSize = _cursor.getLong(_cursorIndexOfSplitSize);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                if (_cursor.isNull(_cursorIndexOfErrorMsg)) {
                    _item.errorMsg = null;
                } else {
                    _item.errorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
                }

                _item.condition = _cursor.getInt(_cursorIndexOfCondition);
                _item.remoteTime = _cursor.getLong(_cursorIndexOfRemoteTime);
                String _tmpConnectionId;
                if (_cursor.isNull(_cursorIndexOfConnectionId)) {
                    _tmpConnectionId = null;
                } else {
                    _tmpConnectionId = _cursor.getString(_cursorIndexOfConnectionId);
                }

                _item.setConnectionId(_tmpConnectionId);
                _result.add(_item);
            }

            files = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        // Always a new list built from the cursor: empty when nothing matches, never null and
        // never the shared empty list.
        return files;
    }
}
