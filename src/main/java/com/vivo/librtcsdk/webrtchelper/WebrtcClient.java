/*
 * Keeps one shared WebRTC session: initialization creates an EGL context, points proxy video sinks
 * at the given views, starts the audio manager and builds a PeerConnectionClient from RtcConfig
 * and CallConfig, with a camera, screen or no capturer. Offer and answer creation block the
 * calling thread until onIceConnected or finishGatherCandidate counts down a latch, or until the
 * timeout. They then return the local SDP together with the candidates that onIceCandidate
 * collected. Most PeerConnectionClient events are forwarded to a single WebrtcListener, and deInit
 * closes the client and releases audio, EGL and the sinks.
 */
package com.vivo.librtcsdk.webrtchelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

import app.rtc.impl.AppGlobals;
import app.info.ProxyVideoSink;
import app.log.RtcLog;
import app.rtc.report.EventReporter;
import rtc.CallConfig;
import rtc.P2pSecurityParam;
import rtc.RtcConfig;
import rtc.SendResultCode;
import rtc.SessionInfo;

/**
 * 负责全部网络连接的建立，销毁和音视频的发送，数据通道的发送
 */
public class WebrtcClient implements PeerConnectionClient.PeerConnectionClientEvents {

    private static final String TAG = "WebrtcClient";

    /**
     * Single event receiver; every forwarding callback checks it for null, so events are dropped
     * while it is unset.
     */
    public WebrtcListener listener;

    /**
     * These holders, not the views, are handed to PeerConnectionClient at init, so a rebind only
     * retargets a holder and leaves the peer connection as it is.
     */
    public final ProxyVideoSink remoteRendererHolder = new ProxyVideoSink();
    public final ProxyVideoSink secondRendererHolder = new ProxyVideoSink();
    public final ProxyVideoSink localRendererHolder = new ProxyVideoSink();

    /**
     * Null until one of the init methods runs and again after deInit; isInitialized and the
     * guarded methods test this field.
     */
    public PeerConnectionClient peerConnectionClient = null;
    public PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    /**
     * Created anew by each init before any renderer is bound, because bindRenderer initializes
     * views with its context.
     */
    public EglBase eglBase;

    /**
     * Set by createVideoCapturer during init or by the screen service connection callback; deInit
     * clears it.
     */
    public VideoCapturer videoCapturer = null;
    /**
     * Written from PeerConnectionClient callbacks and read by the thread blocked in offer or
     * answer creation, so it is a copy-on-write list. The list itself is returned in the result
     * Pair, so candidates added later still show up in it.
     */
    public List<IceCandidate> iceCandidates = new CopyOnWriteArrayList<>();

    public P2pSecurityParam sdkConfig;
    public ScreenCapturerService screenCapturerService;

    public AppRTCAudioManager audioManager = null;

    /**
     * Set to true by the first onIceConnected and back to false by resetConnection; volatile
     * because callbacks run on another thread.
     */
    public volatile boolean connected = false; // 标识初次连接建立
    /**
     * Non-null only while waitForOfferCandidates or waitForAnswerCandidates is blocked; the ICE
     * callbacks count it down to wake that thread early.
     */
    public CountDownLatch offerLatch;
    public CountDownLatch answerLatch;
    /**
     * Holds what bindService returned; unbindScreenCapturerService only unbinds when this is true.
     */
    public boolean screenServiceBound = false;
    private ServiceConnection screenServiceConnection;

    public boolean initialized;

    /**
     * The returned value equals 10 × 1024 × 1024.
     */
    public static int getDataChannelBufferLimit() {
        return 10485760;
    }

    /**
     * Lazy holder: instance is built only when this nested class is first used, which the JVM does
     * once and thread-safely.
     */
    public abstract static class WebrtcClientHolder {
        // 外部类的加载，并不会导致内部类的加载
        // JVM虚拟机保证了在内存中只存在一个实例
        public static final WebrtcClient instance = new WebrtcClient();

        public static WebrtcClient getInstance() {
            return instance;
        }
    }

