/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv), a key-value store in native code that does not
 * load here. Like MMKV, it keeps each store in a file named by its id under the root folder
 * (the app's files folder + "/mmkv", found from the running application, as initialize would set
 * it), so the values outlive the process; only the members that the app calls are here, and
 * onExit, after which a store is read again from its file.
 */
package com.tencent.mmkv;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> BY_ID = new ConcurrentHashMap<>();
    private final String id;
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private boolean loaded;

    private MMKV(String id) {
        this.id = id;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    /**
     * Hands out a store even though initialize was never called, whereas MMKV throws
     * IllegalStateException until initialize has run; the same id gives the same instance until
     * onExit.
     */
    public static MMKV mmkvWithID(String mmapID) {
        return BY_ID.computeIfAbsent(mmapID, MMKV::new);
    }

    /** The stores are closed; the next use of one reads it again from its file. */
    public static void onExit() {
        BY_ID.clear();
    }

    public static String getRootDir() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : new File(app.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static boolean isFileValid(String mmapID) {
        return getRootDir() != null && new File(getRootDir(), mmapID).isFile();
    }

    private File file() {
        return getRootDir() == null ? null : new File(getRootDir(), id);
    }

    private synchronized Map<String, Object> values() {
        File file = file();
        if (!loaded && file != null) {
            loaded = true;
            if (file.isFile()) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    for (int n = in.readInt(); n > 0; n--) {
                        String key = in.readUTF();
                        values.put(key, read(in));
                    }
                } catch (IOException e) {
                    values.clear();
                }
            }
        }
        return values;
    }

    private static Object read(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 'Z':
                return in.readBoolean();
            case 'I':
                return in.readInt();
            case 'J':
                return in.readLong();
            case 'S':
                return in.readUTF();
            case 'T': {
                Set<String> set = new HashSet<>();
                for (int n = in.readInt(); n > 0; n--) {
                    set.add(in.readUTF());
                }
                return set;
            }
            default: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
        }
    }

    /**
     * Rewrites the whole file on every change, in a layout that is not MMKV's, so a file the real
     * library wrote is not read back as its values.
     */
    private synchronized void save() {
        File file = file();
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    out.writeByte('Z');
                    out.writeBoolean((Boolean) v);
                } else if (v instanceof Integer) {
                    out.writeByte('I');
                    out.writeInt((Integer) v);
                } else if (v instanceof Long) {
                    out.writeByte('J');
                    out.writeLong((Long) v);
                } else if (v instanceof String) {
                    out.writeByte('S');
                    out.writeUTF((String) v);
                } else if (v instanceof Set) {
                    out.writeByte('T');
                    out.writeInt(((Set<?>) v).size());
                    for (Object s : (Set<?>) v) {
                        out.writeUTF(String.valueOf(s));
                    }
                } else {
                    out.writeByte('P');
                    out.writeInt(((byte[]) v).length);
                    out.write((byte[]) v);
                }
            }
        } catch (IOException e) {
            // The values stay in memory; the file is written again with the next change.
        }
    }

    /**
     * Always answers true, even when save could not write the file, whereas MMKV's encode can
     * answer false when its native write fails.
     */
    private boolean put(String key, Object value) {
        if (value == null) {
            values().remove(key);
        } else {
            values().put(key, value);
        }
        save();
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

    /** As MMKV does, the parcelable is kept as its parcel's bytes and rebuilt by its CREATOR. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public MMKV putStringSet(String key, Set<String> value) {
        encode(key, value);
        return this;
    }

    public boolean containsKey(String key) {
        return values().containsKey(key);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    /**
     * A value read as a type other than the one it was stored with gives the default here, whereas
     * MMKV keeps no type and decodes the stored bytes as asked.
     */
    public String decodeString(String key, String defaultValue) {
        Object value = values().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object value = values().get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = values().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object value = values().get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = values().get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object value = values().get(key);
        if (!(value instanceof byte[])) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall((byte[]) value, 0, ((byte[]) value).length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public MMKV clear() {
        values().clear();
        save();
        return this;
    }

    /** Drops the values held in memory; they are read again from the file when next used. */
    public synchronized void clearMemoryCache() {
        values.clear();
        loaded = false;
    }

    /** Size of the stored keys and string values in bytes (UTF-16); other values count 8. */
    public long totalSize() {
        // MMKV's totalSize is instead the size of its file.
        long size = 0;
        for (Map.Entry<String, Object> e : values().entrySet()) {
            size += 2L * e.getKey().length();
            Object v = e.getValue();
            size += v instanceof String ? 2L * ((String) v).length() : 8;
        }
        return size;
    }
}
