/*
 * Keeps one value of type T in memory and mirrors it to a JSON file, picking the JSON conversion
 * by whether the class is DurationInfos, QualityInfo or DiscardDetailInfo. read() reloads the
 * value from the file when the file exists and otherwise returns the value already held. write()
 * serializes the value and replaces the held value only after the file write succeeds. clear()
 * deletes the file but keeps the held value.
 */
package com.vivo.vcodecommon.cache;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;
import com.vivo.vcodeimpl.event.session.duration.DurationInfos;

import java.io.File;

public class CacheImpl<T> implements ICache<T> {
    private static final String TAG = RuleUtil.genTag(CacheImpl.class);
    private final File mSaveFile;
    /**
     * Last value parsed or successfully written; starts as a no-arg instance of mClass, or null
     * when saveFile is null or construction throws.
     */
    private T mSerializedData;
    private final Class<T> mClass;
    private final String mTag;

    public CacheImpl(Class<T> clz, File saveFile) {
        mClass = clz;
        mTag = RuleUtil.genTag(clz);
        mSaveFile = saveFile;
        if (saveFile == null) {
            LogUtil.e(TAG, "CacheImpl invalid params");
            return;
        }
        try {
            // Needs an accessible no-arg constructor; if it fails, the field stays null until a
            // read parses the file or a write succeeds.
            mSerializedData = clz.newInstance();
        } catch (Exception e) {
            LogUtil.e(mTag, "Error:", e);
        }
    }

    @Override
    public void clear() {
        // Only the file goes; mSerializedData is untouched, so a later read() with no file returns
        // the last held value.
        if (mSaveFile != null && mSaveFile.exists()) {
            try {
                if (!mSaveFile.delete()) {
                    LogUtil.e(mTag, "delete error:" + mSaveFile.getAbsolutePath());
                }
            } catch (Exception e) {
                LogUtil.e(mTag, "delete error:" + mSaveFile.getAbsolutePath(), e);
            }
        }
    }

    @Override
    public T read() {
        // With no file yet, the empty instance from the constructor is returned instead of null.
        if (mSaveFile == null || !mSaveFile.exists()) {
            return mSerializedData;
        }
        String content = FileUtil.readFile(mSaveFile);
        if (content == null) {
            LogUtil.e(mTag, "read content is null: " + mSaveFile.getAbsolutePath());
            return mSerializedData;
        }
        try {
            // If mClass matches none of the three types, content is ignored and the held value is
            // returned unchanged.
            if (DurationInfos.class.isAssignableFrom(mClass)) {
                mSerializedData = (T) JsonUtil.json2durationInfoS(content);
            } else if (QualityInfo.class.isAssignableFrom(mClass)) {
                mSerializedData = (T) JsonUtil.json2qualityInfo(content);
            } else if (DiscardDetailInfo.class.isAssignableFrom(mClass)) {
                mSerializedData = (T) JsonUtil.json2discardDetailInfo(content);
            }
        } catch (Throwable e) {
            // The unparsable file is deleted so the next read falls back to the held value instead
            // of failing on the same content again.
            clear();
            LogUtil.e(mTag, StringUtil.concat("parse ", mSaveFile.getAbsolutePath(), " content error:", content));
        }
        return mSerializedData;
    }

    @Override
    public void write(T data) {
        if (mSaveFile == null || data == null) {
            return;
        }

        String content = null;
        // This branch serializes a copy of the data argument's list.
        if (DurationInfos.class.isAssignableFrom(mClass)) {
            // Copy the given durations into a fresh container before serializing
            DurationInfos durationInfoS = new DurationInfos();
            durationInfoS.getInfoList().addAll(((DurationInfos) data).getInfoList());
            content = JsonUtil.durationInfoS2json(durationInfoS);
        } else if (QualityInfo.class.isAssignableFrom(mClass)) {
            content = JsonUtil.qualityInfo2json((QualityInfo) data);
        } else if (DiscardDetailInfo.class.isAssignableFrom(mClass)) {
            content = JsonUtil.discardDetailInfo2json((DiscardDetailInfo) data);
        }
        // Content stays null when mClass matches none of the three types, so nothing is written.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Updating the held value only on success keeps memory in step with the file.
        if (FileUtil.writeFile(mSaveFile, content)) {
            mSerializedData = data;
        } else {
            LogUtil.e(mTag, "write error: " + mSaveFile.getAbsolutePath());
        }
    }
}