    /**
     * Every caller shares this one instance, so all fields below are process-wide session state.
     */
    public static WebrtcClient getInstance() {
        return WebrtcClientHolder.getInstance();
    }

    public WebrtcClient() {
    }

    /**
     * 设置数据通道心跳开关
     */
    public static void setHeartBeatEnabled(int enable) {
        // Static setting passed straight to PeerConnectionClient, so it applies whether or not a
        // session has been initialized.
        PeerConnectionClient.setDataChannelHeartBeatEnabled(enable);
        RtcLog.info(TAG, "setDataChannelHeartBeatEnable enable：" + enable);
    }

    /**
     * 返回数据通道的状态，未初始化时为CLOSED
     */
    public String getDataChannelState() {
        // Defaults to "CLOSED" when no client exists; otherwise the client's state string is
        // returned unchanged.
        String dcState = "CLOSED";
        if (peerConnectionClient != null) {
            dcState = peerConnectionClient.getDataChannelState();
            RtcLog.info(TAG, "data channel state =" + dcState);
        } else {
            RtcLog.info(TAG, "data channel state =" + dcState);
        }
        return dcState;
    }

    /**
     * Returns the live list, not a copy, so the caller sees later additions and removals.
     */
    public List getIceCandidates() {
        return iceCandidates;
    }

    /**
     * Returns null both before init and while the client has no local description yet; offer and
     * answer creation rely on this to decide whether to wait again.
     */
    public SessionDescription getLocalSdp() {
        if (peerConnectionClient == null) {
            RtcLog.error(TAG, "getLocalSdp when peerConnectionClient is null");
            return null;
        }
        SessionDescription sdp = peerConnectionClient.getLocalDescription();
        if (sdp == null) {
            RtcLog.error(TAG, "getLocalSdp when sessionDescription is null");
            return null;
        }
        RtcLog.debug(TAG, "getLocalSdp type = " + sdp.type);
        return sdp;
    }

    public P2pSecurityParam getSdkConfig() {
        return sdkConfig;
    }

    public PeerConnectionClient getPeerConnectionClient() {
        if (peerConnectionClient == null) {
            RtcLog.error(TAG, "getPeerConnectionClient got null");
        }

        return peerConnectionClient;
    }

    /**
     * Sets up a session with local, remote and second views. The steps must run in this order: EGL
     * context, then renderers, then audio, parameters, client and capturer, then sinks.
     */
    public void initWithThreeRenderers(RtcConfig rtcConfig,
                                       SurfaceViewRenderer localRenderer,
                                       SurfaceViewRenderer remoteRenderer,
                                       SurfaceViewRenderer secondRenderer,
                                       CallConfig callConfig, P2pSecurityParam sdkConfig) {

        if (isInitialized()) {
            RtcLog.debug(TAG, "already init");
        }

        if (callConfig.getHoleAddress() == null || callConfig.getHoleParams() == null) {
            RtcLog.debug(TAG, "vivo hole illegal");
        }

        // Must come before bindThreeRenderers, which calls eglBase.getEglBaseContext() on each new
        // view.
        eglBase = EglBase.create();

        bindThreeRenderers(localRenderer, remoteRenderer, secondRenderer);

        // The AGC flag is passed as startAudioManager's useOpenSLES argument.
        startAudioManager(rtcConfig.audioConfig.enableAgc);

        this.sdkConfig = sdkConfig;

        initialized = false;

        // Positional arguments: a capture format with fixed values is built only when video is
        // enabled, and null is passed otherwise; hole address and params come from callConfig as
        // given.
        peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(
                true, false, false,
                rtcConfig.videoConfig.width,
                rtcConfig.videoConfig.height,
                rtcConfig.videoConfig.fps,
                rtcConfig.videoConfig.rotation,
                rtcConfig.videoConfig.codec,
                rtcConfig.videoConfig.enableHwCodec,
                rtcConfig.videoConfig.enableHwEncode,
                rtcConfig.audioConfig.channels,
                rtcConfig.audioConfig.codec,
                rtcConfig.audioConfig.enableNs, false, false,
                false, false, false, false, false, false, false,
                rtcConfig.enableVideo ? new PeerConnectionClient.VideoCaptureFormat(true, -1, -1, "", true, 100) : null,
                rtcConfig.videoConfig.enableSimulcast, callConfig.getMode(), callConfig.getHoleAddress(),
                callConfig.getHoleParams(),
                rtcConfig.audioConfig.enableAec,
                rtcConfig.audioConfig.enableAgc);

        RtcLog.debug(TAG, "PeerConnectionClient.PeerConnectionParameters:" + peerConnectionParameters);

        // Create peer connection client.
        peerConnectionClient = new PeerConnectionClient(AppGlobals.appContext, eglBase, peerConnectionParameters, this);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        if (!rtcConfig.videoConfig.enableSimulcast) {
            RtcLog.debug(TAG, "disableEncryption");
            options.disableEncryption = false;
        }
        peerConnectionClient.setOptions(options);

        // The capturer must exist before initThreeSinks, which receives it together with the three
        // holders.
        videoCapturer = createVideoCapturer(rtcConfig.videoConfig.source);

        peerConnectionClient.initThreeSinks(localRendererHolder, remoteRendererHolder, secondRendererHolder,
                videoCapturer, rtcConfig);
        peerConnectionClient.setAutoFps(rtcConfig.videoConfig.enableAutoFps);
        peerConnectionClient.setBitrateAdapt(rtcConfig.videoConfig.enableBitrateAdapt);
        peerConnectionClient.setAec(rtcConfig.audioConfig.enableAec);
        peerConnectionClient.setAgc(rtcConfig.audioConfig.enableAgc);
        // Sending is switched on at the end of init; setConnectionEnabled passes the same 1000 for
        // re-enabling.
        peerConnectionClient.setSendingEnabled(true, 1000);
    }

