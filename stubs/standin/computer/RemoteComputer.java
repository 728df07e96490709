/*
 * Stand-in for the remote computer (the desktop program on a Windows or Mac machine that the app
 * controls): a plain in-process peer that lets the app's own code run. start() registers it with
 * the backend stand-in (device/regist, with its device code and password) and serves it through
 * the signalling websocket stand-in (SignalServer). It registers with the SIP server stand-in
 * (standin.sip.SipServer) as a SIP user agent (the app's own SIP client, app.signaling.SignalingClient,
 * under its device code and the SIP password the backend issued it) and answers the app's INVITE
 * there with a WebRTC answer of its own, so the in-process WebRTC stand-in joins both peers: the
 * data channel carries the app's control
 * messages to it and its screen comes back as video frames, a stream of FRAME_MS apart while the
 * call is up (as a screen capture does), and at once after a change.
 *
 * Every control message that arrives (websocket or data channel) is kept in order, so a test can
 * read what arrived (received(), awaitReceived()). The computer applies what it receives to its
 * own state (its screens and the one shown, cursor position and buttons, typed text and keys,
 * shortcuts, sound) and answers what the app waits for, computed from that state: the screen list
 * when the phone's websocket opens (before the call), when asked (getDeviceScreenInfo) and after a
 * screen switch; its cursor
 * type when a session starts and when it changes; the new state of a switched function
 * (changeWidgetState); pong for a ping; the file list of a folder of a real local folder that it
 * shares (setSharedFolder), in pages of FILE_PAGE entries; an upload into a folder of it (the
 * start request, then the file's splits as binary data-channel messages of type 0, then its
 * uploadFinish with the MD5 of what was written); an upload's stop, recovery from the split where
 * it stopped, and deletion; the file side's mkdir, delFile, confirmFileExist, fileSearch and
 * download (its splits sent as binary data-channel messages of type 0) on the shared folder. On a
 * connection it first announces its abilities (preOpen: account auth, as setAccountAuth says).
 * Its user can end the session (endSession): the call is hung up and the phone gets the BYE.
 */
