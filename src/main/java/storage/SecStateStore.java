/*
 * Keeps the SDK's saved state in one private SharedPreferences file, reached through a lazily
 * created singleton. The instance holds no data of its own. Each call takes a Context, looks up
 * the same preferences file, and reads or writes one fixed key. String reads return "" for a
 * missing key, so an absent value and a stored empty string look the same to callers. Writes go
 * through apply(), so they land in memory at once and reach disk later, without reporting failure.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tracking SDK's saved state in the host app's SharedPreferences: the security mode, the
 * reported security failures, the module lists and groups from the server, the software version
 * last seen and the time of the last module check.
 */
public class SecStateStore {
    private static final String FILE_NAME = "vcode_sec_state";
    /**
     * volatile is what makes the double-checked locking in getInstance sound: another thread
     * cannot see a reference to a half-built instance.
     */
    private static volatile SecStateStore instance;

    public static SecStateStore getInstance() {
        // The unsynchronized check keeps later calls lock-free. The second check, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SecStateStore.class) {
                if (instance == null) {
                    instance = new SecStateStore();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String read(Context context, String key) {
        // The "" default means callers test for emptiness, not null, to learn that nothing was
        // saved under a key.
        return preferences(context).getString(key, "");
    }

    private static void write(Context context, String key, String value) {
        // apply() returns before the disk write finishes, so a crash right after may lose the
        // value, while reads in this process see it immediately.
        preferences(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        return read(context, key);
    }

    /**
     * Stores value under key; note the order: the value comes first.
     */
    public void putString(Context context, String value, String key) {
        // The value and key parameters are swapped back into write's key-then-value order here.
        write(context, key, value);
    }

    /**
     * The stored security mode, 1 when none is stored.
     */
    public int getSecMode(Context context) {
        // The int and long getters read their own keys, which never share names with the string
        // keys, so type lookups do not collide.
        return preferences(context).getInt("sec_mode", 1);
    }

    public void putSecMode(Context context, int mode) {
        preferences(context).edit().putInt("sec_mode", mode).apply();
    }

    /**
     * Time in milliseconds of the last module check, 0 when none is stored.
     */
    public long getModuleCheckTime(Context context) {
        return preferences(context).getLong("module_check_time", 0L);
    }

    public void saveModuleCheckTime(Context context, long time) {
        // The caller supplies the time, so its unit and clock must match whatever compares it
        // later with getModuleCheckTime.
        preferences(context).edit().putLong("module_check_time", time).apply();
    }

    public String getGroups(Context context) {
        return read(context, "groups");
    }

    public void saveGroups(Context context, String groups) {
        write(context, "groups", groups);
    }

    public String getSoftwareVersion(Context context) {
        return read(context, "software_version");
    }

    public void saveSoftwareVersion(Context context, String version) {
        write(context, "software_version", version);
    }

    public String getModuleList(Context context) {
        return read(context, "module_list");
    }

    public void saveModuleList(Context context, String modules) {
        write(context, "module_list", modules);
    }

    public String getFwModuleIds(Context context) {
        return read(context, "fw_module_ids");
    }

    public void saveFwModuleIds(Context context, String ids) {
        write(context, "fw_module_ids", ids);
    }

    public String getNtModuleIds(Context context) {
        return read(context, "nt_module_ids");
    }

    public void saveNtModuleIds(Context context, String ids) {
        write(context, "nt_module_ids", ids);
    }

    public String getKnModuleIds(Context context) {
        return read(context, "kn_module_ids");
    }

    public void saveKnModuleIds(Context context, String ids) {
        write(context, "kn_module_ids", ids);
    }
}
