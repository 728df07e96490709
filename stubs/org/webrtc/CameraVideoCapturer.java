/*
 * Stand-in for the WebRTC library's org.webrtc.CameraVideoCapturer (native code that does not load here).
 * Only the members this tree calls.
 */
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraOpening(String cameraName);

        void onCameraClosed();
    }
}
