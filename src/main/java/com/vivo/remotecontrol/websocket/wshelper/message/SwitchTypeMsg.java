/*
 * Carries a message whose payload is a nested DataBean holding one int type, next to the same
 * string header fields as the other message classes: a message id, a time stamp, an action, the
 * source and target device numbers, a version and a connection id. The constructor sets all eight
 * fields at once with no checks. Getters and setters then read or replace single fields.
 */
package com.vivo.remotecontrol.websocket.wshelper.message;

public class SwitchTypeMsg{

    private String msgId;
    private String timeStamp;
    private String action;
    /**
     * The only field that is not a string; the constructor and setData keep the given DataBean
     * reference, so a later setType on that same bean shows up here.
     */
    private DataBean data;
    private String sourceDeviceNo;
    private String targetDeviceNo;
    private String version;
    private String connectionId;

    /**
     * data is the fourth argument, between action and sourceDeviceNo, and the other seven are
     * strings taken by position, so call sites must keep this order.
     */
    public SwitchTypeMsg(String msgId, String timeStamp, String action, DataBean data, String sourceDeviceNo, String targetDeviceNo, String version, String connectionId) {
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.action = action;
        this.data = data;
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

    public DataBean getData() {
        return data;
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

    public void setData(DataBean data) {
        this.data = data;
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
        // data prints through DataBean.toString, giving for example data=DataBean{type=2}, and a
        // null data prints data=null.
        return "SwitchTypeMsg{" +
                "msgId='" + msgId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", action='" + action + '\'' +
                ", data=" + data +
                ", sourceDeviceNo='" + sourceDeviceNo + '\'' +
                ", targetDeviceNo='" + targetDeviceNo + '\'' +
                ", version='" + version + '\'' +
                ", connectionId='" + connectionId + '\'' +
                '}';
    }

    /**
     * Mutable holder of one int type with no range check; any int, including negatives, is kept as
     * given.
     */
    public static class DataBean {
        private int type;

        public DataBean(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "type=" + type +
                    '}';
        }
    }
}
