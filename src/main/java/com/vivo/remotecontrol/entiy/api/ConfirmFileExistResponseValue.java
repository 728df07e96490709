/*
 * Describes one remote path as a mutable bean: the path, its size, a status int, a time, and
 * directory, file and link flags. isDir and isLink are strings while isFile is a boolean. size and
 * time have no SerializedName, so Gson maps them by their field names "size" and "time".
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class ConfirmFileExistResponseValue {

    @SerializedName(value = "isDir")
    private String isDir;

    private long size;
    @SerializedName(value = "isFile")
    private boolean isFile;
    @SerializedName(value = "isLink")
    private String isLink;

    @SerializedName(value = "path")
    private String path;
    @SerializedName(value = "status")
    private int status;

    /**
     * Public, yet it also has a getter and a setter, so callers may read or write it either way.
     */
    public long time ;

    public String getIsDir() {
        return isDir;
    }

    public long getSize() {
        return size;
    }

    public boolean isFile() {
        return isFile;
    }

    public String getIsLink() {
        return isLink;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public void setIsDir(String isDir) {
        this.isDir = isDir;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
