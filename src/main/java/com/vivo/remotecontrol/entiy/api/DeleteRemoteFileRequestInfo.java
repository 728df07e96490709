/*
 * Request with type "fileTransfer" and name "delFile" that carries a list of paths under
 * value.paths. The list reference is stored as given, so changes to it before serialization show
 * in the output.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteRemoteFileRequestInfo extends BaseRequestInfo {

    @SerializedName(value = "value")
    private ValueBean value;


    public DeleteRemoteFileRequestInfo(ValueBean value) {
        super("fileTransfer", "delFile");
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
