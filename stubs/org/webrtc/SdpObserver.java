/*
 * Stand-in for the WebRTC library's org.webrtc.SdpObserver (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
