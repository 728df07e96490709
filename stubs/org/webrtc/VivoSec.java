/*
 * Stand-in for the WebRTC library's org.webrtc.VivoSec (native code that does not load here).
 * Only the members this tree calls. The maker's media-encryption settings handed to the connection.
 */
package org.webrtc;

public class VivoSec {
    public final String version;
    public final String key;
    public final String iv;
    public final String aad;

    public VivoSec(String version, String key, String iv, String aad) {
        this.version = version;
        this.key = key;
        this.iv = iv;
        this.aad = aad;
    }
}
