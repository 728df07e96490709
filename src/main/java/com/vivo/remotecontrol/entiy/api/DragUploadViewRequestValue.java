/*
 * Carries a target directory and a file list under the JSON keys baseDir and fileList, the same
 * shape as DragUploadRequestValue without cursor and view size. As a Parcelable it writes and
 * reads baseDir alone, so fileList is null in any instance rebuilt by CREATOR. Its nested
 * DragFileInfo is a separate type from the one in DragUploadRequestValue, even though both share a
 * name and fields.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DragUploadViewRequestValue implements Parcelable {

    public static class DragFileInfo {
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String id;
        private String name;
    }


    @SerializedName("baseDir")
    private String baseDir;
    @SerializedName("fileList")
    private List<DragFileInfo> fileList;

    /**
     * Reads the single string writeToParcel writes; a field added to the parcel must be added here
     * in the same position.
     */
    public DragUploadViewRequestValue(Parcel in) {
        baseDir = in.readString();
    }

    public static final Creator<DragUploadViewRequestValue> CREATOR = new Creator<DragUploadViewRequestValue>() {
        @Override
        public DragUploadViewRequestValue createFromParcel(Parcel in) {
            return new DragUploadViewRequestValue(in);
        }

        @Override
        public DragUploadViewRequestValue[] newArray(int size) {
            return new DragUploadViewRequestValue[size];
        }
    };

    /**
     * Starts with baseDir and fileList null; setters or Gson fill them.
     */
    public DragUploadViewRequestValue() {

    }

    public String getBaseDir() {
        return baseDir;
    }

    public List<DragFileInfo> getFileList() {
        return fileList;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public void setFileList(List<DragFileInfo> fileList) {
        this.fileList = fileList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(baseDir);
    }
}