    /**
     * Same sequence as initWithThreeRenderers but with only local and remote views;
     * secondRendererHolder is not touched.
     */
    public void initWithTwoRenderers(RtcConfig rtcConfig,
                                     SurfaceViewRenderer localRenderer,
                                     SurfaceViewRenderer remoteRenderer,
                                     CallConfig callConfig, P2pSecurityParam sdkConfig) {
        if (isInitialized()) {
            RtcLog.warn(TAG, "already init");
        }

        if (callConfig.getHoleAddress() == null || callConfig.getHoleParams() == null) {
            RtcLog.warn(TAG, "vivo hole illegal");
        }

        eglBase = EglBase.create();

        bindTwoRenderers(localRenderer, remoteRenderer);

        startAudioManager(rtcConfig.audioConfig.enableAgc);

        this.sdkConfig = sdkConfig;

        initialized = false;

        peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(
                true, false, false,
                rtcConfig.videoConfig.width,
                rtcConfig.videoConfig.height,
                rtcConfig.videoConfig.fps,
                rtcConfig.videoConfig.rotation,
                rtcConfig.videoConfig.codec,
                rtcConfig.videoConfig.enableHwCodec,
                rtcConfig.videoConfig.enableHwEncode,
                rtcConfig.audioConfig.channels,
                rtcConfig.audioConfig.codec,
                rtcConfig.audioConfig.enableNs, false, false,
                false, false, false, false, false, false, false,
                rtcConfig.enableVideo ? new PeerConnectionClient.VideoCaptureFormat(true, -1, -1, "", true, 100) : null,
                rtcConfig.videoConfig.enableSimulcast, callConfig.getMode(), callConfig.getHoleAddress(),
                callConfig.getHoleParams(),
                rtcConfig.audioConfig.enableAec,
                rtcConfig.audioConfig.enableAgc);

        RtcLog.debug(TAG, "PeerConnectionClient.PeerConnectionParameters:" + peerConnectionParameters);

        // Create peer connection client.
        peerConnectionClient = new PeerConnectionClient(AppGlobals.appContext, eglBase, peerConnectionParameters, this);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        if (!rtcConfig.videoConfig.enableSimulcast) {
            RtcLog.debug(TAG, "disableEncryption");
            options.disableEncryption = false;
        }
        peerConnectionClient.setOptions(options);

        videoCapturer = createVideoCapturer(rtcConfig.videoConfig.source);

        peerConnectionClient.initTwoSinks(localRendererHolder, remoteRendererHolder, videoCapturer, rtcConfig);

        peerConnectionClient.setAutoFps(rtcConfig.videoConfig.enableAutoFps);
        peerConnectionClient.setBitrateAdapt(rtcConfig.videoConfig.enableBitrateAdapt);
        peerConnectionClient.setAec(rtcConfig.audioConfig.enableAec);
        peerConnectionClient.setAgc(rtcConfig.audioConfig.enableAgc);
        peerConnectionClient.setSendingEnabled(true, 1000);
    }

