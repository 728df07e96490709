/*
 * Holds the eight string settings of one SIP account: user name, domain, password, domain proxy,
 * RTP proxy, STUN address, beControlledSipAccount and protocol. As a Parcelable it can be passed
 * between Android components. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order, and CREATOR sends unparceling through that constructor. Getters and setters
 * give plain mutable access to each field.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SipInfo implements Parcelable {

    private String sipUserName;
    private String sipDomain;
    private String sipPasswd;
    private String sipDomainProxy;
    private String rtpProxy;
    private String stunAddr;
    private String beControlledSipAccount;
    private String sipProtocol;

    /**
     * Takes the values in the same order as the parcel layout; none is checked, so any of them may
     * be null.
     */
    public SipInfo(String sipUserName, String sipDomain, String sipPasswd, String sipDomainProxy, String rtpProxy, String stunAddr, String beControlledSipAccount, String sipProtocol) {
        this.sipUserName = sipUserName;
        this.sipDomain = sipDomain;
        this.sipPasswd = sipPasswd;
        this.sipDomainProxy = sipDomainProxy;
        this.rtpProxy = rtpProxy;
        this.stunAddr = stunAddr;
        this.beControlledSipAccount = beControlledSipAccount;
        this.sipProtocol = sipProtocol;
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side only would shift every later value into the wrong field.
     */
    public SipInfo(Parcel in) {
        sipUserName = in.readString();
        sipDomain = in.readString();
        sipPasswd = in.readString();
        sipDomainProxy = in.readString();
        rtpProxy = in.readString();
        stunAddr = in.readString();
        beControlledSipAccount = in.readString();
        sipProtocol = in.readString();
    }

    /**
     * The Parcelable contract requires this static field; Android looks it up by name when
     * unparceling, and newArray lets it build typed arrays for parceled lists.
     */
    public static final Creator<SipInfo> CREATOR = new Creator<SipInfo>() {
        @Override
        public SipInfo createFromParcel(Parcel in) {
            return new SipInfo(in);
        }

        @Override
        public SipInfo[] newArray(int size) {
            return new SipInfo[size];
        }
    };

    public String getBeControlledSipAccount() {
        return beControlledSipAccount;
    }

    public String getRtpProxy() {
        return rtpProxy;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public String getSipDomainProxy() {
        return sipDomainProxy;
    }

    public String getSipPasswd() {
        return sipPasswd;
    }

    public String getSipProtocol() {
        return sipProtocol;
    }

    public String getSipUserName() {
        return sipUserName;
    }

    public String getStunAddr() {
        return stunAddr;
    }

    public void setBeControlledSipAccount(String beControlledSipAccount) {
        this.beControlledSipAccount = beControlledSipAccount;
    }

    public void setRtpProxy(String rtpProxy) {
        this.rtpProxy = rtpProxy;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public void setSipDomainProxy(String sipDomainProxy) {
        this.sipDomainProxy = sipDomainProxy;
    }

    public void setSipPasswd(String sipPasswd) {
        this.sipPasswd = sipPasswd;
    }

    public void setSipProtocol(String sipProtocol) {
        this.sipProtocol = sipProtocol;
    }

    public void setSipUserName(String sipUserName) {
        this.sipUserName = sipUserName;
    }

    public void setStunAddr(String stunAddr) {
        this.stunAddr = stunAddr;
    }

    @Override
    public String toString() {
        return "SipInfo{" +
                "sipUserName='" + sipUserName + '\'' +
                ", sipDomain='" + sipDomain + '\'' +
                ", sipPasswd='" + sipPasswd + '\'' +
                ", sipDomainProxy='" + sipDomainProxy + '\'' +
                ", rtpProxy='" + rtpProxy + '\'' +
                ", stunAddr='" + stunAddr + '\'' +
                ", beControlledSipAccount='" + beControlledSipAccount + '\'' +
                ", sipProtocol='" + sipProtocol + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field goes through writeString, which also carries null, so a null field comes back as
     * null; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sipUserName);
        parcel.writeString(sipDomain);
        parcel.writeString(sipPasswd);
        parcel.writeString(sipDomainProxy);
        parcel.writeString(rtpProxy);
        parcel.writeString(stunAddr);
        parcel.writeString(beControlledSipAccount);
        parcel.writeString(sipProtocol);
    }
}
