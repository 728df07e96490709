/*
 * Request with type "fileTransfer" and name "deleteDownload" whose value is a JSON array of path
 * and md5 pairs. The Java field is named values, but SerializedName keeps the key as "value".
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadFileDeleteRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private List<ValueBean> values;

    public DownloadFileDeleteRequestInfo(List<ValueBean> values) {
        super("fileTransfer", "deleteDownload");
        this.values = values;
    }


    public static class ValueBean {

        @SerializedName(value = "path")
        private String path;

        @SerializedName(value = "md5")
        private String md5;

        public ValueBean(String path, String md5) {
            this.path = path;
            this.md5 = md5;
        }
    }
}
