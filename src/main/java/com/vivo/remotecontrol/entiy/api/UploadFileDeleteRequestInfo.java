package com.vivo.remotecontrol.entiy.api;

import json.JsonKey;

import java.util.List;

/**
 * Asks to delete uploads under "fileTransfer" / "deleteUpload"; the whole list goes out under the
 * single "value" key.
 */
public class UploadFileDeleteRequestInfo extends BaseRequestInfo {

    @JsonKey("value")
    private List<ValueBean> values;

    public UploadFileDeleteRequestInfo(List<ValueBean> values) {
        super("fileTransfer", "deleteUpload");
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
