/*
 * Carries the fields of a ping message as plain strings: a message id, a time stamp, an action,
 * the source and target device numbers, a version and a connection id. The constructor sets all
 * seven at once with no checks, so any may be null. Getters and setters then read or replace
 * single fields.
 */
package com.vivo.remotecontrol.websocket.wshelper.message;

public class PingMessage {

    private String msgId;
    private String timeStamp;
    private String action;
    private String sourceDeviceNo;
    private String targetDeviceNo;
    private String version;
    private String connectionId;

    /**
     * All seven arguments are strings taken by position, so swapping two, such as sourceDeviceNo
     * and targetDeviceNo, still compiles; call sites must keep this order.
     */
    public PingMessage(String msgId, String timeStamp, String action, String sourceDeviceNo, String targetDeviceNo, String version, String connectionId) {
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.action = action;
        this.sourceDeviceNo = sourceDeviceNo;
        this.targetDeviceNo = targetDeviceNo;
        this.version = version;
        this.connectionId = connectionId;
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
        // Lists every field in declaration order; a null field prints as the text null inside its
        // quotes.
        return "PingMessage{" +
                "msgId='" + msgId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", action='" + action + '\'' +
                ", sourceDeviceNo='" + sourceDeviceNo + '\'' +
                ", targetDeviceNo='" + targetDeviceNo + '\'' +
                ", version='" + version + '\'' +
                ", connectionId='" + connectionId + '\'' +
                '}';
    }
}
