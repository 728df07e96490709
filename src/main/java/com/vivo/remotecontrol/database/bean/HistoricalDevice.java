package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

//历史连接设备的bean类
@Entity(tableName = "historical_device", indices = {@Index(value = "device_code", unique = true)})
public class HistoricalDevice implements Parcelable {

    // Left at 0 by both constructors; Room treats 0 as unset on insert and assigns the next id.
    @PrimaryKey(autoGenerate = true)
    public int id;

    // The unique index means inserting a second row with the same device_code fails or replaces,
    // depending on the conflict strategy of the inserting DAO.
    @ColumnInfo(name = "device_code")
    @NonNull
    public String deviceCode;
    @ColumnInfo(name = "password")
    public String password;
    @ColumnInfo(name = "nick_name")
    public String nickName;

    // Room can build rows only through this constructor, since the other takes a Parcel; it then
    // sets id through the public field.
    public HistoricalDevice(@NonNull String deviceCode, String password, String nickName) {
        this.deviceCode = deviceCode;
        this.password = password;
        this.nickName = nickName;
    }

    // Only the three strings are parceled; id is not, so a copy rebuilt from a Parcel has id 0.
    public HistoricalDevice(Parcel in) {
        this.deviceCode = in.readString();
        this.password = in.readString();
        this.nickName = in.readString();
    }

    @NonNull
    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(@NonNull String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceCode);
        dest.writeString(this.password);
        dest.writeString(this.nickName);
    }

    public static final Creator<HistoricalDevice> CREATOR = new Creator<HistoricalDevice>() {
        @Override
        public HistoricalDevice createFromParcel(Parcel in) {
            return new HistoricalDevice(in);
        }

        @Override
        public HistoricalDevice[] newArray(int size) {
            return new HistoricalDevice[size];
        }
    };
}
