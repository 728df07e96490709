/*
 * Stand-in for the WebRTC library's org.webrtc.AudioSource (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /**
     * This body is empty, whereas the library frees the native audio source here.
     */
    public void dispose() {
    }
}
