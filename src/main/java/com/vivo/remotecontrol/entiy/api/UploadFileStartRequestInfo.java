/*
 * Describes a file whose upload is starting (target baseDir, name, md5, size and split) and sends
 * it as value on a request based on "fileTransfer" and "upload".
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class UploadFileStartRequestInfo extends BaseRequestInfo {

    @SerializedName("value")
    private ValueBean value;

    public UploadFileStartRequestInfo(ValueBean value) {
        super("fileTransfer", "upload");
        this.value = value;
    }

    public static class ValueBean {

        @SerializedName("baseDir")
        private String baseDir;
        @SerializedName("name")
        private String name;
        @SerializedName("md5")
        private String md5;
        /**
         * size is a long, so lengths above Integer.MAX_VALUE fit, while split stays an int.
         */
        @SerializedName("size")
        private long size;
        @SerializedName("split")
        private int split;

        /**
         * Arguments are stored as given with no checks, so a null name or md5 is serialized as is.
         */
        public ValueBean(String baseDir, String name, String md5, long size, int split) {
            this.baseDir = baseDir;
            this.name = name;
            this.md5 = md5;
            this.size = size;
            this.split = split;
        }

    }
}
