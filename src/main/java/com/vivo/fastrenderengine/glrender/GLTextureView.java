/*
 * Runs OpenGL ES on a dedicated GLThread that starts once the view's surface texture is available.
 * The thread sets up EGL (display, config, context, window surface), then loops calling the
 * renderer, and releases EGL on exit. The UI thread and the GL thread share state under lock: size
 * changes, render requests, the render mode and the exit flag are written under it and signalled
 * with notifyAll, and the GL thread reads them under the same lock before each frame. A renderer
 * must be set before the texture becomes available, or no thread starts. Destroying the texture or
 * detaching asks the thread to exit and joins it, so EGL is released before the texture is.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import app.diag.RenderLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, like GLSurfaceView: the config
 * chooser and window surface factory pick how the EGL surface is made, and the renderer draws
 * continuously or, in RENDERMODE_WHEN_DIRTY (0), after each requestRender. A frame is swapped
 * only when onDrawFrame returns true.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "GLTextureView";
    /**
     * Attribute key given to eglCreateContext, paired with clientVersion, to pick the ES version
     * of the context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Renderable-type bit asked for by the size-based chooser, so it only matches configs that can
     * run ES 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * The wait loop only tests for 0, so any other value passed to setRenderMode behaves as
     * continuous.
     */
    private static final int RENDERMODE_WHEN_DIRTY = 0;
    private static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Every callback runs on the GL thread; onSurfaceDestroyed is called only if onSurfaceCreated
     * returned normally.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        boolean onDrawFrame(GL10 gl);

        void onSurfaceDestroyed();
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    /**
     * When set, both creating and destroying the window surface go through the factory, so the two
     * stay paired.
     */
    public interface EGLWindowSurfaceFactory {
        EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
    }

    /**
     * Guards renderMode, glThread and the GLThread's width, height and flags, and is the monitor
     * the GL thread waits on.
     */
    private final Object lock = new Object();
    private Renderer renderer;
    private EGLConfigChooser configChooser;
    private EGLWindowSurfaceFactory windowSurfaceFactory;
    /**
     * Read by the GL thread when it creates the context, so a change reaches only a thread started
     * after the change.
     */
    private int clientVersion = 2;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean preserveContextOnPause;
    private GLThread glThread;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * May be called only once; the check tests the field, so a null renderer can be replaced
     * later.
     */
    public void setRenderer(Renderer renderer) {
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        this.configChooser = chooser;
    }

    /**
     * Builds an attribute list ending in EGL_NONE and a chooser that asks for a single match. Its
     * IllegalArgumentException is a RuntimeException, so the GL thread logs it and releases EGL.
     */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        final int[] attribs = {
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
        this.configChooser = (egl, display) -> {
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // count[0] <= 0 catches a call that succeeded but matched no config.
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] <= 0) {
                throw new IllegalArgumentException("No EGL config with RGBA sizes " + redSize + "/" + greenSize + "/" + blueSize + "/" + alphaSize);
            }
            return configs[0];
        };
    }

    public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
        this.windowSurfaceFactory = factory;
    }

    public void setEGLContextClientVersion(int version) {
        this.clientVersion = version;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        this.preserveContextOnPause = preserve;
    }

    /**
     * notifyAll wakes a GL thread waiting in WHEN_DIRTY, so switching to continuous starts drawing
     * at once.
     */
    public void setRenderMode(int renderMode) {
        synchronized (lock) {
            this.renderMode = renderMode;
            lock.notifyAll();
        }
    }

    /**
     * Does nothing before the texture is available or after it is destroyed, since glThread is
     * then null. Several requests before the next frame collapse into one, because the flag is a
     * boolean the loop clears.
     */
    public void requestRender() {
        synchronized (lock) {
            if (glThread != null) {
                glThread.renderRequested = true;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (renderer == null) {
            return;
        }
        synchronized (lock) {
            glThread = new GLThread(surface, width, height);
        }
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            if (glThread != null) {
                glThread.width = width;
                glThread.height = height;
                glThread.sizeChanged = true;
                glThread.renderRequested = true;
                lock.notifyAll();
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        GLThread thread;
        synchronized (lock) {
            thread = glThread;
            glThread = null;
            if (thread != null) {
                thread.exitRequested = true;
                lock.notifyAll();
            }
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onDetachedFromWindow() {
        if (getSurfaceTexture() != null) {
            onSurfaceTextureDestroyed(getSurfaceTexture());
        }
        super.onDetachedFromWindow();
    }

    /**
     * width, height and the flags are shared with the UI thread and touched only under lock; the
     * EGL fields are used only by this thread.
     */
    private final class GLThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        int width;
        int height;
        /**
         * Both start true, so the first pass calls onSurfaceChanged and draws one frame even in
         * WHEN_DIRTY.
         */
        boolean sizeChanged = true;
        boolean renderRequested = true;
        boolean exitRequested;
        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface surface;

        GLThread(SurfaceTexture surfaceTexture, int width, int height) {
            super("GLTextureThread");
            this.surfaceTexture = surfaceTexture;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // Set only after onSurfaceCreated returns, so onSurfaceDestroyed is never called for a
            // renderer that was not set up.
            boolean created = false;
            try {
                if (!initEgl()) {
                    return;
                }
                GL10 gl = (GL10) context.getGL();
                renderer.onSurfaceCreated(gl, config);
                created = true;
                while (true) {
                    int w;
                    int h;
                    boolean changed;
                    synchronized (lock) {
                        // Waits only in WHEN_DIRTY with no pending request; in continuous mode the
                        // loop goes straight on to the next frame.
                        while (!exitRequested && !renderRequested && renderMode == RENDERMODE_WHEN_DIRTY) {
                            lock.wait();
                        }
                        if (exitRequested) {
                            break;
                        }
                        // Values are copied under the lock so the renderer runs without holding it
                        // and the UI thread is never blocked during a draw.
                        renderRequested = false;
                        changed = sizeChanged;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    // Swaps only when onDrawFrame returns true. A failed swap ends the loop only
                    // when the error is EGL_CONTEXT_LOST; other swap failures are ignored and
                    // drawing goes on. For example, onDrawFrame returning false skips both the
                    // swap and the error check.
                    if (renderer.onDrawFrame(gl) && !egl.eglSwapBuffers(display, surface)
                            && egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                        RenderLog.error(TAG, "EGL context lost");
                        break;
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (RuntimeException e) {
                RenderLog.error(TAG, "GL thread failed: " + e.getMessage());
            } finally {
                if (created) {
                    renderer.onSurfaceDestroyed();
                }
                releaseEgl();
            }
        }

        /**
         * Returns false at the first failure and leaves what was already made for releaseEgl,
         * which run's finally always calls.
         */
        private boolean initEgl() {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The two-slot array receives the major and minor EGL version, which are not read.
            if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                RenderLog.error(TAG, "eglInitialize failed");
                return false;
            }
            if (configChooser == null) {
                // Default is 8-bit RGBA, a 16-bit depth buffer and no stencil. It sets the view's
                // field, so it stays in place for later threads.
                setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            }
            config = configChooser.chooseConfig(egl, display);
            context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE});
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                RenderLog.error(TAG, "eglCreateContext failed");
                return false;
            }
            // The SurfaceTexture itself is passed as the native window.
            surface = windowSurfaceFactory != null
                    ? windowSurfaceFactory.createWindowSurface(egl, display, config, surfaceTexture)
                    : egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE
                    || !egl.eglMakeCurrent(display, surface, surface, context)) {
                RenderLog.error(TAG, "EGL window surface failed");
                return false;
            }
            return true;
        }

        /**
         * Tolerates a partial setup: the surface and context are unbound first so neither is
         * current when destroyed, each is destroyed only if it was made, and the display is
         * terminated last.
         */
        private void releaseEgl() {
            if (egl == null || display == null) {
                return;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                if (windowSurfaceFactory != null) {
                    windowSurfaceFactory.destroySurface(egl, display, surface);
                } else {
                    egl.eglDestroySurface(display, surface);
                }
            }
            if (context != null && context != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, context);
            }
            egl.eglTerminate(display);
        }
    }
}
