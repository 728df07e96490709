package com.vivo.remotecontrol.entiy.api;

import b1.c_2;

/**
 * Starts downloading one path, sent as fileTransfer/download.
 */
public class DownloadFileStartRequestInfo extends BaseRequestInfo {

    @c_2(value = "value")
    private ValueBean value;

    public DownloadFileStartRequestInfo(ValueBean value) {
        super("fileTransfer", "download");
        this.value = value;
    }


    public static class ValueBean {

        @c_2(value = "path")
        private String path;


        public ValueBean(String path) {
            this.path = path;
        }
    }
}
