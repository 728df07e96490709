/*
 * Wraps a SearchFileListRequest as the value of a request whose base is built with "fileTransfer"
 * and "fileSearch". The multi-argument constructor forwards its arguments unchanged and in the
 * same order to SearchFileListRequest. Parceling writes only that value; when rebuilding, the
 * fixed pair is given to the BaseRequestInfo constructor again.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SearchFileListRequestInfo extends BaseRequestInfo implements Parcelable {
    @SerializedName("value")
    private SearchFileListRequest value;

    public SearchFileListRequestInfo(Parcel in) {
        super("fileTransfer", "fileSearch");
        // SearchFileListRequest's class loader lets Parcel locate its CREATOR; a null value
        // written earlier reads back as null.
        value = in.readParcelable(SearchFileListRequest.class.getClassLoader());
    }

    public SearchFileListRequestInfo(int pageIndex, int pageSize, String searchKey,
                                     String[] searchToken,String[] searchPaths, int sortType, int filter) {
        super("fileTransfer", "fileSearch");
        value = new SearchFileListRequest(pageIndex, pageSize, searchKey, searchToken, searchPaths, sortType, filter);
    }

    public static final Creator<SearchFileListRequestInfo> CREATOR = new Creator<SearchFileListRequestInfo>() {
        @Override
        public SearchFileListRequestInfo createFromParcel(Parcel in) {
            return new SearchFileListRequestInfo(in);
        }

        @Override
        public SearchFileListRequestInfo[] newArray(int size) {
            return new SearchFileListRequestInfo[size];
        }
    };

    public SearchFileListRequest getValue() {
        return value;
    }

    public void setValue(SearchFileListRequest value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The nested request writes its own seven fields in its fixed order.
        dest.writeParcelable(value, flags);
    }
}
