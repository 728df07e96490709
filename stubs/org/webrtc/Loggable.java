/*
 * Stand-in for the WebRTC library's org.webrtc.Loggable (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
