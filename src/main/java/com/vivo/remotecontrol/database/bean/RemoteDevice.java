/*
 * Represents a remote device in three forms at once: a Room row keyed by device_code, a
 * Gson-mapped object whose JSON names come from SerializedName, and an Android Parcel. Room stores
 * only the code, password, type, group, nickname and status; lockStatus and remainTimes are
 * ignored by Room and live only in memory and in Parcels. Identity for equals and hashCode is the
 * device code alone, while compareTo orders by status, highest first.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class RemoteDevice implements Parcelable, Comparable<RemoteDevice> {

    public static final String DEVICE_TYPE_ANDROID = "Android";
    public static final String DEVICE_TYPE_WINDOWS = "Windows";
    public static final String DEVICE_TYPE_MAC = "Mac";

    /**
     * The JSON key is deviceNo but the column is device_code; as primary key, each code maps to
     * one row.
     */
    @ColumnInfo(name = "device_code")
    @PrimaryKey
    @NonNull
    @SerializedName("deviceNo")
    public String deviceCode;
    @ColumnInfo(name = "password")
    public String password;
    @ColumnInfo(name = "device_type")
    @SerializedName("deviceType")
    public String deviceType;
    @ColumnInfo(name = "group")
    public String group;
    @ColumnInfo(name = "nick_name")
    @SerializedName("deviceName")
    public String nickName;
    /**
     * Without ColumnInfo, Room names this column after the field, status.
     */
    @SerializedName("deviceStatus")
    public int status;
    /**
     * Room skips both Ignore fields, so a device loaded from the database has a null lockStatus
     * and a remainTimes of 0.
     */
    @Ignore
    private DeviceLockInfo lockStatus;
    @Ignore
    private int remainTimes;

    /**
     * Room uses this no-argument constructor; the others are marked Ignore so Room does not try
     * them.
     */
    public RemoteDevice() {
    }

    @Ignore
    public RemoteDevice(@NonNull String deviceCode, String nickName) {
        this.deviceCode = deviceCode;
        this.nickName = nickName;
    }

    @Ignore
    public RemoteDevice(@NonNull String deviceCode, String password, String nickName) {
        this.deviceCode = deviceCode;
        this.password = password;
        this.nickName = nickName;
    }

    @Ignore
    public RemoteDevice(@NonNull String deviceCode, String password, String deviceType, String group, String nickName) {
        this.deviceCode = deviceCode;
        this.password = password;
        this.deviceType = deviceType;
        this.group = group;
        this.nickName = nickName;
    }

    /**
     * Copies every field except remainTimes, which stays 0; lockStatus is shared by reference, so
     * changing it through one device also changes the other.
     */
    @Ignore
    public RemoteDevice(@NonNull RemoteDevice remoteDevice) {
        this.deviceCode = remoteDevice.getDeviceCode();
        this.password = remoteDevice.getPassword();
        this.deviceType = remoteDevice.getDeviceTypeStr();
        this.group = remoteDevice.getGroup();
        this.nickName = remoteDevice.getNickName();
        this.status = remoteDevice.getStatus();
        this.lockStatus = remoteDevice.getLockStatusInfo();
    }

    /**
     * Reads fields in the order writeToParcel writes them, with lockStatus read through
     * DeviceLockInfo's class loader and possibly null.
     */
    public RemoteDevice(Parcel in) {
        this.deviceCode = in.readString();
        this.password = in.readString();
        this.deviceType = in.readString();
        this.group = in.readString();
        this.nickName = in.readString();
        this.status = in.readInt();
        this.lockStatus = in.readParcelable(DeviceLockInfo.class.getClassLoader());
        this.remainTimes = in.readInt();
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    // 1 for Windows, 3 for Mac, 2 for everything else
    public int getDeviceType() {
        return DEVICE_TYPE_WINDOWS.equalsIgnoreCase(deviceType)
                ? 1
                : DEVICE_TYPE_MAC.equalsIgnoreCase(deviceType)
                ? 3 : 2;
    }

    public String getDeviceTypeStr() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A missing lockStatus counts as unlocked; only an ifLock of exactly 1 counts as locked.
     */
    public boolean getDeviceIsLock() {
        return lockStatus != null && lockStatus.getIfLock() == 1;
    }

    public DeviceLockInfo getLockStatusInfo() {
        return lockStatus;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    /**
     * Copies the same fields as the copy constructor, including deviceCode, so this object's
     * equals and hashCode follow the new code; remainTimes is kept, and a null argument changes
     * nothing.
     */
    public void updateData(RemoteDevice remoteDevice) {
        if (remoteDevice == null) {
            return;
        }
        this.deviceCode = remoteDevice.getDeviceCode();
        this.password = remoteDevice.getPassword();
        this.deviceType = remoteDevice.getDeviceTypeStr();
        this.group = remoteDevice.getGroup();
        this.nickName = remoteDevice.getNickName();
        this.status = remoteDevice.getStatus();
        this.lockStatus = remoteDevice.getLockStatusInfo();
    }

    @Override
    public String toString() {
        return "RemoteDevice{" +
                " deviceCode='" + deviceCode + '\'' +
                ", password='" + password + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", group='" + group + '\'' +
                ", nickName='" + nickName + '\'' +
                ", deviceStatus ='" + status + '\'' +
                ", lockStatus=" + lockStatus +
                ", remainTimes=" + remainTimes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceCode);
        dest.writeString(this.password);
        dest.writeString(this.deviceType);
        dest.writeString(this.group);
        dest.writeString(this.nickName);
        dest.writeInt(this.status);
        // writeParcelable records a null lockStatus as null, which the Parcel constructor reads
        // back as null.
        dest.writeParcelable(this.lockStatus, flags);
        dest.writeInt(this.remainTimes);
    }

    /**
     * Two devices are equal when their codes are equal, whatever their other fields; any other
     * type falls back to Object identity, which is false for a different object.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RemoteDevice) {
            RemoteDevice remoteDevice = (RemoteDevice) o;
            return this.deviceCode.equals(remoteDevice.deviceCode);
        }
        return super.equals(o);
    }

    /**
     * Hashes only deviceCode, matching equals, so hash-based sets hold one device per code.
     */
    @Override
    public int hashCode() {
        return this.deviceCode.hashCode();
    }

    public static final Creator<RemoteDevice> CREATOR = new Creator<RemoteDevice>() {
        @Override
        public RemoteDevice createFromParcel(Parcel in) {
            return new RemoteDevice(in);
        }

        @Override
        public RemoteDevice[] newArray(int size) {
            return new RemoteDevice[size];
        }
    };

    /**
     * Sorts higher status values first: with statuses 0 and 1, the device with 1 comes first, and
     * equal statuses compare as 0 so a stable sort keeps their order.
     */
    @Override
    public int compareTo(RemoteDevice remoteDevice) {
        if (this.status > remoteDevice.status) {
            return -1;
        } else if (this.status < remoteDevice.status) {
            return 1;
        } else {
            return 0;
        }
    }
}
