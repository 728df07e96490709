/*
 * Carries one offered file along two routes: Gson fills it from the dragDownload JSON by the
 * SerializedName keys, and Parcelable lets it travel between Android components inside an Intent
 * or Bundle. writeToParcel and the Parcel constructor handle the fields in the same order, path,
 * name, type, size, and CREATOR is the hook Android calls to rebuild the object.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One file that the computer offers while dragging files out of its screen ("dragDownload"): its
 * path, name, type and size.
 */
public class DragDownLoadInfo implements Parcelable {

    @SerializedName(value = "path")
    private String path;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "size")
    private long size;

    public DragDownLoadInfo(Parcel in) {
        // Must mirror writeToParcel.
        path = in.readString();
        name = in.readString();
        type = in.readString();
        size = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(type);
        // size is written last, as a long after the three strings; a reader that takes them in
        // another order gets wrong values or misreads the stream.
        dest.writeLong(size);
    }

    /**
     * 0: no file descriptors are packed in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: createFromParcel calls the Parcel constructor, and
     * newArray lets Android build typed arrays.
     */
    public static final Creator<DragDownLoadInfo> CREATOR = new Creator<DragDownLoadInfo>() {
        @Override
        public DragDownLoadInfo createFromParcel(Parcel source) {
            return new DragDownLoadInfo(source);
        }

        @Override
        public DragDownLoadInfo[] newArray(int size) {
            return new DragDownLoadInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DragDownLoadInfo{path='" + path + "', name='" + name + "', type='" + type + "', size=" + size + '}';
    }
}
