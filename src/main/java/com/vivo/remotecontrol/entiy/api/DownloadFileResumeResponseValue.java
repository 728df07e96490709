package com.vivo.remotecontrol.entiy.api;

import b1.c_2;

/**
 * Reply to a resume request for one path and md5.
 */
public class DownloadFileResumeResponseValue {

    @c_2(value = "md5")
    private String md5;
    @c_2(value = "path")
    private String path;
    @c_2(value = "split")
    private int split;
    @c_2(value = "status")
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
