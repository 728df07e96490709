/*
 * A read-only record filled by Gson from the history list; a missing deviceType leaves the int at
 * 0, and missing strings stay null. toString prints all three fields for logging.
 */
package com.vivo.remotecontrol.database.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the account's connection history: the computer's device number, name and type
 * (1: a computer of the first type, shown with its own icon).
 */
public class ConnectionRecord {
    @SerializedName("deviceNo")
    private String deviceNo;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("deviceType")
    private int deviceType;

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return "ConnectionRecord{deviceNo='" + deviceNo + "', deviceName='" + deviceName + "', deviceType=" + deviceType + '}';
    }
}