package standin.computer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.rtc.impl.CallStatusTypes;
import app.signaling.SignalingClient;
import app.sip.SignalingException;
import app.telephony.ConnectivityStatus;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class RemoteComputer {
    private static final Map<String, RemoteComputer> BY_DEVICE_NO = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static final int FILE_PAGE = 100;
    private static final long FRAME_MS = 200;

    private final String deviceNo;
    private final String password;
    /** The computer's screens: width and height of each, by index. */
    private final List<int[]> screens = new ArrayList<>();
    private int currentScreen;
    private int cursorX;
    private int cursorY;
    private int cursorType;
    private volatile boolean accountAuth;
    private final List<String> pressedButtons = new ArrayList<>();
    /** The clicks received, in order: left, right, middle, or left-double (a double click). */
    private final List<String> clicks = new ArrayList<>();
    private final StringBuilder typedText = new StringBuilder();
    private final List<String> keys = new ArrayList<>();
    private final List<String> shortcuts = new ArrayList<>();
    private final Map<String, Integer> functions = new ConcurrentHashMap<>();
    private final List<JsonObject> received = new ArrayList<>();
    private File sharedFolder;
    /** Uploads in progress by the computer path they are written to. */
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    /** Where the next page of the last search starts. */
    private volatile int searchNext;

    private static final class Upload {
        final File file;
        final String md5;
        final long size;
        final int split;
        long written;
        int nextIndex;
        /** Stopped by the app (stopUpload): its splits are not taken until recoverUpload. */
        boolean stopped;

        Upload(File file, String md5, long size, int split) {
            this.file = file;
            this.md5 = md5;
            this.size = size;
            this.split = split;
        }
    }

    private SignalServer.Session session;
    private String connectionId;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private VideoSource screenSource;
    private DataChannel channel;
    /** Sends the screen shown as a frame every FRAME_MS while a call is up. */
    private final java.util.concurrent.ScheduledExecutorService screenStream =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "standin-computer-screen");
                thread.setDaemon(true);
                return thread;
            });

    private RemoteComputer(String deviceNo, String password, int width, int height) {
        this.deviceNo = deviceNo;
        this.password = password;
        screens.add(new int[]{width, height});
        cursorX = width / 2;
        cursorY = height / 2;
        screenStream.scheduleWithFixedDelay(this::showScreen, FRAME_MS, FRAME_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the signalling server, registers a Windows computer with the backend stand-in (whose
     * remotecontrol.backend.url must be set, i.e. BackendServer.start() ran) under the device code
     * and password given, and returns it, serving from now on. The password is the one a user
     * types on the phone; it is registered as the phone sends it: SHA-256 of the password
     * followed by "salt", in lowercase hex.
     */
    public static RemoteComputer start(String deviceNo, String password, String name, int width, int height) throws IOException {
        SignalServer.start();
        try {
            standin.sip.SipServer.start();
        } catch (Exception e) {
            throw new IOException("the SIP server stand-in did not start", e);
        }
        JsonObject body = new JsonObject();
        body.addProperty("deviceType", "1");
        body.addProperty("identity", "standin-computer-" + deviceNo);
        body.addProperty("deviceNo", deviceNo);
        body.addProperty("devicePassWord", sha256Hex(password + "salt"));
        body.addProperty("deviceDefaultName", name);
        body.addProperty("version", "1");
        JsonObject answer = post("device/regist", body);
        if (answer.get("code").getAsInt() != 0) {
            throw new IOException("the backend refused the computer: " + answer);
        }
        String registered = answer.getAsJsonObject("data").get("deviceNo").getAsString();
        RemoteComputer computer = new RemoteComputer(registered, password, width, height);
        computer.registerSip();
        BY_DEVICE_NO.put(registered, computer);
        return computer;
    }

    /** The computer serving under this device code (which is also its SIP account), or null. */
    public static RemoteComputer forDeviceNo(String deviceNo) {
        return deviceNo == null ? null : BY_DEVICE_NO.get(deviceNo);
    }

    /** Ends the session and stops serving. */
    public void stop() {
        BY_DEVICE_NO.remove(deviceNo, this);
        screenStream.shutdownNow();
        hangUp();
        sip.disconnect();
        SignalServer.Session s;
        synchronized (this) {
            s = session;
            session = null;
        }
        if (s != null) {
            s.close();
        }
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getPassword() {
        return password;
    }

    // ---- what a test reads -----------------------------------------------------------------

    /** Every control message received so far, in order (the whole message: action, msgId, data). */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    /**
     * Waits until a message whose data.type (or, without data, whose action) equals type has
     * arrived, and returns the first such message; null when none came within the time.
     */
    public synchronized JsonObject awaitReceived(String type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (JsonObject message : received) {
                if (type.equals(typeOf(message))) {
                    return message;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    public synchronized int[] getCursor() {
        return new int[]{cursorX, cursorY};
    }

    public synchronized List<String> getPressedButtons() {
        return new ArrayList<>(pressedButtons);
    }

    public synchronized List<String> getClicks() {
        return new ArrayList<>(clicks);
    }

    public synchronized String getTypedText() {
        return typedText.toString();
    }

    public synchronized List<String> getKeys() {
        return new ArrayList<>(keys);
    }

    public synchronized List<String> getShortcuts() {
        return new ArrayList<>(shortcuts);
    }

    /** The value last set on a function of the computer (soundChange, multimediaTransfer, ...). */
    public Integer getFunction(String name) {
        return functions.get(name);
    }

    public synchronized int getCurrentScreen() {
        return currentScreen;
    }

    public synchronized boolean isDataChannelOpen() {
        return channel != null && channel.state() == DataChannel.State.OPEN;
    }

    // ---- the computer's own changes ---------------------------------------------------------

    /** The local folder whose contents the computer shows as its top level to file transfer. */
    public synchronized void setSharedFolder(File folder) {
        sharedFolder = folder;
    }

    /** A screen is plugged in: the app is told the new screen list. */
    public void addScreen(int width, int height) {
        synchronized (this) {
            screens.add(new int[]{width, height});
        }
        sendOnWebsocket(msg(null, screenInfo()));
    }

    /** The cursor takes another shape (the app's cursor types: 0 normal, 1 and 3 busy, ...). */
    public void setCursorType(int type) {
        synchronized (this) {
            if (cursorType == type) {
                return;
            }
            cursorType = type;
        }
        sendToApp(msg(null, cursorNotification()));
    }

    /** Its user switches the privacy screen on the computer (1 on, 0 off): the app is told its new state. */
    public void setPrivacyScreen(int value) {
        JsonObject data = new JsonObject();
        data.addProperty("name", "privacyScreen");
        data.addProperty("value", value);
        function(null, data, message -> sendToApp(JsonParser.parseString(message).getAsJsonObject()));
    }

    // ---- the signalling websocket -----------------------------------------------------------

    /** Whether it announces account auth (a computer version that checks the lock screen password), from the next connection on. */
    public void setAccountAuth(boolean supported) {
        accountAuth = supported;
    }

    /** Only the phone and token the backend opened a connection for. */
    boolean admits(String phoneNo, String token) {
        return phoneNo != null && token != null
                && standin.backend.BackendServer.hasConnection(phoneNo, deviceNo, token);
    }

    void onChannelOpen(SignalServer.Session opened) {
        SignalServer.Session previous;
        synchronized (this) {
            previous = session;
            session = opened;
            connectionId = UUID.randomUUID().toString();
        }
        if (previous != null) {
            previous.close();
        }
        // its abilities first: whether it checks the user's lock screen password (account auth)
        JsonObject ability = new JsonObject();
        ability.addProperty("needAccountAuth", accountAuth ? 1 : 0);
        JsonObject preOpen = envelope(UUID.randomUUID().toString(), "preOpen");
        preOpen.add("ability", ability);
        opened.send(preOpen.toString());
        JsonObject data = new JsonObject();
        // commands go over the data channel once the call is up
        data.addProperty("commandTransport", "datachannel");
        JsonObject open = envelope(UUID.randomUUID().toString(), "open");
        open.add("data", data);
        opened.send(open.toString());
        // then its screens, before the call: the app sizes its view of the screen from them as the call connects
        opened.send(msg(null, screenInfo()).toString());
    }

    void onChannelMessage(SignalServer.Session from, String text) {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = string(message, "action");
        if ("ping".equals(action)) {
            from.send(envelope(string(message, "msgId"), "pong").toString());
            return;
        }
        handle(message, from::send);
        if ("close".equals(action)) {
            from.close();
        }
    }

    synchronized void onChannelClosed(SignalServer.Session closed) {
        if (session == closed) {
            session = null;
        }
    }

    // ---- the call -----------------------------------------------------------------------------

    /**
     * Answers the app's call: takes its offer on a peer connection of its own, with its screen as
     * a video track, and returns its answer; null when no answer could be made.
     */
    private String answerCall(String offerSdp) {
        hangUp();
        PeerConnectionFactory pcFactory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        PeerConnection pc = pcFactory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), new Observer());
        VideoSource source = pcFactory.createVideoSource(true);
        VideoTrack track = pcFactory.createVideoTrack("screen", source);
        pc.addTrack(track, Collections.singletonList("screen"));
        synchronized (this) {
            factory = pcFactory;
            peerConnection = pc;
            screenSource = source;
        }
        CountDownLatch done = new CountDownLatch(1);
        String[] answer = new String[1];
        pc.setRemoteDescription(new Sdp() {
            @Override
            public void onSetSuccess() {
                pc.createAnswer(new Sdp() {
                    @Override
                    public void onCreateSuccess(SessionDescription description) {
                        pc.setLocalDescription(new Sdp() {
                            @Override
                            public void onSetSuccess() {
                                answer[0] = description.description;
                                done.countDown();
                            }
                        }, description);
                    }
                }, new MediaConstraints());
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, offerSdp));
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return answer[0];
    }

    /** The answer of the call in progress, for a re-invite; null without a call. */
    private synchronized String currentAnswer() {
        SessionDescription local = peerConnection == null ? null : peerConnection.getLocalDescription();
        return local == null ? null : local.description;
    }

    // ---- its SIP user agent ------------------------------------------------------------------

    private SignalingClient sip;
    /** The job id of the call the computer answered, while it lasts. */
    private volatile String callJobId;

    /** Registers the computer's account with the SIP server (remotecontrol.sip.url) and waits for the answer. */
    private void registerSip() throws IOException {
        java.net.URI server = java.net.URI.create(System.getProperty("remotecontrol.sip.url"));
        HashMap<String, Object> account = new HashMap<>();
        account.put("pref_sip_user", deviceNo);
        account.put("pref_sip_password", standin.backend.BackendServer.sipPassword(deviceNo));
        account.put("pref_proxy_domain", server.getHost() + ":" + server.getPort());
        account.put("pref_domain_proxy", server.getHost() + ":" + server.getPort());
        account.put("pref_transport_type", server.getScheme());
        account.put("signaling-register-expiry", 3600);
        SipAgent agent = new SipAgent();
        try {
            sip = new SignalingClient();
        } catch (SignalingException e) {
            throw new IOException(e);
        }
        sip.register(agent, null, account);
        try {
            if (!agent.replied.await(10, TimeUnit.SECONDS) || !agent.registered) {
                throw new IOException("the SIP server did not register the computer");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** Answers the app's INVITE (a re-INVITE keeps the answer given), and ends the media when the call ends. */
    private final class SipAgent implements SignalingClient.SignalingCallListener, SignalingClient.SignalingConnection {
        final CountDownLatch replied = new CountDownLatch(1);
        volatile boolean registered;

        @Override
        public SignalingClient.SignalingConnection getConnectionByJobId(String jobId) {
            return this;
        }

        @Override
        public void onOpenReply(String jobId, ConnectivityStatus status, CallStatusTypes.CallStatus code, String text) {
            registered = code == CallStatusTypes.CallStatus.SUCCESS;
            replied.countDown();
        }

        @Override
        public void onCallArrivedEvent(String jobId, String peer, String sdp, HashMap<String, String> customHeaders) {
            String answer = jobId.equals(callJobId) ? currentAnswer() : answerCall(sdp);
            if (answer == null) {
                sip.cancelCall(jobId, 603, "Decline");
                return;
            }
            callJobId = jobId;
            HashMap<String, Object> reply = new HashMap<>();
            reply.put("signaling-sdp", answer);
            sip.acceptCall(jobId, reply);
        }

        @Override
        public void onCallPeerDisconnectEvent(String jobId, int statusCode, String statusText) {
            ended(jobId);
        }

        @Override
        public void onCallIncomingCanceledEvent(String jobId, int statusCode, String statusText) {
            ended(jobId);
        }

        private void ended(String jobId) {
            if (jobId.equals(callJobId)) {
                callJobId = null;
                hangUp();
            }
        }

        @Override public void onCloseReply(String jobId, CallStatusTypes.CallStatus code, String text) { }
        @Override public void onConnectivityEvent(String jobId, ConnectivityStatus status) { }
        @Override public void onErrorEvent(String jobId, ConnectivityStatus status, CallStatusTypes.CallStatus code, String text) { }
        @Override public void onReconfigureReply(String jobId, ConnectivityStatus status, CallStatusTypes.CallStatus code, String text) { }
        @Override public void onRegisteringEvent(String jobId) { }
        @Override public void onMessageReply(String jobId, CallStatusTypes.CallStatus code, String text) { }
        @Override public void onMessageArrivedEvent(String jobId, String peer, String messageText) { }
        @Override public void onCallOutgoingPeerRingingEvent(String jobId) { }
        @Override public void onCallOutgoingConnectedEvent(String jobId, String sdp, HashMap<String, String> headers, HashMap<String, Object> responses) { }
        @Override public void onCallErrorEvent(String jobId, CallStatusTypes.CallStatus code, String text) { }
        @Override public void onCallSentDigitsEvent(String jobId, CallStatusTypes.CallStatus code, String text) { }
        @Override public void onCallIncomingConnectedEvent(String jobId, HashMap<String, Object> requests) { }
        @Override public void onCallLocalDisconnectedEvent(String jobId) { }
    }

    /** The computer's user ends the session: the call is hung up and the phone is told (SIP BYE). */
    public void endSession() {
        String call = callJobId;
        callJobId = null;
        if (call != null) {
            sip.cancelCall(call, 200, "OK");
        }
        hangUp();
    }

    /** Ends the call in progress, if any. */
    public void hangUp() {
        PeerConnection pc;
        PeerConnectionFactory pcFactory;
        synchronized (this) {
            pc = peerConnection;
            pcFactory = factory;
            peerConnection = null;
            factory = null;
            channel = null;
            screenSource = null;
        }
        if (pc != null) {
            pc.dispose();
        }
        if (pcFactory != null) {
            pcFactory.dispose();
        }
    }

    private abstract static class Sdp implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription description) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
        }
    }

    private final class Observer implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            synchronized (RemoteComputer.this) {
                channel = dataChannel;
            }
            dataChannel.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long previousAmount) {
                }

                @Override
                public void onStateChange() {
                    if (dataChannel.state() == DataChannel.State.OPEN) {
                        sessionStarted();
                    }
                }

                @Override
                public void onMessage(DataChannel.Buffer buffer) {
                    byte[] bytes = new byte[buffer.data.remaining()];
                    buffer.data.get(bytes);
                    if (buffer.binary) {
                        if (bytes.length > 1 && bytes[0] == 0) {
                            uploadSplit(java.util.Arrays.copyOfRange(bytes, 1, bytes.length));
                        }
                    } else {
                        try {
                            handle(JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject(),
                                    RemoteComputer.this::sendOnChannel);
                        } catch (RuntimeException ignored) {
                            // not a control message
                        }
                    }
                }
            });
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }

    /** The data channel is open: the app learns the cursor and sees the screen. */
    private void sessionStarted() {
        sendOnChannel(msg(null, cursorNotification()).toString());
        showScreen();
    }

    private boolean sendOnChannel(String text) {
        DataChannel dc;
        synchronized (this) {
            dc = channel;
        }
        return dc != null && dc.send(new DataChannel.Buffer(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), false));
    }

    /** Sends over the data channel while it is open, else over the websocket. */
    private void sendToApp(JsonObject message) {
        if (!sendOnChannel(message.toString())) {
            sendOnWebsocket(message);
        }
    }

    private void sendOnWebsocket(JsonObject message) {
        SignalServer.Session s;
        synchronized (this) {
            s = session;
        }
        if (s != null) {
            s.send(message.toString());
        }
    }

    /**
     * One frame of the screen shown: the desktop in mid grey, the cursor as a dark square at its
     * position.
     */
    private void showScreen() {
        VideoSource source;
        int width;
        int height;
        int x;
        int y;
        synchronized (this) {
            source = screenSource;
            int[] size = screens.get(currentScreen);
            width = size[0];
            height = size[1];
            x = cursorX;
            y = cursorY;
        }
        if (source == null) {
            return;
        }
        ScreenBuffer buffer = new ScreenBuffer(width, height);
        for (int row = Math.max(0, y); row < Math.min(height, y + 16); row++) {
            for (int col = Math.max(0, x); col < Math.min(width, x + 16); col++) {
                buffer.y.put(row * width + col, (byte) 16);
            }
        }
        source.getCapturerObserver().onFrameCaptured(new VideoFrame(buffer, 0, System.nanoTime()));
    }

    private static final class ScreenBuffer implements VideoFrame.I420Buffer {
        private final int width;
        private final int height;
        final ByteBuffer y;
        private final ByteBuffer u;
        private final ByteBuffer v;

        ScreenBuffer(int width, int height) {
            this.width = width;
            this.height = height;
            int chroma = ((width + 1) / 2) * ((height + 1) / 2);
            y = ByteBuffer.allocate(width * height);
            u = ByteBuffer.allocate(chroma);
            v = ByteBuffer.allocate(chroma);
            for (int i = 0; i < width * height; i++) {
                y.put(i, (byte) 128);
            }
            for (int i = 0; i < chroma; i++) {
                u.put(i, (byte) 128);
                v.put(i, (byte) 128);
            }
        }

        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public VideoFrame.I420Buffer toI420() { return this; }
        /**
         * retain and release do nothing here, unlike WebRTC's own JavaI420Buffer, which counts
         * references and runs its release callback when the count reaches zero (its toI420 also
         * retains before returning itself). These planes are plain heap buffers left to the
         * garbage collector, so handing out this from toI420 without a retain, or releasing a
         * frame twice, frees nothing early.
         */
        @Override public void retain() { }
        @Override public void release() { }
        @Override public ByteBuffer getDataY() { return y.duplicate(); }
        @Override public ByteBuffer getDataU() { return u.duplicate(); }
        @Override public ByteBuffer getDataV() { return v.duplicate(); }
        @Override public int getStrideY() { return width; }
        @Override public int getStrideU() { return (width + 1) / 2; }
        @Override public int getStrideV() { return (width + 1) / 2; }
    }

    // ---- control messages -------------------------------------------------------------------

    /** Records the message, applies it to the computer's state and answers through reply. */
    private void handle(JsonObject message, Consumer<String> reply) {
        synchronized (this) {
            received.add(message);
            notifyAll();
        }
        JsonElement element = message.get("data");
        if (!"msg".equals(string(message, "action")) || element == null || !element.isJsonObject()) {
            return;
        }
        JsonObject data = element.getAsJsonObject();
        String msgId = string(message, "msgId");
        String type = string(data, "type");
        if (type == null) {
            return;
        }
        switch (type) {
            case "changeWidgetState":
                function(msgId, data, reply);
                break;
            case "mouse":
                mouse(data);
                break;
            case "text":
                synchronized (this) {
                    typedText.append(string(data, "text"));
                }
                break;
            case "keyboard":
                synchronized (this) {
                    keys.add(string(data, "key"));
                }
                break;
            case "combinationKey":
                synchronized (this) {
                    shortcuts.add(string(data, "command"));
                }
                break;
            case "fileTransfer":
                if ("fileList".equals(string(data, "name"))) {
                    fileSession(reply);
                    fileList(msgId, string(data, "value"), reply);
                } else if ("upload".equals(string(data, "name")) && data.get("value") instanceof JsonObject) {
                    startUpload(msgId, data.getAsJsonObject("value"), reply);
                } else if (!fileRequest(msgId, data, reply)) {
                    uploadControl(msgId, data, reply);
                }
                break;
            default:
                break;
        }
    }

    /** The connection whose session the computer has switched to file transfer. */
    private String fileSessionOf;

    /**
     * The phone asks for a folder: the session of this connection is a file session, which the
     * computer announces once (switchType, type 1 for file transfer) before it answers.
     */
    private void fileSession(Consumer<String> reply) {
        synchronized (this) {
            if (connectionId == null || connectionId.equals(fileSessionOf)) {
                return;
            }
            fileSessionOf = connectionId;
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        JsonObject switchType = envelope(UUID.randomUUID().toString(), "switchType");
        switchType.add("data", data);
        reply.accept(switchType.toString());
    }

    private void function(String msgId, JsonObject data, Consumer<String> reply) {
        String name = string(data, "name");
        if (name == null) {
            return;
        }
        int value = data.has("value") ? data.get("value").getAsInt() : 0;
        switch (name) {
            case "getDeviceScreenInfo":
                reply.accept(msg(msgId, screenInfo()).toString());
                return;
            case "switchDispaly":
                synchronized (this) {
                    if (value < 0 || value >= screens.size()) {
                        return;
                    }
                    currentScreen = value;
                }
                reply.accept(msg(msgId, screenInfo()).toString());
                showScreen();
                return;
            case "soundChange":
            case "multimediaTransfer":
            case "keyboardAndMouse":
            case "privacyScreen":
            case "microphone":
                functions.put(name, value);
                JsonObject state = new JsonObject();
                state.addProperty("type", "changeWidgetState");
                state.addProperty("name", name);
                state.addProperty("active", value != 0);
                state.addProperty("value", value);
                reply.accept(msg(msgId, state).toString());
                return;
            case "testFullScreenAdapt":
                // Its screen can take the phone's shape: the notification the app awaits, code 0.
                functions.put(name, value);
                JsonObject adapt = new JsonObject();
                adapt.addProperty("type", "notification");
                adapt.addProperty("name", name);
                adapt.addProperty("value", 0);
                adapt.addProperty("msg", "");
                reply.accept(msg(msgId, adapt).toString());
                return;
            default:
                functions.put(name, value);
        }
    }

    /**
     * Answers a fileList request: "root" (or "/") is the shared folder, any other value a path
     * inside it. Folders first, then files, each by name, in pages of FILE_PAGE; code -1 for a
     * path that is not a folder inside the shared one.
     */
    private void fileList(String msgId, String path, Consumer<String> reply) {
        File root;
        synchronized (this) {
            root = sharedFolder;
        }
        File dir = root == null || path == null ? null
                : "root".equals(path) || "/".equals(path) ? root : new File(path);
        File[] children = dir == null || !inside(root, dir) ? null : dir.listFiles();
        List<File> entries = new ArrayList<>();
        if (children != null) {
            Collections.addAll(entries, children);
            entries.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
        }
        int pages = Math.max(1, (entries.size() + FILE_PAGE - 1) / FILE_PAGE);
        for (int page = 0; page < pages; page++) {
            JsonObject value = new JsonObject();
            value.addProperty("code", children == null ? -1 : 0);
            value.addProperty("baseDir", dir == null ? path : dir.getAbsolutePath());
            value.addProperty("index", page);
            value.addProperty("total", pages);
            value.addProperty("mikdirPermission", children != null && dir.canWrite());
            JsonArray list = new JsonArray();
            for (File file : entries.subList(page * FILE_PAGE, Math.min(entries.size(), (page + 1) * FILE_PAGE))) {
                list.add(fileBean(file));
            }
            value.add("list", list);
            JsonObject data = new JsonObject();
            data.addProperty("type", "fileTransfer");
            data.addProperty("name", "fileList");
            data.add("value", value);
            reply.accept(msg(msgId, data).toString());
        }
    }

    /**
     * The start of an upload: the file name in baseDir, made unique when taken, answers code 0
     * with the path it is written to; code 3 when the disk lacks the space, -1 for a folder that
     * is not inside the shared one.
     */
    private void startUpload(String msgId, JsonObject request, Consumer<String> reply) {
        File root;
        synchronized (this) {
            root = sharedFolder;
        }
        String baseDir = string(request, "baseDir");
        String name = string(request, "name");
        long size = request.has("size") ? request.get("size").getAsLong() : 0;
        int split = request.has("split") ? request.get("split").getAsInt() : 0;
        File dir = root == null || baseDir == null ? null
                : "root".equals(baseDir) || "/".equals(baseDir) ? root : new File(baseDir);
        JsonObject value = new JsonObject();
        if (dir == null || name == null || name.contains("/") || name.contains("\\") || !inside(root, dir)) {
            value.addProperty("code", -1);
        } else if (dir.getUsableSpace() < size) {
            value.addProperty("code", 3);
        } else {
            File file = new File(dir, name);
            int dot = name.lastIndexOf('.');
            for (int n = 1; file.exists(); n++) {
                file = new File(dir, dot > 0 ? name.substring(0, dot) + " (" + n + ")" + name.substring(dot)
                        : name + " (" + n + ")");
            }
            try {
                if (!file.createNewFile()) {
                    throw new IOException("cannot create " + file);
                }
                uploads.put(file.getAbsolutePath(), new Upload(file, string(request, "md5"), size, split));
                value.addProperty("code", 0);
                value.addProperty("path", file.getAbsolutePath());
                value.addProperty("startIndex", 0);
            } catch (IOException e) {
                value.addProperty("code", -1);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "fileTransfer");
        data.addProperty("name", "upload");
        data.add("value", value);
        reply.accept(msg(msgId, data).toString());
    }

    /**
     * The file side's other requests on the shared folder (paths as fileList gives them, "root"
     * for the shared folder itself); false for a request it doesn't know. mkdir ({baseDir, name})
     * creates the folder: code 0, -1 when the name is taken (the app reads 1 as still under way),
     * outside the shared folder or for a name that is no single folder name. delFile ({paths})
     * deletes each (a folder with what it holds): one {code, path} each, 0 deleted, 1 not found,
     * 2 not deleted. confirmFileExist ({paths}): one {path, status, isFile, isDir, size, time}
     * each, status 0 when it is there.
     * fileSearch: the entries under searchPaths (the shared folder when none) whose name holds
     * searchKey, ignoring case, folders first then by name, pageSize at a time: pageIndex 0 from
     * the first, any other from where the last answer ended. download
     * ({path}): status 0 with the file's size, MD5 and number of splits, then the splits as
     * binary data-channel messages of type 0 (FileTransferData); status 1 for no such file.
     * downloadFinish ({path, md5, code, startIndex}) is taken as the end of that download, but code
     * 3 (a split missed) sends the splits again from startIndex. stopDownload (a list of {path, md5})
     * stops sending those files' splits; recoverDownload ({path, md5, startIndex}) answers as
     * download does and sends the splits again from startIndex.
     */
    private boolean fileRequest(String msgId, JsonObject data, Consumer<String> reply) {
        String name = string(data, "name");
        JsonElement value = data.get("value");
        JsonObject request = value instanceof JsonObject ? value.getAsJsonObject() : new JsonObject();
        File root;
        synchronized (this) {
            root = sharedFolder;
        }
        JsonElement answer;
        if ("mkdir".equals(name)) {
            File dir = sharedPath(root, string(request, "baseDir"));
            String folder = string(request, "name");
            JsonObject result = new JsonObject();
            if (dir == null || !dir.isDirectory() || folder == null || folder.isEmpty()
                    || folder.contains("/") || folder.contains("\\") || folder.equals(".") || folder.equals("..")) {
                result.addProperty("code", -1);
                result.addProperty("msg", "cannot create a folder there");
            } else if (new File(dir, folder).exists()) {
                result.addProperty("code", -1);
                result.addProperty("msg", "the name is taken");
            } else {
                boolean made = new File(dir, folder).mkdir();
                result.addProperty("code", made ? 0 : -1);
                result.addProperty("msg", made ? "" : "cannot create a folder there");
            }
            answer = result;
        } else if ("delFile".equals(name) || "confirmFileExist".equals(name)) {
            JsonArray results = new JsonArray();
            JsonElement paths = request.get("paths");
            for (JsonElement item : paths instanceof JsonArray ? paths.getAsJsonArray() : new JsonArray()) {
                String path = item.isJsonPrimitive() ? item.getAsString() : null;
                File file = sharedPath(root, path);
                JsonObject result = new JsonObject();
                result.addProperty("path", path);
                if ("delFile".equals(name)) {
                    result.addProperty("code", file == null || !file.exists() || file.equals(canonical(root)) ? 1
                            : deleteAll(file) ? 0 : 2);
                } else {
                    boolean there = file != null && file.exists();
                    result.addProperty("status", there ? 0 : 1);
                    result.addProperty("isFile", there && file.isFile());
                    result.addProperty("isDir", String.valueOf(there && file.isDirectory()));
                    result.addProperty("isLink", "false");
                    result.addProperty("size", there && file.isFile() ? file.length() : 0);
                    result.addProperty("time", there ? file.lastModified() : 0);
                }
                results.add(result);
            }
            answer = results;
        } else if ("fileSearch".equals(name)) {
            answer = search(root, request);
        } else if ("download".equals(name) || "recoverDownload".equals(name)) {
            File file = sharedPath(root, string(request, "path"));
            JsonObject result = new JsonObject();
            result.addProperty("path", string(request, "path"));
            if (file == null || !file.isFile()) {
                result.addProperty("status", 1);
                answer = result;
            } else {
                long size = file.length();
                result.addProperty("status", 0);
                result.addProperty("size", size);
                result.addProperty("md5", md5(file));
                result.addProperty("split", (int) ((size + DOWNLOAD_SPLIT - 1) / DOWNLOAD_SPLIT));
                reply.accept(msg(msgId, fileAnswer(name, result)).toString());
                sendSplits(string(request, "path"), file, string(result, "md5"), startIndex(request));
                return true;
            }
        } else if ("stopDownload".equals(name)) {
            for (JsonElement item : value instanceof JsonArray ? value.getAsJsonArray() : new JsonArray()) {
                if (item.isJsonObject() && string(item.getAsJsonObject(), "path") != null) {
                    sending.remove(string(item.getAsJsonObject(), "path"));
                }
            }
            return true;
        } else if ("downloadFinish".equals(name)) {
            File file = sharedPath(root, string(request, "path"));
            if (request.has("code") && request.get("code").getAsInt() == 3 && file != null && file.isFile()) {
                sendSplits(string(request, "path"), file, string(request, "md5"), startIndex(request));
            }
            return true;
        } else {
            return false;
        }
        reply.accept(msg(msgId, fileAnswer(name, answer)).toString());
        return true;
    }

    private static final int DOWNLOAD_SPLIT = 64 * 1024;

    /** The split a request starts from: its startIndex (a resume, a missed split), else the first. */
    private static int startIndex(JsonObject request) {
        return request.has("startIndex") ? request.get("startIndex").getAsInt() : 0;
    }
    /** The thread sending each download's splits, by the path the app asked for; a stop removes it. */
    private final Map<String, Thread> sending = new ConcurrentHashMap<>();

    private static JsonObject fileAnswer(String name, JsonElement value) {
        JsonObject data = new JsonObject();
        data.addProperty("type", "fileTransfer");
        data.addProperty("name", name);
        data.add("value", value);
        return data;
    }

    /** The file of the shared folder that a path names ("root" or "/": the folder), or null outside it. */
    private static File sharedPath(File root, String path) {
        if (root == null || path == null || path.isEmpty()) {
            return null;
        }
        File file = "root".equals(path) || "/".equals(path) ? root : new File(path);
        File base = canonical(root);
        File target = canonical(file);
        if (base == null || target == null) {
            return null;
        }
        return target.equals(base) || target.getPath().startsWith(base.getPath() + File.separator) ? target : null;
    }

    private static File canonical(File file) {
        try {
            return file == null ? null : file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean deleteAll(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    private JsonObject search(File root, JsonObject request) {
        String key = string(request, "searchKey");
        int pageIndex = request.has("pageIndex") ? request.get("pageIndex").getAsInt() : 0;
        int pageSize = request.has("pageSize") ? request.get("pageSize").getAsInt() : 0;
        List<File> found = new ArrayList<>();
        JsonElement paths = request.get("searchPaths");
        List<File> dirs = new ArrayList<>();
        for (JsonElement item : paths instanceof JsonArray ? paths.getAsJsonArray() : new JsonArray()) {
            File dir = item.isJsonPrimitive() ? sharedPath(root, item.getAsString()) : null;
            if (dir != null) {
                dirs.add(dir);
            }
        }
        if (dirs.isEmpty() && sharedPath(root, "root") != null) {
            dirs.add(sharedPath(root, "root"));
        }
        String needle = key == null ? "" : key.toLowerCase(java.util.Locale.ROOT);
        for (File dir : dirs) {
            collect(dir, needle, found);
        }
        found.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        // page 0 starts the search; a later page (the app asks page 1 each time) goes on where the last answer ended
        int from = Math.min(found.size(), pageIndex <= 0 ? 0 : searchNext);
        int to = pageSize <= 0 ? found.size() : Math.min(found.size(), from + pageSize);
        searchNext = to;
        JsonObject value = new JsonObject();
        value.addProperty("code", needle.isEmpty() || dirs.isEmpty() ? -1 : 0);
        value.addProperty("index", 0);
        value.addProperty("total", 1);
        JsonArray list = new JsonArray();
        for (File file : found.subList(from, to)) {
            list.add(fileBean(file));
        }
        value.add("list", list);
        return value;
    }

    /** One entry of a file list: its type (folder or file), name, path, size and time. */
    private static JsonObject fileBean(File file) {
        JsonObject bean = new JsonObject();
        bean.addProperty("type", file.isDirectory() ? "folder" : "file");
        bean.addProperty("name", file.getName());
        bean.addProperty("path", file.getAbsolutePath());
        bean.addProperty("size", file.isDirectory() ? 0 : file.length());
        bean.addProperty("time", file.lastModified());
        return bean;
    }

    private static void collect(File dir, String needle, List<File> found) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (!needle.isEmpty() && child.getName().toLowerCase(java.util.Locale.ROOT).contains(needle)) {
                found.add(child);
            }
            if (child.isDirectory()) {
                collect(child, needle, found);
            }
        }
    }

    /** Sends the file's splits from the one at startIndex to the app, each under the path the app asked for. */
    private void sendSplits(String path, File file, String md5, int startIndex) {
        Thread sender = new Thread(() -> {
            byte[] buffer = new byte[DOWNLOAD_SPLIT];
            try (InputStream in = new java.io.FileInputStream(file)) {
                // the app takes the answer (on its main thread) before the first split, as over a network
                Thread.sleep(500);
                in.skipNBytes((long) startIndex * DOWNLOAD_SPLIT);
                int index = startIndex;
                for (int n = in.readNBytes(buffer, 0, buffer.length); n > 0 && sending.get(path) == Thread.currentThread();
                        n = in.readNBytes(buffer, 0, buffer.length)) {
                    byte[] split = com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferData.newBuilder()
                            .setType("fileTransfer")
                            .setPath(path)
                            .setMd5(md5)
                            .setIndex(index++)
                            .setSize(n)
                            .setFiles(com.google.protobuf.ByteString.copyFrom(buffer, 0, n))
                            .build().toByteArray();
                    byte[] message = new byte[split.length + 1];
                    System.arraycopy(split, 0, message, 1, split.length);
                    DataChannel dc;
                    synchronized (this) {
                        dc = channel;
                    }
                    if (dc == null || !dc.send(new DataChannel.Buffer(ByteBuffer.wrap(message), true))) {
                        return;
                    }
                }
            } catch (IOException | InterruptedException ignored) {
                // the download stops; the app times the missing splits out
            }
        }, "standin-download");
        sending.put(path, sender);
        sender.start();
    }

    /**
     * The app's control of an upload in progress: stopUpload (a list of {path, md5}) stops taking
     * its splits until recoverUpload ({path, md5, split}) asks where to go on, answered with the
     * index of the first split not yet written (code -1 for an upload it doesn't know);
     * deleteUpload (a list of {path, md5}) drops the upload and the part written.
     */
    private void uploadControl(String msgId, JsonObject data, Consumer<String> reply) {
        String name = string(data, "name");
        JsonElement value = data.get("value");
        if ("recoverUpload".equals(name) && value instanceof JsonObject) {
            String path = string(value.getAsJsonObject(), "path");
            Upload upload = path == null ? null : uploads.get(path);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", upload == null ? -1 : 0);
            answer.addProperty("path", path);
            answer.addProperty("md5", string(value.getAsJsonObject(), "md5"));
            if (upload != null) {
                synchronized (upload) {
                    upload.stopped = false;
                    answer.addProperty("startIndex", upload.nextIndex);
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("type", "fileTransfer");
            status.addProperty("name", "recoverUpload");
            status.add("value", answer);
            reply.accept(msg(msgId, status).toString());
        } else if (("stopUpload".equals(name) || "deleteUpload".equals(name)) && value instanceof JsonArray) {
            for (JsonElement item : value.getAsJsonArray()) {
                String path = item.isJsonObject() ? string(item.getAsJsonObject(), "path") : null;
                Upload upload = path == null ? null : uploads.get(path);
                if (upload == null) {
                    continue;
                }
                synchronized (upload) {
                    upload.stopped = true;
                }
                if ("deleteUpload".equals(name)) {
                    uploads.remove(path);
                    upload.file.delete();
                }
            }
        }
    }

    /**
     * One split of an upload (FileTransferData): written after the splits before it; after the
     * last, the app is told uploadFinish with the MD5 of the file written, code 0 when it is the
     * MD5 the upload announced.
     */
    private void uploadSplit(byte[] body) {
        com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferData split;
        try {
            split = com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto.FileTransferData.parseFrom(body);
        } catch (Exception e) {
            return;
        }
        Upload upload = uploads.get(split.getPath());
        if (upload == null || upload.stopped || split.getIndex() != upload.nextIndex) {
            return;
        }
        byte[] bytes = split.getFiles().toByteArray();
        try (RandomAccessFile out = new RandomAccessFile(upload.file, "rw")) {
            out.seek(upload.written);
            out.write(bytes);
        } catch (IOException e) {
            return;
        }
        upload.written += bytes.length;
        upload.nextIndex++;
        if (upload.nextIndex < upload.split && upload.written < upload.size) {
            return;
        }
        uploads.remove(split.getPath());
        String md5 = md5(upload.file);
        JsonObject value = new JsonObject();
        value.addProperty("code", md5 != null && md5.equalsIgnoreCase(upload.md5) ? 0 : 1);
        value.addProperty("md5", md5);
        value.addProperty("path", upload.file.getAbsolutePath());
        value.addProperty("startIndex", upload.nextIndex);
        JsonObject data = new JsonObject();
        data.addProperty("type", "fileTransfer");
        data.addProperty("name", "uploadFinish");
        data.add("value", value);
        sendToApp(msg(null, data));
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[65536];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static boolean inside(File root, File dir) {
        try {
            String base = root.getCanonicalPath();
            String path = dir.getCanonicalPath();
            return dir.isDirectory() && (path.equals(base) || path.startsWith(base + File.separator));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves the cursor to the message's point (clientX, clientY; startClientX/Y is where the
     * pointer came from), scaled from the phone's view to the screen shown. The button's action:
     * left, right or middle is a click (doubble: a double click); down/up and rightDown/rightUp
     * press and release a button (a drag between them); move, keepDrag, rightKeepDrag and scroll
     * only move.
     */
    private void mouse(JsonObject data) {
        JsonObject position = data.has("position") ? data.getAsJsonObject("position") : null;
        JsonObject view = data.has("view") ? data.getAsJsonObject("view") : null;
        JsonObject button = data.has("button") ? data.getAsJsonObject("button") : null;
        synchronized (this) {
            int[] size = screens.get(currentScreen);
            if (position != null && view != null) {
                int viewWidth = view.has("width") ? view.get("width").getAsInt() : 0;
                int viewHeight = view.has("height") ? view.get("height").getAsInt() : 0;
                if (viewWidth > 0 && viewHeight > 0) {
                    float x = position.has("clientX") ? position.get("clientX").getAsFloat() : 0;
                    float y = position.has("clientY") ? position.get("clientY").getAsFloat() : 0;
                    cursorX = Math.max(0, Math.min(size[0] - 1, Math.round(x * size[0] / viewWidth)));
                    cursorY = Math.max(0, Math.min(size[1] - 1, Math.round(y * size[1] / viewHeight)));
                }
            }
            String action = button == null ? null : string(button, "action");
            boolean twice = button != null && button.has("doubble") && button.get("doubble").getAsBoolean();
            if ("left".equals(action) || "right".equals(action) || "middle".equals(action)) {
                clicks.add(twice ? action + "-double" : action);
            } else if ("down".equals(action) || "rightDown".equals(action)) {
                String key = "down".equals(action) ? "left" : "right";
                if (!pressedButtons.contains(key)) {
                    pressedButtons.add(key);
                }
            } else if ("up".equals(action) || "rightUp".equals(action)) {
                pressedButtons.remove("up".equals(action) ? "left" : "right");
            }
        }
        showScreen();
    }

    // ---- messages to the app ----------------------------------------------------------------

    private synchronized JsonObject screenInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("type", "deviceScreenInfo");
        info.addProperty("currentScreenIndex", currentScreen);
        JsonArray list = new JsonArray();
        for (int i = 0; i < screens.size(); i++) {
            JsonObject screen = new JsonObject();
            screen.addProperty("index", i);
            screen.addProperty("width", screens.get(i)[0]);
            screen.addProperty("height", screens.get(i)[1]);
            list.add(screen);
        }
        info.add("infoList", list);
        return info;
    }

    private synchronized JsonObject cursorNotification() {
        JsonObject notification = new JsonObject();
        notification.addProperty("type", "notification");
        notification.addProperty("name", "mouseCursorType");
        notification.addProperty("value", cursorType);
        return notification;
    }

    /** A "msg" message to the app; msgId answers a request, or is new when null. */
    private JsonObject msg(String msgId, JsonObject data) {
        JsonObject message = envelope(msgId == null ? UUID.randomUUID().toString() : msgId, "msg");
        message.add("data", data);
        return message;
    }

    private JsonObject envelope(String msgId, String action) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", msgId);
        message.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
        message.addProperty("action", action);
        message.addProperty("sourceDeviceNo", deviceNo);
        message.addProperty("version", "1");
        synchronized (this) {
            message.addProperty("connectionId", connectionId);
        }
        return message;
    }

    private static String typeOf(JsonObject message) {
        JsonElement data = message.get("data");
        if (data != null && data.isJsonObject()) {
            String type = string(data.getAsJsonObject(), "type");
            if ("changeWidgetState".equals(type)) {
                String name = string(data.getAsJsonObject(), "name");
                return name != null ? name : type;
            }
            if (type != null) {
                return type;
            }
        }
        return string(message, "action");
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null
                : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static JsonObject post(String path, JsonObject body) throws IOException {
        String base = System.getProperty("remotecontrol.backend.url");
        if (base == null || base.isEmpty()) {
            throw new IOException("remotecontrol.backend.url is not set: start the backend stand-in first");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
