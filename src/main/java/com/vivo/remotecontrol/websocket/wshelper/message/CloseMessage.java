/*
 * Carries the fields of a close message as plain strings: a message id, a time stamp, an action,
 * the source and target device numbers, a version, a connection id and a data payload. The
 * constructor sets all eight at once, checking none of them, so any may be null. Getters and
 * setters then read or replace single fields.
 */
package com.vivo.remotecontrol.websocket.wshelper.message;

public class CloseMessage {

    private String msgId;
    /**
     * Kept as a String, not a number, so its format is whatever the caller passes in.
     */
    private String timeStamp;
    private String action;
    private String sourceDeviceNo;
    private String targetDeviceNo;
    private String version;
    private String connectionId;
    private String data;

    /**
     * All eight arguments are strings taken by position, so swapping two, such as sourceDeviceNo
     * and targetDeviceNo, still compiles; call sites must keep this order.
     */
    public CloseMessage(String msgId, String timeStamp, String action, String sourceDeviceNo, String targetDeviceNo, String version, String connectionId, String data) {
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.action = action;
        this.sourceDeviceNo = sourceDeviceNo;
        this.targetDeviceNo = targetDeviceNo;
        this.version = version;
        this.connectionId = connectionId;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSourceDeviceNo() {
        return sourceDeviceNo;
    }

    public String getTargetDeviceNo() {
        return targetDeviceNo;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSourceDeviceNo(String sourceDeviceNo) {
        this.sourceDeviceNo = sourceDeviceNo;
    }

    public void setTargetDeviceNo(String targetDeviceNo) {
        this.targetDeviceNo = targetDeviceNo;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "CloseMessage{" +
                "msgId='" + msgId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", action='" + action + '\'' +
                ", version='" + version + '\'' +
                ", connectionId='" + connectionId + '\'' +
                '}';
    }
}
