/*
 * Request with type "fileTransfer" and name "dragDownload" with no payload. It is Parcelable, but
 * writeToParcel writes nothing and the Parcel constructor reads nothing; both constructors rebuild
 * the same fixed type and name from constants, so unparcelling yields an object equal in content
 * to a new one.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DragDownReleaseRequestInfo extends BaseRequestInfo implements Parcelable {

    public DragDownReleaseRequestInfo() {
        super("fileTransfer", "dragDownload");
    }

    /**
     * Nothing is read, which matches the empty writeToParcel; reading anything here would
     * desynchronize the parcel.
     */
    public DragDownReleaseRequestInfo(Parcel in) {
        super("fileTransfer", "dragDownload");
    }

    public static final Creator<DragDownReleaseRequestInfo> CREATOR = new Creator<DragDownReleaseRequestInfo>() {
        @Override
        public DragDownReleaseRequestInfo createFromParcel(Parcel in) {
            return new DragDownReleaseRequestInfo(in);
        }

        @Override
        public DragDownReleaseRequestInfo[] newArray(int size) {
            return new DragDownReleaseRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
