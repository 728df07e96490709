/*
 * Reports one usage amount per call; keeping totals is left to the implementer.
 */
package com.vivo.vcode.interf.net;

/**
 * Told of the traffic the tracker used: bytes, traffic type, and whether on Wi-Fi.
 */
public interface INetworkTraffic {
    void onTrafficUsed(long usedBytes, int type, boolean isWifi);
}
