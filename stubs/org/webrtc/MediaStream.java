/*
 * Stand-in for the WebRTC library's org.webrtc.MediaStream (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public class MediaStream {
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
