/*
 * Read-only values filled by Gson; a missing ack leaves 0, which reads as not an acknowledgement.
 */
package com.vivo.remotecontrol.database.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The common head of a file-transfer socket message: its id and whether it acknowledges a request
 * (ack 0: not an acknowledgement).
 */
public class FileTransferBaseResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("ack")
    private int ack;

    public String getId() {
        return id;
    }

    public int getAck() {
        return ack;
    }
}