    /**
     * Creates a fresh audio manager each call and replaces the field. Device changes are routed to
     * onAudioManagerDevicesChanged, which only logs.
     */
    public final void startAudioManager(boolean useOpenSLES) {
        audioManager = AppRTCAudioManager.create(AppGlobals.appContext);
        RtcLog.debug(TAG, "Starting the audio manager...");
        audioManager.start(new AppRTCAudioManager.AudioManagerListener() {
            @Override
            public void onAudioDeviceChanged(
                    AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                RtcLog.debug(TAG, "AAAAAA onAudioDeviceChanged audioDevice:" + audioDevice
                        + " availableAudioDevices" + availableAudioDevices);
                onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
            }
        }, useOpenSLES);
    }

    public void startAudioManager() {
        // Derives the flag from the stored parameters; before any init they are null, so false is
        // passed.
        startAudioManager(peerConnectionParameters != null && peerConnectionParameters.enableAgc);
    }

    /**
     * Nulling the field lets stopAudioManager and resumeAudioManager skip work after release.
     */
    public void releaseAudioManager() {
        if (audioManager != null) {
            audioManager.release();
            audioManager = null;
        }
    }

    /**
     * 开启/关闭统计轮询，开启时每秒上报一次
     */
    public void setStatsEventsEnabled(boolean enable) {
        if (peerConnectionClient != null) {
            // The 1000 passed here is the polling period matching the once-per-second reporting
            // described above; stats arrive through onPeerConnectionStatsReady.
            peerConnectionClient.enableStatsEvents(enable, 1000);
        }
    }

    // This method is called when the audio manager reports an audio device change.
    public final void onAudioManagerDevicesChanged(
            final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        RtcLog.debug(TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", "
                + "selected: " + device);
    }

    /**
     * Based on the client reference, not on the initialized field.
     */
    public boolean isInitialized() {
        return peerConnectionClient != null;
    }

    public void onMediaProjectionStop() {
        RtcLog.debug(TAG, "onMeidaProjectionStop");
        if (null != listener) {
            listener.onWCMeidaProjectionStop();
        }
    }

    /**
     * 停止视频发送
     */
    public void stopVideoSource() {
        if (peerConnectionClient != null) {
            peerConnectionClient.stopVideoSource();
        }
    }

    /**
     * 重置peerconnection的一些网络连接信息
     */
    public void resetConnection() {
        // Stops sending (0 is passed as the second argument), empties the list returned by
        // getPendingIceCandidates and clears connected, so the next onIceConnected counts as a
        // first connection. This class's own iceCandidates list is left as it is.
        if (peerConnectionClient != null) {
            peerConnectionClient.setSendingEnabled(false, 0);
            List<IceCandidate> candidates = peerConnectionClient.getPendingIceCandidates();
            if (candidates.size() > 0) {
                candidates.clear();
            }
            connected = false;
        }
    }

    /**
     * 停止音频设备
     */
    public void stopAudioManager() {
        if (null != audioManager) {
            audioManager.stop();
        }
    }

    public void resumeAudioManager() {
        if (null != audioManager) {
            audioManager.resume();
        }
    }

    /**
     * 强制发送一个关键帧
     */
    public void requestKeyFrame() {
        if (peerConnectionClient != null) {
            RtcLog.debug(TAG, "requestKeyFrame");
            peerConnectionClient.requestKeyFrame();
        }
    }

