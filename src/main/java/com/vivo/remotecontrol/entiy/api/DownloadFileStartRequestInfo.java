/*
 * Request with type "fileTransfer" and name "download" that carries a single path in value.path.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class DownloadFileStartRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private ValueBean value;

    public DownloadFileStartRequestInfo(ValueBean value) {
        super("fileTransfer", "download");
        this.value = value;
    }


    public static class ValueBean {

        @SerializedName(value = "path")
        private String path;


        public ValueBean(String path) {
            this.path = path;
        }
    }
}
