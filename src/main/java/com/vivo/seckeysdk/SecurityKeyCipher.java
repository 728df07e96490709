/*
 * Routes encryption, signing, verification and HTTP parameter protection to one of two back ends:
 * a platform cipher, used when the device reports a TEE environment, and the software
 * SdkKeyCipher. getInstance builds one facade per package name (plus calling class for SDK
 * callers) and client token, applies the cipher mode and protection settings carried by the token,
 * and stores the chosen back end in mCipher. Most operations run preWork, call the active back end
 * and, on a SecurityKeyException, may move mCipher to the SDK cipher and retry once. Unretried
 * failures go to DataReporter with an operation code and error code. The request helpers build a
 * parameter string, sign and/or encrypt it, and return URL-safe Base64 results under the keys
 * jvq_param and jvq_sign.
 */
package com.vivo.seckeysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.platform.IPlatformCipher;
import com.vivo.seckeysdk.utils.ISecurityKeyCipher;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SDKCipherNative;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SecurityLevelProtocolPackage;
import com.vivo.seckeysdk.utils.SdkKeyCipher;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import platform.cipher.PlatformCipherImpl;
import platform.cipher.PlatformCipherProxy;

import crypto.CipherPacket;
import crypto.DataReporter;
import crypto.KeyCodec;
import crypto.RequestParamUtil;
import crypto.SecurityLog;
import crypto.SecurityUtils;
import com.vivo.security.protocol.utils.NumericUtils;

/**
 * Instances carry mutable back-end state: mCipher can be reassigned by several public methods
 * during normal calls. Only getInstance is synchronized, so callers sharing one instance across
 * threads see whichever back end was assigned last.
 */
public class SecurityKeyCipher {
    public static final String SDK_VERSION = "seckeysdk-V3.2.0.1-c03aa51";
    public static final int RSA_ENCRYPT_DATA_SIZE_MAX = 245;
    /**
     * 5 * 40960 gives 204800 bytes. Both signing limits alias this value, and the AES decrypt
     * limit below adds 16 to it, giving 204816.
     */
    public static final int AES_ENCRYPT_DATA_SIZE_MAX = 5 * 40960;
    public static final int SIGN_SIGNED_DATA_SIZE_MAX = AES_ENCRYPT_DATA_SIZE_MAX;
    public static final int SIGN_VERIFY_DATA_SIZE_MAX = SIGN_SIGNED_DATA_SIZE_MAX;
    public static final int SIGN_DATA_SIZE = 256;
    public static final int RSA_DECRYPT_DATA_SIZE_MAX = 256;
    public static final int AES_DECRYPT_DATA_SIZE_MAX = AES_ENCRYPT_DATA_SIZE_MAX + 16;
    /**
     * The three key types are distinct bits. EK is used for AES decryption and fast verification,
     * SK for RSA decryption, and VK for signature verification, as passed to getProperCipher and
     * getProtocolHeader.
     */
    public static final int KEY_TYPE_EK = 1;
    public static final int KEY_TYPE_SK = 2;
    public static final int KEY_TYPE_VK = 4;
    public static final int KEY_VERSION_1 = 1;
    public static final int KEY_VERSION_2 = 2;
    public static final int KEY_VERSION_6 = 6;
    public static final int KEY_VERSION_MAX = KEY_VERSION_6;
    /**
     * Selects the URL-safe alphabet with no padding and no line breaks. Every Base64 encode and
     * decode in this class uses this flag, so strings produced here can be placed in URLs
     * unchanged and must be decoded with the same flag.
     */
    public static final int BASE64_FLAG = Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP;
    public static final int SECURITY_DATA_SIZE_MAX = 2048;
    /**
     * Cache of facades keyed by package name, the SDK caller's class name when present, and the
     * client token. It is read and written in getInstance, which is synchronized on the class. No
     * code here removes entries, so each key keeps its first successfully built instance for the
     * life of the process.
     */
    protected static volatile Map<String, SecurityKeyCipher> ciphers = new HashMap<String, SecurityKeyCipher>();
    /**
     * When true, setCipherMode accepts only SK_MODE_SDK. Instances created by getInstance use the
     * one-argument constructor, so this is false for them.
     */
    protected final boolean mIsSDK;
    protected final Context mContext;
    /**
     * The active back end, always either mPlatformCipher or mSdkCipher once getInstance has
     * finished. It is reassigned by preWork, needSwitchSdkCipher, getUniqueId, getKeyVersion and
     * setCipherMode. Volatile so each reassignment is seen by other threads.
     */
    protected volatile ISecurityKeyCipher mCipher = null;
    protected SdkKeyCipher mSdkCipher = null;
    protected IPlatformCipher mPlatformCipher = null;
    /**
     * The mode last requested through setCipherMode. The automatic moves of mCipher to the SDK
     * cipher happen only while this is SK_MODE_AUTO.
     */
    protected int mCipherMode = SK_MODE_AUTO;

    public SecurityKeyCipher(Context context) {
        // Builds a non-SDK facade, so setCipherMode may later switch to any valid mode.
        this(context, false);
    }

    /**
     * Leaves all three cipher fields null; only getInstance fills them. Callers must obtain
     * instances through getInstance before calling any operation that reaches mCipher, mSdkCipher
     * or mPlatformCipher.
     */
    public SecurityKeyCipher(Context context, boolean isSDK) {
        mIsSDK = isSDK;
        mContext = context;
        SecurityLog.logDebug("SecurityKey", "Create new securityKeyCipher. version: "
                + SDK_VERSION);
    }

    public synchronized static SecurityKeyCipher getInstance(Context context, String clientToken) {
        // Application entry point: no SDK caller tag, and the SDK cipher is created with init set
        // to true.
        return getInstance(context, clientToken, false, true);
    }

    public synchronized static SecurityKeyCipher getInstance(Context context,
            String clientToken, boolean fromSDK, boolean init) {
        SecurityKeyCipher current = null;
        // A null context or empty token returns null rather than throwing, so callers must
        // null-check the result.
        if (context == null) {
            SecurityLog.logError("SecurityKey", "getInstance context inputed is null");
            return null;
        }
        if (TextUtils.isEmpty(clientToken)) {
            SecurityLog.logError("SecurityKey", "invalid token null");
            return null;
        }
        // Switches to the application context, so the cached instance, which lives as long as the
        // static map, holds no reference to the caller's Activity or Service context.
        context = context.getApplicationContext();
        String pkgName = context.getPackageName();
        if (pkgName == null) {
            SecurityLog.logError("SecurityKey", "getPackageName return null");
            return null;
        }

        // Tags subsequent log lines with the package name; this runs before the cache lookup, so
        // it is applied on every call.
        SecurityLog.setLogPrefix(pkgName);
        String key = null;
        String sdkName = null;
        int cipherMode = SK_MODE_AUTO;
        if (fromSDK) {
            // Element 0 of the stack trace is this method and element 1 is its direct caller. Its
            // class name tags the SDK. For example, package "com.example.app", caller "x.y.Z" and
            // token "t" give the cache key "com.example.appx.y.Zt", so two SDKs in one app with
            // the same token get separate facades.
            StackTraceElement[] elements = new Throwable().getStackTrace();
            if (elements == null || elements.length < 2) {
                SecurityLog.logError("SecurityKey", "unable get sdk's package name");
                return null;
            }
            sdkName = elements[1].getClassName();
            key = pkgName + sdkName + clientToken;
        } else {
            key = pkgName + clientToken;
        }

        // A cached instance is returned as is. The fromSDK and init arguments of later calls do
        // not rebuild it or re-read the token.
        if (ciphers.containsKey(key)) {
            current = ciphers.get(key);
            return current;
        }

        current = new SecurityKeyCipher(context);
        if (!TextUtils.isEmpty(clientToken)) {
            String useSecurityMode = null;
            int protectionThreadMode = -1;
            int securityModeInJsonMode = -1;
            try {
                SecurityLevelProtocolPackage securityProtocol;
                // SDK callers have their token parsed together with the caller's class name. A
                // token whose decoded mode is not SK_MODE_SDK is refused for them with a null
                // result.
                if (fromSDK) {
                    securityProtocol = SecurityLevelProtocolPackage
                            .buildProtocolPackageForConstructor(context, sdkName, clientToken);
                } else {
                    securityProtocol = SecurityLevelProtocolPackage
                            .buildProtocolPackageNoTag(context, clientToken);
                }
                cipherMode = securityProtocol.getCipherMode();
                if (fromSDK && cipherMode != SK_MODE_SDK) {
                    SecurityLog.logError("SecurityKey", "invalid token for sdk " + cipherMode);
                    return null;
                }
                useSecurityMode = securityProtocol.getExtraInfo();
                // The optional payload is read as JSON holding integer fields protectionThreadMode
                // and securityMode. A missing field, an empty payload or malformed JSON leaves the
                // value at -1; a JSON error is only logged.
                byte[] payload = securityProtocol.getPayload();
                if (payload != null && payload.length >= 1) {
                    String jsonStr = new String(payload);
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        if (jsonObj.has("protectionThreadMode")) {
                            protectionThreadMode = jsonObj.getInt("protectionThreadMode");
                        }
                        if (jsonObj.has("securityMode")) {
                            securityModeInJsonMode = jsonObj.getInt("securityMode");
                        }
                    } catch (JSONException e) {
                        SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
                    }
                }
                SecurityLog.logInfo("SecurityKey",
                        "buildProtocolPackageForConstructor cipherMode=" + modeToString(cipherMode)
                                + ",useSecurityMode=" + useSecurityMode
                                + ",protectionThreadModeFrom=" + protectionThreadMode + "("
                                + SecurityLevelProtocolPackage
                                        .protectionModeToString(protectionThreadMode)
                                + "),securityModeFromJson=" + securityModeInJsonMode);
            } catch (SecurityKeyException e) {
                // Any failure decoding the token returns null. Nothing is cached, so a later call
                // with the same token parses it again.
                SecurityLog.logErrorThrowable("SecurityKey",
                        "securityLevelProtocol error! msg=" + e.getMessage(), e);
                return null;
            }
            // The token's protection mode is applied only when present and only if the user
            // configuration has no setCurrentProtectionMode entry, so an explicit user setting
            // takes precedence over the token.
            if (protectionThreadMode != -1
                    && SDKCipherConfig.userConfigs.get("setCurrentProtectionMode") == null) {
                SDKCipherConfig.setCurrentProtectionMode(protectionThreadMode);
            }
            // Receives the token's extra info and the JSON security mode even when the latter is
            // -1.
            SDKCipherConfig.setSecurityMode(useSecurityMode, securityModeInJsonMode);
        }

