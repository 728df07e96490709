/*
 * Request with type "fileTransfer" and name "recoverDownload". Its value carries a path, an md5
 * string and an int startIndex, all set once by the ValueBean constructor, which has no accessors.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class DownloadFileResumeRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private ValueBean value;

    public DownloadFileResumeRequestInfo(ValueBean value) {
        super("fileTransfer", "recoverDownload");
        this.value = value;
    }


    public static class ValueBean {

        @SerializedName(value = "path")
        private String path;

        @SerializedName(value = "md5")
        private String md5;
        @SerializedName(value = "startIndex")
        private int startIndex;


        public ValueBean(String path, String md5, int startIndex) {
            this.path = path;
            this.md5 = md5;
            this.startIndex = startIndex;
        }
    }
}
