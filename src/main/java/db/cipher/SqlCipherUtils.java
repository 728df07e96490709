/*
 * Keeps process-wide SQLCipher state: one database password derived from an AES key held in
 * AndroidKeyStore, plus a failure counter per event database. initialize must run first: it loads
 * the native libraries, runs initKey and only then sets the flag that openWritableDatabase and
 * openReadableDatabase require. initKey either decrypts the Base64 ciphertext and IV kept in
 * CipherPrefs with the keystore key, or, when the two sides disagree, wipes the databases and
 * cipher directory and creates a new key. All open paths get the password through
 * getCipherPassword. Open failures add to a counter per database name, and from the third failure
 * on that database is deleted.
 */
package db.cipher;

import android.content.Context;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.support.Log;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlCipherDbHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import net.sqlcipher.database.SQLiteOpenHelper;

import app.params.StoragePaths;
import prefs.CipherPrefs;

/**
 * 加密相关工具类，负责数据库加密、密钥管理、数据库打开与异常恢复。
 */
public abstract class SqlCipherUtils {
    public static final String logTag = RuleUtil.genTag(SqlCipherUtils.class);

    /**
     * Counts recursive initKey retries after an exception. The catch block stops retrying once it
     * reaches 3, and the guard at the top of initKey returns at once when it is 10 or more.
     */
    public static final AtomicInteger keyRetryCount = new AtomicInteger(0);

    /**
     * Running failure counts, one per event database, shared by handleOpenFailure and
     * handleFileOpenFailure, so failures on either open path add toward the same limit of 3;
     * nothing in this class resets them.
     */
    public static final AtomicInteger singleEventErrorCount = new AtomicInteger();
    public static final AtomicInteger traceEventErrorCount = new AtomicInteger();
    public static final AtomicInteger fileEventErrorCount = new AtomicInteger();

    /**
     * Set by initialize once the native libraries have loaded; the SQLCipher open methods return
     * null while it is false.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Cached password. While it is null, every getCipherPassword call runs initKey again, unless
     * the retry guard stops it.
     */
    public static String cipherPassword = null;

    /**
     * 以加密参数打开或创建 WCDB 数据库，失败时累计错误次数
     */
    public static SQLiteDatabase openDatabase(Context context, File file, String dbName) {
        SQLiteDatabase database = null;
        if (context == null) {
            return null;
        }
        // Gets the password or derives it on first use; null means key setup failed, and nothing
        // is opened.
        final String key = getCipherPassword(context);
        if (key == null) {
            return null;
        }

        try {
            // Opens with the password's default-charset bytes, 1024-byte pages and SQLCipher
            // version-3 format, so an existing file must have been written with the same settings
            // to be readable.
            database = SQLiteDatabase.openOrCreateDatabase(file, key.getBytes(),
                    new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, null);
            if (!TestUtil.isInnerTestMode()) {
                Log.setLogger(0);
            }
            return database;
        } catch (Exception e) {
            LogUtil.e(logTag, " get database error", e);
            // openOrCreateDatabase threw, so database is still null here. The failure is counted
            // against dbName, and from the third failure for a known name the file is deleted.
            handleFileOpenFailure(file, dbName);
            return database;
        }
    }

    /**
     * 获取可写数据库实例，失败时累计错误次数
     */
    public static net.sqlcipher.database.SQLiteDatabase openWritableDatabase(Context context,
                                                                             SqlCipherDbHelper helper) {
        // Unlike openDatabase, this path returns null until initialize has loaded the native
        // libraries.
        if (!initialized.get()) {
            return null;
        }
        final String key = getCipherPassword(context);
        if (key == null) {
            return null;
        }

        // The helper must be a SQLCipher SQLiteOpenHelper; a ClassCastException here falls into
        // the generic catch and is counted as an open failure.
        try {
            // 将加密密码传给 DatabaseHelper
            return ((SQLiteOpenHelper) helper).getWritableDatabase(key);
        } catch (IllegalStateException e) {
            // IllegalStateException is only logged and not counted, so it never leads to deleting
            // the database.
            LogUtil.e(logTag, "getWritableDatabase error  ", e);
        } catch (Exception e) {
            LogUtil.e(logTag, "getWritableDatabase Unexpected error  ", e);
            // Any other exception counts toward the per-database limit, which may delete the
            // database through the helper.
            handleOpenFailure(helper);
        }
        return null;
    }

