/*
 * A Gson target whose code and path come from the reply JSON; because each code comes with its
 * path, a caller can tell which of several paths failed.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

/**
 * Result for one path of a delete request: code 0 deleted, 1 not found, other codes failed.
 */
public class DeleteRemoteFileResponseValue {

    /**
     * An int, so a code the reply leaves out parses as 0.
     */
    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "path")
    private String path;

    public int getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "DeleteRemoteFileResponseValue{" + "code=" + code + ", path=" + path + '}';
    }
}
