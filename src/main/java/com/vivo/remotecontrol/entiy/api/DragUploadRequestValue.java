/*
 * Holds the drop point, view size, target directory and file list for a drag upload. Gson maps
 * each field to its JSON key, and the class also travels between Android components as a
 * Parcelable. The Parcel constructor must read in exactly the order writeToParcel writes: cursorX,
 * cursorY, viewWidth, viewHeight, baseDir. fileList is in neither step, so an instance rebuilt
 * from a parcel has fileList null while the JSON form carries it. DragUploadViewRequestInfo wraps
 * an instance as its value.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DragUploadRequestValue implements Parcelable {
    @SerializedName("baseDir")
    private String baseDir;

    @SerializedName("cursorX")
    private float cursorX;
    @SerializedName("cursorY")
    private float cursorY;
    @SerializedName("viewWidth")
    private int viewWidth;
    @SerializedName("viewHeight")
    private int viewHeight;


    @SerializedName("fileList")
    private List<DragFileInfo> fileList;

    /**
     * Used by CREATOR. Reading out of order would shift every later value: swapping the two
     * readInt calls would exchange width and height.
     */
    public DragUploadRequestValue(Parcel in) {
        cursorX = in.readFloat();
        cursorY = in.readFloat();
        viewWidth = in.readInt();
        viewHeight = in.readInt();
        baseDir = in.readString();
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR, and
     * readParcelable in DragUploadViewRequestInfo depends on it.
     */
    public static final Creator<DragUploadRequestValue> CREATOR = new Creator<DragUploadRequestValue>() {
        @Override
        public DragUploadRequestValue createFromParcel(Parcel in) {
            return new DragUploadRequestValue(in);
        }

        @Override
        public DragUploadRequestValue[] newArray(int size) {
            return new DragUploadRequestValue[size];
        }
    };

    /**
     * Leaves every field at its default, so a request built this way starts with zero floats and
     * ints and null baseDir and fileList until the setters run.
     */
    public DragUploadRequestValue() {

    }


    public String getBaseDir() {
        return baseDir;
    }

    public float getCursorX() {
        return cursorX;
    }

    public float getCursorY() {
        return cursorY;
    }

    public List<DragFileInfo> getFileList() {
        return fileList;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public void setCursorX(float cursorX) {
        this.cursorX = cursorX;
    }

    public void setCursorY(float cursorY) {
        this.cursorY = cursorY;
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
        dest.writeFloat(cursorX);
        dest.writeFloat(cursorY);
        dest.writeInt(viewWidth);
        dest.writeInt(viewHeight);
        dest.writeString(baseDir);
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * One entry of fileList, holding an id and a name as strings; it is not Parcelable.
     */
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
}
