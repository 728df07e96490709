/*
 * Persists each module's config and several timestamps in one private SharedPreferences file,
 * keying every entry by module id plus a suffix. saveConfig serialises the config with Gson,
 * encrypts it through SecManager when the config asks, and writes text, IV and encryption flag in
 * one edit; loadConfig reads that flag to decide whether to decrypt before parsing. The time
 * accessors share getTime and setTime and default to 0.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;

import security.crypto.SecManager;
import worker.CipherPayload;

/**
 * The tracking SDK's stored module configs and their times, per module id, in the host app's
 * SharedPreferences. A config flagged as encrypted is stored encrypted under the current security
 * mode.
 */
public class ConfigStorage {
    private static final String TAG = "VCode/ConfigStorage";
    private static final String FILE_NAME = "vcode_module_config";
    private static final Gson GSON = new Gson();

    private static SharedPreferences preferences() {
        // The context is read from the tracker config on every call, so that config must hold a
        // context before any storage call.
        Context context = TrackerConfigImpl.getInstance().getContext();
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static long getTime(String moduleId, String name) {
        // Keys join id and name with an underscore, e.g. module m1 and refresh_time give
        // m1_refresh_time.
        return preferences().getLong(moduleId + "_" + name, 0L);
    }

    private static void setTime(String moduleId, String name, long time) {
        preferences().edit().putLong(moduleId + "_" + name, time).apply();
    }

    /**
     * The stored config of the module, or null when none is stored or it cannot be read back.
     */
    public static ModuleConfig loadConfig(String moduleId) {
        SharedPreferences sp = preferences();
        String data = sp.getString(moduleId + "_config", null);
        // A missing and an empty string both mean no config.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // The flag stored next to the data decides decryption, since the config's own flag cannot
        // be read before decrypting.
        if (sp.getBoolean(moduleId + "_config_enc", false)) {
            // The IV is null for payloads stored as text, because saveConfig writes no IV then.
            data = SecManager.decryptData(data, sp.getString(moduleId + "_config_iv", null));
            if (TextUtils.isEmpty(data)) {
                LogUtil.e(TAG, "decrypt config error " + moduleId);
                return null;
            }
        }
        try {
            return GSON.fromJson(data, ModuleConfig.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "read config error " + moduleId, e);
            return null;
        }
    }

    public static void saveConfig(String moduleId, ModuleConfig config) {
        if (config == null) {
            return;
        }
        String data = GSON.toJson(config);
        String iv = null;
        if (config.isEncrypt()) {
            CipherPayload payload = SecManager.encryptData(data);
            // A failed encryption returns before writing, so the previously stored config stays in
            // place.
            if (payload == null) {
                LogUtil.e(TAG, "encrypt config error " + moduleId);
                return;
            }
            // The payload gives either ready text or two byte arrays; the arrays are stored as
            // Base64, the second as the IV beside the data.
            if (payload.getText() != null) {
                data = payload.getText();
            } else {
                data = Base64.encodeToString(payload.getFirstBytes(), Base64.DEFAULT);
                iv = Base64.encodeToString(payload.getSecondBytes(), Base64.DEFAULT);
            }
        }
        // All three keys go in one apply, so data, IV and flag change together; a null IV removes
        // that key.
        preferences().edit()
                .putString(moduleId + "_config", data)
                .putString(moduleId + "_config_iv", iv)
                .putBoolean(moduleId + "_config_enc", config.isEncrypt())
                .apply();
    }

    /**
     * Time in milliseconds of the module's last config refresh, 0 when it was never refreshed.
     */
    public static long getRefreshTime(String moduleId) {
        return getTime(moduleId, "refresh_time");
    }

    public static void saveRefreshTime(String moduleId) {
        // Stamps the current wall-clock time rather than a passed value.
        setTime(moduleId, "refresh_time", System.currentTimeMillis());
    }

    public static long getRuleTime(String moduleId) {
        return getTime(moduleId, "rule_time");
    }

    public static void setRuleTime(String moduleId, long ruleTime) {
        setTime(moduleId, "rule_time", ruleTime);
    }

    public static long getConfigUpdateTime(String moduleId) {
        return getTime(moduleId, "update_time");
    }

    public static void setConfigUpdateTime(String moduleId, long updateTime) {
        setTime(moduleId, "update_time", updateTime);
    }

    public static long getDailyCheckTime(String moduleId) {
        return getTime(moduleId, "daily_check_time");
    }

    public static void setDailyCheckTime(String moduleId, long time) {
        setTime(moduleId, "daily_check_time", time);
    }

    public static long getDailyReportTime(String moduleId) {
        return getTime(moduleId, "daily_report_time");
    }

    public static void setDailyReportTime(String moduleId, long time) {
        setTime(moduleId, "daily_report_time", time);
    }
}
