/*
 * Implements the cipher contract by routing each operation through call. call checks the input,
 * wraps it with the package name into a NativeRequest and runs SDKCipherNative.execute; a non-zero
 * error in the response becomes a SecurityKeyException. getInstance must return an instance before
 * any operation, and passing init true also starts the native side once per process. getKeyVersion
 * and getUniqueId can't report failure in their signatures, so they swallow the exception and
 * return 0 or null.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;

import java.nio.charset.StandardCharsets;

import crypto.SecurityLog;

/**
 * The SDK's own cipher: the app's keys live in the native key library (libvivoseckey), and every
 * operation is one request to it through SDKCipherNative. One instance per process.
 */
public class SdkKeyCipher implements ISecurityKeyCipher {
    private static final String TAG = "SecurityKey";
    /**
     * 200 KiB; call accepts up to 16 bytes more, 204816 in all.
     */
    private static final int MAX_INPUT = 200 * 1024;
    /**
     * volatile, so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile SdkKeyCipher sInstance;

    private final Context context;
    private volatile boolean autoUpdateKey;

    private SdkKeyCipher(Context context) {
        this.context = context;
    }

    /**
     * The cipher, or null when the native key library is missing or (with init) refuses to start.
     */
    public static SdkKeyCipher getInstance(Context context, boolean init) {
        if (context == null) {
            return null;
        }
        // Double-checked: the outer test skips the lock once the instance exists and native init
        // is done; the inner test repeats it under the lock so only one thread initialises. With
        // init false, an existing instance is returned even if the native side was never started.
        if (sInstance == null || (init && !SDKCipherNative.initClass)) {
            synchronized (SdkKeyCipher.class) {
                if (sInstance == null || (init && !SDKCipherNative.initClass)) {
                    try {
                        // Without a loaded native library the result is null, even when an
                        // instance already exists and init was asked for.
                        if (!SDKCipherNative.isLoadSoOK) {
                            return null;
                        }
                        if (init && !SDKCipherNative.initClass) {
                            // The application context is passed so no shorter-lived context is
                            // kept. A false result leaves initClass false, so the next call with
                            // init true tries again.
                            SDKCipherNative.initClass = SDKCipherNative.init(context.getApplicationContext());
                            if (!SDKCipherNative.initClass) {
                                SecurityLog.logError(TAG, "sdk cipher init failed");
                                return null;
                            }
                        }
                    } catch (Throwable e) {
                        // Any Throwable, including a linkage error from the native library, gives
                        // null instead of reaching the caller.
                        SecurityLog.logErrorThrowable(TAG, "native key library unavailable: " + e.getMessage(), e);
                        return null;
                    }
                    if (sInstance == null) {
                        // Created once; later calls that finish init return the same instance.
                        sInstance = new SdkKeyCipher(context.getApplicationContext());
                    }
                }
            }
        }
        return sInstance;
    }

    private byte[] call(SDKCipherNative.OperateType op, SDKCipherNative.EncryptType type, byte[] input,
                        byte[] signature, int keyVersion) throws SecurityKeyException {
        // Null or empty input is rejected with code 102 before the native side is reached.
        if (input == null || input.length == 0) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // Example: 204816 bytes pass, while 204817 fail with code 120.
        if (input.length > MAX_INPUT + 16) {
            throw new SecurityKeyException("input length > 200k", 120);
        }
        NativeResponse response;
        try {
            response = SDKCipherNative.execute(new NativeRequest(op, type, input, signature, keyVersion,
                    context.getPackageName()));
        } catch (Throwable e) {
            // Exceptions and errors thrown by the native call become code 1000, as does a null
            // response below.
            throw new SecurityKeyException("native call failed: " + e.getMessage(), 1000);
        }
        if (response == null) {
            throw new SecurityKeyException("no native response", 1000);
        }
        if (response.getErr() != 0) {
            // The native error code is passed on unchanged, so callers can test it with
            // needUpdateKey or keyVersionNotMatched.
            throw new SecurityKeyException(op + " " + type + " failed", response.getErr());
        }
        return response.getOutput();
    }

    private boolean verify(SDKCipherNative.EncryptType type, byte[] input, byte[] signatureData)
            throws SecurityKeyException {
        if (signatureData == null || signatureData.length == 0) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // The signature travels beside the input and the output is ignored; a failed verification
        // arrives as an exception thrown by call, so this method either returns true or throws.
        call(SDKCipherNative.OperateType.VERIFY, type, input, signatureData, 0);
        return true;
    }

    @Override
    public byte[] aesEncrypt(byte[] input) throws SecurityKeyException {
        return aesEncrypt(input, 0);
    }

    public byte[] aesEncrypt(byte[] input, int keyVersion) throws SecurityKeyException {
        return call(SDKCipherNative.OperateType.ENCRYPT, SDKCipherNative.EncryptType.AES, input, null, keyVersion);
    }

    @Override
    public byte[] aesDecrypt(byte[] input) throws SecurityKeyException {
        return call(SDKCipherNative.OperateType.DECRYPT, SDKCipherNative.EncryptType.AES, input, null, 0);
    }

    public byte[] aesEncryptFixed(byte[] input) throws SecurityKeyException {
        return call(SDKCipherNative.OperateType.ENCRYPT, SDKCipherNative.EncryptType.AES_FIXED, input, null, 0);
    }

