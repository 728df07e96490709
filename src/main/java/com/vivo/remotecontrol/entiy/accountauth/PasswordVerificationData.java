/*
 * Holds the payload of a password check as four strings: type, username, password and device
 * number. writeToParcel and the Parcel constructor write and read the four strings in the same
 * fixed order. PasswordVerificationBean carries this class as its nested data. deviceNo is set
 * only by the constructors and has no getter or setter.
 */
package com.vivo.remotecontrol.entiy.accountauth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 密码验证数据框架
 */
public class PasswordVerificationData implements Parcelable {
    private String type;
    private String username;
    private String password;
    private String deviceNo;


    public PasswordVerificationData(String type, String username, String password, String deviceNo) {
        this.type = type;
        this.username = username;
        this.password = password;
        this.deviceNo = deviceNo;
    }
    /**
     * Reads in writeToParcel order: type, username, password, deviceNo.
     */
    public PasswordVerificationData(Parcel in) {
        type = in.readString();
        username = in.readString();
        password = in.readString();
        deviceNo = in.readString();
    }
    public static final Creator<PasswordVerificationData> CREATOR = new Creator<PasswordVerificationData>() {
        @Override
        public PasswordVerificationData createFromParcel(Parcel in) {
            return new PasswordVerificationData(in);
        }

        @Override
        public PasswordVerificationData[] newArray(int size) {
            return new PasswordVerificationData[size];
        }
    };

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(deviceNo);
    }

    @Override
    public String toString() {
        return "PasswordVerificationData{" +
                "type='" + type + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                '}';
    }
}
