/*
 * Incoming error of the signalling channel. Nothing in the class sets a field, so every value
 * comes from whatever fills the object when the message is parsed, and the getters only read it.
 */
package com.vivo.remotecontrol.websocket.wshelper.message;

/**
 * An error reported by the peer or the server over the signalling channel, with its code and
 * description in data.
 */
public class ErrorMessage {

    private String msgId;
    private String timeStamp;
    private String action;
    private String connectionId;
    private Data data;

    public String getMsgId() {
        return msgId;
    }

    public String getAction() {
        return action;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An int field left unset stays 0, so a message without a code reads as code 0.
         */
        private int code;
        private String description;

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }
}
