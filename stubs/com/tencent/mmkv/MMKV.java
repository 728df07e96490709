/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv), a key-value store in native code that does not
 * load here. It keeps the values of each store in memory for the life of the process; only the
 * members that the app calls are here. No root folder is set up (nothing calls initialize), so
 * getRootDir is null and no store file is ever valid.
 */
package com.tencent.mmkv;

import android.os.Parcelable;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();
    private static final Map<String, MMKV> BY_ID = new ConcurrentHashMap<>();
    private static String rootDir = null;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    public static MMKV mmkvWithID(String mmapID) {
        return BY_ID.computeIfAbsent(mmapID, id -> new MMKV());
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static boolean isFileValid(String mmapID) {
        return rootDir != null && new File(rootDir, mmapID).isFile();
    }

    private boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public boolean encode(String key, Parcelable value) {
        return put(key, value);
    }

    public MMKV putStringSet(String key, Set<String> value) {
        encode(key, value);
        return this;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object value = values.get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object value = values.get(key);
        return tClass.isInstance(value) ? tClass.cast(value) : null;
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public MMKV clear() {
        values.clear();
        return this;
    }

    /** Values live only in memory here, so there is no cache apart from them to drop. */
    public void clearMemoryCache() {
    }

    /** Size of the stored keys and string values in bytes (UTF-16); other values count 8. */
    public long totalSize() {
        long size = 0;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            size += 2L * e.getKey().length();
            Object v = e.getValue();
            size += v instanceof String ? 2L * ((String) v).length() : 8;
        }
        return size;
    }
}
