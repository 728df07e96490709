/*
 * Sends one file's path, md5 and split as value on a request based on "fileTransfer" and
 * "recoverUpload". Unlike the pause and delete requests, value here is a single object rather than
 * a list.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class UploadFileResumeRequestInfo extends BaseRequestInfo {

    @SerializedName("value")
    private ValueBean value;

    public UploadFileResumeRequestInfo(ValueBean value) {
        super("fileTransfer", "recoverUpload");
        this.value = value;
    }

    /**
     * The fields are set only in the constructor and read by Gson through reflection.
     */
    public static class ValueBean {

        @SerializedName("path")
        private String path;
        @SerializedName("md5")
        private String md5;
        @SerializedName("split")
        private int split;

        public ValueBean(String path, String md5, int split) {
            this.path = path;
            this.md5 = md5;
            this.split = split;
        }

    }
}
