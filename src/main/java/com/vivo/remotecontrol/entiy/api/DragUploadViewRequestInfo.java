/*
 * Wraps a DragUploadRequestValue as the value of a request whose base is built with the fixed pair
 * "fileTransfer" and "dragUploadView", and makes the wrapper Parcelable. Only the nested value
 * goes into the parcel; when rebuilding, the fixed pair is passed to the BaseRequestInfo
 * constructor again rather than read back.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DragUploadViewRequestInfo extends BaseRequestInfo implements Parcelable {
    @SerializedName("value")
    private DragUploadRequestValue value;

    public static final Creator<DragUploadViewRequestInfo> CREATOR = new Creator<DragUploadViewRequestInfo>() {
        @Override
        public DragUploadViewRequestInfo createFromParcel(Parcel in) {
            return new DragUploadViewRequestInfo(in);
        }

        @Override
        public DragUploadViewRequestInfo[] newArray(int size) {
            return new DragUploadViewRequestInfo[size];
        }
    };

    public DragUploadViewRequestInfo(DragUploadRequestValue value) {
        super("fileTransfer", "dragUploadView");
        this.value = value;
    }

    public DragUploadViewRequestInfo(Parcel in) {
        super("fileTransfer", "dragUploadView");
        // Uses DragUploadRequestValue's class loader so Parcel can find its CREATOR; a null
        // written by writeParcelable comes back as null.
        value = in.readParcelable(DragUploadRequestValue.class.getClassLoader());
    }

    public DragUploadRequestValue getValue() {
        return value;
    }

    public void setValue(DragUploadRequestValue value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to DragUploadRequestValue.writeToParcel, so only the fields that class writes
        // survive.
        dest.writeParcelable(value, flags);
    }
}
