package com.vivo.remotecontrol.entiy.api;

import b1.c_2;

/**
 * Reports a finished download, sent as fileTransfer/downloadFinish.
 */
public class DownloadFileCompleteRequestInfo extends BaseRequestInfo {

    @c_2(value = "value")
    private ValueBean value;

    public DownloadFileCompleteRequestInfo(ValueBean value) {
        super("fileTransfer", "downloadFinish");
        this.value = value;
    }


    public static class ValueBean {

        @c_2(value = "path")
        private String path;

        @c_2(value = "md5")
        private String md5;
        @c_2(value = "code")
        private int code;
        @c_2(value = "startIndex")
        private int startIndex;


        public ValueBean(String path, String md5, int code, int startIndex) {
            this.path = path;
            this.md5 = md5;
            this.code = code;
            this.startIndex = startIndex;
        }
    }
}
