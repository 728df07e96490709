/*
 * Stand-in for org.webrtc.vivo.CustomWebRtcCallBackManager, the maker's WebRTC build's holder of
 * the decoder callback (native code that does not load here). Only the members this tree calls;
 * the stand-in PeerConnection reports the first remote video frame through it.
 */
package org.webrtc.vivo;

public class CustomWebRtcCallBackManager {
    private static final CustomWebRtcCallBackManager INSTANCE = new CustomWebRtcCallBackManager();

    private volatile CustomWebRtcCallBack callBack;

    private CustomWebRtcCallBackManager() {
    }

    public static CustomWebRtcCallBackManager getInstance() {
        return INSTANCE;
    }

    public void setCustomWebRtcCallBack(CustomWebRtcCallBack callBack) {
        this.callBack = callBack;
    }

    /** Called by the stand-in PeerConnection when the first remote video frame arrives. */
    public void onFirstFrameDecoded() {
        CustomWebRtcCallBack target = callBack;
        if (target != null) {
            target.onStartDecodeFirstFrame();
            target.onFinishDecodeFirstFrame();
        }
    }
}
