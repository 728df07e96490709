/*
 * Picks an EGL config for a GLSurfaceView that renders OpenGL ES 2 into window and pbuffer
 * surfaces with 16-bit float color channels. It first logs the display's extensions through
 * EglSurfaceConfigs, then asks eglChooseConfig for at most one match and logs the result.
 */
package app.diag;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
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
        // There is room for one config, so only the first match in the driver's order is taken.
        EGLConfig[] configs = new EGLConfig[1];
        int[] config_size = new int[1];
        boolean result = egl.eglChooseConfig(egldisplay, attrib_list, configs, 1, config_size);
        RenderLog.error("GLSurfaceUtils", result + " " + configs[0]);
        // A null slot means no config matched or the call failed, so the method returns before
        // querying attributes.
        if (configs[0] == null) {
            return null;
        }

        int[] attr = new int[1];
        // Reads back the red size only for the log, for example 16 when the float config was
        // honored.
        egl.eglGetConfigAttrib(egldisplay, configs[0], EGL10.EGL_RED_SIZE, attr);
        RenderLog.error("GLSurfaceUtils", result + " " + attr[0]);
        return configs[0];
    }
}
