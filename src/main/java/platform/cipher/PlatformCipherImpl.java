/*
 * Runs encryption, decryption, signing, verification and key updates through a service held in a
 * shared CipherState. It picks between a TEE mode (2) and a soft mode (3), with cipher mode 1
 * acting as automatic. Instances are cached per package name, or per service name in the system
 * process. Creating one runs a full device sync that fills the state with the unique id, key
 * versions and key tag. Each service call is retried once through handleResult, and most
 * operations first call isKeyReady. That call may sync again or fetch keys from a server, and
 * several public operations drop to soft mode when the TEE call fails with a negative or listed
 * error code.
 */
package platform.cipher;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.platform.IPlatformCipher;
import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.CipherPacket;
import crypto.DataReporter;
import crypto.KeyCodec;
import crypto.SecurityLog;
import crypto.SecurityUtils;
import log2.CipherState;
import keyclient.KeyRequest;
import keyclient.KeyResponse;

/**
 * Each instance owns its CipherState and its packed key versions. Callers must get instances
 * through getInstanceForModule, so that one object exists per cache key and its first sync has
 * been attempted.
 */
public class PlatformCipherImpl implements IPlatformCipher {
    private static final String LOG_TAG = "SecurityKey";
    /**
     * Maps a service name (system process) or a package name (other processes) to its instance. In
     * this file it is read and written only inside the class-synchronized getInstanceForModule.
     */
    public static volatile Map instances = new HashMap();
    /**
     * Tri-state cache for isTeeEnvironment: -1 means not yet probed, 1 means the service class was
     * found, 0 means it was not. No lock guards it, so concurrent first calls may each probe.
     */
    public static int teeSupportState = -1;
    /**
     * Carries the context, the service handle, the requested and real cipher modes, the token, the
     * key versions and the call timestamps. Every log and report call in this class receives it.
     */
    public CipherState state = new CipherState();
    /**
     * Becomes true after a successful syncDeviceInfo. isKeyReady runs a full sync while it is
     * false, and getUniqueId returns "Unknown" while it is false.
     */
    public boolean synced = false;
    /**
     * When false, isKeyReady judges readiness only by a non-zero stored version, and
     * checkKeyVersion throws 153 on a mismatch instead of fetching new keys.
     */
    public boolean autoUpdateKey = true;

    /**
     * Packed per-type versions from the last successful soft and TEE generateKey calls. Read them
     * byte by byte through extractKeyVersion.
     */
    public int softKeyVersion = 0;
    public int teeKeyVersion = 0;
    /**
     * Only syncTeeKeyInfo sets this, and only when a successful result carries a non-empty unique
     * id; nothing here sets it back to false. Server key updates require it, and setCipherMode(1)
     * uses it to choose the TEE mode.
     */
    public boolean supportTee = false;
    /**
     * 7 is the union of key types 1, 2 and 4. It is passed to the service when keys are stored and
     * used as the mask for getUpdateKeyString.
     */
    public int keyTypeMask = 7;

    /**
     * The requested mode starts as auto (1). In the system process the service name is appended to
     * the package name and the real mode is forced to TEE. A null service name there leaves both
     * untouched, but getInstanceForModule rejects that case before construction. The result of
     * isKeyAvailable is not used.
     */
    public PlatformCipherImpl(Context context, String serviceName) {
        this.state.init(context);
        this.state.setCipherMode(1);
        if (isSystemProcess(context)) {
            if (serviceName != null) {
                this.state.setPackageName(context.getPackageName() + "." + serviceName);
                this.state.getService().isKeyAvailable(context, serviceName);
                this.state.setRealCipherMode(2);
            }
        } else {
            this.state.setPackageName(context.getPackageName());
            this.state.getService().isKeyAvailable(context, null);
        }
        SecurityLog.logDebugSession(LOG_TAG, this.state, "Create new PlatformCipher");
    }

    // Key versions are packed one byte per key type: type 1 in bits 0-7, type 2 in bits 8-15, type 4 in bits 16-23.
    public static int extractKeyVersion(int keyVersion, int keyType) {
        int result = 0;
        // Example: keyVersion 0x030201 gives 1 for type 1, 2 for type 2 and 3 for type 4. Any
        // other type, including combined masks such as 3 or 7, falls to default and yields 0.
        switch (keyType) {
            case 1:
                result = keyVersion & 255;
                break;
            case 2:
                result = (keyVersion >> 8) & 255;
                break;
            case 4:
                result = (keyVersion >> 16) & 255;
                break;
            default:
                break;
        }
        return result;
    }

    public static PlatformCipherImpl getInstance(Context context) {
        // With a null service name, this returns null in the system process, because
        // getInstanceForModule requires a name there.
        return getInstanceForModule(context, null);
    }

    public static synchronized PlatformCipherImpl getInstanceForModule(Context context, String serviceName) {
        if (context == null) {
            SecurityLog.logError(LOG_TAG, "getInstance context inputed is null");
            return null;
        }
        if (isSystemProcess(context) && serviceName == null) {
            SecurityLog.logError(LOG_TAG, "getInstance moduleName inputed is null");
            return null;
        }
        // The system process caches by service name, and other processes cache by their own
        // package name. This keeps one instance per module inside the system process.
        String instanceKey = isSystemProcess(context) ? serviceName : context.getPackageName();
        if (instanceKey == null || TextUtils.isEmpty(instanceKey)) {
            SecurityLog.logError(LOG_TAG, "getInstance package name is null or empty");
            return null;
        } else if (instances.containsKey(instanceKey)) {
            return (PlatformCipherImpl) instances.get(instanceKey);
        } else {
            PlatformCipherImpl cipher = new PlatformCipherImpl(context, serviceName);
            // The instance is stored before synchronize runs. A sync failure is only logged, so
            // the caller still gets a usable, unsynced instance rather than null.
            instances.put(instanceKey, cipher);
            try {
                cipher.synchronize();
            } catch (Exception ex) {
                SecurityLog.logErrorThrowable(LOG_TAG, "PlatformCipher init fail,Error: " + ex.getMessage(), ex);
            }
            return cipher;
        }
    }

    public static boolean isTeeEnvironment() {
        // After the first probe the cached answer is reused, so class loading happens at most once
        // per process unless threads race on the first call.
        if (teeSupportState != -1) {
            return teeSupportState == 1;
        } else if (hasSecurityKeyService()) {
            teeSupportState = 1;
            return true;
        } else {
            teeSupportState = 0;
            return false;
        }
    }

    public static boolean isSystemProcess(Context context) {
        // Only the package name "android" counts as the system process. Every other package,
        // including other system apps, takes the per-package path.
        if (context.getPackageName().equals("android")) {
            return true;
        }
        return false;
    }

    public static boolean hasSecurityKeyService() {
        // Probes for the platform service class by name. Any exception, including
        // ClassNotFoundException, is logged and turns into false.
        try {
            Class.forName("com.vivo.services.cipher.SecurityKeyCipher");
            return true;
        } catch (Exception ex) {
            SecurityLog.logErrorThrowable(LOG_TAG, "PlatformCipher Exception:" + ex.getMessage(), ex);
            return false;
        }
    }

    public final VivoSecurityKeyResult syncSoftKeyInfo() {
        VivoSecurityKeyResult result;
        int run = 0;
        do {
            // Argument 3 asks the service for soft-mode info. The loop makes at most two calls:
            // after a failed first run shouldRetry returns true because run is 1, and after the
            // second it returns false. The last result is returned even if it is null or failed.
            result = this.state.getService().generateKey(3);
            if (result != null && result.resultCode == 0) {
                this.softKeyVersion = result.keyVersion;
            }
            run++;
        } while (shouldRetry(21310, run, result));
        return result;
    }

