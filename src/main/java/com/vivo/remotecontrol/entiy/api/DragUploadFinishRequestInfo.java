/*
 * Request with type "fileTransfer" and name "dragUploadFinish" carrying one string value that the
 * no-arg constructor sets to "ok". As a Parcelable only value travels; both constructors set type
 * and name from constants.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class DragUploadFinishRequestInfo extends BaseRequestInfo implements Parcelable {

    @SerializedName(value = "value")
    private String value;

    public DragUploadFinishRequestInfo() {
        super("fileTransfer", "dragUploadFinish");
        this.value = "ok";
    }

    public DragUploadFinishRequestInfo(Parcel in) {
        super("fileTransfer", "dragUploadFinish");
        // Reads the single string that writeToParcel wrote. Whatever was parcelled, null included,
        // replaces the "ok" default.
        value = in.readString();
    }

    public static final Creator<DragUploadFinishRequestInfo> CREATOR = new Creator<DragUploadFinishRequestInfo>() {
        @Override
        public DragUploadFinishRequestInfo createFromParcel(Parcel in) {
            return new DragUploadFinishRequestInfo(in);
        }

        @Override
        public DragUploadFinishRequestInfo[] newArray(int size) {
            return new DragUploadFinishRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(value);

    }
}
