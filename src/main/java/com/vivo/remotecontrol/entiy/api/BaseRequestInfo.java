package com.vivo.remotecontrol.entiy.api;

import b1.c_2;

/**
 * Every request carries a type and a name; subclasses fix both in their constructors.
 */
public class BaseRequestInfo {

    @c_2(value = "type")
    private String type;
    @c_2(value = "name")
    private String name;

    public BaseRequestInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
