/*
 * Offers the same read/write/clear contract as the file cache, but keeps the JSON string in an
 * MMKV-backed store reached through AttrsParser. The key is "quality" for QualityInfo and
 * "discard" for DiscardDetailInfo. read() parses the stored string on every call. write() stores
 * the new string and swaps the held value. clear() empties the store and deletes its data and .crc
 * files under the MMKV root directory.
 */
package com.vivo.vcodecommon.cache;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import mmkvslim.AttrsParser;

public class MMKVCacheImpl<T> implements ICache<T> {
    private static final String TAG = RuleUtil.genTag(MMKVCacheImpl.class);
    private final String mFileName;
    private AttrsParser mMmkvSlim;
    /**
     * Set by each read() and write(); read() overwrites it from the store, so the constructor's
     * instance is not a fallback here.
     */
    private T mSerializedData;
    private final Class<T> mClass;
    private final String mTag;

    private final static String MMKV_SUFFIX_CRC = ".crc";

    public MMKVCacheImpl(Class<T> clz, String saveFile) {
        mClass = clz;
        mTag = RuleUtil.genTag(clz);
        mFileName = saveFile;
        if (TextUtils.isEmpty(mFileName)) {
            return;
        }
        mMmkvSlim = new AttrsParser(mFileName);
        if (!MMKV.isFileValid(mFileName)) {
            LogUtil.e(TAG, "CacheImpl invalid params");
            return;
        }
        try {
            mSerializedData = clz.newInstance();
        } catch (Exception e) {
            LogUtil.e(mTag, "Error:", e);
        }
    }

    @Override
    public void clear() {
        mMmkvSlim.clearCache();
        if (!TextUtils.isEmpty(mFileName) && !TextUtils.isEmpty(MMKV.getRootDir())) {
            // The data file and its companion checksum file (same name plus ".crc") are deleted
            // together.
            FileUtil.deleteFile(MMKV.getRootDir() + "/" + mFileName);
            FileUtil.deleteFile(MMKV.getRootDir() + "/" + mFileName + MMKV_SUFFIX_CRC);
        }
    }

    @Override
    public T read() {
        if (QualityInfo.class.isAssignableFrom(mClass)) {
            // A missing key yields null, which is passed straight to the JSON parser.
            mSerializedData = (T) JsonUtil.json2qualityInfo(mMmkvSlim.getString("quality", null));
        } else if (DiscardDetailInfo.class.isAssignableFrom(mClass)) {
            mSerializedData = (T) JsonUtil.json2discardDetailInfo(mMmkvSlim.getString("discard", null));
        }
        return mSerializedData;
    }

    @Override
    public void write(T data) {
        String content = null;
        String key = null;
        if (QualityInfo.class.isAssignableFrom(mClass)) {
            content = JsonUtil.qualityInfo2json((QualityInfo) data);
            key = "quality";
        } else if (DiscardDetailInfo.class.isAssignableFrom(mClass)) {
            content = JsonUtil.discardDetailInfo2json((DiscardDetailInfo) data);
            key = "discard";
        }
        // Other classes have no key, so the call returns before touching the store.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Reset the store once it grows past 120 KB
        if (mMmkvSlim.getTotalSize() > 122880L) {
            mMmkvSlim.clear();
        }
        mMmkvSlim.putString(key, content);
        // No result from putString is checked, so the held value is replaced unconditionally.
        mSerializedData = data;
    }
}
