/*
 * Carries the one device number across parcels and through Gson. The Parcel constructor and
 * writeToParcel read and write the same single string; a field added later must be written and
 * read in the same order in both, or parcels come back mismatched. CREATOR is the factory Android
 * uses to rebuild it from a parcel.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This phone as registered with the backend: the device number it was given. Kept in MMKV and the
 * preferences, so it is Parcelable and Gson-readable.
 */
public class DeviceInfo implements Parcelable {
    @SerializedName("deviceNo")
    private String deviceNo;

    public DeviceInfo(Parcel in) {
        deviceNo = in.readString();
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceInfo{deviceNo='" + deviceNo + "'}";
    }
}
