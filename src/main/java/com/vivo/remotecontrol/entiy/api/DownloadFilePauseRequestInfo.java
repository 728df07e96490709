/*
 * Request with type "fileTransfer" and name "stopDownload". Its "value" key serializes the values
 * list as an array of objects, each holding a path and an md5 string that are fixed by the
 * ValueBean constructor.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadFilePauseRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private List<ValueBean> values;

    public DownloadFilePauseRequestInfo(List<ValueBean> values) {
        super("fileTransfer", "stopDownload");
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
