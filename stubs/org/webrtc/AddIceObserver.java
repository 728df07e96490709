/*
 * Stand-in for the WebRTC library's org.webrtc.AddIceObserver (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface AddIceObserver {
    void onAddSuccess();

    void onAddFailure(String error);
}
