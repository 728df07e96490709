/*
 * Captures a downscaled screenshot of the window area around a view and turns it into two
 * shader-filled render nodes for a reflect-light effect. On each pre-draw, requestCapture runs on
 * the main thread. It checks the enable flags, the renderer and its crop, and finds the window
 * SurfaceControl, which it caches weakly. It then posts captureAndBlur to a private HandlerThread.
 * That step is throttled to one capture per 33 ms, and processBitmap swaps the new bitmap into
 * blurBuffers under its lock, records both nodes, and posts applyRenderNodes back to the main
 * thread. The constructor calls setup, and nothing is captured until the renderer field is set.
 * materialEnabled tracks the system "realtime_blur_state" setting through the shared
 * BlurStateHolder.state.
 */
package app.blur;

import app.reflect.BlurStateHolder;
import app.reflect.BlurStateListener;
import app.reflect.ReflectRenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.ViewTreeObserver;

import com.vivo.fastrenderengine.reflectlight.ReflectLightEffect;

import app.diag.RenderLog;
import app.diag.TraceUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.screencapture.CaptureArgs;
import app.screencapture.CaptureArgsBuilder;
import app.screencapture.ScreenCaptures;

import app.view.effect.BooleanLogUtil;

/**
 * 负责截屏并维护 RenderNode 对应的 buffers.
 */
public class BlurCaptureHelper {

    /**
     * Helpers keyed by their view; release(View) destroys the helper for a view and then drops its
     * entry.
     */
    public static final ConcurrentHashMap<View, BlurCaptureHelper> instances =
            new ConcurrentHashMap<>();
    /**
     * Main-thread handler, used for the delayed first capture after the window becomes visible and
     * for applying recorded nodes.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once when the class loads, default true; when false, captureAndBlur paints a solid
     * bitmap of the same tenth-scale size instead of capturing the screen.
     */
    public static final boolean realCaptureEnabled = SystemProperties.getBoolean(
            "persist.debug.systemeffect.reflectlight.realcapture",
            true);

    public final View view;
    public HandlerThread handlerThread = null;
    public Handler handler = null;
    public final ViewTreeObserver.OnWindowVisibilityChangeListener visibilityListener;
    /**
     * Held weakly so the cache does not keep the surface reachable; requestCapture resolves it
     * again once it is cleared or no longer valid.
     */
    public WeakReference<SurfaceControl> surfaceRef = null; // 缓存 SurfaceControl
    /**
     * Start time, in elapsedRealtime milliseconds, of the last capture that passed the throttle;
     * written on the worker thread.
     */
    public final AtomicLong lastCaptureTime = new AtomicLong(0);
    /**
     * Holds the current bitmap, matrix, paint and both nodes; its monitor guards the bitmap swap
     * in processBitmap against the recycle in destroy.
     */
    public final ReflectRenderer blurBuffers;
    /**
     * Supplies the crop rectangle and receives the nodes; requestCapture and applyRenderNodes do
     * nothing while it is null.
     */
    public ReflectLightEffect renderer;
    /**
     * Set again whenever the window becomes visible, so the first pre-draw after that waits 60 ms
     * before capturing.
     */
    public boolean needsDelay = true;
    public boolean captureEnabled = true;
    public boolean materialEnabled = true;
    public BlurStateListener materialListener = null;

    /**
     * preDrawListener is a field initializer, so it already exists when setup registers it;
     * visibilityListener is assigned before setup for the same reason.
     */
    public BlurCaptureHelper(View view) {
        this.view = view;
        blurBuffers = new ReflectRenderer(view.getContext());
        visibilityListener = this::onWindowVisibilityChanged;
        setup();
    }

    /**
     * Does nothing if no helper is registered for the view; the helper is destroyed before its
     * entry is removed.
     */
    public static void release(View view) {
        BlurCaptureHelper helper = instances.get(view);
        if (helper != null) {
            helper.destroy();
            instances.remove(view);
        }
    }

    public final void destroy() {
        renderer.release();
        renderer = null;

        // Drops pending captureAndBlur posts, so quitSafely does not run them on a torn-down
        // helper.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        handlerThread.quitSafely();
        handlerThread = null;

        if (blurBuffers != null) {
            // Same lock as processBitmap, so the bitmap cannot be recycled in the middle of a swap
            // and node recording.
            synchronized (blurBuffers) {
                Bitmap bitmap = blurBuffers.bitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                    blurBuffers.bitmap = null;
                }
            }
        }

