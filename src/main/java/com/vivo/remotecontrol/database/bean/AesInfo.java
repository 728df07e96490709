/*
 * Holds four strings (cipherKey, iv, aad and version) and passes them through Android Parcels.
 * Instances come only from a Parcel, through CREATOR or the public Parcel constructor, and the
 * setters then replace single values.
 */
package com.vivo.remotecontrol.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AesInfo implements Parcelable {

    private String cipherKey;
    private String iv;
    private String aad;
    private String version;

    /**
     * Reads the strings in the same order writeToParcel writes them; changing the order in one
     * place without the other would put values in the wrong fields.
     */
    public AesInfo(Parcel in) {
        this.cipherKey = in.readString();
        this.iv = in.readString();
        this.aad = in.readString();
        this.version = in.readString();
    }

    public String getCipherKey() {
        return cipherKey;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getAad() {
        return aad;
    }

    public void setAad(String aad) {
        this.aad = aad;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AesInfo{" +
                "cipherKey='" + cipherKey + '\'' +
                ", iv='" + iv + '\'' +
                ", aad='" + aad + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are allowed here and come back as null when read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cipherKey);
        dest.writeString(iv);
        dest.writeString(aad);
        dest.writeString(version);
    }

    public static final Creator<AesInfo> CREATOR = new Creator<AesInfo>() {
        @Override
        public AesInfo createFromParcel(Parcel in) {
            return new AesInfo(in);
        }

        @Override
        public AesInfo[] newArray(int size) {
            return new AesInfo[size];
        }
    };
}
