/*
 * Holds search parameters (paging, a search key, token and path arrays, a sort type and a filter),
 * mapped to JSON keys by Gson. It is Parcelable so that SearchFileListRequestInfo can parcel it as
 * its value. The parcel layout is fixed as pageIndex, pageSize, searchKey, searchToken,
 * searchPaths, sortType, filter, and the Parcel constructor must read in that order. The numeric
 * sortType and filter codes pass through here without any check.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SearchFileListRequest implements Parcelable {
    @SerializedName("pageIndex")
    private int pageIndex;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("searchKey")
    private String searchKey;
    @SerializedName("searchToken")
    private String[] searchToken;
    @SerializedName("searchPaths")
    private String[] searchPaths;
    @SerializedName("sortType")
    private int sortType;
    @SerializedName("filter")
    private int filter;


    /**
     * createStringArray pairs with writeStringArray: a null array written there comes back as
     * null, and an empty one as an empty array.
     */
    public SearchFileListRequest(Parcel in) {
        pageIndex = in.readInt();
        pageSize = in.readInt();
        searchKey = in.readString();
        searchToken = in.createStringArray();
        searchPaths = in.createStringArray();
        sortType = in.readInt();
        filter = in.readInt();
    }

    /**
     * Keeps both arrays by reference, so later changes to the caller's arrays show up in this
     * request and in what Gson sends.
     */
    public SearchFileListRequest(int pageIndex, int pageSize, String searchKey, String[] searchToken,
                              String[] searchPaths, int sortType, int filter) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.searchKey = searchKey;
        this.searchToken = searchToken;
        this.searchPaths = searchPaths;
        this.sortType = sortType;
        this.filter = filter;
    }


    public static final Creator<SearchFileListRequest> CREATOR = new Creator<SearchFileListRequest>() {
        @Override
        public SearchFileListRequest createFromParcel(Parcel in) {
            return new SearchFileListRequest(in);
        }

        @Override
        public SearchFileListRequest[] newArray(int size) {
            return new SearchFileListRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeString(searchKey);
        dest.writeStringArray(searchToken);
        dest.writeStringArray(searchPaths);
        dest.writeInt(sortType);
        dest.writeInt(filter);
    }

    public int getFilter() {
        return filter;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * The accessor name is singular, while the field and the JSON key are searchPaths.
     */
    public String[] getSearchPath() {
        return searchPaths;
    }

    public String[] getSearchToken() {
        return searchToken;
    }

    public int getSortType() {
        return sortType;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchPath(String[] searchPaths) {
        this.searchPaths = searchPaths;
    }

    public void setSearchToken(String[] searchToken) {
        this.searchToken = searchToken;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
