/*
 * Sets up a GLTextureView that is its own renderer with OpenGL ES 3 and no EGL context kept on
 * pause, choosing the EGL config the same way as GLRenderView. All surface and draw callbacks are
 * empty, and onDrawFrame returns true.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.util.AttributeSet;

import app.diag.DeviceCapabilities;
import app.diag.EglSurfaceConfigs;

import glrender.ShaderProgramSpec.RenderListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLTextureRenderView extends GLTextureView implements GLTextureView.Renderer {
    public boolean initialized = false;

    public GLTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRenderer();
    }

    public final void setupRenderer() {
        // Uses the shared texture config when system effects are off. Otherwise it requests 8-bit
        // RGBA with no depth or stencil buffer.
        if (DeviceCapabilities.getInstance().isSystemEffectNone()) {
            EglSurfaceConfigs.applyTextureConfig(this);
        } else {
            setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        }
        setEGLContextClientVersion(3);
        setRenderer(this);
        setRenderMode(0);
        setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        // 这里暂不实现任何绘制
        return true;
    }

    public void setRender(RenderListener renderListener) {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    public GLTextureRenderView(Context context) {
        this(context, null);
    }

}
