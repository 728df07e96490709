package com.vivo.remotecontrol.entiy.api;

import b1.c_2;

/**
 * Resumes one download from startIndex, sent as fileTransfer/recoverDownload.
 */
public class DownloadFileResumeRequestInfo extends BaseRequestInfo {

    @c_2(value = "value")
    private ValueBean value;

    public DownloadFileResumeRequestInfo(ValueBean value) {
        super("fileTransfer", "recoverDownload");
        this.value = value;
    }


    public static class ValueBean {

        @c_2(value = "path")
        private String path;

        @c_2(value = "md5")
        private String md5;
        @c_2(value = "startIndex")
        private int startIndex;


        public ValueBean(String path, String md5, int startIndex) {
            this.path = path;
            this.md5 = md5;
            this.startIndex = startIndex;
        }
    }
}
