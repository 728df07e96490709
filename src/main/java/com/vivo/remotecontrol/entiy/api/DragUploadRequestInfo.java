/*
 * Request with type "fileTransfer" and name "dragUpload" that wraps a DragUploadRequestValue. The
 * parcel form holds only the nested value, written with writeParcelable. The Parcel constructor
 * reads it back and sets type and name again from constants. setValue can swap the value after
 * construction.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DragUploadRequestInfo extends BaseRequestInfo implements Parcelable {

    @SerializedName(value = "value")
    private DragUploadRequestValue value;

    public DragUploadRequestInfo(DragUploadRequestValue value) {
        super("fileTransfer", "dragUpload");
        this.value = value;
    }

    public DragUploadRequestInfo(Parcel in) {
        super("fileTransfer", "dragUpload");
        // readParcelable finds the class from the name that writeParcelable stored, so this class
        // loader must see DragUploadRequestValue; a null value round-trips as null.
        value = in.readParcelable(DragUploadRequestValue.class.getClassLoader());
    }

    public static final Creator<DragUploadRequestInfo> CREATOR = new Creator<DragUploadRequestInfo>() {
        @Override
        public DragUploadRequestInfo createFromParcel(Parcel in) {
            return new DragUploadRequestInfo(in);
        }

        @Override
        public DragUploadRequestInfo[] newArray(int size) {
            return new DragUploadRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(value, flags);
    }

    public DragUploadRequestValue getValue() {
        return value;
    }

    public void setValue(DragUploadRequestValue value) {
        this.value = value;
    }
}
