/*
 * Stand-in for the WebRTC library's org.webrtc.PeerConnection (native code that does not load here).
 * Only the members this tree calls.
 * There is no network transport: descriptions and host candidates are made for real, and two
 * connections in this process whose descriptions name each other's ICE credentials are joined
 * directly, so their data channels and video tracks reach each other. A connection whose peer is
 * not in this process stays checking.
 */
package org.webrtc;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    /** The maker's network-quality report. */
    public enum VivoState { GoodNet, LocalWeakNet, RemoteWeakNet }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        /** The maker's network-quality callback. */
        default void onVivoStateChange(VivoState newState) {
        }
    }

    private static final Map<String, PeerConnection> BY_UFRAG = new ConcurrentHashMap<>();
    private static final Pattern UFRAG = Pattern.compile("a=ice-ufrag:(\\S+)");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor();
    private final String ufrag = randomToken(8);
    private final String icePwd = randomToken(24);
    /**
     * A random value here; the library derives the fingerprint from its DTLS certificate.
     */
    private final String fingerprint = randomFingerprint();
    private final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();
    private final List<MediaStreamTrack> localTracks = new CopyOnWriteArrayList<>();
    private final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();
    private final AtomicLong bytesSent = new AtomicLong();
    private final AtomicLong bytesReceived = new AtomicLong();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private String remoteUfrag;
    private volatile PeerConnection joined;
    private volatile boolean closed;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;

    PeerConnection(Observer observer) {
        this.observer = observer;
        BY_UFRAG.put(ufrag, this);
    }

    void post(Runnable runnable) {
        if (!signalingThread.isShutdown()) {
            signalingThread.execute(runnable);
        }
    }

    void countSent(long size) {
        bytesSent.addAndGet(size);
    }

    void countReceived(long size) {
        bytesReceived.addAndGet(size);
    }

    private static String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    private static String randomFingerprint() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(String.format(Locale.US, "%02X", RANDOM.nextInt(256)));
        }
        return builder.toString();
    }

    /**
     * All three m-sections are always written here, even with no tracks or channels; the library
     * leaves out sections for media it neither sends nor was asked to receive.
     */
    private String buildSdp(boolean offer) {
        boolean audio = false;
        boolean video = false;
        for (MediaStreamTrack track : localTracks) {
            audio |= track instanceof AudioTrack;
            video |= track instanceof VideoTrack;
        }
        String setup = offer ? "actpass" : "active";
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- ").append(Math.abs(RANDOM.nextLong())).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append("a=group:BUNDLE audio video data\r\n");
        String common = "c=IN IP4 0.0.0.0\r\n"
                + "a=ice-ufrag:" + ufrag + "\r\n"
                + "a=ice-pwd:" + icePwd + "\r\n"
                + "a=fingerprint:sha-256 " + fingerprint + "\r\n"
                + "a=setup:" + setup + "\r\n";
        sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n").append(common)
                .append("a=mid:audio\r\n").append(audio ? "a=sendrecv\r\n" : "a=recvonly\r\n")
                .append("a=rtcp-mux\r\n").append("a=rtpmap:111 opus/48000/2\r\n");
        sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n").append(common)
                .append("a=mid:video\r\n").append(video ? "a=sendrecv\r\n" : "a=recvonly\r\n")
                .append("a=rtcp-mux\r\n").append("a=rtpmap:96 H264/90000\r\n");
        sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n").append(common)
                .append("a=mid:data\r\n").append("a=sctp-port:5000\r\n");
        return sdp.toString();
    }

    /**
     * The constraints are ignored here and in createAnswer; the library applies them, such as
     * requests to receive audio or video.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("closed");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(true)));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("no remote offer");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(false)));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (closed) {
                sdpObserver.onSetFailure("closed");
                return;
            }
            // No state check is made: any non-offer moves to STABLE here, where the library
            // rejects a description set in the wrong signaling state.
            boolean firstDescription = localDescription == null;
            localDescription = sdp;
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            if (firstDescription) {
                gatherCandidates();
            }
            tryJoin();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            // Only the ice-ufrag line is checked here; the library parses the whole description
            // and rejects a malformed one.
            Matcher matcher = UFRAG.matcher(sdp.description == null ? "" : sdp.description);
            if (closed || !matcher.find()) {
                sdpObserver.onSetFailure(closed ? "closed" : "no ice-ufrag in the remote description");
                return;
            }
            remoteDescription = sdp;
            remoteUfrag = matcher.group(1);
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            setIceState(IceConnectionState.CHECKING);
            tryJoin();
        });
    }

    public void addIceCandidate(IceCandidate candidate, AddIceObserver addIceObserver) {
        post(() -> {
            if (closed || remoteDescription == null) {
                addIceObserver.onAddFailure(closed ? "closed" : "no remote description");
                return;
            }
            // Candidates are only stored and never tried here; the library runs connectivity
            // checks on them.
            remoteCandidates.add(candidate);
            addIceObserver.onAddSuccess();
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public void restartIce() {
        // Only the callback fires here: the ufrag and password are fixed, so the next offer keeps
        // them, where the library makes new ones.
        post(observer::onRenegotiationNeeded);
    }

    /**
     * The Init settings are ignored here; the library uses them for ordering, retransmits, id and
     * negotiation.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, this);
        dataChannels.add(channel);
        PeerConnection peer = joined;
        if (peer != null) {
            post(() -> joinChannel(channel, peer));
        }
        return channel;
    }

    /**
     * The stream ids are ignored here, so the receiving side always sees a stream named remote;
     * the library carries them across.
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        localTracks.add(track);
        post(observer::onRenegotiationNeeded);
        return new RtpSender(track);
    }

    /**
     * The track argument is ignored and one report with four values is given; the library reports
     * many objects and can filter by track.
     */
    public void getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        post(() -> {
            double now = System.currentTimeMillis();
            StatsReport.Value[] values = {
                    new StatsReport.Value("googActiveConnection", String.valueOf(joined != null)),
                    new StatsReport.Value("bytesSent", String.valueOf(bytesSent.get())),
                    new StatsReport.Value("bytesReceived", String.valueOf(bytesReceived.get())),
                    new StatsReport.Value("iceConnectionState", iceState.name())
            };
            statsObserver.onComplete(new StatsReport[]{new StatsReport("Conn-" + ufrag, "googCandidatePair", now, values)});
        });
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void setIceState(IceConnectionState state) {
        if (iceState != state) {
            iceState = state;
            observer.onIceConnectionChange(state);
        }
    }

    /**
     * Only IPv4 host candidates are made, for the audio and video sections alone; the library also
     * gathers IPv6, server-reflexive and relay candidates using the configured ICE servers.
     */
    private void gatherCandidates() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<String> addresses = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            Logging.w("PeerConnection", "no network interfaces: " + e.getMessage());
        }
        if (addresses.isEmpty()) {
            addresses.add("127.0.0.1");
        }
        String[] mids = {"audio", "video"};
        int foundation = 1;
        for (int index = 0; index < mids.length; index++) {
            for (String address : addresses) {
                int port = 49152 + RANDOM.nextInt(16383);
                String sdp = "candidate:" + foundation++ + " 1 udp 2122260223 " + address + " " + port
                        + " typ host generation 0 ufrag " + ufrag;
                observer.onIceCandidate(new IceCandidate(mids[index], index, sdp));
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void tryJoin() {
        if (joined != null || localDescription == null || remoteUfrag == null) {
            return;
        }
        PeerConnection peer = BY_UFRAG.get(remoteUfrag);
        if (peer == null || peer == this || peer.closed || !ufrag.equals(peer.remoteUfrag) || peer.localDescription == null) {
            return;
        }
        synchronized (PeerConnection.class) {
            if (joined != null || peer.joined != null) {
                return;
            }
            joined = peer;
            peer.joined = this;
        }
        peer.post(peer::onJoined);
        onJoined();
    }

    private void onJoined() {
        PeerConnection peer = joined;
        if (peer == null) {
            return;
        }
        setIceState(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        observer.onVivoStateChange(VivoState.GoodNet);
        for (DataChannel channel : dataChannels) {
            joinChannel(channel, peer);
        }
        for (MediaStreamTrack track : localTracks) {
            peer.post(() -> peer.receiveTrack(track));
        }
    }

    private synchronized void joinChannel(DataChannel channel, PeerConnection peer) {
        if (channel.state() == DataChannel.State.OPEN) {
            return;
        }
        DataChannel match = peer.findChannel(channel.label());
        if (match == null) {
            match = new DataChannel(channel.label(), peer);
            peer.dataChannels.add(match);
            DataChannel created = match;
            peer.post(() -> peer.observer.onDataChannel(created));
        }
        DataChannel remote = match;
        peer.post(() -> remote.open(channel));
        channel.open(remote);
    }

    private DataChannel findChannel(String label) {
        for (DataChannel channel : dataChannels) {
            if (channel.label().equals(label)) {
                return channel;
            }
        }
        return null;
    }

    private void receiveTrack(MediaStreamTrack sent) {
        MediaStreamTrack received;
        if (sent instanceof VideoTrack) {
            VideoTrack remoteTrack = new VideoTrack(sent.id());
            remoteTrack.addSink(new VideoSink() {
                @Override
                public void onFrame(VideoFrame frame) {
                    remoteTrack.removeSink(this);
                    org.webrtc.vivo.CustomWebRtcCallBackManager.getInstance().onFirstFrameDecoded();
                }
            });
            ((VideoTrack) sent).addSink(remoteTrack);
            received = remoteTrack;
        } else {
            received = new AudioTrack(sent.id());
        }
        observer.onAddTrack(new RtpReceiver(received), new MediaStream[]{new MediaStream("remote")});
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        BY_UFRAG.remove(ufrag);
        for (DataChannel channel : dataChannels) {
            channel.close();
        }
        PeerConnection peer = joined;
        joined = null;
        if (peer != null && peer.joined == this) {
            peer.joined = null;
            peer.post(() -> peer.setIceState(IceConnectionState.DISCONNECTED));
        }
        post(() -> {
            setIceState(IceConnectionState.CLOSED);
            setSignalingState(SignalingState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
        });
    }

    /**
     * The library's dispose also disposes its senders, receivers and local streams and frees the
     * native connection; this only closes and stops the signaling thread.
     */
    public void dispose() {
        close();
        signalingThread.shutdown();
    }
}
