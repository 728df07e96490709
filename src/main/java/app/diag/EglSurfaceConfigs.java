package app.diag;

import android.opengl.GLSurfaceView;

import com.vivo.fastrenderengine.glrender.GLTextureView;

import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL Surface 配置类
 * 为 GLSurfaceView 与 GLTextureView 提供 EGL 配置选择器和 Surface 工厂
 */
public abstract class EglSurfaceConfigs {
    
    /** 窗口 Surface 的 EGL 配置属性 */
    public static final int[] WINDOW_ATTRIBS = {12445, 13456, EGL10.EGL_NONE};
    
    // ========== 配置选择器 ==========
    
    /** 窗口 Surface 配置选择器 */
    public static GLSurfaceView.EGLConfigChooser configChooser = new EglConfigChooser();
    
    /** 窗口 Surface 工厂 */
    public static GLSurfaceView.EGLWindowSurfaceFactory windowSurfaceFactory = new EglWindowSurfaceFactory();

    /** 另一个窗口 Surface 工厂 */
    public static GLSurfaceView.EGLWindowSurfaceFactory hdrSurfaceFactory = new EglSurfaceFactory();
    
    /** 纹理 Surface 配置选择器 */
    public static GLTextureView.EGLConfigChooser textureConfigChooser = new EglTextureConfigChooser();
    
    /** 纹理 Surface 工厂 */
    public static GLTextureView.EGLWindowSurfaceFactory textureSurfaceFactory = new EglTextureSurfaceFactory();
    
    // ========== 公共方法 ==========
    
    /**
     * 获取窗口 Surface 配置属性
     * 
     * @return EGL 属性数组
     */
    public static int[] getWindowAttribs() {
        return WINDOW_ATTRIBS;
    }
    
    /**
     * 记录 EGL 色彩空间相关扩展的支持情况
     * 
     * @param egl EGL10 接口
     * @param display EGL Display
     */
    public static void logEglExtensions(EGL10 egl, EGLDisplay display) {
        logColorSpaceExtensions(egl, display);
    }

    /**
     * Only logs; a missing extension is reported as an error but nothing is disabled.
     */
    public static void logColorSpaceExtensions(EGL10 egl, EGLDisplay display) {
        String extensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
        // contains() is a substring match, so a longer extension name sharing this prefix also
        // matches.
        if (extensions != null && extensions.contains("EGL_KHR_gl_colorspace")) {
            RenderLog.debug("GLSurfaceUtils", "Device supports EGL_KHR_gl_colorspace");
        } else {
            RenderLog.error("GLSurfaceUtils", "Device does not support EGL_KHR_gl_colorspace");
        }

        if (extensions != null && extensions.contains("EGL_EXT_gl_colorspace_scrgb")) {
            RenderLog.debug("GLSurfaceUtils", "Device supports EGL_EXT_gl_colorspace_scrgb");
        } else {
            RenderLog.error("GLSurfaceUtils", "Device does not support EGL_EXT_gl_colorspace_scrgb");
        }

        if (extensions != null && extensions.contains("EGL_EXT_pixel_format_float")) {
            RenderLog.debug("GLSurfaceUtils", "Device supports EGL_EXT_pixel_format_float");
        } else {
            RenderLog.error("GLSurfaceUtils", "Device does not support EGL_EXT_pixel_format_float");
        }
    }
    
    /**
     * 配置窗口 Surface（用于 GLSurfaceView）
     * 设置配置选择器和 Surface 工厂
     * 
     * @param view GLSurfaceView 实例
     */
    public static void applyWindowSurfaceConfig(GLSurfaceView view) {
        view.setEGLConfigChooser(configChooser);
        view.setEGLWindowSurfaceFactory(windowSurfaceFactory);
    }
    
    /**
     * 配置纹理 Surface（用于 GLTextureView）
     * 设置配置选择器和 Surface 工厂
     * 
     * @param view GLTextureView 实例
     */
    public static void applyTextureConfig(GLTextureView view) {
        view.setEGLConfigChooser(textureConfigChooser);
        view.setEGLWindowSurfaceFactory(textureSurfaceFactory);
    }
    
    /**
     * 检查设备是否支持宽色域
     * 通过反射查询系统颜色管理器
     * 
     * @return true 表示支持宽色域，false 表示不支持或不支持该功能
     */
    public static boolean isWideColorGamutSupported() {
        // Any missing class, method or non-boolean result is caught and reported as unsupported.
        try {
            Class<?> colorManagerClass = Class.forName("vivo.common.VivoColorManager");
            Method mIsWideColorGamutSupport = colorManagerClass.getMethod("isWideColorGamutSupport");
            // Uses the deprecated no-argument newInstance; the class needs an accessible
            // no-argument constructor.
            Object colorManager = colorManagerClass.newInstance();

            boolean ret = (boolean) mIsWideColorGamutSupport.invoke(colorManager);
            RenderLog.info("GLSurfaceUtils", "isWideColorGamutSupport: " + ret);
            return ret;
        } catch (Exception e) {
            RenderLog.error("GLSurfaceUtils", "isWideColorGamutSupport e = " + e);
        }

        return false;
    }
}
