/*
 * A Gson target for the download start reply; all four fields come from the JSON keys and are read
 * through the getters.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a download start request: status 0 when the computer can send the file, with its size, md5 and number of splits.
 */
public class DownloadFileStartResponseValue {

    /**
     * Any status other than 0 means the computer will not send; size, md5 and split are then
     * whatever the reply holds, 0 or null when absent.
     */
    @SerializedName(value = "status")
    private int status;
    /**
     * A long, so sizes above the int range (about 2 GB) parse without overflow.
     */
    @SerializedName(value = "size")
    private long size;
    @SerializedName(value = "md5")
    private String md5;
    @SerializedName(value = "split")
    private int split;

    public int getStatus() {
        return status;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public int getSplit() {
        return split;
    }

    @Override
    public String toString() {
        return "DownloadFileStartResponseValue{" + "status=" + status + ", size=" + size + ", md5=" + md5 + ", split=" + split + '}';
    }
}
