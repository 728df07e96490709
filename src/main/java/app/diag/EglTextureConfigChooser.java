/*
 * Same config choice as the GLSurfaceView chooser, for GLTextureView: it logs the extensions and
 * requests one OpenGL ES 2 config with 16-bit float RGBA channels for window and pbuffer surfaces.
 */
package app.diag;

import com.vivo.fastrenderengine.glrender.GLTextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglTextureConfigChooser implements GLTextureView.EGLConfigChooser {
    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay egldisplay) {
        EglSurfaceConfigs.logEglExtensions(egl, egldisplay);
        int[] attrib_list =
                {
                        12352, 4,  // EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT
                        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                        EGL10.EGL_RED_SIZE, 16,
                        EGL10.EGL_GREEN_SIZE, 16,
                        EGL10.EGL_BLUE_SIZE, 16,
                        EGL10.EGL_ALPHA_SIZE, 16,
                        13113, 13115,  // EGL_COLOR_COMPONENT_TYPE_EXT, EGL_COLOR_COMPONENT_TYPE_FLOAT_EXT
                        EGL10.EGL_NONE
                };
        EGLConfig[] eGLConfig = new EGLConfig[1];
        int[] i = new int[1];
        boolean result = egl.eglChooseConfig(egldisplay, attrib_list, eGLConfig, 1, i);
        RenderLog.error("GLSurfaceUtils", result + " " + eGLConfig[0]);

        int[] attr = new int[1];
        // A null result does not return early here. The attribute query is skipped, attr stays 0
        // so the log shows 0, and null is returned at the end.
        if (eGLConfig[0] != null) egl.eglGetConfigAttrib(egldisplay, eGLConfig[0], EGL10.EGL_RED_SIZE, attr);
        RenderLog.error("GLSurfaceUtils", result + " " + attr[0]);
        return eGLConfig[0];
    }
}
