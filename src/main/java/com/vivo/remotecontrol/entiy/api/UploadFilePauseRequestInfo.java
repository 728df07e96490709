package com.vivo.remotecontrol.entiy.api;

import json.JsonKey;

import java.util.List;

/**
 * Asks to pause uploads under "fileTransfer" / "stopUpload"; each entry names a file by path and
 * md5.
 */
public class UploadFilePauseRequestInfo extends BaseRequestInfo {

    @JsonKey("value")
    private List<ValueBean> values;

    public UploadFilePauseRequestInfo(List<ValueBean> values) {
        super("fileTransfer", "stopUpload");
        this.values = values;
    }

    public static class ValueBean {

        @JsonKey("path")
        private String path;
        @JsonKey("md5")
        private String md5;

        public ValueBean(String path, String md5) {
            this.path = path;
            this.md5 = md5;
        }
    }
}
