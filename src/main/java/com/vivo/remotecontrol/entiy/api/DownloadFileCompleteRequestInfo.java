/*
 * Request with type "fileTransfer" and name "downloadFinish" carrying a path, an md5 string, an
 * int code and a startIndex. All four are set once in the ValueBean constructor and have no
 * accessors, so changing any of them requires building a new ValueBean.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class DownloadFileCompleteRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private ValueBean value;

    public DownloadFileCompleteRequestInfo(ValueBean value) {
        super("fileTransfer", "downloadFinish");
        this.value = value;
    }


    public static class ValueBean {

        @SerializedName(value = "path")
        private String path;

        @SerializedName(value = "md5")
        private String md5;
        @SerializedName(value = "code")
        private int code;
        @SerializedName(value = "startIndex")
        private int startIndex;


        public ValueBean(String path, String md5, int code, int startIndex) {
            this.path = path;
            this.md5 = md5;
            this.code = code;
            this.startIndex = startIndex;
        }
    }
}
