/*
 * Reply fields code, md5, path and startIndex, filled by Gson from the matching JSON keys. Keys
 * missing from the JSON leave code and startIndex at 0 and md5 and path null.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class UploadFileCompleteResponseValue {

    /**
     * Same fields and keys as UploadFileResumeResponseValue.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("md5")
    private String md5;
    @SerializedName("path")
    private String path;
    @SerializedName("startIndex")
    private int startIndex;

    public int getCode() {
        return code;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
