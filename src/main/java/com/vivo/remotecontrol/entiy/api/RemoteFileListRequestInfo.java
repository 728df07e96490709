/*
 * Builds a request on the fixed pair "fileTransfer" and "fileList", with one directory path in
 * value and an AbilityInfo built from a multi-select flag. The Parcel constructor reads value and
 * then ability, matching the order writeToParcel uses.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RemoteFileListRequestInfo extends BaseRequestInfo implements Parcelable {
    @SerializedName("value")
    private String value;
    @SerializedName("ability")
    private AbilityInfo ability;

    /**
     * Path strings kept as constants beside the request; nothing in this class reads them or
     * checks value against them.
     */
    public static final String ROOT_PATH = "root";
    public static final String ROOT_PATH_MAC = "/";
    public static final String USER_PATH_MAC = "/Users";

    public RemoteFileListRequestInfo(Parcel in) {
        super("fileTransfer", "fileList");
        this.value = in.readString();
        this.ability = in.readParcelable(AbilityInfo.class.getClassLoader());
    }

    /**
     * value holds the path exactly as given, null included, while ability is always newly built
     * from the flag.
     */
    public RemoteFileListRequestInfo(String path, boolean supportMultiSelect) {
        super("fileTransfer", "fileList");
        this.value = path;
        this.ability = new AbilityInfo(supportMultiSelect);
    }

    public static final Creator<RemoteFileListRequestInfo> CREATOR = new Creator<RemoteFileListRequestInfo>() {
        @Override
        public RemoteFileListRequestInfo createFromParcel(Parcel in) {
            return new RemoteFileListRequestInfo(in);
        }

        @Override
        public RemoteFileListRequestInfo[] newArray(int size) {
            return new RemoteFileListRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeParcelable(this.ability, flags);
    }
}
