package com.vivo.remotecontrol.entiy.api;

import json.JsonKey;

/**
 * Starts one upload under "fileTransfer" / "upload", describing the file by target directory,
 * name, md5, size in a long and split.
 */
public class UploadFileStartRequestInfo extends BaseRequestInfo {

    @JsonKey("value")
    private ValueBean value;

    public UploadFileStartRequestInfo(ValueBean value) {
        super("fileTransfer", "upload");
        this.value = value;
    }

    public static class ValueBean {

        @JsonKey("baseDir")
        private String baseDir;
        @JsonKey("name")
        private String name;
        @JsonKey("md5")
        private String md5;
        @JsonKey("size")
        private long size;
        @JsonKey("split")
        private int split;

        public ValueBean(String baseDir, String name, String md5, long size, int split) {
            this.baseDir = baseDir;
            this.name = name;
            this.md5 = md5;
            this.size = size;
            this.split = split;
        }

    }
}
