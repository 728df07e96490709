/*
 * A Gson target for the upload start reply; its three fields are read through the getters.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an upload start request: code 0 when the computer takes the file (3: not enough disk space), the path it writes and the split index to send next.
 */
public class UploadFileStartResponseValue {

    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "path")
    private String path;
    /**
     * Example: a value of 3 means sending starts at the split with index 3, the fourth split, and
     * 0 means starting from the first.
     */
    @SerializedName(value = "startIndex")
    private int startIndex;

    public int getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public String toString() {
        return "UploadFileStartResponseValue{" + "code=" + code + ", path=" + path + ", startIndex=" + startIndex + '}';
    }
}
