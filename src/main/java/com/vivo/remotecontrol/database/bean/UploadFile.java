/*
 * Records one file being uploaded to a target device. Room stores it as a row of table upload_file
 * keyed by uniqueStr, and as a Parcelable it can be passed between components. Besides file
 * identity (name, size, extension, local and remote paths, MD5), it tracks chunked progress
 * through split, splitSize and uploadLastSplitIndex. It tracks the outcome through state, with
 * errorCode and errorMsg for failures. Room fills objects through the no-argument constructor and
 * public fields, while the Parcel constructor and writeToParcel must keep one shared field order.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Description:
 * 文件上传是需要，记录每个上传的文件的信息以及上传状态
 */
@Entity(tableName = "upload_file")
public class UploadFile implements Parcelable {


    /**
     * The state values are plain ints rather than an enum, so Room stores them directly in the
     * integer state column; setState accepts any int without checking it against these three.
     */
    public static final int STATE_NO_COMPLETE = 0;//上传中
    public static final int STATE_SUCCESS = 1;//上传成功
    public static final int STATE_FAIL = 2;//上传失败

    //文件唯一识别号,主键
    @PrimaryKey
    @ColumnInfo(name = "unique_str")
    @NonNull
    public String uniqueStr;
    //文件名称
    @ColumnInfo(name = "name")
    @NonNull
    public String name;
    //文件大小
    @ColumnInfo(name = "size")
    public long size;
    //上传时间
    @ColumnInfo(name = "time")
    public long time;
    //文件后缀名字
    @ColumnInfo(name = "ext")
    public String ext;

    //目标设备
    @ColumnInfo(name = "device_code")
    public String deviceCode;
    //本地文件路径
    @ColumnInfo(name = "local_path")
    public String localPath;
    //远端保存文件路径
    @ColumnInfo(name = "remote_save_file_path")
    public String remoteSaveFilePath;
    // file md5
    @ColumnInfo(name = "md5")
    public String md5;
    // 大文件分割的块数
    @ColumnInfo(name = "split")
    public int split;
    // 分割块的大小
    @ColumnInfo(name = "split_size")
    public long splitSize;
    //上次上传的块
    @ColumnInfo(name = "upload_last_split_index")
    public int uploadLastSplitIndex;
    //文件上传的状态
    @ColumnInfo(name = "state")
    public int state;
    //上传失败时错误码
    @ColumnInfo(name = "errorCode")
    public int errorCode;
    //上传失败时错误信息
    @ColumnInfo(name = "errorMsg")
    public String errorMsg;

    //文件上传服务类型
    @Ignore
    public int uploadType;

    /**
     * Used by Room and by callers building a new record. Every field starts at null or 0 until
     * set, so state starts as STATE_NO_COMPLETE and uploadLastSplitIndex starts at 0.
     */
    public UploadFile() {
    }

    /**
     * Reads in writeToParcel's order, with readLong for size, time and splitSize and readInt for
     * split, uploadLastSplitIndex, state and errorCode. A type mismatch or reordering on either
     * side misreads every later field. uploadType is not read, so it is 0 in the copy.
     */
    public UploadFile(Parcel in) {
        uniqueStr = in.readString();
        name = in.readString();
        size = in.readLong();
        time = in.readLong();
        ext = in.readString();
        deviceCode = in.readString();
        localPath = in.readString();
        remoteSaveFilePath = in.readString();
        md5 = in.readString();
        split = in.readInt();
        splitSize = in.readLong();
        uploadLastSplitIndex = in.readInt();
        state = in.readInt();
        errorCode = in.readInt();
        errorMsg = in.readString();


    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel through the
     * Parcel constructor, and to allocate typed arrays.
     */
    public static final Creator<UploadFile> CREATOR = new Creator<UploadFile>() {
        @Override
        public UploadFile createFromParcel(Parcel in) {
            return new UploadFile(in);
        }

        @Override
        public UploadFile[] newArray(int size) {
            return new UploadFile[size];
        }
    };

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExt() {
        return ext;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Non-null only by annotation, which makes Room declare the name column NOT NULL; neither this
     * getter nor setName checks the value.
     */
    @NonNull
    public String getName() {
        return name;
    }

    public String getRemoteSaveFilePath() {
        return remoteSaveFilePath;
    }

    public long getSize() {
        return size;
    }

    public int getSplit() {
        return split;
    }

    public long getSplitSize() {
        return splitSize;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getUniqueStr() {
        return uniqueStr;
    }

    public int getUploadLastSplitIndex() {
        return uploadLastSplitIndex;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setRemoteSaveFilePath(String remoteSaveFilePath) {
        this.remoteSaveFilePath = remoteSaveFilePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSplit(int split) {
        this.split = split;
    }

    public void setSplitSize(long splitSize) {
        this.splitSize = splitSize;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * uniqueStr is the primary key, so two objects with the same value refer to the same table
     * row.
     */
    public void setUniqueStr(String uniqueStr) {
        this.uniqueStr = uniqueStr;
    }

    /**
     * Kept with split and splitSize so that an upload's chunk progress is stored in the database;
     * nothing here checks the index against split.
     */
    public void setUploadLastSplitIndex(int uploadLastSplitIndex) {
        this.uploadLastSplitIndex = uploadLastSplitIndex;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Unlike writeToParcel, includes uploadType.
     */
    @Override
    public String toString() {
        return "UploadFile{" +
                "uniqueStr='" + uniqueStr + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", time=" + time +
                ", ext='" + ext + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", localPath='" + localPath + '\'' +
                ", remoteSaveFilePath='" + remoteSaveFilePath + '\'' +
                ", md5='" + md5 + '\'' +
                ", split=" + split +
                ", splitSize=" + splitSize +
                ", uploadLastSplitIndex=" + uploadLastSplitIndex +
                ", state=" + state +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", uploadType=" + uploadType +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * errorMsg is written last; any new field must be appended here and read at the same position
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueStr);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(time);
        dest.writeString(ext);
        dest.writeString(deviceCode);
        dest.writeString(localPath);
        dest.writeString(remoteSaveFilePath);
        dest.writeString(md5);
        dest.writeInt(split);
        dest.writeLong(splitSize);
        dest.writeInt(uploadLastSplitIndex);
        dest.writeInt(state);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }
}
