/*
 * An event-bus value whose public code and msg are set in the constructor; toString puts msg in
 * quotes for logs.
 */
package com.vivo.remotecontrol.entiy;

/**
 * Posted when the signalling channel reports an error: its code and the message to show.
 */
public class WebsocketErrorMsg {
    public int code;
    public String msg;

    public WebsocketErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "WebsocketErrorMsg{code=" + code + ", msg='" + msg + "'}";
    }
}
