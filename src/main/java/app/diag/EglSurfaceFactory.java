package app.diag;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL Surface 工厂类
 * 负责创建和管理 EGL 窗口 Surface
 */
public final class EglSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

    /**
     * 创建窗口 Surface
     * @param egl EGL 实例
     * @param display EGL Display
     * @param config EGL Config
     * @param nativeWindow 原生窗口对象
     * @return 创建的 EGL Surface，失败返回 null
     */
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        // The result stays null if creation throws before the assignment completes.
        EGLSurface eGLSurface = null;
        try {
            // The wide color gamut attributes are used only when supported. Otherwise the list
            // holds just the EGL_NONE terminator, which any config accepts.
            if (EglSurfaceConfigs.isWideColorGamutSupported()) {
                //** 支持色域
                eGLSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, EglSurfaceConfigs.getWindowAttribs());
            } else {
                //** 不支持色域
                eGLSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL10.EGL_NONE});
            }
            int[] res = new int[1];
            // The result of this query is logged only. A failed query does not make the method
            // return null.
            boolean success = egl.eglQuerySurface(display, eGLSurface, 12445, res);
            RenderLog.debug("GLSurfaceUtils", "eglCreateWindowSurface " + eGLSurface + " success " + success + " re " + res[0] + " 13136");
        } catch (IllegalArgumentException e) {
            RenderLog.errorWithCause("GLSurfaceUtils", "eglCreateWindowSurface", e);
        }
        return eGLSurface;
    }

    /**
     * 销毁 Surface
     * @param egl EGL 实例
     * @param display EGL Display
     * @param surface 要销毁的 Surface
     */
    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // The surface belongs to the given display and must not be used after this call.
        egl.eglDestroySurface(display, surface);
    }
}
