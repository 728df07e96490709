/*
 * Stand-in for the WebRTC library's org.webrtc.RtpSender (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;

    RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
