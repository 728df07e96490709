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
    private static String rootDir = null;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static MMKV defaultMMKV() {
        return DEFAULT;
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
}
