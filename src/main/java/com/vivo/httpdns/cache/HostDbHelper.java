/*
 * Stores cached DNS host records in a SQLite table named dns_host. Each postfix gets its own
 * database file, kept in the storage context returned by FbeStorageUtil. Callers can load every
 * row as a HostRecord, write records back, delete them by id, or purge rows whose time is older
 * than the configured cache time. A write updates the row when the record carries an id, and
 * otherwise inserts a row and stores the new id on the record. Each public operation opens its own
 * database handle and closes it in a finally block. Failures are caught and logged with dbId
 * rather than thrown, so callers get an empty list, -1, or a rolled-back batch.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.CommonUtil;
import com.vivo.httpdns.util.FbeStorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HostDbHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = "HostDBHelper";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table, so cached rows
     * are discarded rather than migrated.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_PREFIX = "vhs_httpDns";
    private final String dbId; // 保存下来，记录异常日志发生的库

    public HostDbHelper(Context context, String postfix) {
        // A null or empty postfix selects the default file vhs_httpDns.db; otherwise each postfix
        // gets its own file, e.g. "cn" gives vhs_httpDns_cn.db.
        super(FbeStorageUtil.getStorageContext(context), TextUtils.isEmpty(postfix) ? DB_PREFIX + ".db" :
                DB_PREFIX + "_" + postfix + ".db", null, DB_VERSION);
        // Joined without the underscore used in the file name, and a null postfix appears here as
        // the text null.
        this.dbId = DB_PREFIX + postfix;
    }

    /**
     * These names feed both CREATE_TABLE_SQL and the cursor lookups in loadHosts, so renaming one
     * changes the schema and the reads together.
     */
    public static class Columns {
        static final String TABLE_NAME = "dns_host";
        /**
         * Declared INTEGER PRIMARY KEY, so SQLite assigns the value on insert; HostRecord uses -1
         * to mean no row yet.
         */
        static final String COLUMN_ID = "id";
        static final String COLUMN_HOST = "host";
        static final String COLUMN_IPS = "ips";
        static final String COLUMN_TYPE = "type";
        static final String COLUMN_TIME = "time";
        static final String COLUMN_TTL = "ttl";
        static final String COLUMN_MODE = "mode";
        static final String COLUMN_CACHE_KEY = "cache_key";
        static final String COLUMN_CLIENT_IP = "clientIp";
        static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_HOST + " TEXT,"
                + COLUMN_IPS + " TEXT,"
                + COLUMN_TYPE + " INTEGER,"
                + COLUMN_TIME + " INTEGER,"
                + COLUMN_TTL + " INTEGER,"
                + COLUMN_MODE + " INTEGER,"
                + COLUMN_CACHE_KEY + " TEXT,"
                + COLUMN_CLIENT_IP + " TEXT);";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure is only logged and leaves the database without the table; later queries then
        // throw inside each operation and are caught there.
        try {
            db.execSQL(HostDbHelper.Columns.CREATE_TABLE_SQL);
        } catch (Exception e) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "create db failed! " + dbId, e);
            }
        }
    }

    /**
     * Left empty because the base SQLiteOpenHelper throws on a downgrade; opening a newer-version
     * file keeps its existing table as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, e.g. 1 to 2, discards every cached row by dropping the table and
        // then recreating it through onCreate.
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS " + Columns.TABLE_NAME + ";");
                db.setTransactionSuccessful();
                db.endTransaction();
                onCreate(db);
            } catch (Exception e) {
                if (HttpDnsLogger.enabled) {
                    HttpDnsLogger.error(LOG_TAG, "upgrade db failed! " + dbId, e);
                }
            }
        }
    }

    /**
     * Builds one HostRecord per row, marked fromDb, and splits the comma-joined ips text back into
     * an array. A missing table, an empty table or a read error gives an empty list, or the rows
     * read before the error.
     */
    public List<HostRecord> loadHosts() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<HostRecord> records = new ArrayList<HostRecord>();

        try {
            database = this.getReadableDatabase();
            cursor = database.query(HostDbHelper.Columns.TABLE_NAME, null, null, null, null, null, null);
            // The count check is needed because the do-while reads the current row before calling
            // moveToNext, and an empty cursor has no first row to read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    HostRecord record = new HostRecord();
                    record.setId(cursor.getLong(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_ID)));
                    record.setHost(cursor.getString(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_HOST)));
                    record.setIps(CommonUtil.splitCsv(cursor.getString(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_IPS))));
                    record.setType(cursor.getInt(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_TYPE)));
                    record.setTtl(cursor.getInt(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_TTL)));
                    record.setTime(cursor.getLong(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_TIME)));
                    record.setMode(cursor.getInt(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_MODE)));
                    record.setCacheKey(cursor.getString(cursor.getColumnIndex(HostDbHelper.Columns.COLUMN_CACHE_KEY)));
                    record.setFromDb(true);
                    records.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "read from db failed! " + dbId, e);
            }
        } finally {
            // The cursor is closed before the database handle it came from.
            if (cursor != null) {
                closeCursor(cursor);
            }
            if (database != null) {
                closeDatabase(database);
            }
        }

        return records;
    }

    /**
     * Writes every record in one transaction. Rows whose id is set are updated; the others are
     * inserted and the new row id is copied into the record. If any statement throws,
     * setTransactionSuccessful is skipped, so ending the transaction rolls the whole batch back.
     */
    public void saveHosts(List<HostRecord> records) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            ContentValues values;
            for (HostRecord record : records) {
                values = new ContentValues();
                values.put(HostDbHelper.Columns.COLUMN_HOST, record.getHost());
                values.put(HostDbHelper.Columns.COLUMN_IPS, CommonUtil.joinWithComma(record.getIps()));
                values.put(HostDbHelper.Columns.COLUMN_CACHE_KEY, record.getCacheKey());
                values.put(HostDbHelper.Columns.COLUMN_TIME, record.getTime());
                values.put(HostDbHelper.Columns.COLUMN_TYPE, record.getType());
                values.put(HostDbHelper.Columns.COLUMN_TTL, record.getTtl());
                values.put(HostDbHelper.Columns.COLUMN_MODE, record.getMode());
                // -1 is the default id of a HostRecord that has never been stored. insert also
                // returns -1 on failure, which leaves the record to be inserted again on a later
                // save.
                if (record.getId() != -1) {
                    database.update(HostDbHelper.Columns.TABLE_NAME, values, HostDbHelper.Columns.COLUMN_ID + " = ?",
                            new String[]{String.valueOf(record.getId())});
                } else {
                    long insertId = database.insert(HostDbHelper.Columns.TABLE_NAME, null, values);
                    record.setId(insertId);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "delete record failed " + dbId, e);
            }
        } finally {
            if (database != null) {
                // The transaction must end before the handle is closed; without
                // setTransactionSuccessful, ending it rolls back.
                endTransactionSafely(database);
                closeDatabase(database);
            }
        }
    }

    /**
     * Deletes by id inside one transaction, so either every listed row goes or none does; a record
     * still at id -1 matches no row assigned by insert.
     */
    public void deleteHosts(List<HostRecord> records) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            for (HostRecord record : records) {
                String where = HostDbHelper.Columns.COLUMN_ID + " = ? ";
                String[] whereArgs = {String.valueOf(record.getId())};
                database.delete(HostDbHelper.Columns.TABLE_NAME, where, whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "delete record failed! " + dbId, e);
            }
        } finally {
            if (database != null) {
                endTransactionSafely(database);
                closeDatabase(database);
            }
        }
    }

    /**
     * Removes rows whose stored time, in seconds, is below now minus the cache time and returns
     * how many went, or -1 on error. With cache time 600 at now 1000000, rows with time below
     * 999400 are removed.
     */
    public int deleteExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so the cache time is used as seconds unchanged.
        long cacheSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        long expired = System.currentTimeMillis() / 1000L - cacheSeconds;
        SQLiteDatabase database = null;
        int deletedCount;

        try {
            database = this.getWritableDatabase();
            String where = HostDbHelper.Columns.COLUMN_TIME + " < ? ";
            String[] whereArgs = {String.valueOf(expired)};
            deletedCount = database.delete(HostDbHelper.Columns.TABLE_NAME, where, whereArgs);
        } catch (Exception e) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "delete expired data failed! " + dbId, e);
            }
            return -1;
        } finally {
            if (database != null) {
                closeDatabase(database);
            }
        }

        return deletedCount;
    }

    // 有id则更新，否则插入并记录新id
    public void saveHost(HostRecord record) {
        // Uses the same column mapping as saveHosts but for one record and with no explicit
        // transaction, since a single update or insert commits on its own.
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(HostDbHelper.Columns.COLUMN_HOST, record.getHost());
            values.put(HostDbHelper.Columns.COLUMN_IPS, CommonUtil.joinWithComma(record.getIps()));
            values.put(HostDbHelper.Columns.COLUMN_CACHE_KEY, record.getCacheKey());
            values.put(HostDbHelper.Columns.COLUMN_TIME, record.getTime());
            values.put(HostDbHelper.Columns.COLUMN_TYPE, record.getType());
            values.put(HostDbHelper.Columns.COLUMN_TTL, record.getTtl());
            values.put(HostDbHelper.Columns.COLUMN_MODE, record.getMode());
            if (record.getId() != -1) {
                writableDatabase.update(HostDbHelper.Columns.TABLE_NAME, values,
                        HostDbHelper.Columns.COLUMN_ID + " = ?",
                        new String[]{String.valueOf(record.getId())});
            } else {
                long insertId = writableDatabase.insert(HostDbHelper.Columns.TABLE_NAME, null, values);
                record.setId(insertId);
            }
        } catch (Exception e) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "delete record failed! " + dbId, e);
            }
        } finally {
            if (writableDatabase != null) {
                closeDatabase(writableDatabase);
            }
        }
    }

    /**
     * Catches Throwable so that a failure while ending the transaction cannot stop the
     * closeDatabase call that follows in the callers' finally blocks.
     */
    public static void endTransactionSafely(SQLiteDatabase dbToClose) {
        try {
            if (dbToClose != null) {
                dbToClose.endTransaction();
            }
        } catch (Throwable throwable) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "endTransaction db exception", throwable);
            }
        }
    }

    /**
     * Accepts null and logs instead of throwing, so it can run from finally blocks without hiding
     * the original outcome.
     */
    public static void closeDatabase(SQLiteDatabase dbToClose) {
        try {
            if (dbToClose != null) {
                dbToClose.close();
            }
        } catch (Throwable throwable) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "close db exception", throwable);
            }
        }
    }

    /**
     * Accepts null and swallows close errors, so loadHosts can still close the database after it.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(LOG_TAG, "close cursor exception", throwable);
            }
        }
    }
}