    /**
     * 获取可读数据库实例，失败时累计错误次数
     */
    public static net.sqlcipher.database.SQLiteDatabase openReadableDatabase(Context context,
                                                                             SqlCipherDbHelper helper) {
        if (!initialized.get()) {
            return null;
        }
        final String key = getCipherPassword(context);
        if (key == null) {
            return null;
        }

        try {
            // Same guards and failure handling as openWritableDatabase, but opens for reading.
            return ((SQLiteOpenHelper) helper).getReadableDatabase(key);
        } catch (IllegalStateException e) {
            LogUtil.e(logTag, "getReadableDatabase error  ", e);
        } catch (Exception e) {
            LogUtil.e(logTag, "getReadableDatabase Unexpected error  ", e);
            handleOpenFailure(helper);
        }
        return null;
    }

    /**
     * 处理数据库打开失败的情况，错误累计3次删除数据库
     */
    public static void handleOpenFailure(SqlCipherDbHelper helper) {
        // Dispatches on the helper's database name; unknown names are neither counted nor deleted.
        // Since counts are cumulative, three failures with successes in between still reach 3.
        switch (helper.getDBName()) {
            case "VCodeSingleEvent.db":
                if (singleEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
                    // The counter keeps rising past 3, so each later failure for this name deletes
                    // the database again.
                    helper.deleteDatabase();
                }
                break;
            case "VCodeTraceEvent.db":
                if (traceEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
                    helper.deleteDatabase();
                }
                break;
            case "VCodeFileEvent.db":
                if (fileEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
                    helper.deleteDatabase();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理数据库文件打开失败的情况，错误累计3次删除数据库文件
     */
    public static void handleFileOpenFailure(File file, String dbName) {
        // Counts like handleOpenFailure and shares its counters, but deletes the file itself,
        // since the openDatabase path has no helper.
        switch (dbName) {
            case "VCodeSingleEvent.db":
                if (singleEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
                    // A null file still counts the failure but deletes nothing; delete errors are
                    // swallowed and File.delete's result is ignored.
                    if (file != null) {
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            case "VCodeFileEvent.db":
                if (fileEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
                    if (file != null) {
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            case "VCodeTraceEvent.db":
                if (traceEventErrorCount.incrementAndGet() >= 3) {
                    LogUtil.i(logTag, "getWritableDatabase Unexpected error count is max , delete db");
                    if (file != null) {
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the three event databases under their plain names and again under the per-process
     * names from SystemUtil.getProcessDBName. Called through resetDatabases when a new key
     * replaces the old one, which leaves existing files unreadable with the new password.
     */
    public static void deleteDatabasesOnKeyMismatch(Context context) {
        LogUtil.i(logTag, "sqlCipher key not match delete db");
        // 获取默认数据库路径
        File singleEventDbFile = context.getDatabasePath("VCodeSingleEvent.db");
        File traceEventDbFile = context.getDatabasePath("VCodeTraceEvent.db");
        File fileEventDbFile = context.getDatabasePath("VCodeFileEvent.db");
        try {
            singleEventDbFile.delete();
            traceEventDbFile.delete();
            fileEventDbFile.delete();
        } catch (Exception e) {
            LogUtil.i(logTag, "delete db error" + e);
        }

        singleEventDbFile = context.getDatabasePath(SystemUtil.getProcessDBName(context,
                "VCodeSingleEvent.db"));
        traceEventDbFile = context.getDatabasePath(SystemUtil.getProcessDBName(context,
                "VCodeTraceEvent.db"));
        fileEventDbFile = context.getDatabasePath(SystemUtil.getProcessDBName(context,
                "VCodeFileEvent.db"));
        try {//多进程数据库
            singleEventDbFile.delete();
            traceEventDbFile.delete();
            fileEventDbFile.delete();
        } catch (Exception e) {
            LogUtil.i(logTag, "delete db error" + e);
        }
    }

    /**
     * 删除存储目录下的所有文件
     */
    public static void clearCipherDirectory() {
        // Deletes only the direct entries of the cipher directory. listFiles returns null when the
        // path is not a directory or cannot be read, and the null check then skips deletion.
        String cipherDirPath = StoragePaths.getCipherDirPath();
        File cipherDir = new File(cipherDirPath);

        if (cipherDir.exists()) {
            File[] files = cipherDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns true when SQLCipher's native libraries are usable. An UnsatisfiedLinkError whose
     * message says the library is already opened by another ClassLoader also counts as loaded. Any
     * other link error returns false, so initialize leaves its flag unset and can run again later.
     */
    public static boolean loadLibs(Context context) {
        LogUtil.i(logTag, "load sqlCipher so ");
        try {
            net.sqlcipher.database.SQLiteDatabase.loadLibs(context);
            return true;
        } catch (UnsatisfiedLinkError e) {
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("already opened by ClassLoader")) {
                LogUtil.i(logTag, "load sqlCipher so already loaded", e);
                return true;
            }
            LogUtil.e(logTag, "load sqlCipher so error", e);
        }
        return false;
    }

    /**
     * Synchronized so that concurrent callers derive the key one at a time; the recursive retry in
     * the catch block re-enters the same monitor, which Java allows.
     */
    public static synchronized void initKey(Context context) {
        if (keyRetryCount.get() >= 10) {
            return;
        }

        final String algorithm = KeyProperties.KEY_ALGORITHM_AES;
        final String blockModes = KeyProperties.BLOCK_MODE_GCM;
        final String paddings = KeyProperties.ENCRYPTION_PADDING_NONE;
        // Builds "AES/GCM/NoPadding", the string getGcmParameters compares against.
        final String transformation = algorithm + "/" + blockModes + "/" + paddings;
        final String pro_name = "sqlCipher-" + context.getPackageName().toUpperCase();
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before use; getKey returns null when no entry exists
            // under the alias.
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(pro_name, null);
            Cipher cipher = Cipher.getInstance(transformation);
            String encryptedKey = CipherPrefs.KeyStorage.getEncryptedKey();
            String ivValue = CipherPrefs.KeyStorage.getIv();

            // 密钥库中的密钥与已保存的密文/IV 不一致时，清除旧数据库
            boolean needDeleteFile = (secretKey != null) ^
                    (!TextUtils.isEmpty(encryptedKey) &&
                            !TextUtils.isEmpty(ivValue));
            // The XOR is true when exactly one side exists: a keystore key without stored
            // ciphertext and IV, or stored ciphertext and IV without a key. The old password
            // cannot be rebuilt then, so the databases are wiped and a new key is made. Both
            // absent means a first run, and both present means decrypt.
            if (needDeleteFile) {
                resetDatabases(context);
                secretKey = null;
            }

            // Decrypts with a 128-bit GCM tag and the IV saved when the ciphertext was made. A
            // wrong key or IV makes doFinal below throw AEADBadTagException, which lands in the
            // catch.
            if (secretKey != null) {
                GCMParameterSpec spec = new GCMParameterSpec(128,
                        Base64.decode(ivValue, Base64.DEFAULT));
                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
            } else {
                LogUtil.d(logTag, "create key");
                // Generates a 256-bit AES key in software and then imports it into
                // AndroidKeyStore, so getEncoded still yields the 32 raw bytes used for the
                // password.
                KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
                keyGenerator.init(256);
                secretKey = keyGenerator.generateKey();
                // 存入到密钥链中
                KeyProtection keyProtection = new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT).setBlockModes(blockModes)
                        .setEncryptionPaddings(paddings).build();
                // Stores the key under the alias, limited to GCM without padding, for both
                // encryption and decryption.
                keyStore.setEntry(pro_name, new KeyStore.SecretKeyEntry(secretKey), keyProtection);

                // Initialising encryption without parameters lets the provider pick a fresh random
                // IV, which getGcmParameters reads back.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);

                AlgorithmParameters parameters = getGcmParameters(cipher, transformation);
                // Without parameters the IV cannot be saved, so the method returns with
                // cipherPassword still null. The key is already in the keystore but the prefs are
                // empty, so the next call takes the mismatch path.
                if (parameters == null) {
                    return;
                }

                GCMParameterSpec paramSpec = parameters.getParameterSpec(GCMParameterSpec.class);
                byte[] iv = paramSpec.getIV();
                String ivStr = Base64.encodeToString(iv, Base64.DEFAULT);
                // Encrypts the key's own raw bytes. The Base64 ciphertext and IV saved in prefs
                // are what the decrypt branch uses on later starts.
                encryptedKey = Base64.encodeToString(cipher.doFinal(secretKey.getEncoded()), Base64.DEFAULT);
                CipherPrefs.KeyStorage.setEncryptedKey(encryptedKey);
                CipherPrefs.KeyStorage.setIv(ivStr);
                // Switches back to decryption with the same IV, so the shared step below turns the
                // new ciphertext back into the raw key, the same path a later start takes.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, cipher.getParameters());
            }

            // Both branches end here: the stored ciphertext is decrypted to the raw key bytes,
            // which are Base64-encoded. Base64.DEFAULT adds line breaks, so they are removed and
            // the result trimmed; a 32-byte key gives a 44-character password.
            byte[] bytes = Base64.encode(cipher.doFinal(Base64.decode(encryptedKey,
                            Base64.DEFAULT)),
                    Base64.DEFAULT);
            cipherPassword = new String(bytes, StandardCharsets.UTF_8);
            cipherPassword = cipherPassword.replaceAll("\n", "");
            cipherPassword = cipherPassword.trim();
        } catch (Exception e) {
            LogUtil.e(logTag, "initKey error ", e);
            // With the ciphertext and IV cleared, a retry that still finds the keystore key takes
            // the mismatch path, wiping the databases and making a new key.
            CipherPrefs.KeyStorage.setIv("");
            CipherPrefs.KeyStorage.setEncryptedKey("");

            // At most three recursive retries after exceptions; reading and incrementing the
            // counter happen inside the synchronized method.
            if (keyRetryCount.get() < 3) {
                keyRetryCount.getAndIncrement();
                initKey(context);
            }
        }
    }

    /**
     * Returns the cipher's current parameters, which after encryption init hold the generated GCM
     * IV; only a null cipher returns null here.
     */
    public static AlgorithmParameters getGcmParameters(Cipher cipher, String transformation) {
        if (cipher == null) {
            return null;
        }

        AlgorithmParameters parameters = cipher.getParameters();
        // 仅比较算法名称，结果未使用
        if ("AES/GCM/NoPadding".equalsIgnoreCase(transformation)) {
            "GCM".equalsIgnoreCase(parameters.getAlgorithm());
        }
        return parameters;
    }

    /**
     * 删除数据库文件以及存储目录下的内容
     */
    public static void resetDatabases(Context context) {
        // Called from initKey when the keystore key and stored ciphertext disagree: it removes the
        // database files first, then the cipher directory entries.
        SqlCipherUtils.deleteDatabasesOnKeyMismatch(context);
        SqlCipherUtils.clearCipherDirectory();
    }

    public static String getCipherPassword(Context context) {
        // Returns null when initKey cannot produce a password, for example after the retry limit
        // or a failed IV read; the open methods then skip opening.
        if (cipherPassword == null) {
            initKey(context);
        }

        return cipherPassword;
    }

    /**
     * 初始化：加载 so 并初始化密钥
     */
    synchronized public static void initialize(Context context) {
        // The flag is set only after the so has loaded, so init runs again if loading fails; the
        // open methods need this flag set first.
        if (!initialized.get() && loadLibs(context)) {
            // initKey's outcome is not checked: the flag becomes true even if cipherPassword is
            // still null, and the open methods then retry initKey through getCipherPassword.
            initKey(context);
            initialized.set(true);
            LogUtil.d(logTag, "SqlCipherUtils init");
        }
    }
}
