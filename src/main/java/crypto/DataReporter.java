/*
 * Builds a telemetry event for a crypto operation and passes it to the collector bridge. The
 * reportBasic, reportBytes, reportSession and reportSessionMessage entry points all lead into
 * reportData. reportData fills a map with a short package name, the action type, a screen-on flag,
 * the error code, the count and the SDK version, and catches its own exceptions. The package short
 * name, the SDK version and the PowerManager are cached in static fields on first use and shared
 * by all later calls.
 */
package crypto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;

import log2.CipherState;

public abstract class DataReporter {
    public static PowerManager powerManager = null;
    public static String packageShortName = "";
    public static String sdkVersion = "";

    /**
     * The value is computed once and cached. The replace strips the leading prefix, so the stored
     * value starts at the version part of the literal.
     */
    public static String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = "seckeysdk-V3.2.0.1-c03aa51".replace("seckeysdk-", "");
        }
        return sdkVersion;
    }

    /**
     * Maps action codes 21310 through 21322 to short labels. Any other value logs a warning and
     * yields "unknown". reportData does not use these labels; it sends the raw numeric type.
     */
    public static String getActionName(int actionType) {
        switch (actionType) {
            case 21310:
                return "init_d";
            case 21311:
                return "key_u";
            case 21312:
                return "aes_e";
            case 21313:
                return "aes_d";
            case 21314:
                return "rsa_e";
            case 21315:
                return "rsa_d";
            case 21316:
                return "sign_s";
            case 21317:
                return "sign_v";
            case 21318:
                return "data_s";
            case 21319:
                return "data_r";
            case 21320:
                return "risk_exit";
            case 21321:
                return "fast_sign";
            case 21322:
                return "fast_verify";
            default:
                SecurityLog.logWarn("SecurityKey", "unknown actiontype: " + actionType);
                return "unknown";
        }
    }

    public static void reportBasic(
            Context context, int actionType, int funcId, int version, int exception) {
        // An empty string, not null, goes into the "msg" entry.
        reportData(context, actionType, funcId, version, exception, "");
    }

    public static void reportData(
            Context context,
            int actionType,
            int funcId,
            int version,
            int exception,
            String data) {
        try {
            // The permission result only decides whether the bridge also writes directly. The
            // background event is queued whether or not the permission is granted.
            boolean hasCollectPermission = hasCollectPermission(context);
            // getInstance returns null when the collect-data object could not be obtained, and
            // then nothing is reported.
            VivoCollectBridge instance = VivoCollectBridge.getInstance(context);
            HashMap hashMap = new HashMap();
            if (instance != null) {
                hashMap.put("p_n", getPackageShortName(context));
                hashMap.put("type", Integer.toString(actionType));
                hashMap.put("is_on", isScreenOn(context));
                hashMap.put("err", Integer.toString(exception));
                // funcId is sent under the "count" key, while version becomes the event id
                // argument below.
                hashMap.put("count", Integer.toString(funcId));
                hashMap.put("sdk_name", getSdkVersion());
                hashMap.put("msg", data);
                // The module id is fixed at "213", and version, written in base 10, becomes the
                // event id that the bridge encodes further. Both time arguments are the same
                // instant, duration is 0 and count is 1.
                instance.reportEvent(
                        hasCollectPermission,
                        "213",
                        Integer.toString(version, 10),
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        0,
                        1,
                        hashMap);
            }
        } catch (Exception e) {
            // Any exception from building or sending the event is logged here and not rethrown.
            SecurityLog.logError(
                    "SecurityKey", "Data collection Exception: " + e.getMessage());
        }
    }

    public static void reportBytes(
            Context context,
            int actionType,
            int funcId,
            int version,
            int exception,
            byte[] data) {
        // The payload is cut to at most 80 bytes, then Base64-encoded with flags 11, which combine
        // NO_PADDING (1), NO_WRAP (2) and URL_SAFE (8). For example, 100 bytes become 80 bytes,
        // which encode to 107 characters. This encoding runs before reportData's try block.
        reportData(
                context,
                actionType,
                funcId,
                version,
                exception,
                Base64.encodeToString(SecurityUtils.truncateBytes(data), 11));
    }

    public static void reportSession(
            CipherState cipherState, int funcId, int version, int exception) {
        // The context and action type come from the session object, and the message is empty.
        reportData(cipherState.getContext(), cipherState.getActionType(), funcId, version, exception, "");
    }

    public static void reportSessionMessage(
            CipherState cipherState,
            int funcId,
            int version,
            int exception,
            String data) {
        reportData(cipherState.getContext(), cipherState.getActionType(), funcId, version, exception, data);
    }

    /**
     * Both the READ_DATA and WRITE_DATA permissions must be granted. A null context or either
     * denial logs an error and returns false.
     */
    public static boolean hasCollectPermission(Context context) {
        if (context != null
                && context.checkCallingOrSelfPermission("com.evmerel.iqoo.logsystem.permission.READ_DATA")
                        == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(
                                "com.evmerel.iqoo.logsystem.permission.WRITE_DATA")
                        == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        SecurityLog.logError("SecurityKey", "check collect data permisson: PERMISSION_DENIED");
        return false;
    }

    public static String isScreenOn(Context context) {
        if (powerManager == null) {
            // The PowerManager is looked up once and cached in the static field. A null result
            // leaves the field null, so the lookup is retried on the next call and the flag reads
            // "0".
            powerManager = (PowerManager) context.getSystemService("power");
        }
        PowerManager currentPowerManager = powerManager;
        // The result is the string "1" or "0", not a boolean, because it goes straight into the
        // report map.
        return (currentPowerManager == null || !currentPowerManager.isScreenOn()) ? "0" : "1";
    }

    public static String getPackageShortName(Context context) {
        // The context is read again only while the cached value is still empty.
        if (TextUtils.isEmpty(packageShortName)) {
            packageShortName = extractShortName(context);
        }
        return packageShortName;
    }

    public static String extractShortName(Context context) {
        String packageName = context.getPackageName();
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            packageName = "unknown";
        } else {
            // 46 is the '.' character, so "com.example.app" becomes "app". A name without dots is
            // kept whole, and a name ending in '.' becomes empty.
            int lastIndexOf = packageName.lastIndexOf(46);
            if (lastIndexOf != -1) {
                packageName = packageName.substring(lastIndexOf + 1);
            }
        }
        // Names longer than 16 characters are cut to their first 15; for example, a 20-character
        // segment becomes 15 characters. A name of exactly 16 characters is kept.
        if (packageName.length() > 16) {
            packageName = packageName.substring(0, 15);
        }
        return packageName;
    }
}
