/*
 * Forwards video frames to a renderer that can be swapped or cleared at any time. All methods
 * share one monitor, so a frame is never delivered to a renderer while it is being released.
 */
package app.info;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

// org.webrtc.VideoSink : 视频帧接收器
public class ProxyVideoSink implements VideoSink {
    // 视频帧渲染目标，可为 null
    public SurfaceViewRenderer target;

    synchronized public SurfaceViewRenderer getTarget() {
        return target;
    }

    /**
     * Releases the current renderer and detaches it. Frames that arrive afterwards are dropped
     * until setTarget is called again.
     */
    synchronized public void release() {
        if (target != null) {
            target.release();
        }
        target = null;
        return;
    }

    synchronized public void setTarget(SurfaceViewRenderer target) {
        this.target = target;
    }

    // 每次视频帧到达都会触发该回调
    @Override
    synchronized public void onFrame(VideoFrame frame) {
        if (target == null) {
            // 没有目标表面，直接返回
            return;
        }
        // 转发给目标渲染
        target.onFrame(frame);
    }
}
