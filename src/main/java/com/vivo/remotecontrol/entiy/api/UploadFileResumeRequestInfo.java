package com.vivo.remotecontrol.entiy.api;

import json.JsonKey;

/**
 * Asks to resume one upload under "fileTransfer" / "recoverUpload"; split is sent along with path
 * and md5.
 */
public class UploadFileResumeRequestInfo extends BaseRequestInfo {

    @JsonKey("value")
    private ValueBean value;

    public UploadFileResumeRequestInfo(ValueBean value) {
        super("fileTransfer", "recoverUpload");
        this.value = value;
    }

    public static class ValueBean {

        @JsonKey("path")
        private String path;
        @JsonKey("md5")
        private String md5;
        @JsonKey("split")
        private int split;

        public ValueBean(String path, String md5, int split) {
            this.path = path;
            this.md5 = md5;
            this.split = split;
        }

    }
}
