package com.vivo.remotecontrol.entiy.api;

import json.JsonKey;

/**
 * Reply to a finished upload: result code, file md5 and path, and startIndex, all read from JSON.
 */
public class UploadFileCompleteResponseValue {

    @JsonKey("code")
    private int code;
    @JsonKey("md5")
    private String md5;
    @JsonKey("path")
    private String path;
    @JsonKey("startIndex")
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
