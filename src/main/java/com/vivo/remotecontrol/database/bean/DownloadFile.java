/*
 * Describes one downloaded file as a Room row in the download_file table and as an Android Parcel,
 * so the same object can be stored and passed between components. It holds the file's name, size,
 * times, extension, local and remote paths, md5, split values, a state from the STATE_ constants,
 * error details, a condition value and a connection id. The Parcel constructor and writeToParcel
 * must list all seventeen fields in the same order; Room instead maps each field by its ColumnInfo
 * name, so renaming a column changes the table schema.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "download_file")
public class DownloadFile implements Parcelable {
    /**
     * Values for state; a new object starts at 0, STATE_NO_COMPLETE, because int fields default to
     * 0.
     */
    public static final int STATE_NO_COMPLETE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "unique_str")
    public String uniqueStr;
    @ColumnInfo(name = "name")
    @NonNull
    public String name;
    @ColumnInfo(name = "size")
    public long size;
    @ColumnInfo(name = "time")
    public long time;
    @ColumnInfo(name = "ext")
    public String ext;
    @ColumnInfo(name = "device_code")
    public String deviceCode;
    @ColumnInfo(name = "save_path")
    public String savePath;
    @ColumnInfo(name = "remote_file_path")
    public String remoteFilePath;
    @ColumnInfo(name = "md5")
    public String md5;
    /**
     * split and splitSize are stored and parceled as given; nothing in this class relates them to
     * size.
     */
    @ColumnInfo(name = "split")
    public int split;
    @ColumnInfo(name = "split_size")
    public long splitSize;
    @ColumnInfo(name = "state")
    public int state;
    /**
     * errorCode and errorMsg are stored as set; nothing here clears them when state changes.
     */
    @ColumnInfo(name = "errorCode")
    public int errorCode;
    @ColumnInfo(name = "errorMsg")
    public String errorMsg;
    /**
     * defaultValue sets a SQL default of 0 for rows inserted without this column, matching the
     * Java default of 0 for new objects.
     */
    @ColumnInfo(name = "condition", defaultValue = "0")
    public int condition;
    @ColumnInfo(name = "remote_time")
    public long remoteTime;
    /**
     * Being private, this field is read and written by Room through getConnectionId and
     * setConnectionId, so those accessors must keep their names.
     */
    @ColumnInfo(name = "connectionId")
    private String connectionId;

    /**
     * Room builds rows through this no-argument constructor and then assigns the fields.
     */
    public DownloadFile() {}

    /**
     * Reads each field in the order writeToParcel writes it; longs and ints must be read with the
     * matching width, or every later field shifts.
     */
    public DownloadFile(Parcel in) {
        this.uniqueStr = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.time = in.readLong();
        this.ext = in.readString();
        this.deviceCode = in.readString();
        this.savePath = in.readString();
        this.remoteFilePath = in.readString();
        this.md5 = in.readString();
        this.split = in.readInt();
        this.splitSize = in.readLong();
        this.state = in.readInt();
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
        this.condition = in.readInt();
        this.remoteTime = in.readLong();
        this.connectionId = in.readString();
    }

    public String getUniqueStr() {
        return uniqueStr;
    }

    public void setUniqueStr(String uniqueStr) {
        this.uniqueStr = uniqueStr;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getRemoteFilePath() {
        return remoteFilePath;
    }

    public void setRemoteFilePath(String remoteFilePath) {
        this.remoteFilePath = remoteFilePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSplit() {
        return split;
    }

    public void setSplit(int split) {
        this.split = split;
    }

    public long getSplitSize() {
        return splitSize;
    }

    public void setSplitSize(long splitSize) {
        this.splitSize = splitSize;
    }

    /**
     * Returns the raw int; it is not limited to the three STATE_ constants.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public long getRemoteTime() {
        return remoteTime;
    }

    public void setRemoteTime(long remoteTime) {
        this.remoteTime = remoteTime;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    @Override
    public String toString() {
        return "DownloadFile{" +
                "uniqueStr='" + uniqueStr + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", time=" + time +
                ", ext='" + ext + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", savePath='" + savePath + '\'' +
                ", remoteFilePath='" + remoteFilePath + '\'' +
                ", md5='" + md5 + '\'' +
                ", split=" + split +
                ", splitSize=" + splitSize +
                ", state=" + state +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", condition=" + condition +
                ", remoteTime" + remoteTime +
                ", connectionId" + connectionId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seventeen fields, including the private connectionId; the Parcel constructor
     * depends on this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uniqueStr);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeLong(this.time);
        dest.writeString(this.ext);
        dest.writeString(this.deviceCode);
        dest.writeString(this.savePath);
        dest.writeString(this.remoteFilePath);
        dest.writeString(this.md5);
        dest.writeInt(this.split);
        dest.writeLong(this.splitSize);
        dest.writeInt(this.state);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
        dest.writeInt(this.condition);
        dest.writeLong(this.remoteTime);
        dest.writeString(this.connectionId);
    }

    /**
     * Lets Parcel readers rebuild DownloadFile objects and typed arrays; the Parcelable contract
     * requires the name CREATOR.
     */
    public static final Creator<DownloadFile> CREATOR = new Creator<DownloadFile>() {
        @Override
        public DownloadFile createFromParcel(Parcel in) {
            return new DownloadFile(in);
        }

        @Override
        public DownloadFile[] newArray(int size) {
            return new DownloadFile[size];
        }
    };
}
