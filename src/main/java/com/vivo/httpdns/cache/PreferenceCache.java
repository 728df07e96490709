/*
 * Binds annotated fields of a subclass to a SharedPreferences file through reflection. The file
 * name comes from the nearest PreferenceFile annotation in the class chain, joined with the name
 * passed to the constructor. readAll builds a map from PreferenceKey fields once, then reads each
 * stored value into its field and decrypts strings in the encrypted group. apply and commit read
 * the current field values back into one editor, encrypting the same strings, and can be limited
 * to a single group. One lock guards building the map, reading and writing. Subclasses can
 * override splitCombinedValue to unpack decrypted values that contain the separator.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.CommonUtil;
import com.vivo.httpdns.util.CryptoUtil;
import com.vivo.httpdns.util.FbeStorageUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 基于注解字段读写 SharedPreferences 的缓存基类
 */
public abstract class PreferenceCache {

    private static final String TAG = "Cache";

    /**
     * 整型值：系统默认为0，不能使用
     */
    private static final int TYPE_Un_know = 0;
    /**
     * 字符串
     */
    private static final int TYPE_String = 1;
    /**
     * 布尔值
     */
    private static final int TYPE_boolean = 2;
    /**
     * 整型：short
     */
    private static final int TYPE_short = 3;
    /**
     * 整型：int
     */
    private static final int TYPE_int = 4;
    /**
     * 整型：long
     */
    private static final int TYPE_long = 5;
    /**
     * 浮点类型，小数
     */
    private static final int TYPE_float = 6;
    /**
     * String的集合
     */
    private static final int TYPE_StringSet = 7;

    /**
     * Default group for PreferenceKey; fields in it are written as plain values.
     */
    private static final int GROUP_PRIORITY = 0;
    /**
     * 非默认方式添加的字段的标示，方便对这部分字段进行单独加密存储
     */
    public static final int GROUP_ENCRYPT = 1;
    /**
     * 特殊表示：更新所有
     */
    private static final int GROUP_ALL = -1;

    /**
     * readAll passes a decrypted value containing this separator to splitCombinedValue instead of
     * setting the field.
     */
    public static final String VALUE_SPLIT = "@@";

    protected Context mContext;
    private String mFileName;
    /**
     * Stays null when opening the file throws, and also under the no-argument constructor.
     */
    private SharedPreferences mPreference;
    private final Object mLock = new Object();
    /**
     * Built by the first readAll; until then update returns null, so apply writes nothing and
     * commit returns false.
     */
    private Map<String, CacheEntry> mKeyValues;
    /**
     * Set once a full readAll finishes; every later readAll returns at once without reading again.
     */
    private boolean mFetchDefaultValue;

    public PreferenceCache() {
        super();
    }

