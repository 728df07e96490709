/*
 * Sends a list of path and md5 pairs as value on a request based on "fileTransfer" and
 * "stopUpload".
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadFilePauseRequestInfo extends BaseRequestInfo {

    /**
     * Serialized as a JSON array under value; the list is kept by reference.
     */
    @SerializedName("value")
    private List<ValueBean> values;

    public UploadFilePauseRequestInfo(List<ValueBean> values) {
        super("fileTransfer", "stopUpload");
        this.values = values;
    }

    /**
     * Has no getters; Gson reads the private fields directly.
     */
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
