package app.diag;

import com.vivo.fastrenderengine.glrender.GLTextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL Texture Surface 工厂类
 * 负责创建和管理用于 GLTextureView 的 EGL Surface
 */
public final class EglTextureSurfaceFactory implements GLTextureView.EGLWindowSurfaceFactory {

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
        // Stays null if creation throws, and null is then returned to GLTextureView.
        EGLSurface eGLSurface = null;
        try {
            // Attribute lists must end with EGL_NONE. The fallback passes only the terminator.
            if (EglSurfaceConfigs.isWideColorGamutSupported()) {
                eGLSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, EglSurfaceConfigs.getWindowAttribs());
            } else {
                eGLSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL10.EGL_NONE});
            }
            int[] res = new int[1];
            // The query result is used only for the debug log.
            boolean success = egl.eglQuerySurface(display, eGLSurface, 12445, res);
            RenderLog.debug("GLSurfaceUtils", "eglCreateWindowSurface " + eGLSurface + " success " + success + " re " + res[0] + " 13136");
        } catch (IllegalArgumentException e) {
            RenderLog.errorWithCause("GLSurfaceUtils", "eglCreateWindowSurface", e);
        }
        return eGLSurface;
    }

    /**
     * 销毁 Surface
     * @param surface 要销毁的 Surface
     */
    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // The surface must not be used after destruction.
        egl.eglDestroySurface(display, surface);
    }
}
