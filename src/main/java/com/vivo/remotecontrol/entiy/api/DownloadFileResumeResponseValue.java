/*
 * Mutable bean that maps the JSON keys md5, path, split and status onto fields with plain getters
 * and setters. With Gson, a key missing from the input leaves its string field null and its int
 * field 0.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class DownloadFileResumeResponseValue {

    @SerializedName(value = "md5")
    private String md5;
    @SerializedName(value = "path")
    private String path;
    @SerializedName(value = "split")
    private int split;
    @SerializedName(value = "status")
    private int status;

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public int getSplit() {
        return split;
    }

    public int getStatus() {
        return status;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSplit(int split) {
        this.split = split;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
