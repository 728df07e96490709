/*
 * Read-only values filled by Gson from the screen message; getInfoList is null when the message
 * has no list, and missing numbers default to 0.
 */
package com.vivo.remotecontrol.entiy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The computer's screens ("deviceScreenInfo"): the index of the screen being shown and each
 * screen's index and size.
 */
public class DeviceScreenInfo {
    @SerializedName("currentScreenIndex")
    private int currentScreenIndex;
    @SerializedName("infoList")
    private List<ScreenInfo> infoList;

    public int getCurrentScreenIndex() {
        return currentScreenIndex;
    }

    public List<ScreenInfo> getInfoList() {
        return infoList;
    }

    /**
     * Static so that Gson can create it without an outer instance; one entry per screen.
     */
    public static class ScreenInfo {
        @SerializedName("index")
        private int index;
        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;

        public int getIndex() {
            return index;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
