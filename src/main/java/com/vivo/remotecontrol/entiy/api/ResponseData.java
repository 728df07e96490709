/*
 * A generic Gson target for replies: the caller passes a TypeToken for ResponseData of its value
 * type, so that value is parsed into that type rather than into a generic map.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

/**
 * The payload of a peer's reply: the same type and name as the request (see BaseRequestInfo) and
 * the reply's value, typed by the caller's TypeToken.
 */
public class ResponseData<T> {

    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "name")
    private String name;
    /**
     * Null when the reply has no "value" key.
     */
    @SerializedName(value = "value")
    private T value;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ResponseData{type='" + type + "', name='" + name + "', value=" + value + '}';
    }
}