    public PreferenceCache(Context context, String fileName) {
        this.mContext = context;
        this.mFetchDefaultValue = false;

        // Example: annotation value "cfg" and fileName "a" give "cfg-a"; if only one is non-empty,
        // that one is used; if both are empty, the constructor throws.
        String file = getEntryName();
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(file)) {
                mFileName = file + '-' + fileName;
            } else {
                mFileName = fileName;
            }
        } else {
            mFileName = file;
        }

        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError("must set preference file name!!");
        }

        try {
            // A failure here is only logged, leaving mPreference null.
            mPreference = FbeStorageUtil.getStorageContext(context).getSharedPreferences(mFileName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            HttpDnsLogger.warn(TAG, "Cache getSharedPreferences exception: " + e);
        }
    }

    private Object get(Field field) {
        try {
            // setAccessible allows private subclass fields to be read; any failure returns null,
            // which update and toString then treat as the value.
            field.setAccessible(true);
            return field.get(this);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Matches exact declared types only, so boxed types such as Integer, or a field declared as
     * HashSet, throw; the first readAll therefore fails if any key field has an unsupported type.
     */
    private int getClassType(Class<?> type) {
        if (type == String.class) {
            return TYPE_String;
        } else if (type == boolean.class) {
            return TYPE_boolean;
        } else if (type == short.class) {
            return TYPE_short;
        } else if (type == int.class) {
            return TYPE_int;
        } else if (type == long.class) {
            return TYPE_long;
        } else if (type == float.class) {
            return TYPE_float;
        } else if (type == Set.class) {
            return TYPE_StringSet;
        }
        throw new IllegalArgumentException("Unsupported field type for: " + type.getName());
    }

    /**
     * Walks from the runtime class up to, but not including, PreferenceCache; the nearest
     * annotated class wins, and "" is returned if none is found.
     */
    private String getEntryName() {
        Class<?> clz = getClass();
        do {
            if (clz.isAnnotationPresent(PreferenceFile.class)) {
                PreferenceFile preferenceFile = clz.getAnnotation(PreferenceFile.class);
                if (preferenceFile != null) {
                    return preferenceFile.value();
                }
            }
            clz = clz.getSuperclass();
        } while (clz != null && clz != PreferenceCache.class);

        return "";
    }

    /**
     * Collects fields across the class chain; fields with an empty key are skipped, a key repeated
     * anywhere in the chain throws, and each entry starts with a null default.
     */
    private Map<String, CacheEntry> initKeyParams() {
        Class<?> clz = getClass();
        Map<String, CacheEntry> ret = new HashMap<>();

        do {
            for (Field field : clz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PreferenceKey.class)) {
                    PreferenceKey key = field.getAnnotation(PreferenceKey.class);
                    String tagName = key.value();
                    int group = key.group();
                    if (!TextUtils.isEmpty(tagName)) {
                        if (ret.containsKey(tagName)) {
                            throw new IllegalArgumentException(" preference key: " + tagName + ", has exist!!");
                        } else {
                            int ctp = getClassType(field.getType());
                            ret.put(tagName, new CacheEntry(group, field, ctp, null));
                        }
                    }
                }
            }
            clz = clz.getSuperclass();
        } while (clz != null && clz != PreferenceCache.class);
        return ret;
    }

    /**
     * A null dft falls back to the type's zero, false or null.
     */
    private Object read(String key, int type, Object dft) {
        switch (type) {
            case TYPE_String:
                return mPreference.getString(key, (String) dft);
            case TYPE_boolean:
                return mPreference.getBoolean(key, dft == null ? false : (boolean) dft);
            case TYPE_short:
                // Shorts are stored as ints and narrowed on read, so a stored 40000 comes back as
                // -25536.
                return (short) mPreference.getInt(key, dft == null ? 0 : (short) dft);
            case TYPE_int:
                try {
                    return mPreference.getInt(key, dft == null ? 0 : (int) dft);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.debug("Cache", "read key: " + key + ", type: " + type, e);
                    }
                    // Reached when the key was stored as a long; the result is then a Long rather
                    // than an Integer.
                    long defaultValue = 0;
                    if (dft instanceof Integer) {
                        defaultValue = (int) dft;
                    } else if (dft instanceof Long) {
                        defaultValue = (long) dft;
                    }
                    return mPreference.getLong(key, defaultValue);
                }
            case TYPE_long:
                try {
                    return mPreference.getLong(key, dft == null ? 0L : (long) dft);
                } catch (ClassCastException e) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.debug("Cache", "read key: " + key + ", type: " + type, e);
                    }
                    // The reverse fallback: a long default is narrowed, so 5000000000L becomes
                    // 705032704.
                    int defaultValue = 0;
                    if (dft instanceof Long) {
                        defaultValue = (int) (long) dft;
                    } else if (dft instanceof Integer) {
                        defaultValue = (int) dft;
                    }
                    return mPreference.getInt(key, defaultValue);
                }
            case TYPE_float:
                return mPreference.getFloat(key, dft == null ? 0f : (float) dft);
            case TYPE_StringSet:
                return mPreference.getStringSet(key, (Set<String>) dft);
            case TYPE_Un_know:
                return null;
        }
        return null;
    }

    /**
     * Failures are ignored and the field keeps its previous value.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable th) {
        }
    }

    private String toStringInner(boolean simple) {
        final StringBuilder ret = new StringBuilder();
        ret.append("{");
        if (mKeyValues != null) {
            for (Map.Entry<String, CacheEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                CacheEntry pair = entry.getValue();
                ret.append(CacheEntry.getField(pair).getName());
                if (!simple) {
                    ret.append("@");
                    ret.append(key);
                }
                ret.append(":");

                Object obj = get(CacheEntry.getField(pair));
                if (!(obj instanceof Set)) {
                    ret.append(obj);
                } else {
                    ret.append(obj.toString());
                }
                ret.append(";");
            }
        }
        ret.append("}");
        if (!simple) {
            ret.append("->");
            ret.append(mFileName);
            ret.append(".xml");
        }
        return ret.toString();
    }

    /**
     * Only fills an editor from the current field values; the caller decides between apply and
     * commit.
     */
    private Editor update(int group) {
        if (mKeyValues != null) {
            Editor edit = mPreference.edit();

            for (Map.Entry<String, CacheEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                CacheEntry pair = entry.getValue();
                if (group != GROUP_ALL && CacheEntry.getGroup(pair) != group) {
                    continue;
                }

                Object val = get(CacheEntry.getField(pair));
                // Only non-null Strings in the encrypted group are encrypted; every other value,
                // including a null string, is written as is.
                if (val != null && CacheEntry.getGroup(pair) == GROUP_ENCRYPT && CacheEntry.getType(pair) == TYPE_String) {
                    // An empty string is skipped entirely, leaving whatever value was stored
                    // before.
                    if (TextUtils.isEmpty((String) val)) {
                        continue;
                    }

                    // If encryption throws, the failure is logged and the key is left unchanged in
                    // this edit.
                    try {
                        String dataE = CryptoUtil.encrypt((String) val);
                        write(edit, key, CacheEntry.getType(pair), dataE);
                    } catch (Throwable e) {
                        HttpDnsLogger.warn(TAG, "config encrypt failed! field:" + CacheEntry.getField(pair).getName() + ", " + e.getMessage());
                    }
                } else {
                    write(edit, key, CacheEntry.getType(pair), val);
                }
            }
            return edit;
        }
        return null;
    }

    private void write(Editor edit, String key, int type, Object val) {
        switch (type) {
            case TYPE_String:
                edit.putString(key, (String) val);
                break;
            case TYPE_boolean:
                edit.putBoolean(key, (boolean) val);
                break;
            case TYPE_short:
                edit.putInt(key, (short) val);
                break;
            case TYPE_int:
                edit.putInt(key, (int) val);
                break;
            case TYPE_long:
                edit.putLong(key, (long) val);
                break;
            case TYPE_float:
                edit.putFloat(key, (float) val);
                break;
            case TYPE_StringSet:
                edit.putStringSet(key, (Set<String>) val);
                break;
            case TYPE_Un_know:
                break;
        }
    }

    /**
     * Writes every group; SharedPreferences apply persists asynchronously and reports no result.
     */
    public void apply() {
        apply(GROUP_ALL);
    }

    public void apply(int group) {
        synchronized (mLock) {
            Editor edit = update(group);
            if (edit != null) {
                edit.apply();
            }
        }
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * Returns the editor's synchronous commit result, or false when readAll has not yet built the
     * key map.
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            Editor edit = update(group);
            if (edit != null) {
                return edit.commit();
            }
        }
        return false;
    }

    public PreferenceCache readAll() {
        return readAll(false);
    }

    /**
     * 为 true 时以字段当前值作为读取时的默认值
     */
    public PreferenceCache readAll(boolean isFetchConfigOnly) {
        // With isFetchConfigOnly false, each entry's default stays null, so missing keys read as
        // the type's zero value; since only the first full call does any work, only that call's
        // flag matters.
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (mFetchDefaultValue) {
                return this;
            }

            for (Map.Entry<String, CacheEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                CacheEntry pair = entry.getValue();
                if (isFetchConfigOnly) {
                    CacheEntry.setValue(pair, get(CacheEntry.getField(pair)));
                }
                Object val = read(key, CacheEntry.getType(pair), CacheEntry.getValue(pair));
                // The reference check skips decryption when the read returned the default object
                // itself, which is how a missing String key comes back.
                if (val != null && val != CacheEntry.getValue(pair) && CacheEntry.getGroup(pair) == GROUP_ENCRYPT && CacheEntry.getType(pair) == TYPE_String) {
                    try {
                        String dataD = CryptoUtil.decrypt((String) val);
                        // The decrypted text must be non-empty and ASCII; otherwise a warning is
                        // logged and the field keeps its current value.
                        if (!TextUtils.isEmpty(dataD)) {
                            if (CommonUtil.isAsciiString(dataD)) {
                                // Values holding the separator go to splitCombinedValue and are
                                // not set on the field here.
                                if (dataD.contains(VALUE_SPLIT)) {
                                    splitCombinedValue(key, dataD);
                                } else {
                                    set(CacheEntry.getField(pair), dataD);
                                }
                            } else {
                                HttpDnsLogger.warn(TAG, key + " decrypt value is not ASCII characters");
                            }
                        } else {
                            HttpDnsLogger.warn(TAG, key + " decrypt failed!");
                        }
                    } catch (Throwable e) {
                        HttpDnsLogger.warn(TAG, "config decrypt failed! field:" + CacheEntry.getField(pair).getName() + ", " + e.getMessage());
                    }
                } else {
                    set(CacheEntry.getField(pair), val);
                }
            }
            // Set even if some keys failed to decrypt, so those keys are not retried by later
            // calls.
            this.mFetchDefaultValue = true;
            return this;
        }
    }

    /**
     * Hook for subclasses; the base version does nothing, so combined values are dropped unless it
     * is overridden.
     */
    public void splitCombinedValue(String key, String value) {
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * value is the storage key, and an empty value leaves the field unbound; group selects
     * encryption and the subset that apply(int) and commit(int) write.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PreferenceKey {
        String value() default "";

        int group() default GROUP_PRIORITY;
    }

    /**
     * The base file name, taken from the nearest annotated class in the chain.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PreferenceFile {
        String value() default "";
    }

    /**
     * Per-key binding of field, type code and group; mValue is the default passed to reads and is
     * filled only by readAll(true).
     */
    public static class CacheEntry {

        private final Field mField;
        private final int mType;
        private final int mGroup;
        private Object mValue;

        private CacheEntry(int group, Field field, int type, Object val) {
            mGroup = group;
            mField = field;
            mType = type;
            mValue = val;
        }

        public static Field getField(CacheEntry entry) {
            return entry.mField;
        }

        public static int getType(CacheEntry entry) {
            return entry.mType;
        }

        public static int getGroup(CacheEntry entry) {
            return entry.mGroup;
        }

        public static Object getValue(CacheEntry entry) {
            return entry.mValue;
        }

        public static Object setValue(CacheEntry entry, Object val) {
            return entry.mValue = val;
        }
    }
}
