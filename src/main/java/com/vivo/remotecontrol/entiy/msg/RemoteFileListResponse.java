/*
 * Maps a JSON directory-listing reply, using Gson's SerializedName keys, onto a request tag, a
 * directory, a count and a list of entries. Each entry is a RemoteFileBean, which can also be
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same seven fields in the same order. A change to one of them needs the same change in
 * the other.
 */
package com.vivo.remotecontrol.entiy.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteFileListResponse {

    @SerializedName("tag")
    private int tag;
    @SerializedName("dir")
    private String dir;
    /**
     * Stored as received; nothing in this class checks it against the size of list.
     */
    @SerializedName("count")
    private int count;
    /**
     * Gson leaves this null when the reply has no "list" key, so callers cannot assume a non-null
     * list.
     */
    @SerializedName("list")
    private List<RemoteFileBean> list;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RemoteFileBean> getList() {
        return list;
    }

    public void setList(List<RemoteFileBean> list) {
        this.list = list;
    }


    public static class RemoteFileBean implements Parcelable {
        /**
         * Named values for the type field; nothing in this class limits type to these three
         * strings.
         */
        public static final String TYPE_DEVICE = "device";
        public static final String TYPE_FOLDER = "folder";
        public static final String TYPE_FILE = "file";

        /**
         * Android looks up this static CREATOR field to rebuild beans from a Parcel; newArray only
         * allocates an array of the requested length.
         */
        public static final Parcelable.Creator<RemoteFileBean> CREATOR =
                new Parcelable.Creator<RemoteFileBean>() {
                    @Override
                    public RemoteFileBean createFromParcel(Parcel source) {
                        return new RemoteFileBean(source);
                    }

                    @Override
                    public RemoteFileBean[] newArray(int size) {
                        return new RemoteFileBean[size];
                    }
                };

        @SerializedName("name")
        private String name;
        @SerializedName("dir")
        private String dir;
        @SerializedName("type")
        private String type;
        /**
         * Passed through as a raw long; the unit is whatever the sender uses.
         */
        @SerializedName("size")
        private long size;
        @SerializedName("ext")
        private String ext;
        /**
         * mtime and birthtime are copied unconverted from the reply, so their unit and epoch come
         * from the sender.
         */
        @SerializedName("mtime")
        private long mtime;
        @SerializedName("birthtime")
        private long birthtime;

        public RemoteFileBean() {
        }

        /**
         * Reads name, dir, type, size, ext, mtime and birthtime in the same order writeToParcel
         * writes them. Swapping two reads would put values into the wrong fields, or read a long
         * where a string was written.
         */
        protected RemoteFileBean(Parcel in) {
            this.name = in.readString();
            this.dir = in.readString();
            this.type = in.readString();
            this.size = in.readLong();
            this.ext = in.readString();
            this.mtime = in.readLong();
            this.birthtime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString returns it as null, so a missing name, dir,
            // type or ext survives the round trip.
            dest.writeString(this.name);
            dest.writeString(this.dir);
            dest.writeString(this.type);
            dest.writeLong(this.size);
            dest.writeString(this.ext);
            dest.writeLong(this.mtime);
            dest.writeLong(this.birthtime);
        }

        /**
         * Zero declares that no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public long getMtime() {
            return mtime;
        }

        public void setMtime(long mtime) {
            this.mtime = mtime;
        }

        public long getBirthtime() {
            return birthtime;
        }

        public void setBirthtime(long birthtime) {
            this.birthtime = birthtime;
        }

        @Override
        public String toString() {
            return "RemoteFileBean{" +
                    "name='" + name + '\'' +
                    ", dir='" + dir + '\'' +
                    ", type='" + type + '\'' +
                    ", size=" + size +
                    ", ext='" + ext + '\'' +
                    ", mtime=" + mtime +
                    ", birthtime=" + birthtime +
                    '}';
        }
    }


}