        ViewTreeObserver treeObserver = view.getViewTreeObserver();
        // A dead observer rejects changes, so the listeners are removed only while it is alive.
        if (treeObserver.isAlive()) {
            treeObserver.removeOnWindowVisibilityChangeListener(visibilityListener);
            treeObserver.removeOnPreDrawListener(preDrawListener);
        }
        materialListener = null;
    }

    /**
     * Runs before every frame and returns true so drawing goes ahead. Only the first frame after
     * becoming visible is delayed; the rest capture at once and are thinned out by the 33 ms
     * throttle.
     */
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        if (needsDelay) {
            mainHandler.postDelayed(this::requestCapture, 60L);
            needsDelay = false;
        } else {
            requestCapture();
        }
        return true;
    };

    /**
     * Re-reads the setting on every visibility change. If it differs from the shared state, the
     * new value is stored and each listener of the holder is notified, including materialListener.
     * For example, a change from 1 to 0 sets materialEnabled false, and requestCapture then
     * returns early.
     */
    public final void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            needsDelay = true;
        }
        View target = view;
        if (target != null) {
            BlurStateHolder holder = BlurStateHolder.forView(target);
            View hostView = holder.view;
            if (hostView != null) {
                int state = Settings.System.getInt(hostView.getContext().getContentResolver(),
                        "realtime_blur_state", 1);
                if (state != BlurStateHolder.state) {
                    BlurStateHolder.state = state;
                    for (BlurStateListener listener : holder.listeners) {
                        listener.onStateChanged(state);
                    }
                }
            }
        }
    }

    /**
     * The checks run in order from cheapest to costliest. The crop Rect taken from the renderer is
     * handed to the worker as the same instance, not a copy.
     */
    public final void requestCapture() {
        if (!captureEnabled) {
            RenderLog.d("ScreenCaptureHelper", "requestCapture disable");
            return;
        }
        if (!materialEnabled) {
            RenderLog.d("ScreenCaptureHelper", "requestCapture skip: material disabled");
            return;
        }
        ReflectLightEffect renderer = this.renderer;
        if (renderer == null) {
            RenderLog.e("ScreenCaptureHelper", "requestCapture: callback is null");
            return;
        }
        Rect crop = renderer.mergedCropRect;
        if (crop.isEmpty()) {
            RenderLog.e("ScreenCaptureHelper", "requestCapture: mergedCropRect is empty");
            return;
        }
        SurfaceControl surfaceControl;
        // The surface is resolved again only when nothing is cached, the reference was cleared, or
        // the cached surface is invalid.
        if (surfaceRef == null || surfaceRef.get() == null || !surfaceRef.get().isValid()) {
            // 通过反射获取 ViewRootImpl 的 SurfaceControl
            try {
                ViewRootImpl root = view.getViewRootImpl();
                if (root != null) {
                    // Called by reflection; any exception, such as a missing method or denied
                    // access, leaves surfaceControl null.
                    Object obj = ViewRootImpl.class.getMethod("getSurfaceControl")
                            .invoke(root);
                    if (obj != null) {
                        surfaceControl = (SurfaceControl) obj;
                        if (surfaceControl.isValid()) {
                            RenderLog.d("ScreenCaptureHelper", "ViewRootImpl.getSurfaceControl() Success!");
                            surfaceRef = new WeakReference<>(surfaceControl);
                        } else {
                            surfaceControl = null;
                            RenderLog.d("ScreenCaptureHelper", "ViewRootImpl.getSurfaceControl() Failed!");
                        }
                    } else {
                        surfaceControl = null;
                        RenderLog.d("ScreenCaptureHelper", "ViewRootImpl.getSurfaceControl() Failed!");
                    }
                } else {
                    surfaceControl = null;
                    RenderLog.d("ScreenCaptureHelper", "ViewRootImpl is null");
                }
            } catch (Exception e) {
                surfaceControl = null;
                RenderLog.e("ScreenCaptureHelper", "ViewRootImpl.getSurfaceControl() Not available", e);
            }
        } else {
            surfaceControl = surfaceRef.get();
        }
        // A single check covers every failed branch above as well as a cached surface.
        if (surfaceControl == null || !surfaceControl.isValid()) {
            RenderLog.e("ScreenCaptureHelper", "requestCapture: surfaceControl invalid");
            return;
        }
        // After destroy, the thread is null and so is the handler, so this guard keeps the post
        // below from running.
        if (handlerThread == null || !handlerThread.isAlive()) {
            RenderLog.e("ScreenCaptureHelper", "requestCapture: mHandlerThread = "
                    + ((handlerThread != null) ? handlerThread.isAlive() : null));
            return;
        }
        // surfaceControl is assigned in several branches and cannot be captured by the lambda, so
        // an effectively final copy is made.
        SurfaceControl tmpSurface = surfaceControl;
        handler.post(() -> captureAndBlur(tmpSurface, crop));
    }

    /**
     * Runs on the worker thread. Example: if the last capture was at 1000 ms, a call at 1020 ms
     * (delta 20) is skipped, and a call at 1040 ms goes ahead. The initial timestamp of 0 lets the
     * first call through.
     */
    public final void captureAndBlur(SurfaceControl surfaceControl, Rect crop) {
        long ts = SystemClock.elapsedRealtime();
        long delta = Math.abs(ts - lastCaptureTime.get());
        if (delta < 33) {
            // 2 frames time
            return;
        }
        // 接口调用前再次检查
        if (!surfaceControl.isValid()) {
            RenderLog.w("ScreenCaptureHelper", "requestCapture: surfaceControl became invalid after post, skip");
            return;
        }

        TraceUtils.traceBegin("ScreenCaptureHelper#doCapture&blur");
        Bitmap bitmap;
        // Capture path: an empty source crop is used when crop is null, otherwise the renderer's
        // merged crop.
        if (realCaptureEnabled) {
            CaptureArgsBuilder builder = new CaptureArgsBuilder(surfaceControl);
            if (crop == null) {
                builder.sourceCrop.setEmpty();
            } else {
                builder.sourceCrop.set(crop);
            }
            // Captures at a tenth of the size in each dimension, so a 1080x240 crop gives roughly
            // a 108x24 bitmap.
            builder.frameScale = 0.1f;
            builder.pixelFormat = PixelFormat.RGBA_8888;
            builder.childrenOnly = false;
            CaptureArgs captureArgs = new CaptureArgs(builder);
            bitmap = ScreenCaptures.screenCapturer.capture(captureArgs);
        } else {
            // Same tenth scale, truncated: a 1080x245 crop gives 108x24.
            int w = (int) (0.1f * crop.width()), h = (int) (0.1f * crop.height());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(0xFF00FF00); // green
        }

        // A null capture is only logged; the timestamp below is still updated, so the throttle
        // applies to failures too.
        if (bitmap != null) {
            processBitmap(bitmap);
        } else {
            RenderLog.e("ScreenCaptureHelper", "requestCapture: bitmap is null");
        }
        TraceUtils.traceEnd();

        // Stores the start time rather than the end time, so the 33 ms gap is measured between
        // capture starts.
        lastCaptureTime.set(ts);
    }

    /**
     * 用截屏结果更新 RenderNode, 同时回收上一帧的 Bitmap
     */
    public final void processBitmap(Bitmap captured) {
        // A bitmap with zero width or height is ignored, but applyRenderNodes is still posted
        // afterwards.
        synchronized (blurBuffers) {
            if (captured.getWidth() > 0 && captured.getHeight() > 0) {
                Bitmap oldBlurBitmap = blurBuffers.bitmap;
                blurBuffers.bitmap = captured;
                int width = captured.getWidth();
                int height = captured.getHeight();
                // Adds a 2 px border on each side; for example, 108x24 becomes 112x28.
                int paddedWidth = width + 4;
                int paddedHeight = height + 4;
                // 垂直翻转，并在四周留出 2px 边距
                blurBuffers.matrix.reset();
                // Flips the image vertically and moves it into the padded area. With height 24,
                // source row 0 lands at y = 26 and row 24 at y = 2, so the image spans x 2..w+2
                // and y 2..h+2. CLAMP fills the border with the edge pixels.
                blurBuffers.matrix.setScale(1.0f, -1.0f);
                blurBuffers.matrix.postTranslate(2.0f, height + 2);
                Shader shader = new BitmapShader(captured, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(blurBuffers.matrix);
                blurBuffers.paint.setShader(shader);
                // Both nodes are recorded from the same paint; the shader is cleared once both are
                // done.
                blurBuffers.recordNode(blurBuffers.gradientNode, paddedWidth, paddedHeight);
                blurBuffers.recordNode(blurBuffers.edgeNode, paddedWidth, paddedHeight);
                blurBuffers.paint.setShader(null);

                // The old bitmap is recycled only after blurBuffers and both nodes point to the
                // new one.
                if (oldBlurBitmap != null) {
                    oldBlurBitmap.recycle();
                }
            }
        }
        // 切换到主线程刷新 RenderNode
        mainHandler.post(this::applyRenderNodes);
    }

    /**
     * The thread is created only when it is missing or dead, so calling setup again reuses it. If
     * the observer is dead, setup returns after the thread exists, with no listeners and no
     * material state set.
     */
    public final void setup() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("ScreenCaptureHelper");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        ViewTreeObserver observer = view.getViewTreeObserver();
        if (!observer.isAlive()) {
            RenderLog.e("ScreenCaptureHelper", "treeObserver is not alive");
            return;
        }
        observer.addOnPreDrawListener(preDrawListener);
        observer.addOnWindowVisibilityChangeListener(visibilityListener);

        Context context = view.getContext();
        BlurStateHolder.state = Settings.System.getInt(context.getContentResolver(),
                "realtime_blur_state", 1);
        // A setting of 1, which is also the default when the setting is absent, enables capture;
        // any other value disables it.
        materialEnabled = BlurStateHolder.state == 1;
        materialListener = newState -> {
            materialEnabled = newState == 1;
            BooleanLogUtil.log(new StringBuilder("material state changed: mMaterialEnabled="),
                    materialEnabled, "ScreenCaptureHelper");
        };
        // Registered with the holder for this view, which is the list onWindowVisibilityChanged
        // notifies.
        BlurStateHolder.forView(view).addListener(materialListener);
    }

    /**
     * Runs on the main thread; the renderer is always given the latest nodes, but apply() runs
     * only while the renderer is enabled.
     */
    public final void applyRenderNodes() {
        final ReflectLightEffect simulator = this.renderer;
        if (simulator != null) {
            simulator.gradientNode = blurBuffers.gradientNode;
            simulator.edgeNode = blurBuffers.edgeNode;
            if (simulator.enabled) {
                simulator.apply();
            }
        }
    }
}
