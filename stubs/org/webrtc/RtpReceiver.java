/*
 * Stand-in for the WebRTC library's org.webrtc.RtpReceiver (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