        // Both back ends are always created. The platform cipher becomes active only when a TEE
        // environment is reported; otherwise the SDK cipher is active from the start. The SDK
        // cipher is kept as the fallback for every switch below.
        current.mSdkCipher = SdkKeyCipher.getInstance(context, init);
        current.mPlatformCipher = PlatformCipherProxy.create(context);
        if (PlatformCipherImpl.isTeeEnvironment()) {
            SecurityLog.logInfo("SecurityKey", "PlatformCipher supported");
            current.mCipher = current.mPlatformCipher;
        } else {
            SecurityLog.logInfo("SecurityKey", "PlatformCipher not supported");
            current.mCipher = current.mSdkCipher;
        }

        // The SDK cipher is required even in a TEE environment, because every fallback path
        // dereferences mSdkCipher.
        if (current.mCipher == null || current.mSdkCipher == null) {
            SecurityLog.logError("SecurityKey", "get cipher fail");
            return null;
        }

        if (!TextUtils.isEmpty(clientToken)) {
            // Applies the token's mode with the TEE to SOFT to SDK fallback chain. Errors there
            // are logged, not thrown, so the instance is still cached.
            setCipherModeByClientToken(current, cipherMode);
        }

        // Only fully built instances reach the cache; every early return above leaves the map
        // unchanged.
        ciphers.put(key, current);
        return current;
    }

    public boolean needUpdateKey(SecurityKeyException e) {
        // A null exception counts as no update needed.
        return e != null && e.needUpdateKey();
    }

    public boolean needUpdateKey() {
        // Without TEE support the answer is always false. With it, a version of 0 for any of the
        // three key types means that key is missing in the TEE and an update is needed.
        if (!isSupportTEE()) {
            return false;
        }
        return getTEEKeyVersion(KEY_TYPE_EK) == 0 || getTEEKeyVersion(KEY_TYPE_SK) == 0
                || getTEEKeyVersion(KEY_TYPE_VK) == 0;

    }

    /**
     * AES加密
     */
    public byte[] aesEncrypt(byte[] data) throws SecurityKeyException {
        // Empty or null input fails with code 102 before any back end is touched, and such
        // failures are not reported.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        ISecurityKeyCipher preCipher = null;
        try {
            // preWork may replace mCipher before the call, so preCipher records which back end was
            // actually tried.
            preWork(null);
            preCipher = mCipher;
            return preCipher.aesEncrypt(data);
        } catch (SecurityKeyException e) {
            // Retries once on the SDK cipher in two cases. The first is when needSwitchSdkCipher
            // has just moved mCipher off the platform cipher, which only happens in AUTO mode. The
            // second is when mCipher already changed to the SDK cipher after preCipher was read.
            // If the retry throws, its exception propagates with failReason still 0, so only
            // failures that were not retried are reported.
            if (needSwitchSdkCipher(null)
                    || (preCipher != mCipher && mCipher instanceof SdkKeyCipher)) {
                return mCipher.aesEncrypt(data);
            }
            failReason = e.getErrorCode();
            throw e;
        } finally {
            if (failReason != 0) {
                // The report uses the mode of the back end that is active after any switch. 21312
                // is the operation code shared by every AES-encrypt path in this class.
                DataReporter.reportBasic(mContext, getCurCipherMode(), 99 /* fail */,
                        21312, failReason);
            }
        }
    }

    private boolean isPlatformCipher(ISecurityKeyCipher cipher) {
        // Distinguishes the two back ends by interface, so any IPlatformCipher counts as the
        // platform side.
        return cipher instanceof IPlatformCipher;
    }

    public int getCurCipherMode() {
        // Asks the active back end, which can differ from mCipherMode. For example, a platform
        // cipher running in soft mode reports SK_MODE_SOFT while mCipherMode is still AUTO.
        return mCipher.getCurCipherMode();
    }

    private void preWork(byte[] input) {
        // Called at the start of every operation in this class that reaches a back end. preWork
        // runs it even when the mode check below returns early.
        SDKCipherNative.notice();
        if (mCipherMode != SK_MODE_AUTO) {
            return;
        }

        // check tee's mode
        if (isPlatformCipher(mCipher) && mCipher.getCurCipherMode() == SK_MODE_SOFT
                && mCipher.getKeyVersion(KEY_TYPE_EK) == KEY_VERSION_1) {
            SecurityLog.logWarn("SecurityKey",
                    "[prework] soft is not secure as sdk. Switch to sdk cipher");
            mCipher = mSdkCipher;
        }
    }

    /**
     * Reads only the packet header. It returns true for SOFT or SDK packet types, and false for
     * TEE packets and for data that cannot be parsed.
     */
    private boolean isSoftMode(byte[] data) {
        try {
            CipherPacket packet = CipherPacket.parse(data);
            int type = packet.getPackageType();
            return type == SK_MODE_SOFT || type == SK_MODE_SDK;
        } catch (SecurityKeyException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Build Package fail. Error: " + e.getMessage(), e);
        }

        return false;
    }

    /**
     * Has a side effect: returning true means mCipher was just set to the SDK cipher. Outside AUTO
     * mode it never switches.
     */
    public boolean needSwitchSdkCipher(byte[] data) {
        if (mCipherMode != SK_MODE_AUTO) {
            return false;
        }

        // Data packed by the TEE must stay with the platform cipher, so a TEE packet type, or a
        // header that cannot be parsed, blocks the switch. Null data, as passed by the encrypt and
        // sign paths, skips this check.
        if (data != null) {
            try {
                CipherPacket packet = CipherPacket.parse(data);
                int type = packet.getPackageType();
                if (type == SK_MODE_TEE) {
                    return false;
                }
            } catch (SecurityKeyException e) {
                SecurityLog.logErrorThrowable("SecurityKey", "Build Package Error: " + e.getMessage(), e);
                return false;
            }
        }

        // If mCipher is already the SDK cipher, false is returned, which tells callers there is no
        // other back end left to try.
        if (isPlatformCipher(mCipher)) {
            // current is platform cipher, then use sdk cipher
            SecurityLog.logWarn("SecurityKey", "Switch to sdk cipher");
            mCipher = mSdkCipher;
            return true;
        }
        return false;
    }

    /**
     * RSA加密
     */
    public byte[] rsaEncrypt(byte[] data) throws SecurityKeyException {
        // Mirrors aesEncrypt: same retry rule after a failure, reported under operation code
        // 21314.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        ISecurityKeyCipher preCipher = null;
        try {
            preWork(null);
            preCipher = mCipher;
            return preCipher.rsaEncrypt(data);
        } catch (SecurityKeyException e) {
            if (needSwitchSdkCipher(null)
                    || (preCipher != mCipher && mCipher instanceof SdkKeyCipher)) {
                return mCipher.rsaEncrypt(data);
            }
            failReason = e.getErrorCode();
            throw e;
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, getCurCipherMode(), 99 /* fail */,
                        21314, failReason);
            }
        }
    }

    /**
     * 签名
     */
    public byte[] sign(byte[] data) throws SecurityKeyException {
        // Same pattern as aesEncrypt, reported under operation code 21316.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        ISecurityKeyCipher preCipher = null;
        int failReason = 0;
        try {
            preWork(null);
            preCipher = mCipher;
            return preCipher.sign(data);
        } catch (SecurityKeyException e) {
            if (needSwitchSdkCipher(null)
                    || (preCipher != mCipher && mCipher instanceof SdkKeyCipher)) {
                return mCipher.sign(data);
            }
            failReason = e.getErrorCode();
            throw e;
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, getCurCipherMode(), 99 /* fail */,
                        21316, failReason);
            }
        }
    }

    /**
     * 指定密钥版本号AES加密
     * 
     * @param keyVersion 密钥版本号
     */
    public byte[] aesEncrypt(byte[] data, int keyVersion) throws SecurityKeyException {
        // Versioned encryption always uses the SDK cipher, whatever mCipher or mCipherMode hold.
        // There is no fallback or failure report.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        return mSdkCipher.aesEncrypt(data, keyVersion);
    }

    /**
     * 指定密钥版本号RSA加密
     * 
     * @param keyVersion 密钥版本号
     */
    public byte[] rsaEncrypt(byte[] data, int keyVersion) throws SecurityKeyException {
        // Like the versioned AES call, this goes straight to the SDK cipher with no fallback or
        // report.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        return mSdkCipher.rsaEncrypt(data, keyVersion);
    }

    /**
     * 指定密钥版本签名
     * 
     * @param keyVersion 密钥版本
     */
    public byte[] sign(byte[] data, int keyVersion) throws SecurityKeyException {
        // Versioned signing also bypasses mCipher, so it is unaffected by any mode switch.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        return mSdkCipher.sign(data, keyVersion);
    }

    /**
     * AES加密,按clientToken指定的模式
     * 
     * @param data 被加密数据
     * @param clientToken 通过申请AID接入模式生成的clientToken
     */
    public byte[] aesEncrypt(byte[] data, String clientToken) throws SecurityKeyException {
        // The mode is decided per call from the token; mCipher and mCipherMode are neither read
        // nor changed.
        if (isEmpty(data) || TextUtils.isEmpty(clientToken)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // cipher mode reported on failure
        int type = SK_MODE_AUTO;
        int failReason = 0;
        try {
            SDKCipherNative.notice();
            // TEE, SOFT and AUTO tokens use the platform cipher when a TEE environment is present,
            // passing the mode as a JSON option {"cipherMode": mode}. Every other case, such as an
            // SDK token or no TEE, falls through to the SDK cipher.
            type = SecurityLevelProtocolPackage.resetVivoCipherMode(mContext, clientToken);
            if (type == SK_MODE_TEE || type == SK_MODE_SOFT || type == SK_MODE_AUTO) {
                if (PlatformCipherImpl.isTeeEnvironment()) {
                    return mPlatformCipher.aesEncrypt(data, SecurityUtils.wrapJson(
                            "cipherMode", type));
                }
            }

            type = SK_MODE_SDK;
            return mSdkCipher.aesEncrypt(data);
        } catch (SecurityKeyException e) {
            // In a TEE environment any failure, including one from the SDK call itself or from
            // decoding the token, is retried once on the SDK cipher without a report. Without TEE
            // the error is reported with the mode reached: AUTO if decoding the token failed, SDK
            // if the SDK cipher failed.
            if (!PlatformCipherImpl.isTeeEnvironment()) {
                failReason = e.getErrorCode();
                throw e;
            } else {
                SecurityLog.logWarn("SecurityKey",
                        "aesEncrypt securityLevelProtocol Switch to sdk cipher");
                return mSdkCipher.aesEncrypt(data);
            }
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, type, 99 /* fail */,
                        21312, failReason);
            }
        }
    }

    /**
     * RSA加密,按clientToken指定的模式
     * 
     * @param data 被加密数据
     * @param clientToken 通过申请AID接入模式生成的clientToken
     */
    public byte[] rsaEncrypt(byte[] data, String clientToken) throws SecurityKeyException {
        if (isEmpty(data) || TextUtils.isEmpty(clientToken)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // cipher mode reported on failure
        int type = SK_MODE_AUTO;
        int failReason = 0;
        try {
            SDKCipherNative.notice();
            // Same routing as the token-based aesEncrypt, reported under 21314 when no TEE
            // environment exists.
            type = SecurityLevelProtocolPackage.resetVivoCipherMode(mContext, clientToken);
            if (type == SK_MODE_TEE || type == SK_MODE_SOFT || type == SK_MODE_AUTO) {
                if (PlatformCipherImpl.isTeeEnvironment()) {
                    return mPlatformCipher.rsaEncrypt(data, SecurityUtils.wrapJson(
                            "cipherMode", type));
                }
            }

            type = SK_MODE_SDK;
            return mSdkCipher.rsaEncrypt(data);
        } catch (SecurityKeyException e) {
            if (!PlatformCipherImpl.isTeeEnvironment()) {
                failReason = e.getErrorCode();
                throw e;
            } else {
                SecurityLog.logWarn("SecurityKey",
                        "rsaEncrypt securityLevelProtocol Switch to sdk cipher");
                return mSdkCipher.rsaEncrypt(data);
            }
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, type, 99 /* fail */,
                        21314, failReason);
            }
        }
    }

    /**
     * 签名,按clientToken指定的模式
     * 
     * @param data 被签名数据
     * @param clientToken 通过申请AID接入模式生成的clientToken
     */
    public byte[] sign(byte[] data, String clientToken) throws SecurityKeyException {
        if (isEmpty(data) || TextUtils.isEmpty(clientToken)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // cipher mode reported on failure
        int type = SK_MODE_AUTO;
        int failReason = 0;
        try {
            SDKCipherNative.notice();
            // Unlike the two encrypt variants, the decoded mode goes into a local, so a reported
            // failure carries AUTO or SDK, never the token's mode.
            int cipherMode = SecurityLevelProtocolPackage.resetVivoCipherMode(mContext, clientToken);
            if (cipherMode == SK_MODE_TEE || cipherMode == SK_MODE_SOFT
                    || cipherMode == SK_MODE_AUTO) {
                if (PlatformCipherImpl.isTeeEnvironment()) {
                    return mPlatformCipher.sign(data, SecurityUtils.wrapJson(
                            "cipherMode", cipherMode));
                }
            }

            type = SK_MODE_SDK;
            return mSdkCipher.sign(data);

        } catch (SecurityKeyException e) {
            if (!PlatformCipherImpl.isTeeEnvironment()) {
                failReason = e.getErrorCode();
                throw e;
            } else {
                SecurityLog.logWarn("SecurityKey",
                        "sign securityLevelProtocol Switch to sdk cipher");
                return mSdkCipher.sign(data);
            }

        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, type, 99 /* fail */,
                        21316, failReason);
            }
        }
    }

    /**
     * 快速签名
     */
    public byte[] signFast(byte[] data) throws SecurityKeyException {
        // Same pattern as aesEncrypt, reported under operation code 21321.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        ISecurityKeyCipher preCipher = null;
        int failReason = 0;
        try {
            preWork(null);
            preCipher = mCipher;
            return preCipher.signFast(data);
        } catch (SecurityKeyException e) {
            if (needSwitchSdkCipher(null)
                    || (preCipher != mCipher && mCipher instanceof SdkKeyCipher)) {
                return mCipher.signFast(data);
            }
            failReason = e.getErrorCode();
            throw e;
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, getCurCipherMode(), 99 /* fail */,
                        21321, failReason);
            }
        }
    }

    private byte[] toSecurityBytesCommon(Map<String, String> reqparam, int securityType,
            boolean skipEmpty) throws SecurityKeyException {
        byte[] arrayOfByte = null;
        // An empty map fails with 103, while the cipher methods use 102 for empty input.
        if ((reqparam == null) || (reqparam.size() == 0)) {
            throw new SecurityKeyException("invalid input params!", 103);
        }

        Map<String, String> retMap = null;
        // Goes through the public map builders; skipEmpty selects toSecurityMapV2 over the
        // deprecated toSecurityMap.
        if (skipEmpty) {
            retMap = toSecurityMapV2(reqparam, securityType);
        } else {
            retMap = toSecurityMap(reqparam, securityType);
        }

        // Null is returned, not thrown, when the security map is empty or null, for example when a
        // signature or ciphertext came back empty.
        if ((retMap == null) || (retMap.isEmpty())) {
            return arrayOfByte;
        }

        try {
            boolean incldEq = false;
            boolean enablePercentEncoding = true;
            boolean forURL = false;
            // Joins the protected map (jvq_param, jvq_sign or the original fields) into one string
            // with percent encoding on. getBytes uses the platform default charset.
            arrayOfByte = RequestParamUtil
                    .buildParamString(retMap, incldEq, enablePercentEncoding, forURL).getBytes();
        } catch (UnsupportedEncodingException e1) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e1.getMessage(), e1);
            return arrayOfByte;
        }
        return arrayOfByte;
    }

    @Deprecated
    public byte[] toSecurityBytes(Map<String, String> reqparam, int securityType)
            throws SecurityKeyException {
        return toSecurityBytesCommon(reqparam, securityType, false);
    }

    public byte[] toSecurityBytesV2(Map<String, String> reqparam, int securityType)
            throws SecurityKeyException {
        return toSecurityBytesCommon(reqparam, securityType, true);
    }

    private Map<String, String> toSecurityMapCommon(Map<String, String> reqparam, int securityType,
            boolean skipEmpty) throws SecurityKeyException {
        Map<String, String> paramMap = null;
        // Empty or null maps fail with code 103 before any cipher runs.
        if ((reqparam == null) || (reqparam.size() == 0)) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        try {
            switch (securityType) {
                // Encrypts the whole parameter string and returns only {"jvq_param":
                // Base64(ciphertext)}. Plain fields are dropped. skipEmpty is forwarded as the
                // last builder argument only in the encrypted texts.
                case HTTP_AES_ENCRYPT: {
                    byte[] jvq_param = aesEncrypt(RequestParamUtil
                            .buildParamString(reqparam, false, true, skipEmpty).getBytes("utf-8"));
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }
                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                case HTTP_RSA_SIGN: {
                    // The signature covers a string built from a copy of the parameters. The
                    // returned map is a new copy of the originals plus jvq_sign, so the caller's
                    // map is not modified. If the signature is empty, the plain copy is returned
                    // without jvq_sign.
                    String signText = RequestParamUtil.buildParamString(
                            RequestParamUtil.copyParams(reqparam), true, true, false);
                    paramMap = new HashMap<String, String>(reqparam);
                    byte[] jvq_sign = sign(signText.getBytes("utf-8"));
                    if (jvq_sign != null && jvq_sign.length != 0) {
                        paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    }
                    break;
                }
                case HTTP_SIGN_ENCRYPT: {
                    // Signing runs before encryption, so a signing exception prevents encryption.
                    // The returned map holds only jvq_sign and jvq_param, and it is null if either
                    // result is empty. With skipEmpty false, both strings are built with identical
                    // arguments.
                    Map<String, String> copyParam = RequestParamUtil.copyParams(reqparam);
                    byte[] jvq_sign = sign(RequestParamUtil
                            .buildParamString(copyParam, true, true, false).getBytes("utf-8"));
                    byte[] jvq_param = aesEncrypt(RequestParamUtil
                            .buildParamString(copyParam, true, true, skipEmpty).getBytes("utf-8"));
                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }
                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                case HTTP_FAST_SIGN: {
                    // Same shape as HTTP_RSA_SIGN, but with signFast in place of sign.
                    String signText = RequestParamUtil.buildParamString(
                            RequestParamUtil.copyParams(reqparam), true, true, false);
                    paramMap = new HashMap<String, String>(reqparam);
                    byte[] jvq_sign = signFast(signText.getBytes("utf-8"));
                    if (jvq_sign != null && jvq_sign.length != 0) {
                        paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    }
                    break;
                }
                case HTTP_FAST_SIGN_ENCRYPT: {
                    // Same shape as HTTP_SIGN_ENCRYPT, signed with signFast.
                    Map<String, String> copyParam = RequestParamUtil.copyParams(reqparam);
                    byte[] jvq_sign = signFast(RequestParamUtil
                            .buildParamString(copyParam, true, true, false).getBytes("utf-8"));
                    byte[] jvq_param = aesEncrypt(RequestParamUtil
                            .buildParamString(copyParam, true, true, skipEmpty).getBytes("utf-8"));
                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }
                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                case HTTP_AES_RANDOM_KEY_ENCRYPT: {
                    // Random-key encryption always goes to the SDK cipher, whatever mCipher holds.
                    byte[] jvq_param = aesRandomKeyEncrypt(RequestParamUtil
                            .buildParamString(reqparam, false, true, skipEmpty).getBytes("utf-8"));
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }
                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                case HTTP_SIGN_RANDOM_KEY_ENCRYPT: {
                    // Combines sign with random-key encryption; the map is null when either result
                    // is empty.
                    Map<String, String> copyParam = RequestParamUtil.copyParams(reqparam);
                    byte[] jvq_sign = sign(RequestParamUtil
                            .buildParamString(copyParam, true, true, false).getBytes("utf-8"));
                    byte[] jvq_param = aesRandomKeyEncrypt(RequestParamUtil
                            .buildParamString(copyParam, true, true, skipEmpty).getBytes("utf-8"));
                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }
                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                // Any security type outside 1 to 7 fails with 103.
                default: {
                    SecurityLog.logError("SecurityKey", "Unsupported SecurityType: " + securityType);
                    throw new SecurityKeyException(
                            "Unsupported SecurityType: " + securityType, 103);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // A missing UTF-8 encoding is reported as code 1000 rather than passing the checked
            // exception on.
            SecurityLog.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return paramMap;
    }

    private String toSecurityUrlCommon(String url, int securityType, boolean skipEmpty)
            throws SecurityKeyException {
        String retUrl = null;
        // The URL must contain a query string: an empty base part or an empty parameter set each
        // fails with 103.
        if (TextUtils.isEmpty(url)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        String baseUrl = RequestParamUtil.getBaseUrl(url);
        if (TextUtils.isEmpty(baseUrl)) {
            throw new SecurityKeyException("input url is invalid! Not include parameters?", 103);
        }

        Map<String, String> reqparam = RequestParamUtil.parseParams(url, false);
        if ((reqparam == null) || (reqparam.size() == 0)) {
            throw new SecurityKeyException("invalid request params!", 103);
        }

        try {
            switch (securityType) {
                case HTTP_AES_ENCRYPT: {
                    // The result replaces the query with a single parameter: baseUrl +
                    // "?jvq_param=" + Base64(ciphertext). Because the Base64 is URL-safe and
                    // unpadded, it needs no further escaping.
                    byte[] jvq_param = aesEncrypt(RequestParamUtil
                            .buildParamString(reqparam, false, true, skipEmpty).getBytes("utf-8"));
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }
                    retUrl = String.format("%s?jvq_param=%s", baseUrl,
                            Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                case HTTP_RSA_SIGN: {
                    // The URL is rebuilt from signText rather than the original query, so the
                    // parameters the server receives are exactly the string that was signed:
                    // baseUrl + "?" + signText + "&jvq_sign=" + signature. An empty signature
                    // leaves the result null.
                    String signText = RequestParamUtil.buildParamString(
                            RequestParamUtil.copyParams(reqparam), true, true, false);

                    byte[] jvq_sign = sign(signText.getBytes("utf-8"));
                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    retUrl = String.format("%s?%s&jvq_sign=%s",
                            baseUrl, signText, Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    break;
                }
                case HTTP_SIGN_ENCRYPT: {
                    // Only the two protected values are sent: "?jvq_sign=...&jvq_param=...". A
                    // null URL results if either is empty.
                    Map<String, String> copyParam = RequestParamUtil.copyParams(reqparam);
                    byte[] jvq_sign = sign(RequestParamUtil
                            .buildParamString(copyParam, true, true, false).getBytes("utf-8"));
                    byte[] jvq_param = aesEncrypt(RequestParamUtil
                            .buildParamString(copyParam, true, true, skipEmpty).getBytes("utf-8"));

                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    retUrl = String.format(
                            "%s?jvq_sign=%s&jvq_param=%s", baseUrl,
                            Base64.encodeToString(jvq_sign, BASE64_FLAG),
                            Base64.encodeToString(jvq_param, BASE64_FLAG));

                    break;
                }
                case HTTP_FAST_SIGN: {
                    // Same as HTTP_RSA_SIGN but signed with signFast, so it must be verified with
                    // signatureVerifyFast.
                    String signText = RequestParamUtil.buildParamString(
                            RequestParamUtil.copyParams(reqparam), true, true, false);

                    byte[] jvq_sign = signFast(signText.getBytes("utf-8"));
                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    retUrl = String.format("%s?%s&jvq_sign=%s",
                            baseUrl, signText, Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    break;
                }
                case HTTP_FAST_SIGN_ENCRYPT: {
                    // Fast-signed variant of HTTP_SIGN_ENCRYPT.
                    Map<String, String> copyParam = RequestParamUtil.copyParams(reqparam);
                    byte[] jvq_sign = signFast(RequestParamUtil
                            .buildParamString(copyParam, true, true, false).getBytes("utf-8"));
                    byte[] jvq_param = aesEncrypt(RequestParamUtil
                            .buildParamString(copyParam, true, true, skipEmpty).getBytes("utf-8"));

                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    retUrl = String.format(
                            "%s?jvq_sign=%s&jvq_param=%s", baseUrl,
                            Base64.encodeToString(jvq_sign, BASE64_FLAG),
                            Base64.encodeToString(jvq_param, BASE64_FLAG));

                    break;
                }
                case HTTP_AES_RANDOM_KEY_ENCRYPT: {
                    // Random-key encryption through the SDK cipher, placed in jvq_param.
                    byte[] jvq_param = aesRandomKeyEncrypt(RequestParamUtil
                            .buildParamString(reqparam, false, true, skipEmpty).getBytes("utf-8"));
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }
                    retUrl = String.format("%s?jvq_param=%s", baseUrl,
                            Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                case HTTP_SIGN_RANDOM_KEY_ENCRYPT: {
                    // Signs with sign and encrypts with the random-key SDK path; the URL is built
                    // only when both results are non-empty.
                    Map<String, String> copyParam = RequestParamUtil.copyParams(reqparam);
                    byte[] jvq_sign = sign(RequestParamUtil
                            .buildParamString(copyParam, true, true, false).getBytes("utf-8"));
                    byte[] jvq_param = aesRandomKeyEncrypt(RequestParamUtil
                            .buildParamString(copyParam, true, true, skipEmpty).getBytes("utf-8"));

                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    retUrl = String.format(
                            "%s?jvq_sign=%s&jvq_param=%s", baseUrl,
                            Base64.encodeToString(jvq_sign, BASE64_FLAG),
                            Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }

                // Unknown security types fail with 103, as in the map builder.
                default: {
                    SecurityLog.logError("SecurityKey", "Unsupported SecurityType: " + securityType);
                    throw new SecurityKeyException(
                            "Unsupported SecurityType: " + securityType, 103);
                }
            }
        } catch (UnsupportedEncodingException e) {
            SecurityLog.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }

        return retUrl;
    }

    @Deprecated
    public String toSecurityUrl(String url, int securityType) throws SecurityKeyException {
        // Deprecated variant: skipEmpty false.
        return toSecurityUrlCommon(url, securityType, false);
    }

    public String toSecurityUrlV2(String url, int securityType) throws SecurityKeyException {
        // Passes skipEmpty true into the encrypted parameter strings.
        return toSecurityUrlCommon(url, securityType, true);
    }

    @Deprecated
    public Map<String, String> toSecurityMap(Map<String, String> reqparam, int securityType)
            throws SecurityKeyException {
        // Deprecated variant with skipEmpty false; toSecurityBytes also routes through here.
        return toSecurityMapCommon(reqparam, securityType, false);
    }

    public Map<String, String> toSecurityMapV2(Map<String, String> reqparam, int securityType)
            throws SecurityKeyException {
        // skipEmpty true; used by toSecurityBytesV2.
        return toSecurityMapCommon(reqparam, securityType, true);
    }

    /**
     * Flattens the top-level keys of a JSON object into string values. Any error is logged and
     * yields an empty map instead of an exception.
     */
    private Map<String, String> json2Map(String jsonData) {
        try {
            JSONObject jobj = new JSONObject(jsonData);
            Iterator<String> iter = jobj.keys();
            Map<String, String> map = new HashMap<String, String>();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = jobj.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return new HashMap<String, String>();
    }

    private Map<String, String> json2SecurityMap(String jsonData, int securityType)
            throws SecurityKeyException {
        try {
            Map<String, String> paramMap = null;
            // This exception is not caught by the UnsupportedEncodingException handler below, so
            // empty input propagates as code 103.
            if (TextUtils.isEmpty(jsonData)) {
                throw new SecurityKeyException("invalid input params!", 103);
            }

            switch (securityType) {
                case HTTP_AES_ENCRYPT: {
                    // Encrypts the caller's JSON bytes as given; the text is not parsed first.
                    byte[] jvq_param = aesEncrypt(jsonData.getBytes("utf-8"));
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));

                    break;
                }
                case HTTP_RSA_SIGN: {
                    // Signs a canonical form: the JSON is parsed, keys sorted and re-serialized.
                    // {"b":"2","a":"1"} and {"a":"1","b":"2"} therefore yield the same signature.
                    // The result holds only jvq_sign and is empty, not null, if the signature is
                    // empty.
                    String signText = map2Json(json2Map(jsonData), true);
                    paramMap = new HashMap<String, String>();
                    byte[] jvq_sign = sign(signText.getBytes("utf-8"));
                    if (jvq_sign != null && jvq_sign.length != 0) {
                        paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    }

                    break;
                }
                case HTTP_SIGN_ENCRYPT: {
                    // Here the raw JSON text is signed, not the sorted form, so the verifier must
                    // use the exact bytes sent.
                    byte[] jvq_sign = sign(jsonData.getBytes("utf-8"));
                    byte[] jvq_param = aesEncrypt(jsonData.getBytes("utf-8"));

                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }

                case HTTP_FAST_SIGN: {
                    // Sorted canonical form as in HTTP_RSA_SIGN, signed with signFast.
                    String signText = map2Json(json2Map(jsonData), true);
                    paramMap = new HashMap<String, String>();
                    byte[] jvq_sign = signFast(signText.getBytes("utf-8"));
                    if (jvq_sign != null && jvq_sign.length != 0) {
                        paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    }

                    break;
                }
                case HTTP_FAST_SIGN_ENCRYPT: {
                    // Raw text fast-signed and encrypted. The map is null when either result is
                    // empty.
                    byte[] jvq_sign = signFast(jsonData.getBytes("utf-8"));
                    byte[] jvq_param = aesEncrypt(jsonData.getBytes("utf-8"));

                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }

                case HTTP_AES_RANDOM_KEY_ENCRYPT: {
                    // Random-key encryption through the SDK cipher only.
                    byte[] jvq_param = aesRandomKeyEncrypt(jsonData.getBytes("utf-8"));
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                case HTTP_SIGN_RANDOM_KEY_ENCRYPT: {
                    // Raw text signed and random-key encrypted; both must be non-empty.
                    byte[] jvq_sign = sign(jsonData.getBytes("utf-8"));
                    byte[] jvq_param = aesRandomKeyEncrypt(jsonData.getBytes("utf-8"));
                    if (jvq_sign == null || jvq_sign.length == 0) {
                        break;
                    }
                    if (jvq_param == null || jvq_param.length == 0) {
                        break;
                    }

                    paramMap = new HashMap<String, String>();
                    paramMap.put("jvq_sign", Base64.encodeToString(jvq_sign, BASE64_FLAG));
                    paramMap.put("jvq_param", Base64.encodeToString(jvq_param, BASE64_FLAG));
                    break;
                }
                default: {
                    SecurityLog.logError("SecurityKey", "Unsupported SecurityType: " + securityType);
                    throw new SecurityKeyException(
                            "Unsupported SecurityType: " + securityType, 103);
                }
            }
            return paramMap;
        } catch (UnsupportedEncodingException e) {
            SecurityLog.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
    }

    private String map2Json(Map<String, String> map, boolean sort) {
        try {
            // Sorting the key list makes the output order fixed. On Android, JSONObject keeps
            // insertion order, so the sorted insertion sets the serialized order. A JSONException
            // yields an empty string.
            List<String> list = new ArrayList<String>(map.keySet());
            if (sort) {
                Collections.sort(list);
            }
            JSONObject obj = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i);
                String value = map.get(key);
                obj.put(key, value);
            }
            return obj.toString();
        } catch (JSONException e) {
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return "";
    }

    /**
     * 把json[加签+]加密, 以Map返回
     * 
     * @param data json数据
     * @param securityType {@link #HTTP_AES_ENCRYPT} ~ {@link #HTTP_SIGN_RANDOM_KEY_ENCRYPT}
     * @return 含jvq_param和/或jvq_sign的Map
     * @throws SecurityKeyException
     */
    @Deprecated
    public Map<String, String> toSecurityJson(String data, int securityType)
            throws SecurityKeyException {
        // Returns the map from json2SecurityMap directly, so it may be null or empty.
        return json2SecurityMap(data, securityType);
    }

    /**
     * 把json[加签+]加密转为json字符串返回
     * 
     * @param data json数据
     * @param securityType {@link #HTTP_AES_ENCRYPT} ~ {@link #HTTP_SIGN_RANDOM_KEY_ENCRYPT}
     * @return json数据,例如
     *         {"jvq_param":"xxxx"}
     *         {"jvq_param":"xxxx","jvq_sign":"xxxx"}
     * @throws SecurityKeyException
     */
    public String toSecurityJsonLiterally(String data, int securityType)
            throws SecurityKeyException {
        // Serializes without sorting, so the key order of the result follows the map's iteration
        // order. Null is returned when the cipher produced an empty result.
        Map<String, String> map = json2SecurityMap(data, securityType);
        if (map != null) {
            return map2Json(map, false);
        } else {
            SecurityLog.logError("SecurityKey", "Error: json2SecurityMap return null map");
            return null;
        }
    }

    /**
     * 密文解密
     * 
     * @param data aesEncrypt加密生成的数据
     * @throws SecurityKeyException
     */
    public byte[] aesDecrypt(byte[] data) throws SecurityKeyException {
        // Empty input fails with 102 and is not reported.
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        try {
            preWork(data);
            // The back end is chosen from the packet header rather than from mCipher. TEE packets
            // always go to the platform cipher; see getProperCipher.
            ISecurityKeyCipher cipher = getProperCipher(CipherPacket.parse(data),
                    KEY_TYPE_EK, "aesDecrypt");
            return cipher.aesDecrypt(data);
        } catch (SecurityKeyException se) {
            // Rethrows only if the error code is 152 or the packet is not a SOFT/SDK packet, and
            // needSwitchSdkCipher then declines. Otherwise the SDK cipher is tried. A SOFT packet
            // failing with code 150 goes straight to the SDK cipher without changing mCipher. A
            // TEE packet failing with 150 is rethrown, since needSwitchSdkCipher refuses TEE data.
            // A SOFT packet failing with 152 in AUTO mode first moves mCipher to the SDK cipher.
            if ((se.getErrorCode() == 152 || !isSoftMode(data))
                    && !needSwitchSdkCipher(data)) {
                failReason = se.getErrorCode();
                throw se;
            } else {
                try {
                    // fall back to sdk cipher
                    return mSdkCipher.aesDecrypt(data);
                } catch (SecurityKeyException sdkcipherException) {
                    failReason = sdkcipherException.getErrorCode();
                    throw sdkcipherException;
                }
            }
        } finally {
            if (failReason != 0) {
                // Decrypt failures include the input bytes in the report, under operation code
                // 21313.
                DataReporter.reportBytes(mContext, getCurCipherMode(), 99 /* fail */,
                        21313, failReason, data);
            }
        }
    }

    /**
     * 使用固定模式AES解密
     * 
     * @param data aesEncryptByFixed加密生成的数据
     * @throws SecurityKeyException
     */
    public byte[] aesDecryptByFixed(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        try {
            SDKCipherNative.notice();
            // The fixed mode is served only by the SDK cipher; failures are reported as
            // SK_MODE_FIXED.
            return mSdkCipher.aesDecryptFixed(data);
        } catch (SecurityKeyException se) {
            failReason = se.getErrorCode();
            throw se;
        } finally {
            if (failReason != 0) {
                DataReporter.reportBytes(mContext, SK_MODE_FIXED, 99 /* fail */,
                        21313, failReason, data);
            }
        }

    }

    public byte[] aesDecryptData(String data) throws SecurityKeyException {
        if (TextUtils.isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        try {
            // Counterpart of aesEncryptData. Bad Base64 raises IllegalArgumentException, which is
            // reported as 184 with the truncated input text and rethrown as code -10.
            byte[] bytes = Base64.decode(data, BASE64_FLAG);
            return aesDecryptByFixed(bytes);
        } catch (IllegalArgumentException e) {
            String truncated = new String(SecurityUtils.truncateBytes(data.getBytes()));
            DataReporter.reportData(mContext, SK_MODE_FIXED, 99 /* fail */,
                    21313, 184, truncated);
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -10);
        }
    }

    public byte[] aesDecryptString(String data) throws SecurityKeyException {
        if (TextUtils.isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        try {
            // Counterpart of aesEncryptToString. It uses the same Base64 handling as
            // aesDecryptData, but decrypts through the header-routed aesDecrypt.
            byte[] bytes = Base64.decode(data, BASE64_FLAG);
            return aesDecrypt(bytes);
        } catch (IllegalArgumentException e) {
            String truncated = new String(SecurityUtils.truncateBytes(data.getBytes()));
            DataReporter.reportData(mContext, SK_MODE_UNKOWN, 99 /* fail */,
                    21313, 184, truncated);
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -10);
        }
    }

    /**
     * 使用固定模式AES加密
     * 
     * @throws SecurityKeyException
     */
    public byte[] aesEncryptByFixed(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        try {
            SDKCipherNative.notice();
            // Uses the SDK cipher's fixed AES regardless of mCipher. getUpdateKeyParamsString and
            // aesEncryptData depend on this.
            return mSdkCipher.aesEncryptFixed(data);
        } catch (SecurityKeyException se) {
            failReason = se.getErrorCode();
            throw se;
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, SK_MODE_FIXED, 99 /* fail */,
                        21312, failReason);
            }
        }
    }

    public String aesEncryptData(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // aesDecryptData reverses this.
        byte[] bytes = aesEncryptByFixed(data);
        return Base64.encodeToString(bytes, BASE64_FLAG);
    }

    /**
     * 响应密文解密
     * 
     * @param data 响应字符串,可为含jvq_response的json
     * @throws SecurityKeyException
     */
    public String decryptResponse(String data) throws SecurityKeyException {
        System.currentTimeMillis();
        if (TextUtils.isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        int type = 0;
        String response = null;

        // A plain substring test decides whether to parse JSON. A body that mentions the key but
        // is not valid JSON is decoded as a whole instead.
        if (data.contains("jvq_response")) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                response = jsonObj.getString("jvq_response");
            } catch (JSONException e) {
                SecurityLog.logError("SecurityKey", "Exception:" + e.getMessage());
                response = data;
            }
        } else {
            response = data;
        }

        try {
            // Responses use KeyCodec rather than the Base64 flag used elsewhere. At least 12
            // decoded bytes are required, since the package type is read from bytes 10 and 11.
            byte[] securityData = KeyCodec.decode(response);
            if (securityData.length < 12) {
                throw new SecurityKeyException("crypto header problem", 150);
            }

            // bytes 10-11 of the header carry the package type
            byte bHeader[] = new byte[2];
            System.arraycopy(securityData, 10, bHeader, 0, 2);

            type = NumericUtils.bytesToInt(bHeader);
            byte[] decryResult = null;
            // A type value of 4 selects the random-key path on the SDK cipher. Any other value
            // goes through aesDecrypt, which routes by packet header.
            if (type == 4) {
                decryResult = aesRandomKeyDecrypt(securityData);
            } else {
                decryResult = aesDecrypt(securityData);
            }

            if (decryResult != null) {
                return new String(decryResult, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            SecurityLog.logError("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("utf-8 encode failed!", 186);
        } catch (SecurityKeyException se) {
            // Only error code 184 is reported here, with the truncated original response string.
            // Other codes pass through, after aesDecrypt's own report where that path was taken.
            if (se.getErrorCode() == 184) {
                String truncated = new String(SecurityUtils.truncateBytes(data.getBytes()));
                if (type == 4) {
                    DataReporter.reportData(mContext, SK_MODE_RANDOM_AES, 99 /* fail */,
                            21313, 184, truncated);
                } else {
                    DataReporter.reportData(mContext, mCipher.getCurCipherMode(),
                            99 /* fail */, 21313, 184, truncated);
                }
            }
            throw se;
        }
        // Reached when decryption returned null; the caller then receives null, not an exception.
        return null;
    }

    /**
     * AES加密并转为字符串
     * 
     * @throws SecurityKeyException
     */
    public String aesEncryptToString(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }

        // aesDecryptString reverses this. It goes through the mode-aware aesEncrypt, not the fixed
        // variant.
        byte[] bytes = aesEncrypt(data);
        return Base64.encodeToString(bytes, BASE64_FLAG);
    }

    /**
     * 字符串RSA加密
     * 
     * @throws SecurityKeyException
     */
    public String rsaEncryptToString(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }

        // rsaDecryptString reverses this.
        byte[] bytes = rsaEncrypt(data);
        return Base64.encodeToString(bytes, BASE64_FLAG);
    }

    /**
     * 签名成字符串
     * 
     * @throws SecurityKeyException
     */
    public String signToString(byte[] data) throws SecurityKeyException {
        // No empty check here; sign throws 102 for empty input.
        byte[] bytes = sign(data);
        return Base64.encodeToString(bytes, BASE64_FLAG);
    }

    public byte[] rsaDecrypt(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        try {
            preWork(data);
            // RSA ciphertext is routed with the SK key type. The same fallback rule as aesDecrypt
            // applies, and failures are reported under 21315 without the input bytes.
            ISecurityKeyCipher cipher = getProperCipher(CipherPacket.parse(data),
                    KEY_TYPE_SK, "rsaDecrypt");
            return cipher.rsaDecrypt(data);
        } catch (SecurityKeyException se) {
            if ((se.getErrorCode() == 152 || !isSoftMode(data))
                    && !needSwitchSdkCipher(data)) {
                failReason = se.getErrorCode();
                throw se;
            } else {
                try {
                    // fall back to sdk cipher
                    return mSdkCipher.rsaDecrypt(data);
                } catch (SecurityKeyException sdkcipherException) {
                    failReason = sdkcipherException.getErrorCode();
                    throw sdkcipherException;
                }
            }
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, getCurCipherMode(), 99 /* fail */,
                        21315, failReason);
            }
        }
    }

    public byte[] rsaDecryptString(String data) throws SecurityKeyException {
        if (TextUtils.isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        try {
            // Bad Base64 is reported as 184 with mode UNKOWN and rethrown as code -12.
            byte[] bytes = Base64.decode(data, BASE64_FLAG);
            return rsaDecrypt(bytes);
        } catch (IllegalArgumentException e) {
            DataReporter.reportBasic(mContext, SK_MODE_UNKOWN, 99 /* fail */,
                    21315, 184);
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -12);
        }
    }

    /**
     * 签名校验
     * 
     * @param data 业务待签名数据
     * @param sign 调用sign()生成的数据
     * @throws SecurityKeyException
     */
    public boolean signatureVerify(byte[] data, byte[] sign) throws SecurityKeyException {
        if (isEmpty(data) || isEmpty(sign)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        try {
            preWork(data);
            // The header that selects the back end is parsed from the signature, not from the
            // data. The VK key type is used for routing.
            ISecurityKeyCipher cipher = getProperCipher(CipherPacket.parse(sign),
                    KEY_TYPE_VK, "signatureVerify");
            return cipher.signatureVerify(data, sign);
        } catch (SecurityKeyException se) {
            // The fallback rule matches aesDecrypt, applied to the signature bytes.
            if ((se.getErrorCode() == 152 || !isSoftMode(sign))
                    && !needSwitchSdkCipher(sign)) {
                failReason = se.getErrorCode();
                throw se;
            } else {
                try {
                    return mSdkCipher.signatureVerify(data, sign);
                } catch (SecurityKeyException sdkcipherException) {
                    failReason = sdkcipherException.getErrorCode();
                    throw sdkcipherException;
                }
            }
        } finally {
            if (failReason != 0) {
                DataReporter.reportBasic(mContext, getCurCipherMode(), 99 /* fail */,
                        21317, failReason);
            }
        }
    }

    /**
     * 快速签名校验,sign需由signFast生成
     * 
     * @throws SecurityKeyException
     */
    public boolean signatureVerifyFast(byte[] data, byte[] sign) throws SecurityKeyException {
        if (isEmpty(data) || isEmpty(sign)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        boolean verified = false;
        try {
            preWork(data);
            // Fast signatures are routed with the EK key type, the same key class used for AES.
            ISecurityKeyCipher cipher = getProperCipher(CipherPacket.parse(sign),
                    KEY_TYPE_EK, "signatureVerifyFast");
            verified = cipher.signatureVerifyFast(data, sign);
            return verified;
        } catch (SecurityKeyException se) {
            if ((se.getErrorCode() == 152 || !isSoftMode(sign))
                    && !needSwitchSdkCipher(sign)) {
                failReason = se.getErrorCode();
                throw se;
            } else {
                try {
                    verified = mSdkCipher.signatureVerifyFast(data, sign);
                    return verified;
                } catch (SecurityKeyException sdkcipherException) {
                    failReason = sdkcipherException.getErrorCode();
                    throw sdkcipherException;
                }
            }
        } finally {
            // a false result or a failure without error code is reported as 143
            if (verified) {
                DataReporter.reportBasic(mContext, getCurCipherMode(), 1 /* success */,
                        21322, 0);
            } else {
                DataReporter.reportBasic(mContext, getCurCipherMode(), 99 /* fail */,
                        21322, failReason == 0 ? 143 : failReason);
            }
        }
    }

    public boolean signatureVerifyString(byte[] data, String sign) throws SecurityKeyException {
        if (isEmpty(data) || TextUtils.isEmpty(sign)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        try {
            // Base64 errors are reported as 184 under operation code 21317 and rethrown as -12.
            byte[] bytes = Base64.decode(sign, BASE64_FLAG);
            return signatureVerify(data, bytes);
        } catch (IllegalArgumentException e) {
            DataReporter.reportBasic(mContext, SK_MODE_UNKOWN, 99 /* fail */,
                    21317, 184);
            SecurityLog.logErrorThrowable("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -12);
        }
    }

    private ISecurityKeyCipher getProperCipher(CipherPacket packet, int keyType, String addition)
            throws SecurityKeyException {
        // TEE packets can be handled only by the platform cipher; they go there even when mCipher
        // is the SDK cipher. If the platform cipher is missing, the call fails with 1000.
        if (packet.getPackageType() == SK_MODE_TEE) {
            if (mPlatformCipher == null) {
                SecurityLog.logError("SecurityKey", "mPlatformCipher == null,not Support tee "
                        + addition);
                throw new SecurityKeyException("init failed!", 1000);
            }
            return mPlatformCipher;
        }

        // Once mCipher is the SDK cipher, all non-TEE packets stay there.
        if (mCipher == mSdkCipher) {
            return mSdkCipher;
        }

        // A packet with a newer key than the platform's soft key goes to the SDK cipher. For
        // example, a SOFT packet at key version 6 against a platform soft version of 2 is sent to
        // the SDK cipher; a version-2 packet stays with the platform.
        if (mPlatformCipher != null && packet.getKeyVersion() > mPlatformCipher
                .getSoftKeyVersion(keyType)) {
            return mSdkCipher;
        }

        return mCipher;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public boolean isSupportTEE() {
        // False when no platform cipher was created, without asking anything else.
        return mPlatformCipher != null && mPlatformCipher.isSupportTEE();
    }

    public String getUniqueId() {
        String str = mCipher.getUniqueId();
        // An "Unknown" answer from the platform in TEE or SOFT mode makes AUTO mode switch
        // permanently to the SDK cipher before asking again. In other modes mCipher is left as is
        // for the second query.
        if (str.equals("Unknown")
                && (getCurCipherMode() == SK_MODE_TEE || getCurCipherMode() == SK_MODE_SOFT)) {
            if (mCipherMode == SK_MODE_AUTO) {
                mCipher = mSdkCipher;
            }
            str = mCipher.getUniqueId();
        }
        return str;
    }

    public byte[] getDataOfPackage(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            SecurityLog.logError("SecurityKey", "Input invalid");
            throw new SecurityKeyException("invalid input params!", 103);
        }
        // Returns the payload after the header. Malformed input raises from CipherPacket.parse
        // rather than returning null.
        CipherPacket packet = CipherPacket.parse(data);
        if (packet != null) {
            return packet.getPayload();
        }
        SecurityLog.logError("SecurityKey", "Build package failed");
        return null;
    }

    /**
     * 密钥版本号查询
     * 
     * @param keyType 密钥类型
     * @return 0:密钥不存在
     */
    public int getKeyVersion(int keyType) {
        int version = mCipher.getKeyVersion(keyType);
        // In AUTO mode, a missing key (version 0) on a platform cipher in TEE or SOFT mode
        // permanently switches to the SDK cipher and returns its version. That version can itself
        // be 0.
        if (version == 0 && (getCurCipherMode() == SK_MODE_TEE || getCurCipherMode() == SK_MODE_SOFT)
                && mCipherMode == SK_MODE_AUTO) {
            mCipher = mSdkCipher; // no key in platform cipher, switch to SDK
            version = mCipher.getKeyVersion(keyType);
        }
        return version;
    }

    private int getTEEKeyVersion(int keyType) {
        // 0 when there is no platform cipher, matching the value meaning no key.
        if (mPlatformCipher == null) {
            return 0;
        }
        return mPlatformCipher.getTEEKeyVersion(keyType);
    }

    /**
     * 密钥自动更新接口
     * 
     * @param autoUpdate 是否自动更新密钥
     * @return 是否设置成功
     */
    public boolean setAutoUpdateKey(boolean autoUpdate) {
        // The setting goes only to the back end active at the time of the call, not to both back
        // ends.
        return mCipher.setAutoUpdateKey(autoUpdate);
    }

    public boolean isAutoUpdateKey() {
        return mCipher.isAutoUpdateKey();
    }

    /**
     * 切换工作模式
     * 
     * @param mode SK_MODE_AUTO ~ SK_MODE_SDK
     * @throws SecurityKeyException
     */
    public boolean setCipherMode(int mode) throws SecurityKeyException {
        // SDK-tagged facades may only enter SDK mode. Other facades accept modes 1 to 4.
        if (mIsSDK) {
            if (mode != SK_MODE_SDK) {
                SecurityLog.logError("SecurityKey", "sdk cannot switch to non-SDK mode");
                throw new SecurityKeyException("invalid input mode!", 103);
            }
        } else {
            if (!checkModeValid(mode)) {
                throw new SecurityKeyException("invalid input mode!", 103);
            }
        }

        // For non-SDK modes the platform cipher is selected only in a TEE environment. Otherwise
        // mCipher keeps its current back end and that back end receives the request.
        if (mode == SK_MODE_SDK) {
            mCipher = mSdkCipher;
        } else {
            // check platform
            if (PlatformCipherImpl.isTeeEnvironment()) {
                mCipher = mPlatformCipher;
            }
        }
        // Assigned before the back end is asked, so mCipherMode keeps the new value even if the
        // call below throws.
        mCipherMode = mode;
        try {
            return mCipher.setCipherMode(mode);
        } catch (SecurityKeyException e) {
            // A failed AUTO request falls back to the SDK cipher and reports success. Other modes
            // rethrow, and the caller can then retry with a weaker mode, as
            // setCipherModeByClientToken does.
            if (mode == SK_MODE_AUTO && mSdkCipher != null) {
                // platform switch error, then switch to sdk
                SecurityLog.logError("SecurityKey",
                        "switch to SDK mode due to platform error: err: " + e.getErrorCode()
                                + "; msg: " + e.getMessage());
                mCipher = mSdkCipher;
                return true;
            }
            throw e;
        }
    }

    private boolean checkModeValid(int securityMode) {
        // Accepts AUTO, TEE, SOFT and SDK (1 to 4). FIXED, UNKOWN and RANDOM_AES are rejected.
        if (securityMode <= 0 || securityMode > SK_MODE_SDK) {
            return false;
        }
        return true;
    }

    /**
     * sha256
     * 
     * @throws SecurityKeyException
     */
    public static String sha256(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // Static, so it needs no instance or back end; only empty input is rejected here.
        return SecurityUtils.sha256(data);
    }

    /**
     * 导出密钥(仅tee模式)
     * 
     * @param type 密钥类型
     * @throws SecurityKeyException
     */
    public byte[] exportKey(int type) throws SecurityKeyException {
        // Allowed only while the active back end reports TEE mode; otherwise the call fails with
        // 152.
        if (getCurCipherMode() != SK_MODE_TEE) {
            throw new SecurityKeyException("operate mode not match", 152);
        }
        SDKCipherNative.notice();
        return mCipher.exportKey(type);
    }

    /**
     * 存储密钥(针对tee模式)
     * 
     * @param keyData 密钥数据
     */
    public boolean storeKey(String keyData) throws SecurityKeyException {
        // Key data must be at least 32 characters. It always goes to the platform cipher,
        // regardless of mCipher, once TEE support is confirmed.
        if (keyData == null || keyData.length() < 32) {
            SecurityLog.logError("SecurityKey", "storeKey: input keyData error");
            throw new SecurityKeyException("update key fail", 103);
        }

        if (!isSupportTEE()) {
            SecurityLog.logError("SecurityKey", "storeKey failed: not support TEE");
            throw new SecurityKeyException("operate mode not match", 152);
        }

        return mPlatformCipher.storeKey(keyData);
    }

    /**
     * 更新密钥
     */
    public boolean updateKey() throws SecurityKeyException {
        SDKCipherNative.notice();
        // Updates only the active back end's keys.
        return mCipher.updateKey();
    }

    /**
     * 通过业务server更新密钥
     * 
     * @param rootUrl 新密钥信息请求的URL
     */
    public boolean updateKeyFromBusinessServer(String rootUrl) throws SecurityKeyException {
        if (TextUtils.isEmpty(rootUrl)) {
            SecurityLog.logError("SecurityKey",
                    "updateKeyFromBusinessServer rootUrl is empty");
            throw new SecurityKeyException("Invalied url:" + rootUrl, 602);
        }
        // The current mode is checked before the parameters are built. getUpdateKeyParamsString
        // would also accept AUTO, but this method accepts only TEE.
        if (getCurCipherMode() != SK_MODE_TEE) {
            throw new SecurityKeyException("operate mode not match", 152);
        }
        SDKCipherNative.notice();
        String paramString = getUpdateKeyParamsString();
        StringBuilder sb = new StringBuilder(rootUrl);

        // Appends "ukparam=..." directly after a trailing "?" and inserts one otherwise. For
        // example, a root ending in "/update" becomes "/update?ukparam=...".
        if (rootUrl.endsWith("?")) {
            sb.append(paramString);
        } else {
            sb.append("?");
            sb.append(paramString);
        }
        return mPlatformCipher.updateKeyFromBusinessServer(sb.toString());
    }

    public String getUpdateKeyParamsString() throws SecurityKeyException {
        // Permitted when the active back end reports TEE or AUTO mode; any other mode fails with
        // 152.
        if (getCurCipherMode() != SK_MODE_TEE) {
            if (getCurCipherMode() != SK_MODE_AUTO) {
                throw new SecurityKeyException("operate mode not match", 152);
            }
        }
        String ukparam = mCipher.getUpdateKeyString();
        // Returns null when the back end has no update string.
        if (ukparam == null) {
            return ukparam;
        }
        byte[] data = ukparam.getBytes(Charset.forName("UTF-8"));
        // The update string is encrypted with the fixed SDK AES and sent URL-safe Base64 encoded,
        // so the server needs the fixed key to read it.
        data = aesEncryptByFixed(data);
        return "ukparam=" + Base64.encodeToString(data, BASE64_FLAG);
    }

    /**
     * Values 1 to 4 serve both as modes for setCipherMode and as packet types compared against
     * CipherPacket headers. Values 6 to 8 appear here only as modes in failure reports.
     */
    public static final int SK_MODE_AUTO = 1;
    public static final int SK_MODE_TEE = 2;
    public static final int SK_MODE_SOFT = 3;
    public static final int SK_MODE_SDK = 4;
    public static final int SK_MODE_FIXED = 6;
    public static final int SK_MODE_UNKOWN = 7;
    public static final int SK_MODE_RANDOM_AES = 8;

    /**
     * Security types for the toSecurity* builders; any other value fails with 103.
     */
    public static final int HTTP_AES_ENCRYPT = 1;
    public static final int HTTP_RSA_SIGN = 2;
    public static final int HTTP_SIGN_ENCRYPT = 3;
    public static final int HTTP_FAST_SIGN = 4;
    public static final int HTTP_FAST_SIGN_ENCRYPT = 5;
    public static final int HTTP_AES_RANDOM_KEY_ENCRYPT = 6;
    public static final int HTTP_SIGN_RANDOM_KEY_ENCRYPT = 7;

    /**
     * Protocol package types accepted by getProtocolHeader, which maps each one to the key type
     * whose version must be non-zero.
     */
    public static final int PKGTYPE_AES_ENCRYPT = 5;
    public static final int PKGTYPE_RSA_ENCRYPT = 6;
    public static final int PKGTYPE_SIGN_SIGNED = 10;
    public static final int PKGTYPE_FAST_VERIFY = 15;
    public static final int PKGTYPE_FIXED_AES_ENCRYPT = 16;
    public static final int PKGTYPE_FAST_SIGN_SIGNED = 17;

    public byte[] getProtocolHeader(int protocolVersion) {
        int keyType = KEY_TYPE_EK;
        switch (protocolVersion) {
            case PKGTYPE_AES_ENCRYPT:
            case PKGTYPE_FAST_VERIFY:
            case PKGTYPE_FIXED_AES_ENCRYPT:
            case PKGTYPE_FAST_SIGN_SIGNED:
                keyType = KEY_TYPE_EK;
                break;
            case PKGTYPE_RSA_ENCRYPT:
            case PKGTYPE_SIGN_SIGNED:
                keyType = KEY_TYPE_SK;
                break;
            default:
                // Unknown package types query key type 0; the header is requested only if that
                // version is non-zero.
                keyType = 0;
                break;
        }
        // Runs getKeyVersion with its side effect: a missing platform key can switch mCipher to
        // the SDK cipher before the header is built.
        int version = getKeyVersion(keyType);
        if (version == 0) {
            return null;
        }
        try {
            // Back-end errors are logged and turned into a null header.
            return mCipher.getProtocolHeader(protocolVersion);
        } catch (SecurityKeyException e) {
            SecurityLog.logError("SecurityKey",
                    "getProtocolHeader:" + e.getErrorCode());
        }

        return null;
    }

    private static boolean isEmpty(byte[] data) {
        // A null array and a zero-length array are treated alike throughout the class.
        return data == null || data.length == 0;
    }

    private static void setCipherModeByClientToken(SecurityKeyCipher cipher, int cipherMode) {
        // Never throws. A requested TEE mode falls back to SOFT and then SDK, while SOFT or AUTO
        // fall back directly to SDK. A failure in any other mode is only logged. The facade is
        // cached whatever the outcome.
        try {
            cipher.setCipherMode(cipherMode);
            SecurityLog.logInfo("SecurityKey",
                    "switch mode of cipher to " + modeToString(cipherMode));
        } catch (SecurityKeyException e) {
            if (cipherMode == SK_MODE_TEE) { // tee not available
                SecurityLog.logError("SecurityKey",
                        "setCipherModeByC failed to TEE, try soft. msg: " + e.getMessage());
                try {
                    cipher.setCipherMode(SK_MODE_SOFT);
                    SecurityLog.logInfo("SecurityKey",
                            "switch mode of cipher to " + modeToString(SK_MODE_SOFT));
                } catch (SecurityKeyException e1) {
                    SecurityLog.logError("SecurityKey",
                            "setCipherModeByC failed to Soft, try sdk. msg: "
                                    + e1.getMessage());
                    try {
                        cipher.setCipherMode(SK_MODE_SDK);
                        SecurityLog.logInfo("SecurityKey",
                                "switch mode of cipher to " + modeToString(SK_MODE_SDK));
                    } catch (SecurityKeyException err) {
                        SecurityLog.logErrorThrowable("SecurityKey",
                                "setCipherModeByC failed to SDK", err);
                    }
                }
            } else if (cipherMode == SK_MODE_SOFT || cipherMode == SK_MODE_AUTO) {
                SecurityLog.logError("SecurityKey",
                        "setCipherModeByC failed to " + cipherMode + ", try SDK. msg: "
                                + e.getMessage());
                try {
                    cipher.setCipherMode(SK_MODE_SDK);
                    SecurityLog.logInfo("SecurityKey",
                            "switch mode of cipher to " + modeToString(SK_MODE_SDK));
                } catch (SecurityKeyException err) {
                    SecurityLog.logErrorThrowable("SecurityKey",
                            "setCipherModeByC failed to SDK", err);
                }
            } else {
                SecurityLog.logErrorThrowable("SecurityKey",
                        "setCipherModeByC failed to " + cipherMode, e);
            }
        }
    }

    public String getToken() {
        // Taken from the active back end, so the value can change after a switch to the SDK
        // cipher.
        return mCipher.getToken();
    }

    public byte[] aesRandomKeyDecrypt(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        try {
            SDKCipherNative.notice();
            // Random-key decryption is served only by the SDK cipher. Failures are reported as
            // RANDOM_AES with the input bytes.
            return mSdkCipher.aesRandomKeyDecrypt(data);
        } catch (SecurityKeyException e) {
            failReason = e.getErrorCode();
            throw e;
        } finally {
            if (failReason != 0) {
                DataReporter.reportBytes(mContext, SK_MODE_RANDOM_AES,
                        99 /* fail */, 21313, failReason, data);
            }
        }
    }

    public byte[] aesRandomKeyEncrypt(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        int failReason = 0;
        try {
            SDKCipherNative.notice();
            // Random-key encryption also ignores mCipher. decryptResponse recognizes these packets
            // by type 4 in their header.
            return mSdkCipher.aesRandomKeyEncrypt(data);
        } catch (SecurityKeyException e) {
            failReason = e.getErrorCode();
            throw e;
        } finally {
            if (failReason != 0) {
                DataReporter.reportBytes(mContext, SK_MODE_RANDOM_AES,
                        99 /* fail */, 21312, failReason, data);
            }
        }
    }

    public byte[] vivoBase64Decode(String data) throws SecurityKeyException {
        if (TextUtils.isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // Uses KeyCodec rather than android.util.Base64 with BASE64_FLAG; it is the same codec
        // decryptResponse uses.
        return KeyCodec.decode(data);
    }

    public String vivoBase64Encode(byte[] data) throws SecurityKeyException {
        if (isEmpty(data)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
        // Output is meant for the KeyCodec decoder above, not for the Base64 decoders in this
        // class.
        return KeyCodec.encode(data);
    }

    public static String modeToString(int mode) {
        String modeName = "";
        // Only modes 1 to 4 have names; any other value, including FIXED, UNKOWN and RANDOM_AES,
        // is logged and mapped to "Unkown".
        switch (mode) {
            case SK_MODE_AUTO:
                modeName = "AUTO";
                break;
            case SK_MODE_TEE:
                modeName = "TEE";
                break;
            case SK_MODE_SOFT:
                modeName = "SOFT";
                break;
            case SK_MODE_SDK:
                modeName = "SDK";
                break;
            default:
                SecurityLog.logError("",
                        "unknown mode:" + mode);
                modeName = "Unkown";
                break;
        }
        return modeName;
    }
}
