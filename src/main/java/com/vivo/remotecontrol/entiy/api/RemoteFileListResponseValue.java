/*
 * Models a directory listing reply parsed by Gson: a status code, the listed baseDir, the paging
 * fields index and total, a mikdirPermission flag and a list of RemoteFileBean entries. Each
 * RemoteFileBean is also Parcelable and has helpers that fill derived fields after parsing:
 * calcExt sets ext from name, calcNameFromAbsolutePath sets name from path, and the joint methods
 * set path from a base directory and a name. The helpers read and overwrite shared fields, so
 * order matters: name must be in place before calcExt or jointDirToPath uses it, and
 * jointDirToPath acts only while path is still empty.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class RemoteFileListResponseValue {

    /**
     * Stays 0 when the key is absent from the JSON, so a missing code and a code of 0 look the
     * same.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("baseDir")
    private String baseDir;

    @SerializedName("index")
    private int index;

    @SerializedName("total")
    private int total;

    @SerializedName("mikdirPermission")
    private boolean mikdirPermission;

    /**
     * Null when the key is absent, in which case getList returns null rather than an empty list.
     */
    @SerializedName("list")
    private List<RemoteFileBean> list;

    public String getBaseDir() {
        return baseDir;
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }

    public List<RemoteFileBean> getList() {
        return list;
    }

    public boolean getMikdirPermission(){
        return mikdirPermission;
    }

    public int getTotal() {
        return total;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setList(List<RemoteFileBean> list) {
        this.list = list;
    }

    public void setMikdirPermission(boolean mikdirPermission) {
        this.mikdirPermission = mikdirPermission;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One listed entry. Equality uses only name and path, and the parcel carries every field
     * except recentOpenFileTime.
     */
    public static class RemoteFileBean implements Parcelable {

        /**
         * Known type strings; type keeps whatever string the JSON supplies, so it can hold a value
         * outside this set.
         */
        public static final String TYPE_DESKTOP = "desktop";
        public static final String TYPE_DOWNLOAD = "download";
        public static final String TYPE_DOCUMENT = "document";
        public static final String TYPE_PICTURE = "picture";
        public static final String TYPE_VIDEO = "video";
        public static final String TYPE_MUSIC = "music";
        public static final String TYPE_DIR = "folder";
        public static final String TYPE_DRIVER = "driver";
        public static final String TYPE_FILE = "file";
        public static final String TYPE_APPLICATION_LINK = "application_lnk";

        @SerializedName("type")
        private String type;

        @SerializedName("name")
        private String name;

        /**
         * The JSON key starts with a capital C, unlike the other keys.
         */
        @SerializedName("ChineseName")
        private String chineseName;

        @SerializedName("path")
        private String path;

        @SerializedName("size")
        private long size;

        @SerializedName("time")
        private long time;

        //普通最近使用文件，记录最后打开时间
        private long recentOpenFileTime;

        /**
         * Besides the JSON-mapped fields, these are set through setters and helpers and carried in
         * the parcel.
         */
        private boolean mikdirPermission;
        private String connectionId;
        private String ext;
        private String rootType;

        public RemoteFileBean() {
        }

        /**
         * Reads in the order writeToParcel writes: type, name, chineseName, path, size, time, ext,
         * mikdirPermission, connectionId, rootType. recentOpenFileTime is not read and stays 0.
         */
        public RemoteFileBean(Parcel in) {
            type = in.readString();
            name = in.readString();
            chineseName = in.readString();
            path = in.readString();
            size = in.readLong();
            time = in.readLong();
            ext = in.readString();
            mikdirPermission = in.readBoolean();
            connectionId = in.readString();
            rootType = in.readString();
        }

        public static final Creator<RemoteFileBean> CREATOR = new Creator<RemoteFileBean>() {
            @Override
            public RemoteFileBean createFromParcel(Parcel in) {
                return new RemoteFileBean(in);
            }

            @Override
            public RemoteFileBean[] newArray(int size) {
                return new RemoteFileBean[size];
            }
        };

        /**
         * ext keeps the leading dot: "a.tar.gz" gives ".gz", and ".bashrc" gives ".bashrc" because
         * index 0 passes the check. A name with no dot, or one ending in a dot such as "a.",
         * leaves ext unchanged, so any value set earlier is kept.
         */
        public void calcExt() {
            if (!TextUtils.isEmpty(name)) {
                int index = name.lastIndexOf('.');
                if (index >= 0 && index != name.length() - 1) {
                    ext = name.substring(index);
                }
            }
        }

        /**
         * The name follows the last slash: "/x/y.txt" gives name "y.txt". A path with no slash or
         * ending in one leaves name unchanged.
         */
        public void calcNameFromAbsolutePath() {
            //根据绝对路径计算name
            if (!TextUtils.isEmpty(path)) {
                // Only '/' counts as a separator; a path that uses backslashes gives -1 here and
                // name is kept.
                int index = path.lastIndexOf('/');
                if (index >= 0 && index != path.length() - 1) {
                    name = path.substring(index + 1);
                }
            }
        }

        /**
         * 根据文件名称和基础路径，拼出绝对路径
         */
        public void jointDirToPath(String baseDir) {
            // Fills only a missing path and never overwrites one, so a second call changes
            // nothing. A slash is added only when baseDir lacks a trailing one: "/a" with name
            // "b.txt" gives "/a/b.txt", and "/a/" gives the same.
            if (!TextUtils.isEmpty(baseDir) && TextUtils.isEmpty(path)) {
                // charAt cannot go out of range here, because the check above ensures baseDir has
                // at least one character.
                char temp = baseDir.charAt(baseDir.length() - 1);
                if (temp == '/') {
                    path = baseDir + name;
                } else {
                    path = baseDir + "/" + name;
                }
            }
        }

        /**
         * Overwrites path unconditionally with name under the root: name "Users" gives "/Users",
         * and any existing path is discarded.
         */
        public void jointBaseDirToPathForMac() {
            path = "/" + name;
        }

        /**
         * Replaces path with baseDir as given, without appending name; an empty or null baseDir
         * leaves path unchanged.
         */
        public void jointDirToPathForSearch(String baseDir) {
            if (TextUtils.isEmpty(baseDir)) {
                return;
            }
            path = baseDir;
        }

        public String getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public long getSize() {
            return size;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getMikdirPermission() {
            return mikdirPermission;
        }

        public void setMikdirPermission(boolean mikdirPermission) {
            this.mikdirPermission = mikdirPermission;
        }

        public String getConnectionId() {
            return connectionId;
        }

        public void setConnectionId(String connectionId) {
            this.connectionId = connectionId;
        }

        public String getExt() {
            return ext;
        }

        public long getRecentOpenFileTime() {
            return recentOpenFileTime;
        }

        public void setRecentOpenFileTime(long recentOpenFileTime) {
            this.recentOpenFileTime = recentOpenFileTime;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getRootType() {
            return rootType;
        }

        public void setRootType(String rootType) {
            this.rootType = rootType;
        }

        /**
         * Two entries with the same name and path are equal even if type, size or time differ, and
         * List.contains and remove compare entries this way.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RemoteFileBean that = (RemoteFileBean) o;
            return Objects.equals(name, that.name) && Objects.equals(path, that.path);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the contract with the Parcel constructor, so change both together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(name);
            dest.writeString(chineseName);
            dest.writeString(path);
            dest.writeLong(size);
            dest.writeLong(time);
            dest.writeString(ext);
            dest.writeBoolean(mikdirPermission);
            dest.writeString(connectionId);
            dest.writeString(rootType);
        }

        public String getChineseName() {
            return chineseName;
        }

        /**
         * recentOpenFileTime is left out of the text.
         */
        @Override
        public String toString() {
            return "RemoteFileBean{" +
                    "type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", chineseName='" + chineseName + '\'' +
                    ", path='" + path + '\'' +
                    ", size=" + size +
                    ", time=" + time +
                    ", mikdirPermission=" + mikdirPermission +
                    ", connectionId=" + connectionId +
                    ", ext='" + ext + '\'' +
                    ", rootType='" + rootType + '\'' +
                    '}';
        }
    }
}
