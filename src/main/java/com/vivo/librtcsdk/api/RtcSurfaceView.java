/*
 * Adds no behaviour to SurfaceViewRenderer; it only offers the code and layout-inflation
 * constructors under this package.
 */
package com.vivo.librtcsdk.api;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

/**
 * 显示远端或本地视频的 SurfaceView，交给 WebrtcClient 绑定渲染。
 */
public class RtcSurfaceView extends SurfaceViewRenderer {

    public RtcSurfaceView(Context context) {
        super(context);
    }

    public RtcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
