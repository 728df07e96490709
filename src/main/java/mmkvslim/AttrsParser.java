package mmkvslim;

import com.tencent.mmkv.MMKV;

/**
 * A thin wrapper over one MMKV file, opened by its id.
 */
public class AttrsParser {
    private final MMKV mmkv;

    public AttrsParser(String fileName) {
        mmkv = MMKV.mmkvWithID(fileName);
    }

    public String getString(String key, String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mmkv.putString(key, value);
    }

    public void clear() {
        mmkv.clear();
    }

    public void clearCache() {
        mmkv.clearMemoryCache();
    }

    public long getTotalSize() {
        return mmkv.totalSize();
    }
}
