/*
 * Value object for one SIP account. The six server fields are final and set by the public
 * constructor. The encryption, log tag and channel fields stay null on an object built that way
 * and are filled only when the object is rebuilt from a parcel. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, because parcel strings are read by
 * position; a new field has to go in at the same place in both.
 */
package com.vivo.librtcsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个 SIP 账号及其服务器设置：传输协议、账号、密码、SIP 域、域代理和 STUN 地址；
 * 另带可选的媒体加密参数和日志标签。可放入 Intent/Bundle 在页面间传递。
 */
public class SipAccountConfig implements Parcelable {
    private final String transportType;
    private final String sipUser;
    private final String sipPassword;
    private final String proxyDomain;
    private final String domainProxy;
    private final String stunAddr;
    private String aesGcmKey;
    private String aesGcmIv;
    private String aesGcmAad;
    private String aesVersion;
    private String logTag;
    private String channelName;

    public SipAccountConfig(String transportType, String sipUser, String sipPassword, String proxyDomain,
                            String domainProxy, String stunAddr) {
        this.transportType = transportType;
        this.sipUser = sipUser;
        this.sipPassword = sipPassword;
        this.proxyDomain = proxyDomain;
        this.domainProxy = domainProxy;
        this.stunAddr = stunAddr;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a single mismatch would shift every later
     * field into the wrong slot.
     */
    protected SipAccountConfig(Parcel in) {
        transportType = in.readString();
        sipUser = in.readString();
        sipPassword = in.readString();
        proxyDomain = in.readString();
        domainProxy = in.readString();
        stunAddr = in.readString();
        aesGcmKey = in.readString();
        aesGcmIv = in.readString();
        aesGcmAad = in.readString();
        aesVersion = in.readString();
        logTag = in.readString();
        channelName = in.readString();
    }

    /**
     * Used by Android to rebuild the object from a parcel, for example when it arrives as an
     * Intent extra.
     */
    public static final Creator<SipAccountConfig> CREATOR = new Creator<SipAccountConfig>() {
        @Override
        public SipAccountConfig createFromParcel(Parcel in) {
            return new SipAccountConfig(in);
        }

        @Override
        public SipAccountConfig[] newArray(int size) {
            return new SipAccountConfig[size];
        }
    };

    public String getTransportType() {
        return transportType;
    }

    public String getSipUser() {
        return sipUser;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public String getProxyDomain() {
        return proxyDomain;
    }

    public String getDomainProxy() {
        return domainProxy;
    }

    public String getAesGcmKey() {
        return aesGcmKey;
    }

    public String getAesGcmIv() {
        return aesGcmIv;
    }

    public String getAesGcmAad() {
        return aesGcmAad;
    }

    public String getAesVersion() {
        return aesVersion;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel strings may be null; a null written here is read back as null.
        parcel.writeString(transportType);
        parcel.writeString(sipUser);
        parcel.writeString(sipPassword);
        parcel.writeString(proxyDomain);
        parcel.writeString(domainProxy);
        parcel.writeString(stunAddr);
        parcel.writeString(aesGcmKey);
        parcel.writeString(aesGcmIv);
        parcel.writeString(aesGcmAad);
        parcel.writeString(aesVersion);
        parcel.writeString(logTag);
        parcel.writeString(channelName);
    }

    /**
     * 密码和密钥不出现在日志里。
     */
    @Override
    public String toString() {
        return "SipAccountConfig{transportType='" + transportType + "', sipUser='" + sipUser
                + "', proxyDomain='" + proxyDomain + "', domainProxy='" + domainProxy
                + "', stunAddr='" + stunAddr + "', logTag='" + logTag + "', channelName='" + channelName + "'}";
    }
}
