/*
 * Read-only answer to opening the signalling channel. No field is set in this class, so the values
 * come from the parsed message, and timeStamp stays text that the caller must parse as a number
 * itself.
 */
package com.vivo.remotecontrol.websocket.wshelper.message;

/**
 * The peer's answer to opening the signalling channel: the connection id of the session, the
 * protocol version and the peer's clock (timeStamp, in milliseconds as text).
 */
public class OpenResponseMessage {

    private String msgId;
    private String timeStamp;
    private String action;
    private String version;
    private String connectionId;

    public String getMsgId() {
        return msgId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }

    public String getConnectionId() {
        return connectionId;
    }
}
