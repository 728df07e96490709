/*
 * Shows the streamed video on a secondary display. It is built for a given Display, and when shown
 * its onCreate inflates the surface layout and captures the RtcSurfaceView that callers fetch
 * through getSurfaceView. The surface holder callback only logs creation, size changes and
 * destruction, so surface lifetime is not kept in any state.
 */
package app.cast;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;

import com.vivo.librtcsdk.api.RtcSurfaceView;
import com.vivo.remotecontrol.R;

import app.util3.LogUtil2;

/**
 * 投屏显示过程呈现给虚拟窗口内容
 */
public class CastPresentation extends Presentation {
    public static final String TAG = "a";
    /**
     * Stays null until onCreate has run, which happens when the dialog is first shown, so
     * getSurfaceView returns null before that.
     */
    public RtcSurfaceView surfaceView;
    public View rootView;
    public static String getTag(){
        return TAG;
    }
    public CastPresentation(Context outerContext, Display display) {
        super(outerContext, display);
        LogUtil2.logInfo(TAG, "displayInfo: " + display);
    }
    /**
     * 返回surfaceview
     */
    public RtcSurfaceView getSurfaceView() {
        LogUtil2.logInfo(TAG, "getSurfaceView: " + surfaceView);
        return surfaceView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil2.logInfo(TAG, "onCreate ");
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_surfaceview, null);
        setContentView(rootView);
        // Must come after setContentView, because it relies on the inflated layout containing
        // surface_view; if it doesn't, surfaceView is null and the next line throws.
        surfaceView= rootView.findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil2.logInfo(TAG, "surfaceCreated ");

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil2.logInfo(TAG, "surfaceChanged width: " + width + " height: " +height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil2.logInfo(TAG, "surfaceDestroyed ");

            }
        });
    }


}
