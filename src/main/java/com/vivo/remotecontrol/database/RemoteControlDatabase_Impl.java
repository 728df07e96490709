/*
 * Builds and opens the SQLite database behind RemoteControlDatabase through Room. createOpenHelper
 * supplies a schema-version-4 delegate that creates the four tables RemoteDevice,
 * historical_device, download_file and upload_file, drops them on a destructive migration, passes
 * lifecycle events to registered callbacks, and checks on open that each live table matches the
 * expected layout. The identity hash stored in room_master_table is the same literal passed to
 * RoomOpenHelper, so the two must change together. The invalidation tracker watches the same four
 * tables, clearAllTables empties them in one transaction, and getRemoteFileDao lazily builds one
 * shared DAO over this database.
 */
package com.vivo.remotecontrol.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import app.remotecontrol.data.DeviceFileDaoImpl;
import app.remotecontrol.data.RemoteControlDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Concrete database that Room instantiates for RemoteControlDatabase; every table name in this
 * class must agree across create, drop, validate, track and clear, or one of those paths will miss
 * a table.
 */
public final class RemoteControlDatabase_Impl extends RemoteControlDatabase {
    /**
     * Caches the single DAO made by getRemoteFileDao; volatile, so a thread that reads it as
     * non-null outside the lock also sees the fully constructed object.
     */
    public volatile RemoteControlDao remoteDeviceDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The helper factory from the configuration opens the file named in the configuration, and
        // RoomOpenHelper drives the delegate below: it creates tables on a fresh file, migrates or
        // validates on a version change, and rejects the file if its stored identity hash differs
        // from the one passed at the end of this call.
        SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // device_code is both the primary key and NOT NULL, so each device code appears at
                // most once, and inserting an existing code conflicts.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RemoteDevice` (`device_code` TEXT NOT NULL, `password` TEXT, `device_type` TEXT, `group` TEXT, `nick_name` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`device_code`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `historical_device` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_code` TEXT NOT NULL, `password` TEXT, `nick_name` TEXT)");
                // The unique index on device_code means two history rows for the same device code
                // conflict, even though id is the autoincrement primary key.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_historical_device_device_code` ON `historical_device` (`device_code`)");
                // condition is the only column with a SQL default, so rows written without it get
                // 0; onValidateSchema expects this same default.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `download_file` (`unique_str` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `time` INTEGER NOT NULL, `ext` TEXT, `device_code` TEXT, `save_path` TEXT, `remote_file_path` TEXT, `md5` TEXT, `split` INTEGER NOT NULL, `split_size` INTEGER NOT NULL, `state` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `errorMsg` TEXT, `condition` INTEGER NOT NULL DEFAULT 0, `remote_time` INTEGER NOT NULL, `connectionId` TEXT, PRIMARY KEY(`unique_str`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_file` (`unique_str` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `time` INTEGER NOT NULL, `ext` TEXT, `device_code` TEXT, `local_path` TEXT, `remote_save_file_path` TEXT, `md5` TEXT, `split` INTEGER NOT NULL, `split_size` INTEGER NOT NULL, `upload_last_split_index` INTEGER NOT NULL, `state` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `errorMsg` TEXT, PRIMARY KEY(`unique_str`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row keyed by id 42, so a rerun overwrites the
                // hash and does not add a second row; RoomOpenHelper later reads this hash back to
                // detect a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80c1df9ea9abaf99bf99f33d57b567e7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this on a destructive migration; every table created above must be
                // dropped here, or createAllTables would keep its old layout because of IF NOT
                // EXISTS.
                _db.execSQL("DROP TABLE IF EXISTS `RemoteDevice`");
                _db.execSQL("DROP TABLE IF EXISTS `historical_device`");
                _db.execSQL("DROP TABLE IF EXISTS `download_file`");
                _db.execSQL("DROP TABLE IF EXISTS `upload_file`");
                // mCallbacks is null when no callback was registered, so each callback loop is
                // guarded.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised because the tracker works on
                // this connection; user callbacks then run against a fully initialised database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before migrations run so that a migration does
                // not fire them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected layout of each table and compares it with what
                // TableInfo.read finds in the file. In each Column, the boolean is NOT NULL, and
                // the int after it is the column's position in the primary key, where 0 means the
                // column is outside the key.
                HashMap<String, Column> _columnsRemoteDevice = new HashMap(6);
                _columnsRemoteDevice.put("device_code", new Column("device_code", "TEXT", true, 1, null, 1));
                _columnsRemoteDevice.put("password", new Column("password", "TEXT", false, 0, null, 1));
                _columnsRemoteDevice.put("device_type", new Column("device_type", "TEXT", false, 0, null, 1));
                _columnsRemoteDevice.put("group", new Column("group", "TEXT", false, 0, null, 1));
                _columnsRemoteDevice.put("nick_name", new Column("nick_name", "TEXT", false, 0, null, 1));
                _columnsRemoteDevice.put("status", new Column("status", "INTEGER", true, 0, null, 1));
                HashSet<ForeignKey> _foreignKeysRemoteDevice = new HashSet(0);
                HashSet<Index> _indicesRemoteDevice = new HashSet(0);
                TableInfo _infoRemoteDevice = new TableInfo("RemoteDevice", _columnsRemoteDevice, _foreignKeysRemoteDevice, _indicesRemoteDevice);
                TableInfo _existingRemoteDevice = TableInfo.read(_db, "RemoteDevice");
                // The checks are nested in table order, so the first mismatch returns at once and
                // later tables are not read. For example, if download_file lacked connectionId,
                // RemoteDevice and historical_device would pass, the result would be false with
                // the download_file message, and upload_file would never be checked.
                if (_infoRemoteDevice.equals(_existingRemoteDevice)) {
                    HashMap<String, Column> _columnsHistoricalDevice = new HashMap(4);
                    _columnsHistoricalDevice.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                    _columnsHistoricalDevice.put("device_code", new Column("device_code", "TEXT", true, 0, null, 1));
                    _columnsHistoricalDevice.put("password", new Column("password", "TEXT", false, 0, null, 1));
                    _columnsHistoricalDevice.put("nick_name", new Column("nick_name", "TEXT", false, 0, null, 1));
                    HashSet<ForeignKey> _foreignKeysHistoricalDevice = new HashSet(0);
                    HashSet<Index> _indicesHistoricalDevice = new HashSet(1);
                    // Indices are part of the comparison, so dropping or renaming this unique
                    // index makes validation fail even if every column matches.
                    _indicesHistoricalDevice.add(new Index("index_historical_device_device_code", true, Arrays.asList(new String[]{"device_code"})));
                    TableInfo _infoHistoricalDevice = new TableInfo("historical_device", _columnsHistoricalDevice, _foreignKeysHistoricalDevice, _indicesHistoricalDevice);
                    TableInfo _existingHistoricalDevice = TableInfo.read(_db, "historical_device");
                    if (_infoHistoricalDevice.equals(_existingHistoricalDevice)) {
                        HashMap<String, Column> _columnsDownloadFile = new HashMap(17);
                        _columnsDownloadFile.put("unique_str", new Column("unique_str", "TEXT", true, 1, null, 1));
                        _columnsDownloadFile.put("name", new Column("name", "TEXT", true, 0, null, 1));
                        _columnsDownloadFile.put("size", new Column("size", "INTEGER", true, 0, null, 1));
                        _columnsDownloadFile.put("time", new Column("time", "INTEGER", true, 0, null, 1));
                        _columnsDownloadFile.put("ext", new Column("ext", "TEXT", false, 0, null, 1));
                        _columnsDownloadFile.put("device_code", new Column("device_code", "TEXT", false, 0, null, 1));
                        _columnsDownloadFile.put("save_path", new Column("save_path", "TEXT", false, 0, null, 1));
                        _columnsDownloadFile.put("remote_file_path", new Column("remote_file_path", "TEXT", false, 0, null, 1));
                        _columnsDownloadFile.put("md5", new Column("md5", "TEXT", false, 0, null, 1));
                        _columnsDownloadFile.put("split", new Column("split", "INTEGER", true, 0, null, 1));
                        _columnsDownloadFile.put("split_size", new Column("split_size", "INTEGER", true, 0, null, 1));
                        _columnsDownloadFile.put("state", new Column("state", "INTEGER", true, 0, null, 1));
                        _columnsDownloadFile.put("errorCode", new Column("errorCode", "INTEGER", true, 0, null, 1));
                        _columnsDownloadFile.put("errorMsg", new Column("errorMsg", "TEXT", false, 0, null, 1));
                        // Holds the expected default as the text "0", matching DEFAULT 0 in the
                        // CREATE statement, so a table created without that default fails
                        // validation.
                        _columnsDownloadFile.put("condition", new Column("condition", "INTEGER", true, 0, "0", 1));
                        _columnsDownloadFile.put("remote_time", new Column("remote_time", "INTEGER", true, 0, null, 1));
                        _columnsDownloadFile.put("connectionId", new Column("connectionId", "TEXT", false, 0, null, 1));
                        HashSet<ForeignKey> _foreignKeysDownloadFile = new HashSet(0);
                        HashSet<Index> _indicesDownloadFile = new HashSet(0);
                        TableInfo _infoDownloadFile = new TableInfo("download_file", _columnsDownloadFile, _foreignKeysDownloadFile, _indicesDownloadFile);
                        TableInfo _existingDownloadFile = TableInfo.read(_db, "download_file");
                        if (_infoDownloadFile.equals(_existingDownloadFile)) {
                            HashMap<String, Column> _columnsUploadFile = new HashMap(15);
                            _columnsUploadFile.put("unique_str", new Column("unique_str", "TEXT", true, 1, null, 1));
                            _columnsUploadFile.put("name", new Column("name", "TEXT", true, 0, null, 1));
                            _columnsUploadFile.put("size", new Column("size", "INTEGER", true, 0, null, 1));
                            _columnsUploadFile.put("time", new Column("time", "INTEGER", true, 0, null, 1));
                            _columnsUploadFile.put("ext", new Column("ext", "TEXT", false, 0, null, 1));
                            _columnsUploadFile.put("device_code", new Column("device_code", "TEXT", false, 0, null, 1));
                            _columnsUploadFile.put("local_path", new Column("local_path", "TEXT", false, 0, null, 1));
                            _columnsUploadFile.put("remote_save_file_path", new Column("remote_save_file_path", "TEXT", false, 0, null, 1));
                            _columnsUploadFile.put("md5", new Column("md5", "TEXT", false, 0, null, 1));
                            _columnsUploadFile.put("split", new Column("split", "INTEGER", true, 0, null, 1));
                            _columnsUploadFile.put("split_size", new Column("split_size", "INTEGER", true, 0, null, 1));
                            _columnsUploadFile.put("upload_last_split_index", new Column("upload_last_split_index", "INTEGER", true, 0, null, 1));
                            _columnsUploadFile.put("state", new Column("state", "INTEGER", true, 0, null, 1));
                            _columnsUploadFile.put("errorCode", new Column("errorCode", "INTEGER", true, 0, null, 1));
                            _columnsUploadFile.put("errorMsg", new Column("errorMsg", "TEXT", false, 0, null, 1));
                            HashSet<ForeignKey> _foreignKeysUploadFile = new HashSet(0);
                            HashSet<Index> _indicesUploadFile = new HashSet(0);
                            TableInfo _infoUploadFile = new TableInfo("upload_file", _columnsUploadFile, _foreignKeysUploadFile, _indicesUploadFile);
                            TableInfo _existingUploadFile = TableInfo.read(_db, "upload_file");
                            if (!_infoUploadFile.equals(_existingUploadFile)) {
                                // The message names the table, its bean class, and both the
                                // expected and found layouts, so a failed open shows exactly which
                                // columns differ.
                                return new ValidationResult(false, "upload_file(com.vivo.remotecontrol.database.bean.UploadFile).\n Expected:\n" + _infoUploadFile + "\n" + " Found:\n" + _existingUploadFile);
                            }
                            // This is reached only after all four tables have matched.
                            return new ValidationResult(true, null);
                        }
                        return new ValidationResult(false, "download_file(com.vivo.remotecontrol.database.bean.DownloadFile).\n Expected:\n" + _infoDownloadFile + "\n" + " Found:\n" + _existingDownloadFile);
                    }
                    return new ValidationResult(false, "historical_device(com.vivo.remotecontrol.database.bean.HistoricalDevice).\n Expected:\n" + _infoHistoricalDevice + "\n" + " Found:\n" + _existingHistoricalDevice);
                }
                return new ValidationResult(false, "RemoteDevice(com.vivo.remotecontrol.database.bean.RemoteDevice).\n Expected:\n" + _infoRemoteDevice + "\n" + " Found:\n" + _existingRemoteDevice);
            }
        }, "80c1df9ea9abaf99bf99f33d57b567e7", "759175a48fb248fd540a975148d70482")).build());
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no shadow tables or views are declared; only these four
        // tables are observed, so a table added to the schema must also be added here for its
        // changes to reach observers.
        return new InvalidationTracker((RoomDatabase) this, new HashMap(0), new HashMap(0), "RemoteDevice", "historical_device", "download_file", "upload_file");
    }

    @Override
    public void clearAllTables() {
        // Deleting every table is a long write, so Room refuses to run it on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `RemoteDevice`");
            _db.execSQL("DELETE FROM `historical_device`");
            _db.execSQL("DELETE FROM `download_file`");
            _db.execSQL("DELETE FROM `upload_file`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so that a failed delete still rolls back and releases
            // the transaction.
            super.endTransaction();
            // A full WAL checkpoint copies the deletions into the main database file, so VACUUM
            // can then reclaim their pages; the returned cursor is closed at once because only the
            // side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the vacuum is skipped when the caller
            // had already opened an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RemoteControlDao getRemoteFileDao() {
        // The unsynchronised fast path returns the cached DAO without locking once it has been
        // built.
        if (this.remoteDeviceDao != null) {
            return this.remoteDeviceDao;
        }
        synchronized (this) {
            // This is checked again under the lock because another thread may have built the DAO
            // between the first check and entering the block; without it, two DeviceFileDaoImpl
            // instances could be made.
            if (this.remoteDeviceDao == null) {
                this.remoteDeviceDao = new DeviceFileDaoImpl(this);
            }
        }
        return this.remoteDeviceDao;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO interface to an empty list, which tells Room that it needs no type
        // converters.
        Map<Class<?>, List<Class<?>>> map = new HashMap();
        map.put(RemoteControlDao.class, Collections.emptyList());
        return map;
    }
}
