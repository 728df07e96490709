/*
 * Stand-in for the WebRTC library's org.webrtc.ScreenCapturerAndroid (native code that does not load here).
 * Only the members this tree calls. The screen is captured through MediaProjection into an ImageReader, and each image is handed on as an I420 frame.
 */
package org.webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private Context context;
    private CapturerObserver capturerObserver;
    private SurfaceTextureHelper surfaceTextureHelper;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private int width;
    private int height;
    private int orientation;

    public List<VirtualDisplay> virtualDisplays = new ArrayList<>();

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.context = applicationContext;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager == null || mediaProjectionPermissionResultData == null ? null
                : manager.getMediaProjection(Activity.RESULT_OK, mediaProjectionPermissionResultData);
        // With no projection this reports a failed start and returns; the library's capturer takes
        // the projection without this check.
        if (mediaProjection == null) {
            capturerObserver.onCapturerStarted(false);
            return;
        }
        Handler handler = surfaceTextureHelper.getHandler();
        mediaProjection.registerCallback(mediaProjectionCallback, handler);
        createVirtualDisplay(handler);
        capturerObserver.onCapturerStarted(true);
    }

    private void createVirtualDisplay(Handler handler) {
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(this::onImageAvailable, handler);
        // The default density is used here, where the library's capturer asks for 400 dpi.
        virtualDisplay = mediaProjection.createVirtualDisplay("WebRTC_ScreenCapture", width, height,
                DisplayMetrics.DENSITY_DEFAULT, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                imageReader.getSurface(), null, handler);
        virtualDisplays.add(virtualDisplay);
    }

    private void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            Image.Plane plane = image.getPlanes()[0];
            I420Frames.Buffer buffer = I420Frames.fromRgba(plane.getBuffer(), plane.getRowStride(),
                    plane.getPixelStride(), image.getWidth(), image.getHeight());
            VideoFrame frame = new VideoFrame(buffer, 0, TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()));
            capturerObserver.onFrameCaptured(frame);
            frame.release();
        } finally {
            image.close();
        }
    }

    /** Called by the host app when the screen turns: width and height swap with the orientation. */
    public synchronized void onOrientationChanged(int newOrientation) {
        if (orientation != 0 && newOrientation != orientation && mediaProjection != null) {
            changeCaptureFormat(height, width, 0);
        }
        orientation = newOrientation;
    }

    @Override
    public synchronized void stopCapture() {
        // Teardown runs on the calling thread here; the library posts it to the capture thread's
        // handler and waits.
        if (virtualDisplay != null) {
            virtualDisplays.remove(virtualDisplay);
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(mediaProjectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        if (virtualDisplay == null) {
            return;
        }
        // The display is rebuilt on the calling thread here; the library does it on the capture
        // thread.
        virtualDisplays.remove(virtualDisplay);
        virtualDisplay.release();
        imageReader.close();
        createVirtualDisplay(surfaceTextureHelper.getHandler());
    }

    /**
     * This only drops the projection here; the library marks the capturer disposed so later
     * capture calls throw.
     */
    @Override
    public synchronized void dispose() {
        mediaProjection = null;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
