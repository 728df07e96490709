/*
 * Request with type "fileTransfer" and name "confirmFileExist" whose value holds a list of paths.
 * Gson includes the inherited fields, so the output has type, name and value.paths. The list
 * reference is stored as given.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfirmFileExistRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private ValueBean value;

    public ConfirmFileExistRequestInfo(ValueBean value) {
        super("fileTransfer", "confirmFileExist");
        this.value = value;
    }


    public static class ValueBean {

        @SerializedName(value = "paths")
        private List<String> paths;

        public ValueBean(List<String> paths) {
            this.paths = paths;
        }

        public List<String> getPaths() {
            return paths;
        }
    }
}
