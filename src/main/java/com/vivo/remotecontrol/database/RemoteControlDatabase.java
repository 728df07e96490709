/*
 * A lazily built Room database singleton holding four entities at schema version 4, created on the
 * application context. Migrations 1→2, 2→3 and 3→4 are registered together so Room can chain them:
 * a version-1 file runs all three in order, and a version-3 file runs only the last. A file newer
 * than version 4 is wiped and recreated instead of failing. Each migration's SQL has to produce
 * tables matching the entity definitions, because Room checks the schema after migrating.
 */
package com.vivo.remotecontrol.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.UploadFile;

import app.remotecontrol.data.RemoteControlDao;

@Database(
        entities = {
                RemoteDevice.class,
                HistoricalDevice.class,
                DownloadFile.class,
                UploadFile.class,
        },
        version = 4,
        exportSchema = false)
public abstract class RemoteControlDatabase extends RoomDatabase {
    // The single DAO through which the tables are read and written.
    public  abstract RemoteControlDao getRemoteFileDao();


    // volatile makes the double-checked locking below publish a fully built instance to other
    // threads.
    public static volatile RemoteControlDatabase INSTANCE;

    // The outer check skips the lock once the instance exists; the inner check stops two threads
    // that both saw null from each building a database.
    public static RemoteControlDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteControlDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE =  Room.databaseBuilder(RemoteControlApplication.getInstance(),
                            RemoteControlDatabase.class, "RemoteControlDatabase.db")
                            .fallbackToDestructiveMigrationOnDowngrade()
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // Creates the download and upload tables; IF NOT EXISTS keeps the statements harmless if a
    // table already exists.
    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Column names, types and NOT NULL flags here must match the DownloadFile entity, or
            // Room's post-migration check rejects the table.
            database.execSQL("CREATE TABLE IF NOT EXISTS download_file (`unique_str` TEXT NOT NULL, "
                            + "`name` TEXT NOT NULL, "
                            + "`size` INTEGER NOT NULL, "
                            + "`time` INTEGER NOT NULL, "
                            + "`ext` TEXT, "
                            + "`device_code` TEXT, "
                            + "`save_path` TEXT, "
                            + "`remote_file_path` TEXT, "
                            + "`md5` TEXT, "
                            + "`split` INTEGER NOT NULL, "
                            + "`split_size` INTEGER NOT NULL, "
                            + "`state` INTEGER NOT NULL, "
                            + "`errorCode` INTEGER NOT NULL, "
                            + "`errorMsg` TEXT, PRIMARY KEY(`unique_str`))");

            // This mirrors download_file but uses local_path and remote_save_file_path, and it
            // adds upload_last_split_index.
            database.execSQL("CREATE TABLE IF NOT EXISTS upload_file (`unique_str` TEXT NOT NULL, "
                            + "`name` TEXT NOT NULL, "
                            + "`size` INTEGER NOT NULL, "
                            + "`time` INTEGER NOT NULL, "
                            + "`ext` TEXT, "
                            + "`device_code` TEXT, "
                            + "`local_path` TEXT, "
                            + "`remote_save_file_path` TEXT, "
                            + "`md5` TEXT, "
                            + "`split` INTEGER NOT NULL, "
                            + "`split_size` INTEGER NOT NULL, "
                            + "`upload_last_split_index` INTEGER NOT NULL, "
                            + "`state` INTEGER NOT NULL, "
                            + "`errorCode` INTEGER NOT NULL, "
                            + "`errorMsg` TEXT, PRIMARY KEY(`unique_str`))");
        }
    };

    public static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite requires a default when adding a NOT NULL column, so existing rows get 0 for
            // condition and remote_time.
            database.execSQL("ALTER TABLE `download_file` ADD COLUMN `condition` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `download_file` ADD COLUMN `remote_time` INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The column is nullable, so no default is needed and existing rows get NULL for
            // connectionId.
            database.execSQL("ALTER TABLE `download_file` ADD COLUMN `connectionId` TEXT");
        }
    };
}
