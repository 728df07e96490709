/*
 * Wraps a password-verification request: an action, a nested PasswordVerificationData payload, and
 * string metadata for timestamp, source and target device numbers, version and connection id.
 * writeToParcel writes the seven fields in declaration order, nesting data as a Parcelable, and
 * the Parcel constructor reads them back in that same order. CREATOR routes framework unparcelling
 * to that constructor. Only action and data have setters, and only those two have getters; the
 * other five are fixed at construction.
 */
package com.vivo.remotecontrol.entiy.accountauth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 密码验证发送信息
 */
public class PasswordVerificationBean implements Parcelable {
    private String action;
    private PasswordVerificationData data;
    private String timeStamp;
    private String sourceDeviceNo;
    private String targetDeviceNo;
    private String version;
    private String connectionId;


    public PasswordVerificationBean(String action, PasswordVerificationData data, String timeStamp, String sourceDeviceNo, String targetDeviceNo, String version, String connectionId) {
        this.action = action;
        this.data = data;
        this.timeStamp = timeStamp;
        this.sourceDeviceNo = sourceDeviceNo;
        this.targetDeviceNo = targetDeviceNo;
        this.version = version;
        this.connectionId = connectionId;
    }
    /**
     * Each read must match its position in writeToParcel, so adding a field means adding it at the
     * same position in both methods.
     */
    public PasswordVerificationBean(Parcel in) {
        action = in.readString();
        // readParcelable resolves the payload class by the name that writeParcelable stored, so
        // this class loader must be able to load PasswordVerificationData.
        data = in.readParcelable(PasswordVerificationBean.class.getClassLoader());
        timeStamp = in.readString();
        sourceDeviceNo = in.readString();
        targetDeviceNo = in.readString();
        version = in.readString();
        connectionId = in.readString();
    }

    public static final Creator<PasswordVerificationBean> CREATOR = new Creator<PasswordVerificationBean>() {
        @Override
        public PasswordVerificationBean createFromParcel(Parcel in) {
            return new PasswordVerificationBean(in);
        }

        @Override
        public PasswordVerificationBean[] newArray(int size) {
            return new PasswordVerificationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        // writeParcelable stores the payload's class name before its fields, and a null data is
        // written as a null marker that reads back as null.
        dest.writeParcelable(data, flags);
        dest.writeString(timeStamp);
        dest.writeString(sourceDeviceNo);
        dest.writeString(targetDeviceNo);
        dest.writeString(version);
        dest.writeString(connectionId);
    }

    public String getAction() {
        return action;
    }

    public PasswordVerificationData getData() {
        return data;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setData(PasswordVerificationData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PasswordVerificationBean{" +
                "action='" + action + '\'' +
                ", data=" + data +
                ", timeStamp='" + timeStamp + '\'' +
                ", sourceDeviceNo='" + sourceDeviceNo + '\'' +
                ", targetDeviceNo='" + targetDeviceNo + '\'' +
                ", version='" + version + '\'' +
                ", connectionId='" + connectionId + '\'' +
                '}';
    }
}
