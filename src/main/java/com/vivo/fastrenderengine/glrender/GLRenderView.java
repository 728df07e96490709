/*
 * Sets up a GLSurfaceView that is its own renderer, using OpenGL ES 3, rendering only on request
 * and dropping the EGL context on pause. When its surface is created and HDR is enabled, it
 * registers an HDR/SDR ratio listener. It then fetches the BLAST SurfaceControl through reflection
 * and applies a data space, HDR headroom and an ultra HDR mode in one transaction. Each step is in
 * its own try block, so any failure is only logged. The drawing callbacks are empty.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.DataSpace;
import android.hardware.display.DisplayManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;

import app.diag.DeviceCapabilities;
import app.diag.EglSurfaceConfigs;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;

import glrender.ShaderProgramSpec.RenderListener;

import java.util.function.Consumer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * False by default, so isHdrDisabled is true and HDR setup is skipped unless this is set
     * before the surface is created.
     */
    public boolean hdrAllowed = false;
    public boolean forbiddenGLHdr = false;
    public float hdrSdrRatio = 1.0f;
    /**
     * Desired HDR headroom applied to the surface in onSurfaceCreated.
     */
    public float hdrHeadroom = 2.4f;

    public SurfaceControl blastSurfaceControl;
    public DisplayManager displayManager = null;
    /**
     * Default listener does nothing; it is registered for ratio changes on the default display.
     */
    public Consumer hdrRatioListener = (Consumer<Display>) display -> {};

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    public final void initRenderer() {
        if (displayManager == null) {
            displayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        }
        // Uses the shared window surface config when system effects are off. Otherwise it requests
        // 8-bit RGBA with no depth or stencil buffer.
        if (DeviceCapabilities.getInstance().isSystemEffectNone()) {
            EglSurfaceConfigs.applyWindowSurfaceConfig(this);
        } else {
            setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        }
        setEGLContextClientVersion(3);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (!isHdrDisabled()) {
            // Resets the ratio each time a new surface is created.
            hdrSdrRatio = 1.0f;
            try {
                displayManager.getDisplay(Display.DEFAULT_DISPLAY).registerHdrSdrRatioChangedListener(Runnable::run, hdrRatioListener);
            } catch (Exception e) {
                RenderLog.error("VivoLcmBri", "registerHdrSdrRatioChangedListener error: " + e.getMessage());
            }
            try {
                blastSurfaceControl = (SurfaceControl) ReflectionHelper.invokeMethod(this, "getBlastSurfaceControl", null, null);
            } catch (Exception e) {
                RenderLog.error("VivoLcmBri", "getBlastSurfaceControl error: " + e.getMessage());
            }
            SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
            // DataSpace.pack combines standard, transfer and range values into one data space
            // value.
            int dataSpace = DataSpace.pack(655360, 8388608, 402653184);
            try {
                RenderLog.debug("VivoLcmBri", "setUltraHdrMode");
                transaction.setDataSpace(blastSurfaceControl, dataSpace);
                transaction.setDesiredHdrHeadroom(blastSurfaceControl, hdrHeadroom);
                // setUltraHdrMode is called by reflection with the surface control and 300; if it
                // throws, apply is skipped and none of the transaction's changes take effect.
                ReflectionHelper.invokeMethod(transaction, "setUltraHdrMode", new Class[]{SurfaceControl.class, int.class}, new Object[]{blastSurfaceControl, 300});
                transaction.apply();
            } catch (Exception e) {
                RenderLog.error("VivoLcmBri", "setUltraHdrMode error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 这里暂不实现任何绘制
    }

    public void setForbiddenGLHdr(boolean forbidden) {
        RenderLog.debug("GLRenderView", "setForbiddenGLHdr: " + forbidden);
        forbiddenGLHdr = forbidden;
    }

    public boolean isHdrDisabled() {
        return forbiddenGLHdr || !hdrAllowed;
    }

    public void setRender(RenderListener renderListener) {
    }

    /**
     * Android applies setZOrderMediaOverlay only before the surface's window is attached, so this
     * must be called before the view is attached.
     */
    public void setTransparent() {
        setZOrderMediaOverlay(true);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    public GLRenderView(Context context) {
        this(context, null);
    }

}
