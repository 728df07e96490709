/*
 * Holds a device's lock state as three ints and passes it through Android Parcels; RemoteDevice
 * carries one and treats it as locked only when ifLock is 1.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceLockInfo implements Parcelable {

    private int ifLock;         //锁设备: 1-已锁
    /**
     * Both time values are stored as given, with no unit conversion or range check in this class.
     */
    private int totalLockTime;
    private int remainLockTime;

    /**
     * Leaves all three fields at 0, which RemoteDevice.getDeviceIsLock reads as not locked.
     */
    public DeviceLockInfo() {
    }

    /**
     * Reads the three ints in the order writeToParcel writes them: ifLock, totalLockTime,
     * remainLockTime.
     */
    public DeviceLockInfo(Parcel in) {
        this.ifLock = in.readInt();
        this.totalLockTime = in.readInt();
        this.remainLockTime = in.readInt();
    }

    public int getIfLock() {
        return ifLock;
    }

    public void setIfLock(int ifLock) {
        this.ifLock = ifLock;
    }

    public int getRemainLockTime() {
        return remainLockTime;
    }

    public void setRemainLockTime(int remainLockTime) {
        this.remainLockTime = remainLockTime;
    }

    public void setTotalLockTime(int totalLockTime) {
        this.totalLockTime = totalLockTime;
    }

    @Override
    public String toString() {
        return "DeviceLockInfo{" +
                "ifLock=" + ifLock +
                ", totalLockTime=" + totalLockTime +
                ", remainLockTime=" + remainLockTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ifLock);
        dest.writeInt(this.totalLockTime);
        dest.writeInt(this.remainLockTime);
    }

    public static final Creator<DeviceLockInfo> CREATOR = new Creator<DeviceLockInfo>() {
        @Override
        public DeviceLockInfo createFromParcel(Parcel in) {
            return new DeviceLockInfo(in);
        }

        @Override
        public DeviceLockInfo[] newArray(int size) {
            return new DeviceLockInfo[size];
        }
    };
}
