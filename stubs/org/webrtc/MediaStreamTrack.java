/*
 * Stand-in for the WebRTC library's org.webrtc.MediaStreamTrack (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private volatile boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    /**
     * Does nothing here; the library's dispose frees the native track.
     */
    public void dispose() {
    }
}
