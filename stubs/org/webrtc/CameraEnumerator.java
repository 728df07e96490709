/*
 * Stand-in for the WebRTC library's org.webrtc.CameraEnumerator (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
