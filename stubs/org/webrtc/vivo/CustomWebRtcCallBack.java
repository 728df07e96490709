/*
 * Stand-in for org.webrtc.vivo.CustomWebRtcCallBack, the maker's WebRTC build's decoder callback
 * (native code that does not load here). Only the members this tree calls.
 */
package org.webrtc.vivo;

public interface CustomWebRtcCallBack {
    void onStartDecodeFirstFrame();

    void onFinishDecodeFirstFrame();
}
