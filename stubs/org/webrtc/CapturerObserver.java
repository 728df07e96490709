/*
 * Stand-in for the WebRTC library's org.webrtc.CapturerObserver (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
