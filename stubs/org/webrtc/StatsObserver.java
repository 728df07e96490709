/*
 * Stand-in for the WebRTC library's org.webrtc.StatsObserver (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
