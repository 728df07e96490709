/*
 * Stores the tracking SDK's small values as strings in one private SharedPreferences file. Every
 * accessor goes through read or write, which look the file up again on each call through the SDK's
 * configured context, so the SDK must have its context before any store is used. Each nested store
 * puts its own prefix before the caller's key ("fuse_", "file_fuse_", "date_", "new_user_date_"),
 * so one file can hold entries for many modules and dates side by side. Reads never return null: a
 * missing key reads as the empty default.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodeimpl.TrackerConfigImpl;

/**
 * The tracking SDK's own small settings, kept in one SharedPreferences file of the host app: the
 * wrapped database key and its iv, the fired first-launch events, the daily report dates, the
 * fuse marks of each module and the generated device uuid. Writes are applied in the background;
 * onKillProcess waits until they are on disk.
 */
public abstract class CipherPrefs {
    private static final String FILE_NAME = "vcode_cipher_prefs";

    public static final FuseStore prefs = new FuseStore();
    public static final DateStore dateStore = new DateStore();
    public static final UuidStore uuidStore = new UuidStore();

    /**
     * Looked up on every access rather than cached, so it always uses whatever context the tracker
     * config holds at that moment.
     */
    private static SharedPreferences preferences() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" rather than null for a key never written, so callers can test emptiness without a
     * null check.
     */
    private static String read(String key) {
        return preferences().getString(key, "");
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk later, so a read right after
     * sees the new value even before it is stored.
     */
    private static void write(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Called before the process is killed: blocks until the values written so far are stored.
     */
    public static void onKillProcess() {
        preferences().edit().commit();
    }

    /**
     * Static accessors for the wrapped database key and its iv, kept under two fixed keys; the
     * value is stored exactly as given.
     */
    public abstract static class KeyStorage {
        public static String getEncryptedKey() {
            return read("db_encrypted_key");
        }

        public static void setEncryptedKey(String encryptedKey) {
            write("db_encrypted_key", encryptedKey);
        }

        public static String getIv() {
            return read("db_key_iv");
        }

        public static void setIv(String iv) {
            write("db_key_iv", iv);
        }
    }

    /**
     * Holds the fired first-launch events as one string; put replaces the whole value, so callers
     * must merge old and new events themselves.
     */
    public abstract static class EventCache {
        public static String get() {
            return read("fired_events");
        }

        public static void put(String events) {
            write("fired_events", events);
        }
    }

    /**
     * A module's fuse is stored as the id of the one who set it; clearing the fuse removes it.
     */
    public static class FuseStore {
        public String readFuse(String moduleId) {
            return read("fuse_" + moduleId);
        }

        /**
         * A fuse that is set stores selfId; a cleared one stores "", the same value read returns
         * for a module that never had a fuse.
         */
        public void writeFuse(String moduleId, String selfId, boolean fusing) {
            write("fuse_" + moduleId, fusing ? selfId : "");
        }

        public String readFileFuse(String moduleId) {
            return read("file_fuse_" + moduleId);
        }

        /**
         * Same scheme as writeFuse under the separate "file_fuse_" prefix, so the file fuse and
         * the plain fuse of one module never overwrite each other.
         */
        public void writeFileFuse(String moduleId, String selfId, boolean fusing) {
            write("file_fuse_" + moduleId, fusing ? selfId : "");
        }
    }

    /**
     * Keeps two date strings per caller key, one under "date_" and one under "new_user_date_", so
     * the daily report and the new-user report can track their last day separately.
     */
    public static class DateStore {
        public String readDate(String key) {
            return read("date_" + key);
        }

        public void writeDate(String key, String date) {
            write("date_" + key, date);
        }

        public String readNewUserDate(String key) {
            return read("new_user_date_" + key);
        }

        public void writeNewUserDate(String key, String date) {
            write("new_user_date_" + key, date);
        }
    }

    /**
     * One uuid for the whole app under the fixed key "uuid"; writeUuid overwrites any earlier one.
     */
    public static class UuidStore {
        public String readUuid() {
            return read("uuid");
        }

        public void writeUuid(String uuid) {
            write("uuid", uuid);
        }
    }
}
