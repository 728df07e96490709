package com.vivo.remotecontrol.entiy.api;

import b1.c_2;

/**
 * Asks the peer to create the directory name under baseDir, sent as fileTransfer/mkdir.
 */
public class CreateRemoteDirRequestInfo extends BaseRequestInfo {

    @c_2(value = "value")
    private ValueBean value;

    public CreateRemoteDirRequestInfo(ValueBean value) {
        super("fileTransfer", "mkdir");
        this.value = value;
    }


    public static class ValueBean {

        @c_2(value = "baseDir")
        private String baseDir;

        @c_2(value = "name")
        private String name;

        public ValueBean(String baseDir, String name) {
            this.baseDir = baseDir;
            this.name = name;
        }
    }

}