    public byte[] aesDecryptFixed(byte[] input) throws SecurityKeyException {
        return call(SDKCipherNative.OperateType.DECRYPT, SDKCipherNative.EncryptType.AES_FIXED, input, null, 0);
    }

    public byte[] aesRandomKeyEncrypt(byte[] input) throws SecurityKeyException {
        return call(SDKCipherNative.OperateType.ENCRYPT, SDKCipherNative.EncryptType.AES_RANDOM, input, null, 0);
    }

    public byte[] aesRandomKeyDecrypt(byte[] input) throws SecurityKeyException {
        return call(SDKCipherNative.OperateType.DECRYPT, SDKCipherNative.EncryptType.AES_RANDOM, input, null, 0);
    }

    @Override
    public byte[] rsaEncrypt(byte[] input) throws SecurityKeyException {
        return rsaEncrypt(input, 0);
    }

    public byte[] rsaEncrypt(byte[] input, int keyVersion) throws SecurityKeyException {
        // A null input skips this length test and fails in call with 102 instead.
        if (input != null && input.length > 245) {
            throw new SecurityKeyException("input length > 245", 130);
        }
        return call(SDKCipherNative.OperateType.ENCRYPT, SDKCipherNative.EncryptType.RSA, input, null, keyVersion);
    }

    @Override
    public byte[] rsaDecrypt(byte[] input) throws SecurityKeyException {
        // As in rsaEncrypt, the length test runs first with 131, and the null or empty test in
        // call runs after it.
        if (input != null && input.length > 256) {
            throw new SecurityKeyException("input length > 256", 131);
        }
        return call(SDKCipherNative.OperateType.DECRYPT, SDKCipherNative.EncryptType.RSA, input, null, 0);
    }

    @Override
    public byte[] sign(byte[] input) throws SecurityKeyException {
        return sign(input, 0);
    }

    public byte[] sign(byte[] input, int keyVersion) throws SecurityKeyException {
        return call(SDKCipherNative.OperateType.SIGN, SDKCipherNative.EncryptType.RSA, input, null, keyVersion);
    }

    @Override
    public byte[] signFast(byte[] input) throws SecurityKeyException {
        // The fast forms use the AES key type with SIGN and VERIFY; the normal forms use RSA.
        return call(SDKCipherNative.OperateType.SIGN, SDKCipherNative.EncryptType.AES, input, null, 0);
    }

    @Override
    public boolean signatureVerify(byte[] input, byte[] signatureData) throws SecurityKeyException {
        return verify(SDKCipherNative.EncryptType.RSA, input, signatureData);
    }

    @Override
    public boolean signatureVerifyFast(byte[] input, byte[] signatureData) throws SecurityKeyException {
        return verify(SDKCipherNative.EncryptType.AES, input, signatureData);
    }

    @Override
    public byte[] exportKey(int keyType) throws SecurityKeyException {
        // Always throws with code 103; export is never provided by this cipher.
        throw new SecurityKeyException("export is not supported by the sdk cipher", 103);
    }

    @Override
    public byte[] getProtocolHeader(int encryptType) throws SecurityKeyException {
        throw new SecurityKeyException("crypto header problem", 150);
    }

    @Override
    public int getKeyVersion(int keyType) {
        try {
            // The key type is sent as decimal text, so key type 2 is sent as the single byte '2'.
            byte[] out = call(SDKCipherNative.OperateType.READ_SFS, SDKCipherNative.EncryptType.NONE,
                    String.valueOf(keyType).getBytes(StandardCharsets.UTF_8), null, 0);
            // The version is the first output byte; an empty output or any SecurityKeyException
            // gives 0.
            return out == null || out.length == 0 ? 0 : out[0];
        } catch (SecurityKeyException e) {
            return 0;
        }
    }

    @Override
    public int getCurCipherMode() {
        return SecurityKeyCipher.SK_MODE_SDK;
    }

    /**
     * The SDK cipher works only in its own mode.
     */
    @Override
    public boolean setCipherMode(int mode) throws SecurityKeyException {
        // Any other mode throws with code 103; the mode itself is never changed.
        if (mode != SecurityKeyCipher.SK_MODE_SDK) {
            throw new SecurityKeyException("invalid input mode!", 103);
        }
        return true;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getUniqueId() {
        try {
            byte[] out = call(SDKCipherNative.OperateType.GET_UNIQUE_ID, SDKCipherNative.EncryptType.NONE,
                    context.getPackageName().getBytes(StandardCharsets.UTF_8), null, 0);
            // The raw id bytes are returned as Base64 without line breaks; any error gives null.
            return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (SecurityKeyException e) {
            return null;
        }
    }

    @Override
    public String getUpdateKeyString() {
        return null;
    }

    @Override
    public boolean updateKey() throws SecurityKeyException {
        // The package name is the input and the output is dropped; success returns true and
        // failures are thrown.
        call(SDKCipherNative.OperateType.UPDATE, SDKCipherNative.EncryptType.NONE,
                context.getPackageName().getBytes(StandardCharsets.UTF_8), null, 0);
        return true;
    }

    @Override
    public boolean isAutoUpdateKey() {
        return autoUpdateKey;
    }

    @Override
    public boolean setAutoUpdateKey(boolean isAutoUpdateKey) {
        autoUpdateKey = isAutoUpdateKey;
        return true;
    }
}
