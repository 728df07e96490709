package com.vivo.remotecontrol.entiy.api;

import b1.c_2;

import java.util.List;

/**
 * Cancels downloads, one path and md5 pair for each, sent as fileTransfer/deleteDownload.
 */
public class DownloadFileDeleteRequestInfo extends BaseRequestInfo {

    /**
     * The JSON key is "value" even though it holds a list.
     */
    @c_2(value = "value")
    private List<ValueBean> values;

    public DownloadFileDeleteRequestInfo(List<ValueBean> values) {
        super("fileTransfer", "deleteDownload");
        this.values = values;
    }


    public static class ValueBean {

        @c_2(value = "path")
        private String path;

        @c_2(value = "md5")
        private String md5;

        public ValueBean(String path, String md5) {
            this.path = path;
            this.md5 = md5;
        }
    }
}
