/*
 * Creates and destroys EGL window surfaces for GLSurfaceView. When EglSurfaceConfigs reports wide
 * color gamut support, the surface gets that class's window attributes, otherwise an empty
 * attribute list. The new surface is then queried once for logging.
 */
package app.diag;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        // Stays null if eglCreateWindowSurface throws IllegalArgumentException, which is caught
        // below, so callers receive null in that case.
        EGLSurface eglCreateWindowSurface = null;
        try {
            if (EglSurfaceConfigs.isWideColorGamutSupported()) {
                //** 支持色域
                eglCreateWindowSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, EglSurfaceConfigs.getWindowAttribs());
            } else {
                //** 不支持色域
                eglCreateWindowSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL10.EGL_NONE});
            }
            int[] fsrs = new int[1];
            // This query only feeds the debug log. Its result never changes the returned surface.
            boolean result = egl.eglQuerySurface(display, eglCreateWindowSurface, 12445, fsrs);
            RenderLog.debug("GLSurfaceUtils", "eglCreateWindowSurface " + eglCreateWindowSurface + " success " + result + " re " + fsrs[0] + " 13136");
        } catch (IllegalArgumentException e) {
            RenderLog.errorWithCause("GLSurfaceUtils", "eglCreateWindowSurface", e);
        }
        return eglCreateWindowSurface;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // Hands the surface straight to eglDestroySurface and ignores its boolean result.
        egl.eglDestroySurface(display, surface);
    }
}
