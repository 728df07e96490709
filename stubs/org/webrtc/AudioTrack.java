/*
 * Stand-in for the WebRTC library's org.webrtc.AudioTrack (native code that does not load here).
 * Only the members this tree calls. No audio is played or recorded: the track only keeps its enabled state.
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
