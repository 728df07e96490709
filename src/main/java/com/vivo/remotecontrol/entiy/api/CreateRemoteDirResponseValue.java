/*
 * A Gson target for the folder reply: both fields are filled from the keys in SerializedName and
 * are only read afterwards.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a create-folder request: code 0 on success, else the reason in msg.
 */
public class CreateRemoteDirResponseValue {

    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * For logs; msg prints without quotes, and as null when the reply leaves it out.
     */
    @Override
    public String toString() {
        return "CreateRemoteDirResponseValue{" + "code=" + code + ", msg=" + msg + '}';
    }
}
