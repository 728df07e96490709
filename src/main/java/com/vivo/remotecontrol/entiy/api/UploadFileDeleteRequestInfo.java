/*
 * Sends a list of path and md5 pairs as value on a request based on "fileTransfer" and
 * "deleteUpload".
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadFileDeleteRequestInfo extends BaseRequestInfo {

    /**
     * The JSON key is value even though the field is named values, and it holds an array of
     * entries.
     */
    @SerializedName("value")
    private List<ValueBean> values;

    public UploadFileDeleteRequestInfo(List<ValueBean> values) {
        super("fileTransfer", "deleteUpload");
        this.values = values;
    }

    public static class ValueBean {

        @SerializedName("path")
        private String path;
        @SerializedName("md5")
        private String md5;

        public ValueBean(String path, String md5) {
            this.path = path;
            this.md5 = md5;
        }

    }
}
