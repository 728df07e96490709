/*
 * Request with type "fileTransfer" and name "mkdir"; its value carries a base directory and a
 * name, serialized as value.baseDir and value.name. ValueBean has no getters, so its contents are
 * read only through serialization.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class CreateRemoteDirRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private ValueBean value;

    public CreateRemoteDirRequestInfo(ValueBean value) {
        super("fileTransfer", "mkdir");
        this.value = value;
    }


    public static class ValueBean {

        @SerializedName(value = "baseDir")
        private String baseDir;

        @SerializedName(value = "name")
        private String name;

        public ValueBean(String baseDir, String name) {
            this.baseDir = baseDir;
            this.name = name;
        }
    }

}
