/*
 * Filled by Gson through the annotated fields; there are no setters. A reply without a code field
 * keeps the default 0 and so reads as success, as in FeedbackUploader.
 */
package com.vivo.remotecontrol.database.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's reply envelope: code 0 on success, else the reason in msg; the payload in data.
 */
public class BaseResponse<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
