/*
 * Stand-in for the WebRTC library's org.webrtc.Camera1Enumerator (native code that does not load here).
 * Only the members this tree calls. Cameras are listed through android.hardware.Camera; the capturer drives no camera.
 */
package org.webrtc;

import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Names here are only "Camera " plus the index, whereas the library's Camera1 names
            // also carry the facing and orientation, so callers should not parse them.
            names[i] = "Camera " + i;
        }
        return names;
    }

    private Camera.CameraInfo info(String deviceName) {
        try {
            int index = Integer.parseInt(deviceName.substring(deviceName.lastIndexOf(' ') + 1));
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(index, info);
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Camera.CameraInfo info = info(deviceName);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        Camera.CameraInfo info = info(deviceName);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // This returns a capturer that never opens a camera and ignores captureToTexture, whereas
        // the library returns a working Camera1 capturer.
        return new IdleCameraCapturer(deviceName, eventsHandler);
    }
}
