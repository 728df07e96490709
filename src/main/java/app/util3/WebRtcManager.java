/*
 * Wraps the RTC SDK for one call at a time. startCall tears down any session already set up,
 * builds an RtcConfig through createWebRtcConfig and hands it with the caller and callee ids to
 * RtcImpl. The remaining methods pass straight through to RtcSdk or RtcImpl for the callback,
 * key-frame requests, remote audio, surfaces and teardown. Session state lives in the SDK rather
 * than in this class, whose constructor ignores its context.
 */
package app.util3;

import android.content.Context;

import com.vivo.librtcsdk.api.RtcSurfaceView;
import com.vivo.remotecontrol.database.bean.AesInfo;

import java.util.Base64;

import org.webrtc.VivoSec;

import app.rtc.impl.RtcImpl;
import rtc.CallConfig;
import rtc.P2pSecurityParam;
import rtc.RtcConfig;
import rtc.RtcSdk;
import rtc.WebrtcCallback;

public class WebRtcManager {
    /**
     * Set by getInstance; the context given on later calls is not used once an instance exists.
     */
    public static volatile WebRtcManager instance;
    private static final String TAG = "WebRtcManager";

    public WebRtcManager(Context context) {
    }

    public static WebRtcManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WebRtcManager.class) {
                instance = new WebRtcManager(context);
            }
        }
        return instance;
    }

    /**
     * Turns off audio echo cancellation and gain control, and sets video to the null source with
     * auto frame rate off, simulcast on and the H264 codec; enableVideo only sets the flag.
     * Encryption is set only when aesInfo is given, built from its version, cipher key, IV and
     * AAD.
     */
    public final RtcConfig createWebRtcConfig(boolean enableVideo, AesInfo aesInfo) {
        RtcConfig.AudioConfig2 audioConfig2 = new RtcConfig.AudioConfig2();
        audioConfig2.enableAec = false;
        audioConfig2.enableAgc = false;
        RtcConfig.VideoConfig videoConfig = new RtcConfig.VideoConfig();
        RtcConfig rtcConfig = new RtcConfig(videoConfig, audioConfig2);
        rtcConfig.videoConfig.source = RtcConfig.VideoSourceType.VIDEO_SOURCE_NULL;
        rtcConfig.videoConfig.enableAutoFps = false;
        rtcConfig.videoConfig.enableSimulcast = true;
        rtcConfig.enableVideo = enableVideo;
        if (aesInfo != null) {
            LogUtil2.logDebug(TAG, "aesInfo.getVersion()==" + aesInfo.getVersion());
            rtcConfig.security = new VivoSec(aesInfo.getVersion(), aesInfo.getCipherKey(), aesInfo.getIv(), aesInfo.getAad());
        }
        rtcConfig.videoConfig.codec = "H264";
        return rtcConfig;
    }

    public void startCall(boolean enableVideo, String callerId, String calleeId, AesInfo aesInfo, P2pSecurityParam p2pSecurityParam) {
        // Releasing first means a second startCall replaces the running session instead of being
        // set up alongside it.
        if (RtcSdk.isWebrtcInit()) {
            endCallIfActive();
        }
        LogUtil2.logInfo(TAG, "p2pSecurityParam=" + p2pSecurityParam);
        if (p2pSecurityParam != null) {
            LogUtil2.logInfo(TAG, "ivBase64=" + Base64.getEncoder().encodeToString(p2pSecurityParam.getIv()) + " aadBase64=" + Base64.getEncoder().encodeToString(p2pSecurityParam.getAad()));
        }
        // p2pSecurityParam is forwarded even when null; the check above guards only the logging.
        RtcImpl.INSTANCE.setWebrtc(createWebRtcConfig(enableVideo, aesInfo), null, null, null, new CallConfig(1, callerId, calleeId), p2pSecurityParam);
    }

    public void setListener(WebrtcCallback webrtcCallback) {
        RtcSdk.setWebrtcCallback(webrtcCallback);
    }

    /**
     * Requests a key frame, so that a new or resized surface gets a whole picture; it does not
     * end the call (endCallIfActive releases it).
     */
    public void refresh() {
        RtcSdk.requestKeyFrame();
    }

    public void setAudioEnabled(boolean enabled) {
        RtcSdk.setRemoteAudioEnabled(enabled);
    }

    public void endCallIfActive() {
        // Does nothing when the SDK reports no session, so it can be called more than once.
        if (RtcSdk.isWebrtcInit()) {
            RtcSdk.releaseWebrtc();
        }
    }

    public void updateSurfaces(RtcSurfaceView rtcSurfaceView, RtcSurfaceView rtcSurfaceView2) {
        // The first surface slot of updateSurfaceView is always passed as null; only the second
        // and third are filled from the arguments.
        RtcImpl.INSTANCE.updateSurfaceView(null, rtcSurfaceView, rtcSurfaceView2);
    }
}
