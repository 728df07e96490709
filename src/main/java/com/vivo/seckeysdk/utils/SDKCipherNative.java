/*
 * Loads the native library that does the SDK's cryptographic work and declares its JNI entry
 * points, plus static helpers for APK signatures, data reporting and metadata strings. Class
 * loading first starts a background thread that logs where the library file is and its hash, then
 * loads the library. The native methods work only if that load succeeded.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.File;

import crypto.DataReporter;
import crypto.SecurityLog;
import crypto.SecurityUtils;

public class SDKCipherNative {
    /**
     * Read after class initialization: false means loading failed but the failure was tolerated
     * rather than rethrown.
     */
    public static boolean isLoadSoOK;
    public static boolean initClass;
    /**
     * Like any JNI method, these throw UnsatisfiedLinkError when called if the library was not
     * loaded.
     */
    public static native NativeResponse execute(NativeRequest request);

    public static native boolean init(Context context);
    public static native boolean notice();

    static {
        isLoadSoOK = true;
        try {
            // Started before loadLibrary, so the file's hash is logged even when loading fails.
            startGetSoLoadInfoThread();
            System.loadLibrary("vivoseckey");
            isLoadSoOK = true;
        } catch (Throwable e) {
            isLoadSoOK = false;
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e
                    .getMessage(), e);
            SecurityUtils.reportSoData(e.getMessage());
            // An UnsatisfiedLinkError is rethrown at once, which makes class initialization fail;
            // other errors fall through to the size check.
            if (e instanceof UnsatisfiedLinkError) {
                throw e;
            }

            // 找到的so文件过小时视为异常，继续抛出
            File soFile;
            String[] soDirs = SecurityUtils.getNativeLibraryDirs();
            if (soDirs != null) {
                // Only the first directory that contains the file is examined. If that file is
                // under 102400 bytes (100 KB), the error is rethrown; otherwise the loop stops and
                // the error is swallowed. The error is also swallowed when no directory has the
                // file.
                for(String dir : soDirs) {
                    soFile = new File(dir, "libvivoseckey.so");
                    if (soFile.exists()) {
                        if (soFile.length() < 102400L) {
                            SecurityLog.logError("SecurityKey", "found libvivoseckey.so < 100KB, please check! so_sha256=" + SecurityUtils.fileSha256(soFile) + ",fileLen=" + soFile
                                    .length() + ",soFile=" + soFile.getAbsolutePath());
                            throw e;
                        }
                        break;
                    }
                }
            }
        }
    }

    public SDKCipherNative() {
    }

    /**
     * Returns null unless apkPath is non-empty, ends with ".apk" and names an existing file; any
     * error while reading signatures also yields null.
     */
    public static Signature[] cCert(String apkPath) {
        try {
            return !TextUtils.isEmpty(apkPath) && apkPath.endsWith(".apk") && (new File(apkPath)).exists() ? SecurityUtils.getApkSignatures(apkPath) : null;
        } catch (Throwable e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e
                    .getMessage(), e);
            return null;
        }
    }

    /**
     * Reports fixed code values together with the caller's len and reason; failures are logged and
     * never thrown.
     */
    public static void cData(Context context, int len, String reason) {
        try {
            DataReporter.reportData(context, (byte) 7, (byte) 99, 21320, len, reason);
            SecurityLog.logInfo("SecurityKey", "java cData end");
        } catch (Throwable e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e
                    .getMessage(), e);
        }
    }

    /**
     * Checks that enryptName exists as a file path, then passes the same string to
     * readMetaDataString. Returns "" for an empty name, a null context, a missing file or any
     * error.
     */
    public static String getSSE(Context context, String enryptName) {
        try {
            return !TextUtils.isEmpty(enryptName) && context != null ? ((new File(enryptName)).exists() ? SecurityUtils.readMetaDataString(context, enryptName) : "") : "";
        } catch (Throwable e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e
                    .getMessage(), e);
            return "";
        }
    }

    /**
     * Scans the native library directories in order and logs each missing path. For the first copy
     * it finds, it logs the SHA-256, the length and the path, then stops. Errors are logged and
     * end the thread. Unlike the static block, it trims each directory string.
     */
    private static void startGetSoLoadInfoThread() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    String[] soDirs = SecurityUtils.getNativeLibraryDirs();
                    if (soDirs != null) {
                        for(String dir : soDirs) {
                            File soFile = new File(dir.trim(), "libvivoseckey.so");
                            if (soFile.exists()) {
                                SecurityLog.logInfo("SecurityKey", "so_sha256=" + SecurityUtils.fileSha256(soFile) + ",len=" + soFile
                                        .length() + ",soFile=" + soFile.getAbsolutePath());
                                break;
                            }

                            SecurityLog.logInfo("SecurityKey", "soFile=" + soFile.getAbsolutePath() + " not exist");
                        }
                    }
                } catch (Throwable e) {
                    SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
                }

            }
        });
        t.start();
    }

    public static enum OperateType {
        NONE, ENCRYPT, DECRYPT, SIGN, VERIFY, UPDATE, UPDATE_WITH_NAME, GET_UNIQUE_ID, WRITE_SFS, READ_SFS, END;

        private OperateType() {
        }
    }

    public static enum EncryptType {
        NONE, AES, RSA, AES_FIXED, AES_RANDOM, END;

        private EncryptType() {
        }
    }
}
