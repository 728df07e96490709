/*
 * A Gson target for one computer notification: each field is filled from the JSON key named in its
 * SerializedName, and there are only getters, so the message is read-only once parsed.
 */
package com.vivo.remotecontrol.entiy;

import com.google.gson.annotations.SerializedName;

/**
 * A "notification" message from the computer: its name (textMessage, autoFitScreen,
 * mouseCursorType, illegalCommand ...), a value, a message text and, for a rejected command, the
 * side it came from.
 */
public class NotificationType {
    @SerializedName("name")
    private String name;
    /**
     * When a key is missing from the JSON, value stays 0 and the string and From fields stay null.
     */
    @SerializedName("value")
    private int value;
    @SerializedName("msg")
    private String msg;
    /**
     * Filled only when the message has a "from" object, so callers must allow null.
     */
    @SerializedName("from")
    private From from;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }

    public From getFrom() {
        return from;
    }

    /**
     * The device a rejected command was sent from.
     */
    public static class From {
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("deviceName")
        private String deviceName;

        /**
         * Used for logs; both ids print in quotes, and as the word null when absent.
         */
        @Override
        public String toString() {
            return "From{deviceId='" + deviceId + "', deviceName='" + deviceName + "'}";
        }
    }
}
