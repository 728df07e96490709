/*
 * Outgoing request of the signalling channel. The constructor fixes the header fields, the payload
 * is attached afterwards with setData, and toString writes every field for logging. Of the header,
 * only msgId, timeStamp, action and connectionId can be read back.
 */
package com.vivo.remotecontrol.websocket.wshelper.message;

/**
 * A request sent to the peer over the signalling channel (websocket or data channel); the reply
 * comes back as a ResponseMessage with the same msgId.
 */
public class ControlMessage {

    private String msgId;
    private String timeStamp;
    private String action;
    private String sourceDeviceNo;
    private String targetDeviceNo;
    private String version;
    private String connectionId;
    private String appVersion;
    /**
     * Null until setData is called; until then toString prints "data=null".
     */
    private Object data;

    public ControlMessage(String msgId, String timeStamp, String action, String sourceDeviceNo, String targetDeviceNo, String version, String connectionId, String appVersion) {
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.action = action;
        this.sourceDeviceNo = sourceDeviceNo;
        this.targetDeviceNo = targetDeviceNo;
        this.version = version;
        this.connectionId = connectionId;
        this.appVersion = appVersion;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAction() {
        return action;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, so this text depends on the object that
        // was set.
        return "ControlMessage{msgId='" + msgId + "', timeStamp='" + timeStamp + "', action='" + action
                + "', sourceDeviceNo='" + sourceDeviceNo + "', targetDeviceNo='" + targetDeviceNo
                + "', version='" + version + "', connectionId='" + connectionId + "', appVersion='"
                + appVersion + "', data=" + data + '}';
    }
}
