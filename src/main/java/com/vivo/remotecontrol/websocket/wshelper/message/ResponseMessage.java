/*
 * Generic incoming message of the signalling channel. The type parameter T decides the payload's
 * type, and ability holds an extra untyped part. Fields have only getters, so they are filled when
 * the message is parsed; sourceDeviceNo and targetDeviceNo show up only in toString.
 */
package com.vivo.remotecontrol.websocket.wshelper.message;

/**
 * A message from the peer over the signalling channel: its action, the msgId of the request it
 * answers, and the payload (parsed as T, usually a JsonElement that the caller converts).
 */
public class ResponseMessage<T> {

    private String msgId;
    private String timeStamp;
    private String action;
    private String sourceDeviceNo;
    private String targetDeviceNo;
    private String version;
    private String connectionId;
    private T data;
    private Object ability;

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

    public T getData() {
        return data;
    }

    /**
     * Its type is unknown here, so the caller must check it before casting.
     */
    public Object getAbility() {
        return ability;
    }

    @Override
    public String toString() {
        // Prints every field for logging, including the device numbers that have no getter.
        return "ResponseMessage{msgId='" + msgId + "', timeStamp='" + timeStamp + "', action='" + action
                + "', sourceDeviceNo='" + sourceDeviceNo + "', targetDeviceNo='" + targetDeviceNo
                + "', version='" + version + "', connectionId='" + connectionId + "', data=" + data
                + ", ability=" + ability + '}';
    }
}
