/*
 * Common request header whose type and name serialize under the keys "type" and "name"; each
 * subclass fixes both values by passing constants to this constructor.
 */
package com.vivo.remotecontrol.entiy.api;

import com.google.gson.annotations.SerializedName;

public class BaseRequestInfo {

    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "name")
    private String name;

    public BaseRequestInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