    public final boolean switchCipherMode(int mode) {
        // Only valid while the requested mode is auto (1). The new real mode is set first, then
        // syncDeviceInfo(false) syncs just that mode's info. Any SecurityKeyException becomes a
        // false return.
        SecurityLog.logInfoSession(LOG_TAG, this.state, "PlatformCipher internal switch mode of cipher to " + mode);
        if (this.state.getCipherMode() != 1) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Current mode is not auto");
            return false;
        }
        this.state.setRealCipherMode(mode);
        try {
            // syncDeviceInfo may still override the mode chosen here, based on the unique id in
            // its result.
            return syncDeviceInfo(false);
        } catch (SecurityKeyException ex) {
            SecurityLog.logErrorThrowable(LOG_TAG, "Error: " + ex.getMessage(), ex);
            return false;
        }
    }

    public final VivoSecurityKeyResult syncTeeKeyInfo() {
        VivoSecurityKeyResult result;
        int run = 0;
        do {
            // Argument 2 asks for TEE info. Besides the packed version, a non-empty unique id
            // marks TEE support and is stored in state. A success with an empty id leaves
            // supportTee unchanged.
            result = this.state.getService().generateKey(2);
            if (result != null && result.resultCode == 0) {
                this.teeKeyVersion = result.keyVersion;
                if (!TextUtils.isEmpty(result.getUniqueId())) {
                    this.supportTee = true;
                    this.state.setTeeUniqueId(result.getUniqueId());
                }
            }
            run++;
        } while (shouldRetry(21310, run, result));
        return result;
    }

    public final boolean shouldRetry(int action, int run, VivoSecurityKeyResult result) {
        // In this file handleResult is reached only through here, always with a null packet, so
        // every report takes the plain reportSession path.
        return handleResult(action, run, result, null);
    }

    // Reports the outcome and returns true while another attempt is allowed (at most two runs).
    public final boolean handleResult(int action, int run, VivoSecurityKeyResult result, CipherPacket cipherPacket) {
        if (result != null) {
            // Action 21322 (used by signatureVerifyFast) skips data reporting but still logs and
            // follows the same retry rule.
            if (action != 21322) {
                if (result.resultCode == 0 || cipherPacket == null) {
                    DataReporter.reportSession(this.state, run, action, result.resultCode);
                } else {
                    DataReporter.reportSessionMessage(this.state, run, action, result.resultCode, "pkg: {token: " + cipherPacket.getToken() + "ciphermode: " + cipherPacket.getKeyType() + "kv: " + cipherPacket.getKeyVersion() + "}");
                }
            }
            if (result.resultCode == 0) {
                // A success ends the loop at once, whatever the run count.
                return false;
            }
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Actiontype " + DataReporter.getActionName(action) + "error: " + result.resultCode);
            if (run < 2) {
                return true;
            }
        } else {
            if (action != 21322) {
                // A null result is reported with code 1000, the same code the callers throw after
                // the loop.
                DataReporter.reportSession(this.state, run, action, 1000);
            }
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Actiontype " + DataReporter.getActionName(action) + "return null");
            // Example: run 1 with a null or failed result returns true, so the caller tries again.
            // Run 2 returns false, and the caller then inspects that second result.
            if (run < 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAutoUpdateKey() {
        return this.autoUpdateKey;
    }

    @Override
    public boolean isSupportTEE() {
        return this.supportTee;
    }

    /**
     * Decrypts a packet made by aesEncrypt(byte[]). It needs key type 1 to be ready, limits the
     * payload size, validates the key version and encrypt type, then unwraps through the service
     * using the packet's own key type and version.
     */
    @Override
    public byte[] aesDecrypt(byte[] input) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int run = 0;
        long initTime = System.currentTimeMillis();
        if (input == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "aesDecrypt input data is null");
            throw new SecurityKeyException("invalid input params!", 102);
        } else if (isKeyReady(1)) {
            // Calls are spaced at least 20 ms apart. Example: if the last successful call ended 5
            // ms ago, the thread sleeps 15 ms. A clock that moved backwards (initTime not greater)
            // skips the wait, and an interrupt is logged and the call continues.
            if (initTime > this.state.getLastCallTime() && initTime - this.state.getLastCallTime() < 20) {
                try {
                    Thread.sleep(20 - (initTime - this.state.getLastCallTime()));
                } catch (InterruptedException ex) {
                    SecurityLog.logErrorThrowable(LOG_TAG, "Error: " + ex.getMessage(), ex);
                }
            }
            CipherPacket data = CipherPacket.parse(input);
            // The limit is 204800 plus 16 bytes, as the exception message states. A larger payload
            // fails with 121 before any service call.
            if (data.getPayload().length > 204816) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "aesDecrypt input data length " + data.getPayload().length + " max length:" + 204816);
                throw new SecurityKeyException("input length > 200k + 16", 121);
            }
            // This may throw 153, 155 or 157, or fetch and store new keys from the server, before
            // decryption is attempted.
            checkKeyVersion(data, 1, "aesDecrypt");
            // Only encrypt type 5 is accepted. That is the type aesEncrypt(byte[]) writes, and the
            // params variant writes it when no encryptionType is given.
            if (5 != data.getEncryptType()) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "aesDecrypt decrypt type " + data.getEncryptType() + " is not supported");
                throw new SecurityKeyException("encrypt type of data is not supported", 154);
            }
            do {
                result = this.state.getService().unwrap(data.getKeyType(), data.getKeyVersion(), data.getPayload());
                run++;
            } while (shouldRetry(21313, run, result));
            if (result == null) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "aesDecrypt result is null");
                throw new SecurityKeyException("aes decrypt error", 1000);
            } else if (result.resultCode != 0) {
                logResultError(result, data, 1, "aesDecrypt");
                throw new SecurityKeyException("aes decrypt error", result.resultCode);
            } else {
                byte[] output = result.operateData;
                if (output == null) {
                    SecurityLog.logErrorSession(LOG_TAG, this.state, "aesDecrypt operateData is null");
                    throw new SecurityKeyException("aes decrypt error", 1000);
                }
                SecurityLog.logInfoSession(LOG_TAG, this.state, "aesDecrypt consume time: " + (System.currentTimeMillis() - initTime));
                // The throttle timestamp is updated only on success, so failed calls do not delay
                // the next one.
                this.state.setLastCallTime(System.currentTimeMillis());
                return output;
            }
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available while aD");
            throw new SecurityKeyException("not available!", 101);
        }
    }

    public final void logResultError(VivoSecurityKeyResult result, CipherPacket packet, int keyType, String actionName) {
        // A null result logs nothing. Environment details and the packet text are added only when
        // keyVersionNotMatched flags the code. Building them calls describeEnvironment, which can
        // switch the real mode to soft as a side effect.
        if (result != null) {
            int errorCode = result.resultCode;
            StringBuilder sb = new StringBuilder(actionName);
            sb.append(" error: ");
            sb.append(errorCode);
            if (SecurityKeyException.keyVersionNotMatched(errorCode)) {
                sb.append(" Please check env info ");
                sb.append(describeEnvironment(keyType));
                if (packet != null) {
                    sb.append(packet.toString());
                }
            }
            SecurityLog.logErrorSession(LOG_TAG, this.state, sb.toString());
        }
    }

    public final void checkKeyVersion(CipherPacket packet, int keyType, String actionName) throws SecurityKeyException {
        // Only packets with key type 2 are checked. The comparison uses the keyType byte of
        // teeKeyVersion, while the warnings print the version held in state. Example: a packet
        // version of 3 against teeKeyVersion 0x000202 with keyType 1 gives 2, so the packet counts
        // as mismatched.
        if (packet.getKeyType() == 2 && packet.getKeyType() == 2 && packet.getKeyVersion() != extractKeyVersion(this.teeKeyVersion, keyType)) {
            SecurityLog.logWarnSession(LOG_TAG, this.state, actionName + " key version is not match current:" + this.state.getKeyVersion(keyType) + " target:" + packet.getKeyVersion());
            SecurityLog.logWarnSession(LOG_TAG, this.state, actionName + " Please check env info. machine's env:" + CipherPacket.describeKeyVersion(this.state.getKeyVersion(keyType)) + ". but cipher's env:" + CipherPacket.describeKeyVersion(packet.getKeyVersion()));
            if (!isAutoUpdateKey()) {
                throw new SecurityKeyException("security key not match", 153);
            } else if (!updateKeyFromServer(keyType, true)) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, actionName + " update key fail");
                throw new SecurityKeyException("update key fail", 155);
            } else if (packet.getKeyVersion() != extractKeyVersion(this.teeKeyVersion, keyType)) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, actionName + " key version still not match after sync key with server");
                throw new SecurityKeyException("security key not match", 153);
            }
        }
    }

    /**
     * Returns null without throwing when the platform service lacks an exportKey(int) method. It
     * throws 101 unless key type 1 is ready and the real mode is TEE.
     */
    @Override
    public byte[] exportKey(int keyType) throws SecurityKeyException {
        long initTime = System.currentTimeMillis();
        if (!isKeyExportSupported()) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "exportKey interface not exist");
            return null;
        } else if (isKeyReady(1)) {
            if (this.state.getRealCipherMode() == 2) {
                VivoSecurityKeyResult result;
                byte[] keyData;
                int run = 0;
                do {
                    // The service's deleteKey is called with the real mode and the requested key
                    // type, and its operateData is returned as the key bytes.
                    result = this.state.getService().deleteKey(this.state.getRealCipherMode(), keyType);
                    run++;
                } while (shouldRetry(21319, run, result));
                if (result == null) {
                    SecurityLog.logErrorSession(LOG_TAG, this.state, "exportKey result is null");
                    throw new SecurityKeyException("security storage read error", 1000);
                } else if (result.resultCode == 0) {
                    keyData = result.operateData;
                    if (keyData == null) {
                        SecurityLog.logErrorSession(LOG_TAG, this.state, "exportKey operateData is null");
                        throw new SecurityKeyException("security storage read error", 1000);
                    }
                } else {
                    keyData = null;
                    SecurityLog.logErrorSession(LOG_TAG, this.state, "exportKey error: " + result.resultCode);
                    // Result codes -16 and -26 return null to the caller. Any other non-zero code
                    // throws with that code.
                    if (result.resultCode != -16) {
                        if (result.resultCode != -26) {
                            throw new SecurityKeyException("security storage read error", result.resultCode);
                        }
                    }
                }
                SecurityLog.logDebugSession(LOG_TAG, this.state, "exportKey consume time: " + (System.currentTimeMillis() - initTime));
                return keyData;
            }
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Not support key exported");
            throw new SecurityKeyException("not available!", 101);
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available while e");
            throw new SecurityKeyException("not available!", 101);
        }
    }

    public final boolean isKeyExportSupported() {
        try {
            // The lookup goes through reflection, so any failure to find the class or the method,
            // including a security exception, gives false.
            Class.forName("com.vivo.services.cipher.SecurityKeyCipher").getDeclaredMethod("exportKey", new Class[]{Integer.TYPE}).setAccessible(true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final String buildKeyTag(int keyType) {
        // Callers pass a cipher mode here, not a key type: 2 means TEE and gets the bare state key
        // type. Any other value gets one of two prefixes, chosen by the type-1 byte of
        // softKeyVersion. Example: softKeyVersion 0x000102 gives byte 2, which is at least 2, so
        // the _v2 prefix is used.
        if (keyType == 2) {
            return this.state.getKeyType();
        }
        if (extractKeyVersion(this.softKeyVersion, 1) >= 2) {
            return "jnisgmain_v2@" + this.state.getKeyType();
        }
        return "jnisgmain@" + this.state.getKeyType();
    }

    public final boolean isValidKeyType(int keyType) {
        // Accepts exactly the non-empty combinations of the bits 1, 2 and 4. buildKeyRequestParams
        // returns null for anything else, including 0.
        return keyType > 0 && keyType <= 7;
    }

    public boolean synchronize() throws SecurityKeyException {
        // Exceptions from syncDeviceInfo propagate. getInstanceForModule catches and logs them,
        // while direct callers must handle them.
        boolean success = syncDeviceInfo(true);
        if (success) {
            this.synced = true;
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "synchronize device information fail");
        }
        return success;
    }

    @Override
    public int getCurCipherMode() {
        try {
            // The test reads: real mode is TEE, requested mode is auto, and none of key types 1, 2
            // or 4 is ready. Short-circuiting stops at the first ready type. isKeyReady may hit
            // the network, and if it throws, the mode is switched to soft anyway.
            if (!(this.state.getRealCipherMode() != 2 || this.state.getCipherMode() != 1 || isKeyReady(1) || isKeyReady(2) || isKeyReady(4))) {
                switchCipherMode(3);
            }
        } catch (SecurityKeyException ex) {
            SecurityLog.logErrorSessionThrowable(LOG_TAG, this.state, "isKeyReady Fail. Error: " + ex.getMessage(), ex);
            switchCipherMode(3);
        }
        return this.state.getRealCipherMode();
    }

    @Override
    public int getKeyVersion(int keyType) {
        try {
            // This is the same downgrade rule as getCurCipherMode, applied to a single key type.
            // The returned version comes from the state that the last syncDeviceInfo filled.
            if (!(this.state.getRealCipherMode() != 2 || this.state.getCipherMode() != 1 || isKeyReady(keyType))) {
                switchCipherMode(3);
            }
        } catch (SecurityKeyException ex) {
            SecurityLog.logErrorSessionThrowable(LOG_TAG, this.state, "isKeyReady Fail. Error: " + ex.getMessage(), ex);
            switchCipherMode(3);
        }
        return this.state.getKeyVersion(keyType);
    }

    @Override
    public byte[] getProtocolHeader(int encrypType) throws SecurityKeyException {
        int keyType = 0;
        // Encrypt types 5, 15 and 17 map to key type 1, and 6 and 10 map to key type 2. Any other
        // type leaves 0, for which getKeyVersion still runs its readiness check. The header is
        // encoded from a packet with no payload.
        switch (encrypType) {
            case 5:
                keyType = 1;
                break;
            case 6:
            case 10:
                keyType = 2;
                break;
            case 15:
            case 17:
                keyType = 1;
                break;
        }
        return new CipherPacket(this.state.getToken(), getKeyVersion(keyType), encrypType, null).encodeHeader();
    }

    @Override
    public int getSoftKeyVersion(int keyType) {
        // Reads this instance's soft version byte directly, with no readiness check or mode
        // switch.
        return extractKeyVersion(this.softKeyVersion, keyType);
    }

    @Override
    public int getTEEKeyVersion(int keyType) {
        return extractKeyVersion(this.teeKeyVersion, keyType);
    }

    @Override
    public String getToken() {
        return this.state.getToken();
    }

    @Override
    public String getUniqueId() {
        // No sync is attempted here. Before the first successful sync the caller gets the literal
        // "Unknown".
        if (this.synced) {
            return this.state.getUniqueId();
        }
        SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available while g");
        return "Unknown";
    }

    @Override
    public String getUpdateKeyString() {
        // Builds parameters for all key types. It returns null when user id, key type, public key
        // hash or the mask fails validation.
        return buildKeyRequestParams(this.keyTypeMask);
    }

    public synchronized boolean isKeyReady(int keyType) throws SecurityKeyException {
        // An unsynced instance first runs a full sync. That sync throws rather than returning
        // false on failure, so its exception reaches the caller.
        if (!this.synced && !syncDeviceInfo(true)) {
            return false;
        }
        if (!isAutoUpdateKey()) {
            // With auto update off, readiness only means that state holds a non-zero version for
            // this key type.
            return this.state.getKeyVersion(keyType) != 0;
        }
        // The check runs when the real mode is not TEE and the requested mode is not soft, or when
        // this key type has no version. A TEE instance with a version for the key type returns
        // true at once.
        if ((this.state.getRealCipherMode() != 2 && this.state.getCipherMode() != 3) || this.state.getKeyVersion(keyType) == 0) {
            long curTime = System.currentTimeMillis();
            // Example: versions 5, 0 and 0 for types 1, 2 and 4 give mask 6, so one server request
            // asks for both missing types.
            int keyMask = getKeyMask();
            if (this.state.getRealCipherMode() == 2) {
                SecurityLog.logWarnSession(LOG_TAG, this.state, "Try to get key " + keyType + "again");
                this.state.setLastUpdateTime(curTime);
                // In TEE mode the answer is the update result, which can also throw, for example
                // 157 without network.
                return updateKeyFromServer(keyMask, false);
            } else if (this.state.getTeeFlag() == 1 && this.state.getCipherMode() == 1 && this.state.getRealCipherMode() == 3 && curTime - this.state.getLastTryTime() > 28800000) {
                boolean success = false;
                SecurityLog.logDebugSession(LOG_TAG, this.state, "Auto try to get keyType " + keyType + " again");
                try {
                    // The real mode is switched to TEE so that syncDeviceInfo(false) syncs TEE
                    // info and the fetched keys are stored against it.
                    this.state.setRealCipherMode(2);
                    if (syncDeviceInfo(false)) {
                        success = updateKeyFromServer(getKeyMask(), false);
                    }
                } catch (SecurityKeyException ex) {
                    // Only non-retryable errors set fail state 2. Network-type codes such as 157
                    // or 161 leave it unchanged.
                    if (!isRetryableError(ex.getErrorCode())) {
                        this.state.setFailState(2);
                    }
                }
                if (!success) {
                    this.state.setLastUpdateTime(curTime);
                    // On failure the instance returns to soft mode and resyncs. That resync is
                    // outside the try, so its exception reaches the caller. The method still
                    // returns true after this branch.
                    this.state.setRealCipherMode(3);
                    syncDeviceInfo(false);
                }
            }
        }
        return true;
    }

    public final synchronized boolean updateKeyFromServer(int keyType, boolean forceCheck) throws SecurityKeyException {
        // keyType is a bit mask of the types to fetch. forceCheck is passed through as the getPara
        // flag of the request.
        SecurityLog.logInfoSession(LOG_TAG, this.state, "Update key " + keyType + ", autoUpdateKey " + this.autoUpdateKey);
        // The checks run in order: update allowed for this device, TEE support, then network. The
        // first two return false, and a missing network throws 157 so that callers can treat it as
        // retryable.
        if (!KeyRequest.isUpdateAllowed(this.state.getContext())) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Not Allowed to Update key from F machine");
            return false;
        } else if (!this.supportTee) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Update key fail: device is not supported tee");
            return false;
        } else if (SecurityUtils.isNetworkAvailable(this.state.getContext())) {
            return storeKeyData(fetchKeyFromServer(keyType, null, forceCheck));
        } else {
            SecurityLog.logError(LOG_TAG, "updateKey network is not Available");
            throw new SecurityKeyException("network is not Available", 157);
        }
    }

    public final boolean isRetryableError(int error) {
        // The retryable codes are 156, 157 and 161 through 172. They decide whether
        // fetchKeyFromServer makes a second request, whether canFallbackToSoft allows a downgrade,
        // and whether isKeyReady sets a fail state.
        return error == 162 || error == 157 || error == 161 || error == 163 || error == 156 || error == 166 || error == 167 || error == 164 || error == 168 || error == 169 || error == 170 || error == 171 || error == 172 || error == 165;
    }

    /**
     * Returns true or throws. It never returns false, because every failure path throws 1000 or
     * the service's result code.
     */
    public synchronized boolean syncDeviceInfo(boolean getAll) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int realCipherMode = this.state.getRealCipherMode();
        SecurityLog.logInfoSession(LOG_TAG, this.state, "sync device information getAll=" + getAll + ",realCipherMode=" + realCipherMode);
        VivoSecurityKeyResult teeResult = null;
        VivoSecurityKeyResult softResult = null;
        // A full sync queries both TEE and soft info. A partial sync queries only the info for the
        // current real mode.
        if (getAll) {
            teeResult = syncTeeKeyInfo();
            softResult = syncSoftKeyInfo();
        } else if (realCipherMode == 2) {
            teeResult = syncTeeKeyInfo();
        } else {
            softResult = syncSoftKeyInfo();
        }
        if (realCipherMode == 2) {
            // A TEE result is kept unless the requested mode is auto and the result is null or a
            // fallback code. Example: auto mode with TEE code -5 makes canFallbackToSoft return
            // true while the real mode is still 2, so the mode becomes soft and the soft result is
            // used.
            if (this.state.getCipherMode() != 1 || (teeResult != null && !canFallbackToSoft(teeResult.resultCode))) {
                result = teeResult;
            } else {
                this.state.setRealCipherMode(3);
                result = softResult;
                // In a partial sync the soft info was not fetched, so it is fetched here after the
                // fallback.
                if (softResult == null) {
                    result = syncSoftKeyInfo();
                }
            }
        } else if (realCipherMode != 3 || softResult == null) {
            // A real mode other than 2 or 3, or soft mode without a soft result, ends with result
            // null and the 1000 exception below. Example: setCipherMode(4) reaches this point.
            result = null;
        } else {
            result = softResult;
        }
        if (result == null) {
            String str = "realCipherMode=" + SecurityKeyCipher.modeToString(this.state.getRealCipherMode()) + ",mCipherMode=" + SecurityKeyCipher.modeToString(this.state.getCipherMode()) + ",getAll=" + getAll;
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Get device information return null," + str);
            throw new SecurityKeyException("init failed!", 1000);
        }
        String modeToString;
        if (result.resultCode != 0) {
            String str = SecurityKeyCipher.modeToString(this.state.getRealCipherMode());
            String str2 = ",mCipherMode=";
            String modeToString2 = SecurityKeyCipher.modeToString(this.state.getCipherMode());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Get device information error: ");
            stringBuilder.append(result.resultCode);
            stringBuilder.append(",realCipherMode=");
            stringBuilder.append(str);
            stringBuilder.append(str2);
            stringBuilder.append(modeToString2);
            String str3 = ",getAll=";
            stringBuilder.append(str3);
            stringBuilder.append(getAll);
            SecurityLog.logErrorSession(LOG_TAG, this.state, stringBuilder.toString());
            throw new SecurityKeyException("init failed!", result.resultCode);
        }
        // The unique id in the result, not the earlier branch, decides the final real mode: "0000"
        // selects soft, and anything else selects TEE.
        if (result.uniqueId.equals("0000")) {
            this.state.setRealCipherMode(3);
        } else {
            this.state.setRealCipherMode(2);
        }
        this.state.setUniqueId(result.uniqueId);
        if (result.uniqueId.equals("0000")) {
            // With the "0000" id, the stored unique id is replaced by the service's getVersion
            // value when that value is non-empty.
            modeToString = this.state.getService().getVersion();
            if (!(modeToString == null || TextUtils.isEmpty(modeToString))) {
                this.state.setUniqueId(modeToString);
            }
        }
        // The key version, encoded public key hash and key tag all come from the chosen result.
        // The tag uses the final real mode, so it matches the mode in effect for later calls.
        this.state.setKeyVersion(result.keyVersion);
        this.state.setEncodedKey(KeyCodec.encodeKey(result.publicKeyHash));
        this.state.setKeyTag(buildKeyTag(this.state.getRealCipherMode()));
        this.synced = true;
        return true;
    }

    public boolean canFallbackToSoft(int resultCode) {
        // Falling back is only possible from TEE mode, so in soft mode every caller rethrows.
        // Negative service codes and retryable codes qualify, while input errors such as 101, 102
        // or 120 do not.
        if (this.state.getRealCipherMode() != 2) {
            return false;
        }
        if (resultCode < 0) {
            return true;
        }
        return isRetryableError(resultCode);
    }

    /**
     * Makes at most two network requests. Example: run 1 fails with 161, so the loop continues.
     * Run 2 fails with 161 again, so fail state 1 is set and the exception is thrown. A
     * non-retryable code is thrown on the first run without setting a fail state.
     */
    public final byte[] fetchKeyFromServer(int keyType, String baseUrl, boolean getPara) throws SecurityKeyException {
        long initTime = System.currentTimeMillis();
        int run = 0;
        while (true) {
            run++;
            byte[] keys;
            try {
                keys = requestKeyFromNetwork(keyType, baseUrl, getPara);
            } catch (SecurityKeyException ex) {
                DataReporter.reportSessionMessage(this.state, run, 21311, ex.getErrorCode(), ex.getMessage());
                SecurityLog.logErrorSession(LOG_TAG, this.state, "update key network occur exception:" + ex.getErrorCode());
                if (!isRetryableError(ex.getErrorCode()) || run == 2) {
                    if (isRetryableError(ex.getErrorCode())) {
                        this.state.setFailState(1);
                    }
                    throw ex;
                }
                if (run <= 2) {
                    continue;
                }
                keys = null;
            } catch (Exception ex2) {
                // Any non-SecurityKeyException from the request is reported as 1000 and rethrown
                // as 171, which is itself retryable for callers that check.
                DataReporter.reportSession(this.state, run, 21311, 1000);
                SecurityLog.logErrorSessionThrowable(LOG_TAG, this.state, "update key network occur Error:" + ex2.getMessage(), ex2);
                throw new SecurityKeyException("update key fail", 171);
            }
            SecurityLog.logInfoSession(LOG_TAG, this.state, "Get key from server consume time: " + (System.currentTimeMillis() - initTime));
            if (keys != null) {
                return keys;
            }
            SecurityLog.logErrorSession(LOG_TAG, this.state, "update key network keyData is null");
            throw new SecurityKeyException("update key fail", 172);
        }
    }

    @Override
    public boolean updateKey() throws SecurityKeyException {
        SecurityLog.logDebugSession(LOG_TAG, this.state, "Update all key");
        // 7 requests all three key types in one call.
        return updateKeyFromServer(7, false);
    }

    @Override
    public boolean updateKeyFromBusinessServer(String url4GET) throws SecurityKeyException {
        // An empty or null URL throws 602. Otherwise this follows the same TEE and network gates
        // as updateKeyFromServer, but sends key type 0 with the given URL. For 0,
        // buildKeyRequestParams returns null, so KeyRequest receives null params.
        if (!TextUtils.isEmpty(url4GET)) {
            if (!this.supportTee) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "Update key fail: device is not supported tee");
                return false;
            } else if (SecurityUtils.isNetworkAvailable(this.state.getContext())) {
                SecurityLog.logInfoSession(LOG_TAG, this.state, "Platform.updateKeyFromBusinessServer enter");
                return storeKeyData(fetchKeyFromServer(0, url4GET, false));
            } else {
                SecurityLog.logError(LOG_TAG, "updateKeyFromBusinessServer network is not Available");
                throw new SecurityKeyException("network is not Available", 157);
            }
        }
        SecurityLog.logError(LOG_TAG, "updateKeyFromBusinessServer url4GET is empty");
        throw new SecurityKeyException("Invalied url", 602);
    }

    @Override
    public boolean storeKey(String keys) throws SecurityKeyException {
        // An empty string returns false without an exception. Otherwise the string is decoded by
        // KeyCodec and stored.
        if (TextUtils.isEmpty(keys)) {
            return false;
        }
        return storeKeyData(KeyCodec.decodeKey(keys));
    }

    public boolean storeKeyData(byte[] keys) throws SecurityKeyException {
        // Fewer than 32 bytes, or null, throws 103 before any service call.
        if (keys == null || keys.length < 32) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "storeKey: input keyData error");
            throw new SecurityKeyException("update key fail", 103);
        }
        long initTime = System.currentTimeMillis();
        VivoSecurityKeyResult result;
        int run = 0;
        do {
            // The service call named sign is passed mode 2, the full key type mask and the raw key
            // bytes.
            result = this.state.getService().sign(2, this.keyTypeMask, keys);
            run++;
        } while (shouldRetry(21311, run, result));
        if (result == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "updateKeyV2 return null");
            throw new SecurityKeyException("update key fail", 1000);
        } else if (result.resultCode != 0) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "updateKeyV2 error: " + result.resultCode);
            // A service rejection sets fail state 2, which is the same state isKeyReady uses for
            // non-retryable update errors.
            this.state.setFailState(2);
            throw new SecurityKeyException("update key fail", result.resultCode);
        } else {
            // The full resync refreshes the key versions in state and teeKeyVersion, which
            // checkKeyVersion relies on after an update. Its exceptions propagate, so a stored key
            // can still end in an exception.
            syncDeviceInfo(true);
            SecurityLog.logInfoSession(LOG_TAG, this.state, "Save Key consume time: " + (System.currentTimeMillis() - initTime));
            return true;
        }
    }

    public final byte[] requestKeyFromNetwork(int keyType, String url4GET, boolean getPara) throws SecurityKeyException {
        // The request runs on a new thread, and this thread waits at most 3000 ms for it. The
        // cache flag and maximum cache age come from SDKCipherConfig.
        FutureTask<KeyResponse> task = new FutureTask(new KeyRequest(this.state, buildKeyRequestParams(keyType), url4GET, getPara, SDKCipherConfig.cacheUpdateKeyResponse, SDKCipherConfig.cacheResponseMaxTime));
        new Thread(task).start();
        KeyResponse response;
        try {
            response = (KeyResponse) task.get(3000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException ex) {
            SecurityLog.logErrorSessionThrowable(LOG_TAG, this.state, "update key network timeout:" + ex.getMessage(), ex);
            // A timeout maps to 161, which is retryable, so fetchKeyFromServer tries once more.
            throw new SecurityKeyException("update key time out", 161);
        } catch (Exception ex2) {
            SecurityLog.logErrorSessionThrowable(LOG_TAG, this.state, "update key network error:" + ex2.getMessage(), ex2);
            throw new SecurityKeyException("update key fail", 1000);
        }
        if (response == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "update key network return null");
            throw new SecurityKeyException("update key fail", 1000);
        } else if (!response.isSuccess()) {
            if (response.getException() != null) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "update key network occur exception");
                // The response's own exception is rethrown unchanged, so its error code drives the
                // retry decision in fetchKeyFromServer.
                throw response.getException();
            }
            SecurityLog.logErrorSession(LOG_TAG, this.state, "update key network occur unkown error");
            throw new SecurityKeyException("update key fail", 1000);
        } else if (response.getKeyData() != null) {
            return response.getKeyData();
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "update key network keys is null");
            throw new SecurityKeyException("update key fail", 1000);
        }
    }

    // Bit mask of the key types (1, 2, 4) that have no key version yet.
    public final int getKeyMask() {
        int keyMask = 0;
        if (this.state.getKeyVersion(1) == 0) {
            keyMask = 0 | 1;
        }
        if (this.state.getKeyVersion(2) == 0) {
            keyMask |= 2;
        }
        if (this.state.getKeyVersion(4) == 0) {
            return keyMask | 4;
        }
        return keyMask;
    }

    public String buildKeyRequestParams(int keyType) {
        // All four values must be present and the mask must be 1 through 7, or the method returns
        // null.
        if (TextUtils.isEmpty(this.state.getUserId()) || TextUtils.isEmpty(this.state.getKeyType()) || !isValidKeyType(keyType) || TextUtils.isEmpty(this.state.getPublicKeyHash())) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "Request(update key) params: id=" + this.state.getUniqueId() + ";packageName=" + this.state.getToken() + ";keyType=" + keyType + ";appSignHash=" + this.state.getPublicKeyHash());
            return null;
        }
        // HashMap iteration order is unspecified, so the order of the five parameters in the
        // output string is not fixed. Each value is URL-encoded as UTF-8.
        Map<String, String> params = new HashMap<>();
        params.put("uid", this.state.getUserId());
        params.put("kt", this.state.getKeyType());
        params.put("ktp", String.valueOf(keyType));
        params.put("pkh", this.state.getPublicKeyHash());
        params.put("cc", KeyRequest.getCountryCode(this.state.getContext()));
        StringBuffer sb = new StringBuffer();
        try {
            for (Map.Entry<String, String> en : params.entrySet()) {
                sb.append((String) en.getKey());
                sb.append("=");
                sb.append(URLEncoder.encode((String) en.getValue(), "utf-8"));
                sb.append("&");
            }
            // The map always holds five entries, so the buffer ends with a trailing '&' that is
            // removed here. Example: one output is "uid=...&kt=...&ktp=7&pkh=...&cc=...". Any
            // exception during encoding returns null.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (Exception ex) {
            SecurityLog.logErrorSessionThrowable(LOG_TAG, this.state, "Build request data Error: " + ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Encrypts in the current real mode with encrypt type 5. If the failure code allows a fallback
     * and the switch to soft succeeds, the input checks and the encryption run again in soft mode.
     * Errors from the checks, such as 157 from a key fetch, take the same path.
     */
    @Override
    public byte[] aesEncrypt(byte[] input) throws SecurityKeyException {
        try {
            checkEncryptInput(input);
            return aesEncryptImpl(input, this.state.getRealCipherMode(), 5);
        } catch (SecurityKeyException ex) {
            if (!canFallbackToSoft(ex.getErrorCode()) || !switchCipherMode(3)) {
                throw ex;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "Aes Encrypt Auto Switch to Soft Mode");
            checkEncryptInput(input);
            return aesEncryptImpl(input, this.state.getRealCipherMode(), 5);
        }
    }

    /**
     * Optional JSON fields cipherMode and encryptionType override the current mode and type 5. Bad
     * JSON is logged, and the defaults are used.
     */
    @Override
    public byte[] aesEncrypt(byte[] input, String params) throws SecurityKeyException {
        // The input check runs outside the try, so its failures are thrown without a fallback.
        checkEncryptInput(input);
        int is_back = this.state.getRealCipherMode();
        int dataType = 5;
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("cipherMode")) {
                is_back = json.getInt("cipherMode");
            }
            if (json.has("encryptionType")) {
                dataType = json.getInt("encryptionType");
            }
        } catch (JSONException ex) {
            SecurityLog.logErrorThrowable(LOG_TAG, "Error: " + ex.getMessage(), ex);
        }
        try {
            return aesEncryptImpl(input, is_back, dataType);
        } catch (SecurityKeyException ex2) {
            if (!canFallbackToSoft(ex2.getErrorCode()) || !switchCipherMode(3)) {
                throw ex2;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "Aes Encrypt Auto Switch to Soft Mode");
            // The fallback retries with soft mode 3 directly and without repeating the input
            // check.
            return aesEncryptImpl(input, 3, dataType);
        }
    }

    public void checkEncryptInput(byte[] input) throws SecurityKeyException {
        long initTime = System.currentTimeMillis();
        // Readiness of key type 1 is checked first, so even a null input can trigger a sync or a
        // key fetch before the 102 error. The 20 ms spacing matches aesDecrypt.
        if (isKeyReady(1)) {
            if (initTime > this.state.getLastCallTime() && initTime - this.state.getLastCallTime() < 20) {
                try {
                    Thread.sleep(20 - (initTime - this.state.getLastCallTime()));
                } catch (InterruptedException ex) {
                    SecurityLog.logErrorThrowable(LOG_TAG, "Error: " + ex.getMessage(), ex);
                }
            }
            if (input == null) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "aesEncrypt input data is null");
                throw new SecurityKeyException("invalid input params!", 102);
            } else if (input.length > 204800) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "aesEncrypt input data length " + input.length + " max length:" + 204800);
                throw new SecurityKeyException("input length > 200k", 120);
            }
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available while aE");
            throw new SecurityKeyException("not available!", 101);
        }
    }

    public byte[] aesEncryptImpl(byte[] input, int cipherMode, int compressType) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int run = 0;
        long initTime = System.currentTimeMillis();
        // The key tag is built from the requested mode, so the packet names tee (2) or soft keys;
        // result.keyVersion supplies the key version written into the packet.
        String keyTag = buildKeyTag(cipherMode);
        do {
            // The service call named digest is passed the mode and the plain input. Its
            // operateData becomes the packet payload.
            result = this.state.getService().digest(cipherMode, input);
            run++;
        } while (shouldRetry(21312, run, result));
        if (result == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "aesEncrypt result is null");
            throw new SecurityKeyException("aes encrypt error", 1000);
        } else if (result.resultCode != 0) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "aesEncrypt error: " + result.resultCode);
            throw new SecurityKeyException("aes encrypt error", result.resultCode);
        } else {
            byte[] operateData = result.operateData;
            if (operateData == null) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "aesEncrypt operateData is null ");
                throw new SecurityKeyException("aes encrypt error", 1000);
            }
            // compressType is written as the packet's encrypt type. aesDecrypt accepts only 5, so
            // packets built with any other type cannot be decrypted by it.
            byte[] cipherData = new CipherPacket(keyTag, result.keyVersion, compressType, operateData).encode();
            SecurityLog.logInfoSession(LOG_TAG, this.state, "aesEncrypt consume time: " + (System.currentTimeMillis() - initTime));
            this.state.setLastCallTime(System.currentTimeMillis());
            return cipherData;
        }
    }

    @Override
    public byte[] signFast(byte[] data) throws SecurityKeyException {
        try {
            checkEncryptInput(data);
            return signFastImpl(SecurityUtils.sha256(data).getBytes(), this.state.getRealCipherMode(), 17, 21321);
        } catch (SecurityKeyException ex) {
            if (!canFallbackToSoft(ex.getErrorCode()) || !switchCipherMode(3)) {
                throw ex;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "Aes Encrypt Auto Switch to Soft Mode");
            checkEncryptInput(data);
            return signFastImpl(SecurityUtils.sha256(data).getBytes(), this.state.getRealCipherMode(), 17, 21321);
        }
    }

    /**
     * This is aesEncryptImpl with the action code as a parameter. With 21322 the attempts are not
     * reported by handleResult.
     */
    public byte[] signFastImpl(byte[] input, int cipherMode, int compressType, int action) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int run = 0;
        long initTime = System.currentTimeMillis();
        String keyTag = buildKeyTag(cipherMode);
        do {
            result = this.state.getService().digest(cipherMode, input);
            run++;
        } while (shouldRetry(action, run, result));
        if (result == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "signFastImpl result is null");
            throw new SecurityKeyException("aes encrypt error", 1000);
        } else if (result.resultCode != 0) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "signFastImpl error: " + result.resultCode);
            throw new SecurityKeyException("aes encrypt error", result.resultCode);
        } else {
            byte[] operateData = result.operateData;
            if (operateData == null) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "signFastImpl operateData is null ");
                throw new SecurityKeyException("aes encrypt error", 1000);
            }
            byte[] cipherData = new CipherPacket(keyTag, result.keyVersion, compressType, operateData).encode();
            SecurityLog.logInfoSession(LOG_TAG, this.state, "signFastImpl consume time: " + (System.currentTimeMillis() - initTime));
            this.state.setLastCallTime(System.currentTimeMillis());
            return cipherData;
        }
    }

    @Override
    public byte[] rsaEncrypt(byte[] input, String params) throws SecurityKeyException {
        int is_back = this.state.getRealCipherMode();
        try {
            is_back = new JSONObject(params).getInt("cipherMode");
        } catch (JSONException ex) {
            SecurityLog.logErrorThrowable(LOG_TAG, "Error: " + ex.getMessage(), ex);
        }
        try {
            return rsaEncryptImpl(input, is_back);
        } catch (SecurityKeyException ex2) {
            if (!canFallbackToSoft(ex2.getErrorCode()) || !switchCipherMode(3)) {
                throw ex2;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "rsa Encrypt Auto Switch to Soft Mode");
            return rsaEncryptImpl(input, 3);
        }
    }

    @Override
    public byte[] rsaEncrypt(byte[] input) throws SecurityKeyException {
        try {
            return rsaEncryptImpl(input, this.state.getRealCipherMode());
        } catch (SecurityKeyException ex) {
            if (!canFallbackToSoft(ex.getErrorCode()) || !switchCipherMode(3)) {
                throw ex;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "rsa Encrypt Auto Switch to Soft Mode");
            return rsaEncryptImpl(input, this.state.getRealCipherMode());
        }
    }

    public byte[] rsaEncryptImpl(byte[] input, int cipherMode) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int run = 0;
        long initTime = System.currentTimeMillis();
        // The tag is built before the input checks, so a null or oversized input still calls
        // buildKeyTag.
        String keyTag = buildKeyTag(cipherMode);
        if (input == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaEncrypt input data is null");
            throw new SecurityKeyException("invalid input params!", 102);
        } else if (input.length > 245) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaEncrypt input data length:" + input.length + "max length:" + 245);
            throw new SecurityKeyException("input length > 245", 130);
        } else if (isKeyReady(4)) {
            do {
                // The service call named verify performs this encryption. The output is packed as
                // encrypt type 7, which rsaDecrypt accepts. The throttle timestamp is not updated
                // here.
                result = this.state.getService().verify(cipherMode, input);
                run++;
            } while (shouldRetry(21314, run, result));
            if (result == null) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaEncrypt result is null");
                throw new SecurityKeyException("rsa encrypt error", 1000);
            } else if (result.resultCode != 0) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaEncrypt error:" + result.resultCode);
                throw new SecurityKeyException("rsa encrypt error", result.resultCode);
            } else {
                byte[] operateData = result.operateData;
                if (operateData == null) {
                    SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaEncrypt operateData is null");
                    throw new SecurityKeyException("rsa encrypt error", 1000);
                }
                byte[] cipherData = new CipherPacket(keyTag, result.keyVersion, 7, operateData).encode();
                SecurityLog.logInfoSession(LOG_TAG, this.state, "rsaEncrypt consume time: " + (System.currentTimeMillis() - initTime));
                return cipherData;
            }
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available while rE");
            throw new SecurityKeyException("not available!", 101);
        }
    }

    @Override
    public byte[] rsaDecrypt(byte[] input) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int run = 0;
        long initTime = System.currentTimeMillis();
        if (input == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaDecrypt input data is null");
            throw new SecurityKeyException("invalid input params!", 102);
        } else if (isKeyReady(2)) {
            CipherPacket data = CipherPacket.parse(input);
            if (data.getPayload().length > 256) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaDecrypt input data length:" + data.getPayload().length + " max length:" + 256);
                throw new SecurityKeyException("input length > 256", 131);
            }
            // This may refresh keys from the server before decrypting.
            checkKeyVersion(data, 2, "rsaDecrypt");
            if (6 == data.getEncryptType() || 7 == data.getEncryptType()) {
                do {
                    result = this.state.getService().wrap(data.getKeyType(), data.getKeyVersion(), data.getPayload());
                    run++;
                } while (shouldRetry(21315, run, result));
                if (result == null) {
                    SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaDecrypt result is null");
                    throw new SecurityKeyException("rsa decrypt error", 1000);
                } else if (result.resultCode != 0) {
                    logResultError(result, data, 2, "rsaDecrypt");
                    throw new SecurityKeyException("rsa decrypt error", result.resultCode);
                } else {
                    byte[] output = result.operateData;
                    if (output == null) {
                        SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaDecrypt operateData is null");
                        throw new SecurityKeyException("rsa decrypt error", 1000);
                    }
                    SecurityLog.logInfoSession(LOG_TAG, this.state, "rsaDecrypt consume time: " + (System.currentTimeMillis() - initTime));
                    return output;
                }
            }
            SecurityLog.logErrorSession(LOG_TAG, this.state, "rsaDecrypt decrypt type " + data.getEncryptType() + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available rD");
            throw new SecurityKeyException("not available!", 101);
        }
    }

    @Override
    public byte[] sign(byte[] input, String params) throws SecurityKeyException {
        int is_back = this.state.getRealCipherMode();
        try {
            is_back = new JSONObject(params).getInt("cipherMode");
        } catch (JSONException ex) {
            SecurityLog.logErrorThrowable(LOG_TAG, "Error: " + ex.getMessage(), ex);
        }
        try {
            return signImpl(input, is_back);
        } catch (SecurityKeyException ex2) {
            if (!canFallbackToSoft(ex2.getErrorCode()) || !switchCipherMode(3)) {
                throw ex2;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "Sign Auto Switch to Soft Mode");
            return signImpl(input, 3);
        }
    }

    @Override
    public byte[] sign(byte[] input) throws SecurityKeyException {
        try {
            return signImpl(input, this.state.getRealCipherMode());
        } catch (SecurityKeyException ex) {
            if (!canFallbackToSoft(ex.getErrorCode()) || !switchCipherMode(3)) {
                throw ex;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "Sign Auto Switch to Soft Mode");
            return signImpl(input, this.state.getRealCipherMode());
        }
    }

    @Override
    public boolean signatureVerifyFast(byte[] input, byte[] signatureData) throws SecurityKeyException {
        byte[] signed;
        try {
            checkEncryptInput(input);
            byte[] hash = SecurityUtils.sha256(input).getBytes();
            signed = signFastImpl(hash, this.state.getRealCipherMode(), 17, 21322);
        } catch (SecurityKeyException ex) {
            if (!canFallbackToSoft(ex.getErrorCode()) || !switchCipherMode(3)) {
                throw ex;
            }
            SecurityLog.logWarnSession(LOG_TAG, this.state, "Aes Encrypt Auto Switch to Soft Mode");
            checkEncryptInput(input);
            byte[] hash2 = SecurityUtils.sha256(input).getBytes();
            signed = signFastImpl(hash2, this.state.getRealCipherMode(), 17, 21322);
        }
        CipherPacket signedPacket = CipherPacket.parse(signed);
        byte[] expected = CipherPacket.parse(signatureData).getRawPayload();
        return Arrays.equals(signedPacket.getRawPayload(), expected);
    }

    @Override
    public boolean signatureVerify(byte[] input, byte[] signatureData) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int run = 0;
        long initTime = System.currentTimeMillis();
        if (input == null || signatureData == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "signatureVerify input data is null");
            throw new SecurityKeyException("invalid input params!", 102);
        } else if (input.length > 204800) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "signatureVerify input data length " + input.length + " max length:" + 204800);
            throw new SecurityKeyException("input length > 200k", 141);
        } else if (isKeyReady(4)) {
            CipherPacket data = CipherPacket.parse(signatureData);
            // The signature payload must be exactly 256 bytes. Any other length throws 142 before
            // the key version check.
            if (data.getPayload().length != 256) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "signatureVerify length: " + data.getPayload().length + " must equals " + 256);
                throw new SecurityKeyException("sign length != 256", 142);
            }
            checkKeyVersion(data, 4, "signatureVerify");
            // Type 9 is what signImpl writes. Type 10 is also accepted, and any other type throws
            // 154.
            if (10 == data.getEncryptType() || 9 == data.getEncryptType()) {
                // The service call named encrypt receives the input followed by the signature
                // payload. Example: 100 input bytes and a 256-byte signature give a 356-byte
                // buffer.
                byte[] merge = new byte[(input.length + data.getPayload().length)];
                System.arraycopy(input, 0, merge, 0, input.length);
                System.arraycopy(data.getPayload(), 0, merge, input.length, data.getPayload().length);
                do {
                    result = this.state.getService().encrypt(data.getKeyType(), data.getKeyVersion(), merge);
                    run++;
                } while (shouldRetry(21317, run, result));
                if (result == null) {
                    SecurityLog.logErrorSession(LOG_TAG, this.state, "signatureVerify result is null");
                    throw new SecurityKeyException("unknown error!", 1000);
                } else if (result.resultCode == 0) {
                    SecurityLog.logInfoSession(LOG_TAG, this.state, "signatureVerify consume time: " + (System.currentTimeMillis() - initTime));
                    return true;
                } else {
                    logResultError(result, data, 4, "signatureVerify");
                    throw new SecurityKeyException("sign verify error ", result.resultCode);
                }
            } else {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "signatureVerify decrypt type " + data.getEncryptType() + "is not supported");
                throw new SecurityKeyException("encrypt type of data is not supported", 154);
            }
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available while v");
            throw new SecurityKeyException("not available!", 101);
        }
    }

    public byte[] signImpl(byte[] input, int cipherMode) throws SecurityKeyException {
        VivoSecurityKeyResult result;
        int run = 0;
        long initTime = System.currentTimeMillis();
        String keyTag = buildKeyTag(cipherMode);
        if (input == null) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "sign input data is null");
            throw new SecurityKeyException("invalid input params!", 102);
        } else if (input.length > 204800) {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "sign input data length " + input.length + " max length:" + 204800);
            throw new SecurityKeyException("input length > 200k", 140);
        } else if (isKeyReady(2)) {
            do {
                result = this.state.getService().decrypt(cipherMode, input);
                run++;
            } while (shouldRetry(21316, run, result));
            if (result == null) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "sign result is null");
                throw new SecurityKeyException("sk sign error:", 1000);
            } else if (result.resultCode != 0) {
                SecurityLog.logErrorSession(LOG_TAG, this.state, "sign error: " + result.resultCode);
                throw new SecurityKeyException("sk sign error:", result.resultCode);
            } else {
                byte[] operateData = result.operateData;
                if (operateData == null) {
                    SecurityLog.logErrorSession(LOG_TAG, this.state, "sign operateData is null");
                    throw new SecurityKeyException("sk sign error:", 1000);
                }
                byte[] output = new CipherPacket(keyTag, result.keyVersion, 9, operateData).encode();
                SecurityLog.logInfoSession(LOG_TAG, this.state, "sign consume time: " + (System.currentTimeMillis() - initTime));
                return output;
            }
        } else {
            SecurityLog.logErrorSession(LOG_TAG, this.state, "security key cipher is not available while s");
            throw new SecurityKeyException("not available!", 101);
        }
    }

    @Override
    public boolean setAutoUpdateKey(boolean isAutoUpdateKey) {
        SecurityLog.logInfoSession(LOG_TAG, this.state, "setAutoUpdateKey  " + isAutoUpdateKey);
        this.autoUpdateKey = isAutoUpdateKey;
        return this.autoUpdateKey;
    }

    @Override
    public boolean setCipherMode(int mode) throws SecurityKeyException {
        SecurityLog.logInfoSession(LOG_TAG, this.state, "switch mode of cipher to " + mode);
        this.state.setCipherMode(mode);
        if (mode == 1) {
            this.state.setRealCipherMode(isSupportTEE() ? 2 : 3);
        } else {
            this.state.setRealCipherMode(mode);
        }
        return syncDeviceInfo(false);
    }

    public String describeEnvironment(int encryptType) {
        // Both getKeyVersion calls and getCurCipherMode may switch an auto TEE instance to soft
        // while the text is being built. Example output: "{device kt= 2, kv=513, mode= 2-TEE, env=
        // ...}".
        int keyVersion = getKeyVersion(encryptType);
        StringBuffer sb = new StringBuffer();
        sb.append("{device kt= " + encryptType + ", kv=" + keyVersion);
        sb.append(", mode= ");
        int curCipherMode = getCurCipherMode();
        sb.append(curCipherMode);
        if (curCipherMode == 3) {
            sb.append("-Soft");
        } else if (curCipherMode == 2) {
            sb.append("-TEE, env= ");
            sb.append(CipherPacket.describeKeyVersion(getKeyVersion(encryptType)));
        }
        sb.append("}");
        return sb.toString();
    }
}
