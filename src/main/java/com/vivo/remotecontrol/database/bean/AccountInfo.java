/*
 * Carries the connection details for one target device (a token and name, nested SipInfo and
 * AesInfo objects, and status, type, password-type, attempt-counter and websocket-domain values)
 * and moves them between components as an Android Parcel. Only the token, name and the two nested
 * objects can be set, through the constructor or setters; the other six fields are filled only by
 * the Parcel constructor. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, so adding a field means changing both at the same position.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
    private String deviceToken;
    private String targetDeviceName;
    private SipInfo sipInfo;
    private AesInfo aesInfo;
    /**
     * The Integer fields may be null when built through the public constructor; writeToParcel
     * writes null as 0, so a copy rebuilt from a Parcel holds 0 instead of null.
     */
    private Integer deviceStatus;
    private String deviceType;
    private Integer passwordType;
    private Integer failedTimes;
    private Integer remainTimes;
    private String websocketDomain;

    public AccountInfo(String deviceToken, String targetDeviceName, SipInfo sipInfo, AesInfo aesInfo) {
        this.deviceToken = deviceToken;
        this.targetDeviceName = targetDeviceName;
        this.sipInfo = sipInfo;
        this.aesInfo = aesInfo;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getTargetDeviceName() {
        return targetDeviceName;
    }

    public void setTargetDeviceName(String targetDeviceName) {
        this.targetDeviceName = targetDeviceName;
    }

    public SipInfo getSipInfo() {
        return sipInfo;
    }

    public void setSipInfo(SipInfo sipInfo) {
        this.sipInfo = sipInfo;
    }

    public AesInfo getAesInfo() {
        return aesInfo;
    }

    public void setAesInfo(AesInfo aesInfo) {
        this.aesInfo = aesInfo;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public Integer getFailedTimes() {
        return failedTimes;
    }

    // 3 for Mac, 1 for everything else
    public int getDeviceType() {
        return "Mac".equalsIgnoreCase(deviceType)
                ? 3
                : 1;
    }

    public Integer getPasswordType() {
        return passwordType;
    }

    public Integer getRemainTimes() {
        return remainTimes;
    }

    public String getWebsocketDomain() {
        return websocketDomain;
    }

    /**
     * Reads each field in the exact order writeToParcel wrote it; the nested objects are read with
     * their own class loaders so their CREATORs can be found.
     */
    public AccountInfo(Parcel in) {
        this.deviceToken = in.readString();
        this.targetDeviceName = in.readString();
        this.sipInfo = in.readParcelable(SipInfo.class.getClassLoader());
        this.aesInfo = in.readParcelable(AesInfo.class.getClassLoader());
        this.deviceStatus = in.readInt();
        this.deviceType = in.readString();
        this.failedTimes = in.readInt();
        this.remainTimes = in.readInt();
        this.passwordType = in.readInt();
        this.websocketDomain = in.readString();
    }

    /**
     * Used by the Parcel machinery to rebuild single instances and typed arrays; the Parcelable
     * contract requires the name CREATOR.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceToken);
        dest.writeString(this.targetDeviceName);
        dest.writeParcelable(this.sipInfo, flags);
        dest.writeParcelable(this.aesInfo, flags);
        // Unboxing a null Integer inside writeInt would throw, so each nullable counter is
        // replaced by 0 before writing.
        dest.writeInt(this.deviceStatus != null ? this.deviceStatus : 0);
        dest.writeString(this.deviceType);
        dest.writeInt(this.failedTimes != null ? this.failedTimes : 0);
        dest.writeInt(this.remainTimes != null ? this.remainTimes : 0);
        dest.writeInt(this.passwordType != null ? this.passwordType : 0);
        dest.writeString(this.websocketDomain);
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "deviceToken='" + deviceToken + '\'' +
                ", targetDeviceName='" + targetDeviceName + '\'' +
                ", sipInfo=" + sipInfo +
                ", aesInfo=" + aesInfo +
                ", deviceStatus=" + deviceStatus +
                ", deviceType='" + deviceType + '\'' +
                ", passwordType=" + passwordType +
                ", failedTimes=" + failedTimes +
                ", remainTimes=" + remainTimes +
                ", websocketDomain=" + websocketDomain +
                '}';
    }
}