    /**
     * 开启/关闭音视频的发送
     */
    public void setConnectionEnabled(boolean enable) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setSendingEnabled(enable, 1000);
        }
    }

    /**
     * 断网后重连恢复p2p连接
     */
    public void restartForConnectivity() {
        // After asking for an ICE restart the caller's thread is blocked for one second; an
        // interrupt during that sleep is only printed.
        if (peerConnectionClient != null) {
            RtcLog.debug(TAG, "restartForConnectivity");
            peerConnectionClient.restartIce();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过DC传输string类型数据
     */
    public SendResultCode sendStringMsg(String msg, int debugId) {
        // Without a client the result is NORMAL_ERROR and nothing is sent.
        SendResultCode result = SendResultCode.NORMAL_ERROR;
        if (peerConnectionClient != null) {
            result = peerConnectionClient.sendStringData(msg, debugId);
        }
        return result;
    }

    /**
     * 通过DC传输byte类型数据
     */
    public SendResultCode sendBinaryMsg(byte msgType, byte[] msg, int debugId) {
        // Same contract as sendStringMsg; msgType is passed along with the bytes.
        SendResultCode result = SendResultCode.NORMAL_ERROR;
        if (peerConnectionClient != null) {
            result = peerConnectionClient.sendBinaryData(msgType, msg, debugId);
        }
        return result;
    }

    /**
     * listener回调，连接建立，数据发送等状态回调
     */
    public void setListener(WebrtcListener listener) {
        this.listener = listener;
    }

    /**
     * Each view goes through bindRenderer, so passing the views already bound is a no-op and
     * passing null detaches that holder.
     */
    public final void bindTwoRenderers(
            SurfaceViewRenderer localRenderer, SurfaceViewRenderer remoteRenderer) {
        bindRenderer(localRenderer, localRendererHolder);
        bindRenderer(remoteRenderer, remoteRendererHolder);
    }

    public void rebindTwoRenderers(SurfaceViewRenderer localRenderer, SurfaceViewRenderer remoteRenderer) {
        // Unlike rebindThreeRenderers, this returns without binding when no client exists.
        if (!isInitialized()) {
            RtcLog.warn(TAG, "has not been init");
            return;
        }
        bindTwoRenderers(localRenderer, remoteRenderer);
    }

    public final void bindThreeRenderers(
            SurfaceViewRenderer localRenderer, SurfaceViewRenderer remoteRenderer, SurfaceViewRenderer secondRenderer) {
        bindRenderer(localRenderer, localRendererHolder);
        bindRenderer(remoteRenderer, remoteRendererHolder);
        bindRenderer(secondRenderer, secondRendererHolder);
    }

    /**
     * Retargets the three holders; unlike the two-view variant, it still binds after logging when
     * not initialized.
     */
    public void rebindThreeRenderers(
            SurfaceViewRenderer localRenderer, SurfaceViewRenderer remoteRenderer, SurfaceViewRenderer secondRenderer) {
        if (!isInitialized()) {
            RtcLog.debug(TAG, "has not been init");
        }
        bindThreeRenderers(localRenderer, remoteRenderer, secondRenderer);
    }

    /**
     * 解绑屏幕采集服务
     */
    public void unbindScreenCapturerService() {
        // The same connection object created in bindScreenCapturerService is handed back to
        // unbindService.
        if (screenServiceBound) {
            AppGlobals.appContext.unbindService(screenServiceConnection);
            screenServiceBound = false;
        }
    }

    @Override
    public void onConnected() {
        RtcLog.debug(TAG, "onConnected ");
    }

    @Override
    public void onIceConnected() {
        RtcLog.debug(TAG, "onIceConnected ");

        if (offerLatch != null) {
            offerLatch.countDown();
        }
        if (answerLatch != null) {
            answerLatch.countDown();
        }

        if (null != listener) {
            listener.onWCIceConnected();
        }

        if (!connected) {
            connected = true;
        }
    }

    @Override
    public void onDisconnected() {
        RtcLog.debug(TAG, "onDisconnected");
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        RtcLog.debug(TAG, "onIceCandidate candidate:" + candidate);
        if (iceCandidates != null && candidate != null) {
            iceCandidates.add(candidate);
        }
        if (null != listener) {
            listener.onWCIceChanged();
        }
        if (EventReporter.getInstance().connectionTimer.isStarted()
                && !EventReporter.getInstance().connectionTimer.isStopped()) {
            EventReporter.getInstance().connectionTimer.measureElapsed();
        }
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        RtcLog.debug(TAG, "onIceCandidatesRemoved candidates:" + Arrays.toString(candidates));
        for (IceCandidate local : iceCandidates) {
            for (IceCandidate remote : candidates) {
                if (local.sdp.equals(remote.sdp)) {
                    iceCandidates.remove(local);
                }
            }
        }
    }

    @Override
    public void onIceDisconnected() {
        RtcLog.debug(TAG, "onIceDisconnected");
        if (null != listener) {
            listener.onWCIceFailed();
        }
    }

    @Override
    public void onPeerConnectionClosed() {
        RtcLog.debug(TAG, "onPeerConnectionClosed");
    }

    @Override
    public void onPeerConnectionStatsReady(String statsReport) {
        if (null != listener) {
            listener.onPeerConnectionStatsReady(statsReport);
        }
    }

    @Override
    public void onNetworkStateChange(PeerConnection.VivoState newState) {
        RtcLog.debug(TAG, "onVivoStateChange newState:" + newState);
        if (null != listener) {
            listener.onWCNetworkStateChange(newState);
        }
    }

    @Override
    public void onRenegotiationNeeded() {
        RtcLog.debug(TAG, "onRenegotiationNeeded");
        if (null != listener) {
            listener.onWCRenegotiationNeeded();
        }
    }

    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        RtcLog.debug(TAG, "onLocalDescription sdp");
    }

    @Override
    public void onReceiveStringMsg(String msg) {
        if (null != listener) {
            listener.onReceiveDataChannelMsg(msg);
        }
    }

    @Override
    public void onReceiveBinaryMsg(byte msgType, byte[] msg) {
        if (null != listener) {
            listener.onReceiveDataChannelMsg(msgType, msg);
        }
    }

    @Override
    public void onStatsReady(StatsReport[] reports) {

    }

    @Override
    public void onPeerConnectionError(final int errorCode, String description) {
        RtcLog.debug(TAG, "onPeerConnectionError errorCode = " + errorCode + ", description:" + description);
        EventReporter.getInstance().reportError("" + errorCode, description, SessionInfo.INSTANCE.getConnectionId());
    }

    @Override
    public void onDataChannelBufferedAmountChange(int i) {
        if (null != listener) {
            listener.onDataChannelBufferedAmountChange(i);
        }
    }

    @Override
    public void onNetworkStateChangeD(int newState) {
        RtcLog.debug(TAG, "onVivoNetworkStateChanged newNetworkState:" + newState);
        if (null != listener) {
            listener.onNetworkStateChangeD(newState);
        }
    }

    @Override
    public void onDataChannelStateChange(String state) {
        if (null != listener) {
            listener.onDataChannelStateChange(state);
        }
    }

    /**
     * Binding is asynchronous: videoCapturer is set only once onServiceConnected runs, so this
     * must finish before init for createVideoCapturer to find a screen capturer.
     */
    public void bindScreenCapturerService() {
        Intent intent = new Intent(AppGlobals.appContext, ScreenCapturerService.class);
        RtcLog.debug(TAG, "screenCapturerService start bind");
        screenServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(
                    ComponentName componentName, IBinder iBinder) {
                // The cast assumes the binder comes from ScreenCapturerService, which the explicit
                // intent above targets.
                ScreenCapturerService.ScreenCapturerBinder binder =
                        (ScreenCapturerService.ScreenCapturerBinder) iBinder;
                screenCapturerService = binder.getService();
                RtcLog.debug(TAG, "screenCapturerService onServiceConnected");
                videoCapturer = screenCapturerService.createScreenCapturer();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                screenCapturerService = null;
                RtcLog.debug(TAG, "screenCapturerService onServiceDisconnected");
            }
        };
        screenServiceBound = AppGlobals.appContext.bindService(intent,
                screenServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    public void changeCaptureFormat(int width, int height, int fps) {
        // Logs and returns without effect before init.
        if (peerConnectionClient == null) {
            RtcLog.error(TAG, "changeCaptureFormat when peerConnectionClient is null");
            return;
        }
        peerConnectionClient.changeCaptureFormat(width, height, fps);
    }

    public void clearIceCandidates() {
        if (iceCandidates != null) {
            iceCandidates.clear();
        }
    }

    /**
     * Starts the media timer, asks for an answer and waits up to timeout ms. If the SDP or
     * candidates are still missing it waits again, up to three more times (i = 0, 1, 2). Example:
     * timeout 2000 gives at most 2000 + 3 × 2000 = 8000 ms. The Pair holds the live candidate
     * list, and its SDP may still be null.
     */
    public Pair<SessionDescription, List<IceCandidate>> createAnswerWithIce(int timeout) {
        if (peerConnectionClient == null) {
            RtcLog.error(TAG, "createAnswerWithIce when peerConnectionClient is null");
            return null;
        }
        RtcLog.debug(TAG, "createAnswerWithIce start");
        EventReporter.getInstance().mediaTimer.start();
        peerConnectionClient.createAnswer();
        waitForAnswerCandidates(timeout);
        int answerTryCount = 2;
        for (int i = 0; i <= answerTryCount; i++) {
            if (getLocalSdp() == null || iceCandidates.isEmpty()) {
                RtcLog.error(TAG, "createAnswerWithIce getLocalSdp is null."
                        + "then wait again. try count=" + i);
                awaitLatchTimeout(timeout, answerLatch);
            } else {
                break;
            }
        }
        RtcLog.debug(TAG, "createAnswerWithIce end");
        return new Pair<>(getLocalSdp(), iceCandidates);
    }

    /**
     * Tries front-facing devices first, then the rest, and returns the first capturer that was
     * created; null when no device gives one. No events handler is passed.
     */
    public final VideoCapturer findCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Like createAnswerWithIce but with only one extra wait, so it blocks at most about twice the
     * timeout before returning whatever SDP and candidates exist.
     */
    public Pair<SessionDescription, List<IceCandidate>> createOfferWithIce(int timeout) {
        if (peerConnectionClient == null) {
            RtcLog.error(TAG, "createOfferWithIce when peerConnectionClient is null");
            return null;
        }
        EventReporter.getInstance().mediaTimer.start();
        peerConnectionClient.createOffer();
        waitForOfferCandidates(timeout);
        RtcLog.debug(TAG, "wake up ");
        if (getLocalSdp() == null || iceCandidates.isEmpty()) {
            RtcLog.error(TAG, "createOfferWithIce getLocalSdp is null."
                    + "then wait again.");
            awaitLatchTimeout(timeout, offerLatch);
        }
        return new Pair<>(getLocalSdp(), iceCandidates);
    }

    /**
     * Screen source prefers a capturer already made by the service connection, then asks the
     * service, else returns null with a warning. The null source gives no video. Any other source
     * picks Camera2 when supported, else Camera1.
     */
    public final VideoCapturer createVideoCapturer(RtcConfig.VideoSourceType videoSource) {
        if (videoSource == RtcConfig.VideoSourceType.VIDEO_SOURCE_SCREEN) {
            if (videoCapturer == null) {
                if (screenCapturerService != null) {
                    return screenCapturerService.createScreenCapturer();
                } else {
                    RtcLog.warn(TAG, "screenCapturerService mScreenVideoCapturer is not ready!"
                            + " please request screen record before call init");
                }
            }
            return videoCapturer;
        } else if (videoSource == RtcConfig.VideoSourceType.VIDEO_SOURCE_NULL) {
            return null;
        } else {
            VideoCapturer videoCapturer = null;
            if (Camera2Enumerator.isSupported(AppGlobals.appContext)) {
                Logging.d(TAG, "Creating capturer using camera2 API.");
                videoCapturer = findCameraCapturer(new Camera2Enumerator(AppGlobals.appContext));
            } else {
                Logging.d(TAG, "Creating capturer using camera1 API.");
                videoCapturer = findCameraCapturer(new Camera1Enumerator(false));
            }
            if (videoCapturer == null) {
                RtcLog.error(TAG, "Failed to open camera");
                return null;
            }
            return videoCapturer;
        }
    }

    /**
     * Closes the client first, then releases audio and EGL, drops the capturer, detaches the local
     * and remote holders and empties the candidate list, after which isInitialized returns false.
     */
    public void deInit() {
        RtcLog.error(TAG, "deInit.");
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (audioManager != null) {
            audioManager.release();
            audioManager = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        videoCapturer = null;
        localRendererHolder.release();
        remoteRendererHolder.release();
        clearIceCandidates();
    }

    /**
     * The wait runs on a new latch that nothing counts down, so it lasts the full timeout unless
     * the thread is interrupted; the latch argument is not read.
     */
    public final void awaitLatchTimeout(int timeout, CountDownLatch latch) {
        try {
            CountDownLatch latch2 = new CountDownLatch(1);
            latch2.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view detaches the holder. The same view is left alone so it is not initialized twice.
     * A different view replaces the old target after being initialized on the shared EGL context
     * with fill/fit scaling.
     */
    public final void bindRenderer(SurfaceViewRenderer renderer, ProxyVideoSink holder) {
        if (renderer == null) {
            holder.release();
        } else {
            if (renderer != holder.getTarget()) {
                holder.release();
                renderer.init(eglBase.getEglBaseContext(), null);
                renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                        RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                renderer.setEnableHardwareScaler(false);
                holder.setTarget(renderer);
            }
        }
    }

    /**
     * The latch is published before awaiting so ICE callbacks can count it down, and cleared
     * afterwards so later callbacks do not touch a finished wait; if interrupted it stays set.
     */
    public final void waitForOfferCandidates(int timeout) {
        try {
            offerLatch = new CountDownLatch(1);
            offerLatch.await(timeout, TimeUnit.MILLISECONDS);
            offerLatch = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void waitForAnswerCandidates(int timeout) {
        try {
            answerLatch = new CountDownLatch(1);
            answerLatch.await(timeout, TimeUnit.MILLISECONDS);
            answerLatch = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the caller signal that candidate gathering is complete, waking a pending offer or
     * answer wait before its timeout.
     */
    public void finishGatherCandidate() {
        RtcLog.debug(TAG, "finishGatherCandidate ");
        if (offerLatch != null) {
            offerLatch.countDown();
            RtcLog.debug(TAG, "finish offer Candidate");
        }
        if (answerLatch != null) {
            answerLatch.countDown();
            RtcLog.debug(TAG, "finish answer Candidate");
        }
    }

    /**
     * Returns 0 when there is no client, the same as an empty buffer.
     */
    public int getBufferedAmountRemain() {
        if (peerConnectionClient != null) {
            return peerConnectionClient.getBufferedAmount();
        } else {
            RtcLog.info(TAG, "getBufferedAmountRemain: peerConnectionClient is null");
            return 0;
        }
    }

    /**
     * Receives the events this class forwards; each method is invoked from the matching
     * PeerConnectionClient callback, only when a listener is set.
     */
    public interface WebrtcListener {
        void onWCIceConnected();

        void onWCIceFailed();

        void onReceiveDataChannelMsg(String data);

        void onReceiveDataChannelMsg(byte type, byte[] body);

        void onDataChannelStateChange(String state);

        void onPeerConnectionStatsReady(String reports);

        void onWCNetworkStateChange(PeerConnection.VivoState state);

        void onWCMeidaProjectionStop();

        void onWCRenegotiationNeeded();

        void onWCIceChanged();

        void onDataChannelBufferedAmountChange(int newAmount);

        void onNetworkStateChangeD(int newNetworkState);
    }
}
