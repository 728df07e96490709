/*
 * Public fields filled directly by Gson; deviceList stays null if the reply has no list.
 */
package com.vivo.remotecontrol.database.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's device group as the backend returns it: the group's id and its computers.
 */
public class GroupDeviceList {
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("deviceList")
    public List<RemoteDevice> deviceList;
}
