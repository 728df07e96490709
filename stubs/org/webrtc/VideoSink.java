/*
 * Stand-in for the WebRTC library's org.webrtc.VideoSink (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
