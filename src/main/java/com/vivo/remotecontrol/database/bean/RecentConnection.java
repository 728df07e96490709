/*
 * One read-only list filled by Gson; getRecords returns null when the reply has no records field,
 * so callers check before iterating.
 */
package com.vivo.remotecontrol.database.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the account's connection history as the backend returns it.
 */
public class RecentConnection {
    @SerializedName("records")
    private List<ConnectionRecord> records;

    public List<ConnectionRecord> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "RecentConnection{records=" + records + '}';
    }
}
