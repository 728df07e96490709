/*
 * Drives one WebRTC connection. init builds the factory and the PeerConnection, with local audio,
 * optional video and an optional ordered data channel. createOffer or createAnswer then starts SDP
 * negotiation, whose results come back through SdpObserverImpl. Remote ICE candidates wait in a
 * queue until a remote description exists. Most work, including WebRTC callbacks, is posted to one
 * static single-thread executor, so the connection and track fields change in posting order. Two
 * daemon timers run beside it, one polling stats and one for the connect timeout; close cancels
 * both and disposes everything on the executor.
 */
package com.vivo.librtcsdk.webrtchelper;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.librtcsdk.bean.AVUploadData;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import app.info.IceCandidateObserver;
import app.log.RtcLog;
import rtc.RtcConfig;
import rtc.SendResultCode;

/**
 * 封装一个 PeerConnection：本地音视频轨道、数据通道、SDP 协商、ICE 候选和统计轮询。
 * 所有对 PeerConnection 的操作都在同一个单线程 executor 上执行。
 */
public class PeerConnectionClient {

    private static final String TAG = "PeerConnectionClient";
    private static final String DATA_CHANNEL_LABEL = "vivo_dc";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String STREAM_ID = "ARDAMS";
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int DEFAULT_STATS_PERIOD_MS = 1000;

    /**
     * Static, so every client shares one thread. Tasks run strictly in posting order, and a slow
     * task of one client delays the work of all the others.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** 数据通道心跳开关，1 为开启。 */
    public static volatile int dataChannelHeartBeatEnabled = 0;

    /**
     * 连接超时任务针对的一方：发起方（offer）或应答方（answer）。
     */
    public enum ConnectionTarget { OFFER, ANSWER }

    /**
     * Immutable capture settings carried inside PeerConnectionParameters; toString lists every
     * field for logging.
     */
    public static class VideoCaptureFormat {
        public final boolean enabled;
        public final int width;
        public final int height;
        public final String name;
        public final boolean screencast;
        public final int quality;

        public VideoCaptureFormat(boolean enabled, int width, int height, String name, boolean screencast, int quality) {
            this.enabled = enabled;
            this.width = width;
            this.height = height;
            this.name = name;
            this.screencast = screencast;
            this.quality = quality;
        }

        @Override
        public String toString() {
            return "VideoCaptureFormat{enabled=" + enabled + ", width=" + width + ", height=" + height
                    + ", name='" + name + "', screencast=" + screencast + ", quality=" + quality + '}';
        }
    }

