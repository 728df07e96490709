/*
 * Stand-in for the WebRTC library's org.webrtc.SurfaceViewRenderer (native code that does not load here).
 * Only the members this tree calls. Frames are drawn onto the view's surface with a Canvas instead of EGL.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws each frame on the thread that delivers it, where the library renders on a thread of its
 * own.
 */
public class SurfaceViewRenderer extends SurfaceView implements SurfaceHolder.Callback, VideoSink, RendererCommon.RendererEvents {
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingTypeMatch = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        initialized = true;
        firstFrameRendered = false;
        frameWidth = 0;
        frameHeight = 0;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
    }

    /**
     * Only the first type is kept; the library measures the view with both, by whether frame and
     * view orientation match.
     */
    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        this.scalingTypeMatch = scalingTypeMatchOrientation;
    }

    /**
     * The flag isn't kept, so later frame-size changes leave the surface alone, unlike the
     * library.
     */
    public void setEnableHardwareScaler(boolean enabled) {
        if (enabled && frameWidth > 0 && frameHeight > 0) {
            getHolder().setFixedSize(frameWidth, frameHeight);
        } else if (!enabled) {
            getHolder().setSizeFromLayout();
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            onFirstFrameRendered();
        }
        if (width != frameWidth || height != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = width;
            frameHeight = height;
            frameRotation = frame.getRotation();
            onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
        draw(frame);
    }

    private void draw(VideoFrame frame) {
        SurfaceHolder holder = getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        VideoFrame.I420Buffer buffer = frame.getBuffer().toI420();
        int w = buffer.getWidth();
        int h = buffer.getHeight();
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                pixels[row * w + col] = I420Frames.toArgb(buffer, col, row);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            canvas.save();
            canvas.rotate(frame.getRotation(), canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            canvas.drawBitmap(bitmap, null, target(canvas.getWidth(), canvas.getHeight(), w, h), null);
            canvas.restore();
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private Rect target(int viewWidth, int viewHeight, int w, int h) {
        float scaleX = (float) viewWidth / w;
        float scaleY = (float) viewHeight / h;
        // Balanced acts as fit here.
        float scale = scalingTypeMatch == RendererCommon.ScalingType.SCALE_ASPECT_FILL
                ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int dw = Math.round(w * scale);
        int dh = Math.round(h * scale);
        int left = (viewWidth - dw) / 2;
        int top = (viewHeight - dh) / 2;
        return new Rect(left, top, left + dw, top + dh);
    }

    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
    }

    /**
     * Empty here; the library creates and releases its EGL surface in these callbacks.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