    /**
     * Immutable call settings fixed at construction. This class reads videoWidth, videoHeight,
     * videoFps, dataChannelEnabled and holeAddress from it.
     */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoRotation;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean videoHwEncode;
        public final int audioChannels;
        public final String audioCodec;
        public final boolean noiseSuppression;
        public final boolean aecDump;
        public final boolean saveInputAudioToFile;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean disableWebRtcAGCAndHPF;
        public final boolean enableRtcEventLog;
        public final boolean dataChannelEnabled;
        public final VideoCaptureFormat captureFormat;
        public final boolean enableSimulcast;
        public final int mode;
        public final String holeAddress;
        public final String holeParams;
        public final boolean enableAec;
        public final boolean enableAgc;

        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                        int videoWidth, int videoHeight, int videoFps, int videoRotation,
                                        String videoCodec, boolean videoCodecHwAcceleration, boolean videoHwEncode,
                                        int audioChannels, String audioCodec, boolean noiseSuppression,
                                        boolean aecDump, boolean saveInputAudioToFile, boolean useOpenSLES,
                                        boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                                        boolean disableWebRtcAGCAndHPF, boolean enableRtcEventLog, boolean dataChannelDisabled,
                                        VideoCaptureFormat captureFormat, boolean enableSimulcast, int mode,
                                        String holeAddress, String holeParams, boolean enableAec, boolean enableAgc) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoRotation = videoRotation;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoHwEncode = videoHwEncode;
            this.audioChannels = audioChannels;
            this.audioCodec = audioCodec;
            this.noiseSuppression = noiseSuppression;
            this.aecDump = aecDump;
            this.saveInputAudioToFile = saveInputAudioToFile;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
            this.enableRtcEventLog = enableRtcEventLog;
            // Stored inverted: the constructor takes dataChannelDisabled, so passing false there
            // turns the channel on.
            this.dataChannelEnabled = !dataChannelDisabled;
            this.captureFormat = captureFormat;
            this.enableSimulcast = enableSimulcast;
            this.mode = mode;
            this.holeAddress = holeAddress;
            this.holeParams = holeParams;
            this.enableAec = enableAec;
            this.enableAgc = enableAgc;
        }

        @Override
        public String toString() {
            return "PeerConnectionParameters{videoCallEnabled=" + videoCallEnabled + ", videoWidth=" + videoWidth
                    + ", videoHeight=" + videoHeight + ", videoFps=" + videoFps + ", videoRotation=" + videoRotation
                    + ", videoCodec='" + videoCodec + "', hwDecode=" + videoCodecHwAcceleration + ", hwEncode=" + videoHwEncode
                    + ", audioChannels=" + audioChannels + ", audioCodec='" + audioCodec + "', ns=" + noiseSuppression
                    + ", dataChannelEnabled=" + dataChannelEnabled + ", captureFormat=" + captureFormat
                    + ", enableSimulcast=" + enableSimulcast + ", mode=" + mode + ", holeAddress='" + holeAddress
                    + "', aec=" + enableAec + ", agc=" + enableAgc + '}';
        }
    }

    /**
     * PeerConnection 的事件回调。
     */
    public interface PeerConnectionClientEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onConnected();

        void onDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(String statsReport);

        void onStatsReady(StatsReport[] reports);

        void onPeerConnectionError(int errorCode, String description);

        void onNetworkStateChange(PeerConnection.VivoState newState);

        /**
         * Receives the same VivoState as onNetworkStateChange, as the enum's ordinal.
         */
        void onNetworkStateChangeD(int newState);

        void onRenegotiationNeeded();

        void onReceiveStringMsg(String msg);

        /**
         * msgType is the first byte of a binary message and msg is the rest, as
         * DcObserver.onMessage splits it.
         */
        void onReceiveBinaryMsg(byte msgType, byte[] msg);

        void onDataChannelBufferedAmountChange(int amount);

        void onDataChannelStateChange(String state);
    }

    public final Context appContext;
    public final EglBase rootEglBase;
    public final PeerConnectionParameters peerConnectionParameters;
    public final PeerConnectionClientEvents events;
    public final PcObserver pcObserver = new PcObserver();
    public final SdpObserverImpl sdpObserver = new SdpObserverImpl();
    /**
     * Remote candidates that arrived before any remote description. The synchronized wrapper lets
     * drainCandidates lock the list while it copies and clears it.
     */
    public final List<IceCandidate> queuedRemoteCandidates = Collections.synchronizedList(new ArrayList<>());
    /**
     * Local candidates gathered so far, in arrival order. onIceCandidatesRemoved and restartIce
     * trim this list, and getPendingIceCandidates hands out this same live list.
     */
    public final List<IceCandidate> pendingIceCandidates = Collections.synchronizedList(new ArrayList<>());

    public PeerConnectionFactory.Options options;
    public PeerConnectionFactory factory;
    public PeerConnection peerConnection;
    public DataChannel dataChannel;
    public VideoCapturer videoCapturer;
    public VideoSource videoSource;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoTrack localVideoTrack;
    public VideoTrack remoteVideoTrack;
    public AudioSource audioSource;
    public AudioTrack localAudioTrack;
    public AudioTrack remoteAudioTrack;
    public final List<VideoSink> remoteSinks = new ArrayList<>();
    public VideoSink localSink;
    public SessionDescription localDescription;
    /**
     * True from the moment a local SDP is created until onSetSuccess sees it applied, so
     * onLocalDescription fires once for each created description.
     */
    private boolean localDescriptionPending;
    public boolean isInitiator;
    public boolean isError;
    /**
     * Starts true and becomes false only after startCapture, so start and stop requests are
     * skipped when the capturer is already in that state.
     */
    public boolean videoCapturerStopped = true;
    public boolean autoFps;
    public boolean bitrateAdapt;
    public boolean aec;
    public boolean agc;
    public boolean sendingEnabled;
    /**
     * These flags hold the wanted state of each track, so tracks created later, local ones in
     * createPeerConnectionInternal and remote ones in onAddTrack, start with it.
     */
    public boolean remoteAudioEnabled = true;
    public boolean localAudioEnabled = true;
    public boolean remoteVideoEnabled = true;
    public boolean localVideoEnabled = true;
    /**
     * Current capture size and frame rate, seeded from the parameters and updated by
     * changeCaptureFormat, so startVideoSource and requestKeyFrame reuse them.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoFps;
    /**
     * Replaced and cancelled only while holding this object's lock in enableStatsEvents.
     */
    public Timer statsTimer;
    /**
     * Replaced and cancelled only inside the synchronized scheduleConnectTimeout and
     * cancelConnectTimeout.
     */
    public Timer connectTimer;

    public PeerConnectionClient(Context appContext, EglBase eglBase, PeerConnectionParameters peerConnectionParameters,
                                PeerConnectionClientEvents events) {
        this.appContext = appContext;
        this.rootEglBase = eglBase;
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
        this.videoWidth = peerConnectionParameters.videoWidth;
        this.videoHeight = peerConnectionParameters.videoHeight;
        this.videoFps = peerConnectionParameters.videoFps;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void setDataChannelHeartBeatEnabled(int enable) {
        dataChannelHeartBeatEnabled = enable;
    }

    /**
     * 统计轮询：由 ScheduledPollTask 在 executor 上调用。
     */
    public static void runPoll(PeerConnectionClient client) {
        // getStats returns at once; the reports arrive later in its callback.
        client.getStats();
    }

    public void setOptions(PeerConnectionFactory.Options options) {
        this.options = options;
    }

    /**
     * Wraps the single remote sink in a list for init.
     */
    public void initTwoSinks(VideoSink localRender, VideoSink remoteSink, VideoCapturer videoCapturer, RtcConfig rtcConfig) {
        List<VideoSink> sinks = new ArrayList<>();
        sinks.add(remoteSink);
        init(localRender, sinks, videoCapturer, rtcConfig);
    }

    /**
     * Both remote sinks receive every frame of the remote video track once it arrives.
     */
    public void initThreeSinks(VideoSink localRender, VideoSink remoteSink, VideoSink secondSink, VideoCapturer videoCapturer,
                               RtcConfig rtcConfig) {
        List<VideoSink> sinks = new ArrayList<>();
        sinks.add(remoteSink);
        sinks.add(secondSink);
        init(localRender, sinks, videoCapturer, rtcConfig);
    }

    /**
     * Sinks and capturer are stored on the calling thread before the executor builds the factory
     * and connection, so the tracks created there find them. Executor tasks posted after init run
     * after this build. Tasks posted before it find peerConnection null and do nothing.
     */
    public final void init(VideoSink localRender, List<VideoSink> sinks, VideoCapturer capturer, RtcConfig rtcConfig) {
        this.localSink = localRender;
        this.remoteSinks.clear();
        this.remoteSinks.addAll(sinks);
        this.videoCapturer = capturer;
        executor.execute(() -> {
            createFactory();
            createPeerConnectionInternal(rtcConfig);
        });
    }

    public final void createFactory() {
        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder();
        // Options given to setOptions before init are applied; later changes do not reach this
        // factory.
        if (options != null) {
            builder.setOptions(options);
        }
        factory = builder.createPeerConnectionFactory();
        RtcLog.debug(TAG, "Peer connection factory created.");
    }

    public final void createPeerConnectionInternal(RtcConfig rtcConfig) {
        // isError stays true once reportError has run, so a failed client is not rebuilt.
        if (factory == null || isError) {
            RtcLog.error(TAG, "Peerconnection factory is not created");
            return;
        }
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // At most one ICE server is configured, taken from holeAddress. A null or empty address
        // gives an empty server list.
        if (peerConnectionParameters.holeAddress != null && !peerConnectionParameters.holeAddress.isEmpty()) {
            iceServers.add(PeerConnection.IceServer.builder(peerConnectionParameters.holeAddress).createIceServer());
        }
        peerConnection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), pcObserver);
        if (peerConnection == null) {
            reportError(-1, "Failed to create peer connection");
            return;
        }
        // Starts as the answering side; createOffer sets it to true.
        isInitiator = false;

        if (peerConnectionParameters.dataChannelEnabled) {
            DataChannel.Init init = new DataChannel.Init();
            // Messages are delivered in order, and no retransmit limit is set.
            init.ordered = true;
            dataChannel = peerConnection.createDataChannel(DATA_CHANNEL_LABEL, init);
            // The local channel is observed here; a channel opened by the remote side is taken up
            // in PcObserver.onDataChannel.
            dataChannel.registerObserver(new DcObserver(dataChannel));
        }

        List<String> streamIds = Collections.singletonList(STREAM_ID);
        // Video needs a capturer and an rtcConfig that enables video. A null rtcConfig therefore
        // means audio only, since the audio branch below accepts null.
        if (videoCapturer != null && rtcConfig != null && rtcConfig.enableVideo) {
            // The capture thread's helper shares rootEglBase's EGL context, so captured frames can
            // be drawn by the sinks.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
            videoSource = factory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
            videoCapturer.startCapture(videoWidth, videoHeight, videoFps);
            videoCapturerStopped = false;
            localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
            // Starts with the last localVideoEnabled value, which may have been set before init.
            localVideoTrack.setEnabled(localVideoEnabled);
            if (localSink != null) {
                localVideoTrack.addSink(localSink);
            }
            // Video and audio share one stream id, so the remote side sees them in a single
            // stream.
            peerConnection.addTrack(localVideoTrack, streamIds);
        }
        if (rtcConfig == null || rtcConfig.enableAudio) {
            audioSource = factory.createAudioSource(new MediaConstraints());
            localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
            localAudioTrack.setEnabled(localAudioEnabled);
            peerConnection.addTrack(localAudioTrack, streamIds);
        }
        RtcLog.debug(TAG, "Peer connection created.");
    }

    public void setAutoFps(boolean enable) {
        this.autoFps = enable;
    }

    public void setBitrateAdapt(boolean enable) {
        this.bitrateAdapt = enable;
    }

    public void setAec(boolean enable) {
        this.aec = enable;
    }

    public void setAgc(boolean enable) {
        this.agc = enable;
    }

    /**
     * 开启或关闭本地音视频的发送；开启时按 statsPeriodMs 开始统计轮询，关闭时停止。
     */
    public void setSendingEnabled(boolean enable, int statsPeriodMs) {
        executor.execute(() -> {
            // Each local track is turned on only if both sending and its own flag allow it at this
            // moment. A later enableLocalAudio or enableLocalVideo sets the track directly.
            sendingEnabled = enable;
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(enable && localVideoEnabled);
            }
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enable && localAudioEnabled);
            }
        });
        // Runs on the caller's thread, not the executor, so polling can start before the track
        // task has run.
        enableStatsEvents(enable, statsPeriodMs);
    }

    public void enableStatsEvents(boolean enable, int periodMs) {
        // Any running timer is cancelled first, so repeated calls leave at most one poller.
        // Example: a periodMs of 0 or less polls every 1000 ms, with the first poll right away.
        synchronized (this) {
            if (statsTimer != null) {
                statsTimer.cancel();
                statsTimer = null;
            }
            if (enable) {
                // A daemon timer, so it does not keep the process alive.
                statsTimer = new Timer("PeerConnectionStats", true);
                int period = periodMs > 0 ? periodMs : DEFAULT_STATS_PERIOD_MS;
                statsTimer.schedule(new ScheduledPollTask(this), 0, period);
            }
        }
    }

    public final void getStats() {
        // Returns quietly before init has built the connection, after close, or after an error.
        if (peerConnection == null || isError) {
            return;
        }
        // Each report goes raw to onStatsReady and is then flattened into a DataBean whose values
        // keep report order through LinkedHashMap. The whole list is handed on as one JSON string.
        peerConnection.getStats(reports -> {
            events.onStatsReady(reports);
            List<AVUploadData.DataBean> beans = new ArrayList<>();
            for (StatsReport report : reports) {
                Map<String, String> values = new LinkedHashMap<>();
                for (StatsReport.Value value : report.values) {
                    values.put(value.name, value.value);
                }
                beans.add(new AVUploadData.DataBean(report.id, report.type, report.timestamp, values));
            }
            events.onPeerConnectionStatsReady(new Gson().toJson(beans));
        }, null);
    }

    public void startVideoSource() {
        executor.execute(() -> {
            // Restarts capture only when it is stopped, using the stored size and frame rate.
            if (videoCapturer != null && videoCapturerStopped) {
                RtcLog.debug(TAG, "Restart video source.");
                videoCapturer.startCapture(videoWidth, videoHeight, videoFps);
                videoCapturerStopped = false;
            }
        });
    }

    public void stopVideoSource() {
        executor.execute(() -> {
            if (videoCapturer != null && !videoCapturerStopped) {
                RtcLog.debug(TAG, "Stop video source.");
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so the executor thread still sees the
                    // interruption; the capturer is marked stopped anyway.
                    Thread.currentThread().interrupt();
                }
                videoCapturerStopped = true;
            }
        });
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        executor.execute(() -> {
            // On this path the format is only logged; the stored size and rate stay as they were.
            if (videoCapturer == null || isError) {
                RtcLog.error(TAG, "Failed to change capture format. Video: " + (videoCapturer != null) + ". Error : " + isError);
                return;
            }
            videoWidth = width;
            videoHeight = height;
            videoFps = framerate;
            videoCapturer.changeCaptureFormat(width, height, framerate);
        });
    }

    public void requestKeyFrame() {
        executor.execute(() -> {
            if (videoCapturer != null && !videoCapturerStopped) {
                // 重新设置采集格式会让采集端立即送出一帧完整画面。
                videoCapturer.changeCaptureFormat(videoWidth, videoHeight, videoFps);
            }
        });
    }

    public List<IceCandidate> getPendingIceCandidates() {
        return pendingIceCandidates;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public void createOffer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                RtcLog.debug(TAG, "PC Create OFFER");
                // Marks this side as the initiator before the offer; the created SDP arrives in
                // SdpObserverImpl.onCreateSuccess.
                isInitiator = true;
                peerConnection.createOffer(sdpObserver, new MediaConstraints());
                // The 30-second timeout starts here. ICE reaching CONNECTED cancels it, close
                // cancels it, and a new offer or answer restarts it.
                scheduleConnectTimeout(ConnectionTarget.OFFER);
            }
        });
    }

    public void createAnswer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                RtcLog.debug(TAG, "PC create ANSWER");
                isInitiator = false;
                peerConnection.createAnswer(sdpObserver, new MediaConstraints());
                scheduleConnectTimeout(ConnectionTarget.ANSWER);
            }
        });
    }

    /**
     * Synchronized with cancelConnectTimeout, because it runs on the executor while close may
     * cancel from the caller's thread.
     */
    public final synchronized void scheduleConnectTimeout(ConnectionTarget target) {
        cancelConnectTimeout();
        connectTimer = new Timer("PeerConnectionConnect", true);
        connectTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                // ConnectTimeoutTask is built with the target and run on the timer's thread, 30000
                // ms after scheduling.
                new ConnectTimeoutTask(target).run();
            }
        }, CONNECT_TIMEOUT_MS);
    }

    public final synchronized void cancelConnectTimeout() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    public void setRemoteDescription(SessionDescription desc) {
        executor.execute(() -> {
            // A null description is ignored. On success, onSetSuccess adds any candidates queued
            // meanwhile.
            if (peerConnection == null || isError || desc == null) {
                return;
            }
            RtcLog.debug(TAG, "Set remote SDP " + desc.type);
            peerConnection.setRemoteDescription(sdpObserver, desc);
        });
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(() -> {
            if (peerConnection == null || isError || candidate == null) {
                return;
            }
            // A candidate that arrives before the remote description is held here, because a
            // candidate cannot be added without one.
            if (peerConnection.getRemoteDescription() == null) {
                queuedRemoteCandidates.add(candidate);
            } else {
                peerConnection.addIceCandidate(candidate, new IceCandidateObserver(this, candidate));
            }
        });
    }

    public final void drainCandidates() {
        List<IceCandidate> queued;
        // Copies and clears under the list's lock, then adds the copies outside it. Candidates
        // queued meanwhile stay in the list for the next drain.
        synchronized (queuedRemoteCandidates) {
            queued = new ArrayList<>(queuedRemoteCandidates);
            queuedRemoteCandidates.clear();
        }
        for (IceCandidate candidate : queued) {
            // Called only from onSetSuccess on the executor, after its null check, so
            // peerConnection is set here.
            peerConnection.addIceCandidate(candidate, new IceCandidateObserver(this, candidate));
        }
    }

    public void restartIce() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                RtcLog.debug(TAG, "Restart ice");
                // Local candidates from before the restart are dropped, since ICE gathers new
                // ones.
                pendingIceCandidates.clear();
                peerConnection.restartIce();
            }
        });
    }

    public SendResultCode sendStringData(String msg, int debugId) {
        if (msg == null) {
            return SendResultCode.NORMAL_ERROR;
        }
        // Text goes as UTF-8 in a non-binary buffer. A null message returns NORMAL_ERROR without
        // touching the channel.
        return send(ByteBuffer.wrap(msg.getBytes(StandardCharsets.UTF_8)), false, debugId);
    }

    /**
     * 二进制消息的第一个字节是消息类型，其后是消息体。
     */
    public SendResultCode sendBinaryData(byte msgType, byte[] msg, int debugId) {
        // Example: type 3 with a 4-byte body gives a 5-byte buffer holding 3 and then the body,
        // while a null body sends the type byte alone. flip resets the position to 0 so all
        // written bytes are sent.
        int length = msg == null ? 0 : msg.length;
        ByteBuffer buffer = ByteBuffer.allocate(length + 1);
        buffer.put(msgType);
        if (msg != null) {
            buffer.put(msg);
        }
        buffer.flip();
        return send(buffer, true, debugId);
    }

    public final SendResultCode send(ByteBuffer data, boolean binary, int debugId) {
        // The field is read once into a local, because the executor may replace it while this runs
        // on the caller's thread.
        DataChannel channel = dataChannel;
        if (channel == null || channel.state() != DataChannel.State.OPEN) {
            RtcLog.error(TAG, "send " + debugId + " failed: data channel not open");
            return SendResultCode.NORMAL_ERROR;
        }
        // A message that would push the buffered bytes past WebrtcClient's limit is refused
        // without being queued. Example: with a limit of 64000, 60000 bytes buffered plus a
        // 5000-byte message returns SEND_BUDGET_NOT_ENOUGH.
        if (channel.bufferedAmount() + data.remaining() > WebrtcClient.getDataChannelBufferLimit()) {
            RtcLog.warn(TAG, "send " + debugId + " failed: buffered amount " + channel.bufferedAmount());
            return SendResultCode.SEND_BUDGET_NOT_ENOUGH;
        }
        // A false from DataChannel.send is reported as NORMAL_ERROR.
        return channel.send(new DataChannel.Buffer(data, binary)) ? SendResultCode.SUCCESS : SendResultCode.NORMAL_ERROR;
    }

    public int getBufferedAmount() {
        DataChannel channel = dataChannel;
        // 0 when there is no channel.
        return channel == null ? 0 : (int) channel.bufferedAmount();
    }

    public String getDataChannelState() {
        DataChannel channel = dataChannel;
        // Reports CLOSED when no channel exists; otherwise it gives the channel's own state name.
        return channel == null ? "CLOSED" : channel.state().name();
    }

    public boolean isRemoteAudioEnabled() {
        return remoteAudioEnabled;
    }

    public void enableRemoteAudio(boolean enable) {
        // The flag is set at once, so the getter reflects it straight away and a track added later
        // picks it up. The track itself is changed on the executor; the other three enable methods
        // work the same way.
        remoteAudioEnabled = enable;
        executor.execute(() -> {
            if (remoteAudioTrack != null) {
                remoteAudioTrack.setEnabled(enable);
            }
        });
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public void enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
        executor.execute(() -> {
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enable);
            }
        });
    }

    public boolean isRemoteVideoEnabled() {
        return remoteVideoEnabled;
    }

    public void enableRemoteVideo(boolean enable) {
        remoteVideoEnabled = enable;
        executor.execute(() -> {
            if (remoteVideoTrack != null) {
                remoteVideoTrack.setEnabled(enable);
            }
        });
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public void enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
        executor.execute(() -> {
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(enable);
            }
        });
    }

    public void close() {
        // Both timers are stopped on the calling thread first, so no poll or timeout fires during
        // teardown. Disposal is queued behind any executor work still pending.
        enableStatsEvents(false, 0);
        cancelConnectTimeout();
        executor.execute(this::closeInternal);
    }

    public final void closeInternal() {
        RtcLog.debug(TAG, "Closing peer connection.");
        // The data channel and connection are disposed first, then the capturer, sources and
        // helper, and the factory last, since the others were created from it.
        if (dataChannel != null) {
            dataChannel.dispose();
            dataChannel = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            videoCapturerStopped = true;
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        localSink = null;
        remoteSinks.clear();
        // The closed event is sent from the executor thread after every resource above has been
        // released.
        events.onPeerConnectionClosed();
    }

    public final void reportError(int errorCode, String errorMessage) {
        RtcLog.error(TAG, "Peerconnection error: " + errorMessage);
        // Only the first error reaches onPeerConnectionError. isError then makes this client's
        // later tasks skip their work.
        executor.execute(() -> {
            if (!isError) {
                events.onPeerConnectionError(errorCode, errorMessage);
                isError = true;
            }
        });
    }

    /**
     * Passes channel events to the listener. It reads the channel it was built for, not whatever
     * the dataChannel field holds now.
     */
    public final class DcObserver implements DataChannel.Observer {
        private final DataChannel channel;

        DcObserver(DataChannel channel) {
            this.channel = channel;
        }

        @Override
        public void onBufferedAmountChange(long previousAmount) {
            // Reports the amount buffered now, not the previous amount that is passed in.
            events.onDataChannelBufferedAmountChange((int) channel.bufferedAmount());
        }

        @Override
        public void onStateChange() {
            RtcLog.debug(TAG, "Data channel state changed: " + channel.label() + ": " + channel.state());
            events.onDataChannelStateChange(channel.state().name());
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Copies the remaining bytes into an array before splitting off the type byte.
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            if (buffer.binary) {
                // An empty binary message has no type byte and is dropped. Example: bytes 7, 1, 2
                // are delivered as type 7 with body 1, 2.
                if (bytes.length == 0) {
                    return;
                }
                byte[] body = new byte[bytes.length - 1];
                System.arraycopy(bytes, 1, body, 0, body.length);
                events.onReceiveBinaryMsg(bytes[0], body);
            } else {
                // Text is decoded as UTF-8, matching sendStringData.
                events.onReceiveStringMsg(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Receives connection events from WebRTC. Most handlers hop to the executor so state changes
     * stay in order with the client's own tasks. Signaling, gathering and receiving changes and
     * onRenegotiationNeeded run on the calling thread instead.
     */
    public final class PcObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(() -> {
                // The candidate is kept in pendingIceCandidates and also sent to the listener.
                pendingIceCandidates.add(candidate);
                events.onIceCandidate(candidate);
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(() -> {
                for (IceCandidate candidate : candidates) {
                    pendingIceCandidates.remove(candidate);
                }
                events.onIceCandidatesRemoved(candidates);
            });
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            RtcLog.debug(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            executor.execute(() -> {
                RtcLog.debug(TAG, "IceConnectionState: " + newState);
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    // Reaching CONNECTED cancels the connect timeout. DISCONNECTED only notifies,
                    // and FAILED goes through reportError, which marks the client as failed.
                    cancelConnectTimeout();
                    events.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    reportError(-1, "ICE connection failed.");
                }
            });
        }

        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            executor.execute(() -> {
                RtcLog.debug(TAG, "PeerConnectionState: " + newState);
                if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                    events.onConnected();
                } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    events.onDisconnected();
                } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                    // A failure of the overall connection is reported like an ICE failure, with
                    // code -1.
                    reportError(-1, "DTLS connection failed.");
                }
            });
        }

        @Override
        public void onVivoStateChange(PeerConnection.VivoState newState) {
            executor.execute(() -> {
                events.onNetworkStateChange(newState);
                events.onNetworkStateChangeD(newState.ordinal());
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            RtcLog.debug(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            RtcLog.debug(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onDataChannel(final DataChannel dc) {
            RtcLog.debug(TAG, "New Data channel " + dc.label());
            executor.execute(() -> {
                // A remote channel is taken up when there is no channel yet or its label matches
                // the current one. A channel with any other label is ignored.
                if (dataChannel == null || dataChannel.label().equals(dc.label())) {
                    dataChannel = dc;
                    dc.registerObserver(new DcObserver(dc));
                }
            });
        }

        @Override
        public void onRenegotiationNeeded() {
            events.onRenegotiationNeeded();
        }

        @Override
        public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
            executor.execute(() -> {
                MediaStreamTrack track = receiver.track();
                if (track instanceof VideoTrack) {
                    // The remote video track takes the stored enabled flag and every sink given to
                    // init. A later video track replaces this field and gets the sinks as well.
                    remoteVideoTrack = (VideoTrack) track;
                    remoteVideoTrack.setEnabled(remoteVideoEnabled);
                    for (VideoSink sink : remoteSinks) {
                        remoteVideoTrack.addSink(sink);
                    }
                } else if (track instanceof AudioTrack) {
                    remoteAudioTrack = (AudioTrack) track;
                    remoteAudioTrack.setEnabled(remoteAudioEnabled);
                }
            });
        }
    }

    /**
     * One instance serves createOffer, createAnswer, setLocalDescription and setRemoteDescription,
     * so onSetSuccess cannot tell which operation finished and checks the connection's state
     * instead.
     */
    public final class SdpObserverImpl implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription desc) {
            executor.execute(() -> {
                if (peerConnection != null && !isError) {
                    // The created offer or answer is applied locally at once; the pending flag
                    // marks it as not yet reported.
                    localDescription = desc;
                    localDescriptionPending = true;
                    RtcLog.debug(TAG, "Set local SDP from " + desc.type);
                    peerConnection.setLocalDescription(sdpObserver, desc);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                if (peerConnection == null || isError) {
                    return;
                }
                // Once a remote description exists, the queued remote candidates are added.
                if (peerConnection.getRemoteDescription() != null) {
                    drainCandidates();
                }
                SessionDescription current = peerConnection.getLocalDescription();
                // The local SDP is reported once, after the connection holds a local description
                // of the same type. Example for the offerer: creating the offer sets it locally
                // and reports it; setting the remote answer later only drains candidates, because
                // the flag is already false.
                if (localDescription != null && localDescriptionPending && current != null
                        && current.type == localDescription.type) {
                    localDescriptionPending = false;
                    events.onLocalDescription(localDescription);
                }
            });
        }

        @Override
        public void onCreateFailure(final String error) {
            // Both failures go through reportError, so negotiation stops for this client after the
            // first one.
            reportError(-1, "createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            reportError(-1, "setSDP error: " + error);
        }
    }
}
