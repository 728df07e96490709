/*
 * Public calls and every event from the SIP stack are posted to one HandlerThread, so the calls
 * map, the registration fields and the stack are touched only on that thread. Each call is kept in
 * calls under a job id: the one the app passes in, or a timestamp for an incoming call. The peer's
 * requests find their call again by Call-ID through jobOf, while responses and timeouts find it by
 * the job id stored as each client transaction's application data. register runs open and the
 * first REGISTER, and an accepted response schedules refresh at half the granted time. disconnect
 * hangs up every call and unregisters if registered, and close then stops the stack and quits the
 * thread.
 */
package app.signaling;

import android.content.Context;
import android.gov.nist.javax.sip.SipStackExt;
import android.gov.nist.javax.sip.clientauthutils.AuthenticationHelper;
import android.javax.sip.ClientTransaction;
import android.javax.sip.Dialog;
import android.javax.sip.DialogState;
import android.javax.sip.DialogTerminatedEvent;
import android.javax.sip.IOExceptionEvent;
import android.javax.sip.ListeningPoint;
import android.javax.sip.PeerUnavailableException;
import android.javax.sip.RequestEvent;
import android.javax.sip.ResponseEvent;
import android.javax.sip.ServerTransaction;
import android.javax.sip.SipException;
import android.javax.sip.SipFactory;
import android.javax.sip.SipListener;
import android.javax.sip.SipProvider;
import android.javax.sip.SipStack;
import android.javax.sip.TimeoutEvent;
import android.javax.sip.TransactionTerminatedEvent;
import android.javax.sip.address.Address;
import android.javax.sip.address.AddressFactory;
import android.javax.sip.header.AuthorizationHeader;
import android.javax.sip.header.CSeqHeader;
import android.javax.sip.header.CallIdHeader;
import android.javax.sip.header.ContactHeader;
import android.javax.sip.header.ExpiresHeader;
import android.javax.sip.header.FromHeader;
import android.javax.sip.header.HeaderFactory;
import android.javax.sip.header.ProxyAuthorizationHeader;
import android.javax.sip.header.ReasonHeader;
import android.javax.sip.header.ToHeader;
import android.javax.sip.message.Message;
import android.javax.sip.message.MessageFactory;
import android.javax.sip.message.Request;
import android.javax.sip.message.Response;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.log.RtcLog;
import app.rtc.impl.CallStatusTypes;
import app.sip.SignalingException;
import app.sip.SipUserCredentials;
import app.telephony.ConnectivityStatus;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import rtc.P2pSecurityParam;

/**
 * The app's SIP client, on the JAIN-SIP stack: it registers the account with the SIP server (digest
 * authentication through SipUserCredentials), calls a peer with an SDP offer and reads its answer,
 * re-invites, answers a call, cancels or hangs up, and takes the peer's BYE, CANCEL and MESSAGE.
 * Everything runs on the client's own thread; what happens is reported to the listener (RtcImpl).
 */
public class SignalingClient implements SipListener {
    /** The client's replies about its registration, plus incoming calls and messages. */
    public interface SignalingCallListener {
        /**
         * May give null; invite and hangUp check for that before using the result.
         */
        SignalingConnection getConnectionByJobId(String jobId);

        /**
         * Called on every failed registration attempt, but with SUCCESS only for the first
         * accepted REGISTER; later refreshes report nothing.
         */
        void onOpenReply(String jobId, ConnectivityStatus connectivityStatus, CallStatusTypes.CallStatus statusCode, String statusText);

        /**
         * Sent only from close and always with SUCCESS; the job id is empty when register was
         * never called.
         */
        void onCloseReply(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        void onConnectivityEvent(String jobId, ConnectivityStatus connectivityStatus);

        void onErrorEvent(String jobId, ConnectivityStatus connectivityStatus, CallStatusTypes.CallStatus statusCode, String statusText);

        void onReconfigureReply(String jobId, ConnectivityStatus connectivityStatus, CallStatusTypes.CallStatus statusCode, String statusText);

        /**
         * Fired on the client's thread before open reads the account parameters.
         */
        void onRegisteringEvent(String jobId);

        /**
         * Fired both for a new call and for a re-INVITE on a known call. customHeaders is always
         * an empty map here.
         */
        void onCallArrivedEvent(String jobId, String peer, String sdp, HashMap<String, String> customHeaders);

        void onMessageReply(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        /**
         * Carries the registration's job id, not a call's, because MESSAGE is handled outside any
         * call.
         */
        void onMessageArrivedEvent(String jobId, String peer, String messageText);
    }

    /** The events of one call. */
    public interface SignalingConnection {
        /**
         * Fired by hangUp after the call is removed and before any BYE, CANCEL or final response
         * is sent.
         */
        void onCallLocalDisconnectedEvent(String jobId);

        /**
         * Fired for 180 and 183 only; onResponse drops other provisional responses.
         */
        void onCallOutgoingPeerRingingEvent(String jobId);

        /**
         * Carries the body of the 2xx as SDP. customResponses holds the 2xx under "ok_response"
         * and the ACK sent for it under "ack_request".
         */
        void onCallOutgoingConnectedEvent(String jobId, String sdp, HashMap<String, String> customHeaders, HashMap<String, Object> customResponses);

        /**
         * Fired only when an outgoing INVITE cannot be built or sent.
         */
        void onCallErrorEvent(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        void onCallSentDigitsEvent(String jobId, CallStatusTypes.CallStatus statusCode, String statusText);

        /**
         * The status is one of three things: the cause of the BYE's Reason header (200 without
         * one), the final error status of our INVITE, or 408 when that INVITE times out.
         */
        void onCallPeerDisconnectEvent(String jobId, int statusCode, String statusText);

        /**
         * Fired when the ACK for our 200 arrives; the map holds the ACK under "request".
         */
        void onCallIncomingConnectedEvent(String jobId, HashMap<String, Object> customRequestsOrResponses);

        /**
         * Always fired with 487 after the peer's CANCEL of an unanswered call.
         */
        void onCallIncomingCanceledEvent(String jobId, int statusCode, String statusText);
    }

    private static final String TAG = "SipSignalingClient";
    /** Each client runs a stack of its own, under its own name. */
    private static int stacks;

    /** A call: its Call-ID and dialog, our INVITE until it is answered, the peer's until we answer. */
    private static final class Call {
        /**
         * jobOf matches the Call-ID of incoming requests against this to find the job.
         */
        String callId;
        /**
         * Set only for incoming calls. response() puts it in the To header, so the 180, the 200
         * and any final error response all name the same dialog side.
         */
        String tag;
        /**
         * For an outgoing call this is the INVITE's early dialog until a 2xx replaces it; hangUp
         * sends a BYE only once it is CONFIRMED.
         */
        Dialog dialog;
        /**
         * Non-null until a 2xx arrives. Responses and timeouts of other INVITEs (re-INVITEs, stale
         * ones) are ignored by comparing against it, and hangUp cancels it while it is set.
         */
        ClientTransaction invite;
        /**
         * Set for each INVITE from the peer and cleared by acceptCall; while set, hangUp answers
         * with the given status and a CANCEL from the peer applies.
         */
        ServerTransaction incoming;
    }

    private final HandlerThread thread;
    private final Handler handler;
    private final AddressFactory addressFactory;
    private final HeaderFactory headerFactory;
    private final MessageFactory messageFactory;
    /**
     * These three stay null until open succeeds; close checks sipStack for null because open may
     * have failed.
     */
    private SipStack sipStack;
    private SipProvider sipProvider;
    private AuthenticationHelper authenticationHelper;
    private SignalingCallListener listener;
    private Context context;
    /**
     * The current time in milliseconds, attached to every REGISTER transaction and to incoming
     * messages.
     */
    private String registrationJobId;
    private String user;
    private String domain;
    private String transport;
    /**
     * The registration time requested, 3600 seconds by default; the server's granted time is
     * capped by it.
     */
    private int expiry;
    /**
     * One Call-ID for all REGISTERs of this client, so refreshes and the unregister all update the
     * same binding.
     */
    private CallIdHeader registerCallId;
    /**
     * Taken from each accepted response's CSeq, so the next REGISTER is numbered after the one the
     * server accepted.
     */
    private long registerSeq;
    /**
     * Chooses in disconnect between unregistering first and closing at once. It also makes the
     * success reply fire only once.
     */
    private boolean registered;
    /**
     * Once set, a final response, timeout or send failure of a REGISTER leads to close instead of
     * a failure report or a refresh.
     */
    private boolean closing;
    /**
     * Posted with a delay by onRegisterResponse; disconnect removes it so no refresh runs after
     * unregistering starts.
     */
    private final Runnable refresh = () -> sendRegister(expiry);
    /**
     * Job id to call; read and changed only on the client's thread.
     */
    private final HashMap<String, Call> calls = new HashMap<>();
    private final HashMap<String, String[]> aesKeys = new HashMap<>();
    private P2pSecurityParam securityParam;

    public SignalingClient() throws SignalingException {
        // The thread starts before the factories are made, so the failure path below must quit it.
        thread = new HandlerThread("SignalingClient");
        thread.start();
        handler = new Handler(thread.getLooper());
        try {
            SipFactory factory = SipFactory.getInstance();
            // Points the JAIN-SIP factory at the implementation classes under this package prefix.
            factory.setPathName("android.gov.nist");
            addressFactory = factory.createAddressFactory();
            headerFactory = factory.createHeaderFactory();
            messageFactory = factory.createMessageFactory();
        } catch (PeerUnavailableException e) {
            // Without quitting, the already started thread would keep running with no client to
            // stop it.
            thread.quit();
            throw new SignalingException(e.getMessage());
        }
    }

    /**
     * Registers the account given in params (pref_sip_user, pref_sip_password, pref_proxy_domain,
     * through the server pref_domain_proxy over pref_transport_type); onOpenReply tells the outcome.
     */
    public void register(SignalingCallListener listener, Context context, HashMap<String, Object> params) {
        this.listener = listener;
        this.context = context;
        // Set on the caller's thread before posting, so the id exists as soon as register returns.
        this.registrationJobId = String.valueOf(System.currentTimeMillis());
        handler.post(() -> {
            listener.onRegisteringEvent(registrationJobId);
            try {
                open(params);
            } catch (Exception e) {
                RtcLog.error(TAG, "register: " + e);
                // Any failure of open, including a ClassCastException from a parameter of the
                // wrong type, becomes ERROR_REGISTER_FAILED. String.valueOf turns a null message
                // into "null".
                registerFailed(String.valueOf(e.getMessage()));
                return;
            }
            sendRegister(expiry);
        });
    }

    /** Starts the stack on a free port of the address that reaches the SIP server. */
    private void open(HashMap<String, Object> params) throws Exception {
        user = (String) params.get("pref_sip_user");
        String password = (String) params.get("pref_sip_password");
        domain = (String) params.get("pref_proxy_domain");
        String proxy = (String) params.get("pref_domain_proxy");
        // UDP unless a transport is given.
        transport = params.get("pref_transport_type") == null ? ListeningPoint.UDP : (String) params.get("pref_transport_type");
        // Only an Integer is used; a value of any other type falls back to 3600.
        expiry = params.get("signaling-register-expiry") instanceof Integer ? (Integer) params.get("signaling-register-expiry") : 3600;
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(proxy)) {
            throw new SignalingException("missing account parameters");
        }
        // The port follows the last colon, so "host:5080" connects to port 5080; with no colon the
        // default 5060 is used.
        int colon = proxy.lastIndexOf(':');
        String localAddress;
        // Connecting a UDP socket sends nothing but makes the system pick the local address routed
        // towards the server, which then becomes the listening address.
        try (DatagramSocket probe = new DatagramSocket()) {
            probe.connect(InetAddress.getByName(colon < 0 ? proxy : proxy.substring(0, colon)),
                    colon < 0 ? 5060 : Integer.parseInt(proxy.substring(colon + 1)));
            localAddress = probe.getLocalAddress().getHostAddress();
        }
        int localPort;
        // Port 0 lets the system pick a free port; the socket is closed again so the stack can
        // bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            localPort = free.getLocalPort();
        }
        Properties properties = new Properties();
        // stacks is static and clients may open on different threads, hence the class lock.
        synchronized (SignalingClient.class) {
            properties.setProperty("android.javax.sip.STACK_NAME", "SignalingClient-" + (++stacks));
        }
        // Every request goes out through the proxy whatever its request URI says.
        properties.setProperty("android.javax.sip.OUTBOUND_PROXY", proxy + "/" + transport);
        properties.setProperty("android.gov.nist.javax.sip.TRACE_LEVEL",
                Boolean.TRUE.equals(params.get("jain-sip-logging-enabled")) ? "DEBUG" : "0");
        sipStack = SipFactory.getInstance().createSipStack(properties);
        sipProvider = sipStack.createSipProvider(sipStack.createListeningPoint(localAddress, localPort, transport));
        sipProvider.addSipListener(this);
        authenticationHelper = ((SipStackExt) sipStack).getAuthenticationHelper(
                (transaction, realm) -> new SipUserCredentials(user, domain, password), headerFactory);
        registerCallId = sipProvider.getNewCallId();
    }

    /** Sends a REGISTER of the account for this many seconds (0 unregisters). */
    private void sendRegister(int expires) {
        try {
            Address account = addressFactory.createAddress("sip:" + user + "@" + domain);
            // Request URI is the domain; From and To are both the account, as in any REGISTER.
            Request request = request(Request.REGISTER, addressFactory.createAddress("sip:" + domain), account,
                    registerCallId, ++registerSeq);
            request.addHeader(headerFactory.createExpiresHeader(expires));
            send(request, registrationJobId);
        } catch (Exception e) {
            RtcLog.error(TAG, "register: " + e);
            // When an unregister cannot be sent, close anyway, so disconnect still ends with
            // onCloseReply.
            if (closing) {
                close();
            } else {
                registerFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    private void registerFailed(String reason) {
        // Reports only; the stack keeps running and registered is left as it was.
        listener.onOpenReply(registrationJobId, connectivity(), CallStatusTypes.CallStatus.ERROR_REGISTER_FAILED, reason);
    }

    /** Ends the calls, unregisters and stops the client; onCloseReply follows. */
    public void disconnect() {
        handler.post(() -> {
            // A copy of the keys, because hangUp removes entries from calls while the loop runs;
            // every call is ended with 603 Decline.
            for (String jobId : new ArrayList<>(calls.keySet())) {
                hangUp(jobId, Response.DECLINE, "Decline");
            }
            // Set after the hang-ups and before the unregister, so the unregister's response or
            // timeout ends in close.
            closing = true;
            handler.removeCallbacks(refresh);
            // Without an accepted registration there is nothing to remove, so close at once;
            // otherwise close waits for the unregister's outcome.
            if (registered) {
                sendRegister(0);
            } else {
                close();
            }
        });
    }

    private void close() {
        registered = false;
        if (sipStack != null) {
            sipStack.stop();
        }
        if (listener != null) {
            listener.onCloseReply(registrationJobId == null ? "" : registrationJobId, CallStatusTypes.CallStatus.SUCCESS,
                    CallStatusTypes.getErrorMessage(CallStatusTypes.CallStatus.SUCCESS));
        }
        // quitSafely lets tasks already due run, then stops the thread; later posts to handler are
        // dropped.
        thread.quitSafely();
    }

    /** The media keys of the call jobId and the session's security parameter, kept as RtcImpl hands them over. */
    public void updateAesKey(String jobId, String key, String iv, String version) {
        // Key, iv and version are kept together, replacing any earlier entry for the same job.
        aesKeys.put(jobId, new String[]{key, iv, version});
    }

    public void setSecurityParam(P2pSecurityParam securityParam) {
        this.securityParam = securityParam;
    }

    /** Calls the peer named in params (username, sip:account@domain) with the offer in signaling-sdp. */
    public void invite(String jobId, HashMap<String, Object> params) {
        handler.post(() -> {
            try {
                // "username" must parse as a full SIP address; a parse failure reaches the catch
                // and becomes onCallErrorEvent.
                Address callee = addressFactory.createAddress((String) params.get("username"));
                Call call = new Call();
                CallIdHeader callId = sipProvider.getNewCallId();
                call.callId = callId.getCallId();
                // A new Call-ID with CSeq 1; the callee is both request URI and To.
                Request request = request(Request.INVITE, callee, callee, callId, 1);
                setSdp(request, params);
                // send tags the transaction with jobId, which is how its responses and timeout
                // find this call.
                call.invite = send(request, jobId);
                call.dialog = call.invite.getDialog();
                // Stored only after a successful send. Stack events are posted to this same
                // thread, so no response can be handled before the call is in the map.
                calls.put(jobId, call);
            } catch (Exception e) {
                RtcLog.error(TAG, "invite: " + e);
                SignalingConnection connection = connection(jobId);
                if (connection != null) {
                    connection.onCallErrorEvent(jobId, CallStatusTypes.CallStatus.ERROR_CALL_FAILED, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** A new offer (signaling-sdp) on the call jobId; the answer comes as onCallOutgoingConnectedEvent. */
    public void reInvite(String jobId, HashMap<String, Object> params) {
        handler.post(() -> {
            try {
                // An unknown jobId throws a NullPointerException here that is only logged; the
                // listener hears nothing.
                Dialog dialog = calls.get(jobId).dialog;
                // The dialog fills in Call-ID, tags, next CSeq and route; only the Contact and
                // body are set here.
                Request request = dialog.createRequest(Request.INVITE);
                request.setHeader(contact());
                setSdp(request, params);
                ClientTransaction transaction = sipProvider.getNewClientTransaction(request);
                // Tagged with jobId so its 2xx goes through onInviteResponse to
                // onCallOutgoingConnectedEvent. Its error responses are ignored there because
                // call.invite is no longer this transaction.
                transaction.setApplicationData(jobId);
                dialog.sendRequest(transaction);
            } catch (Exception e) {
                RtcLog.error(TAG, "reInvite: " + e);
            }
        });
    }

    /** Answers the incoming call (or re-invite) jobId with the SDP in params. */
    public void acceptCall(String jobId, HashMap<String, Object> params) {
        handler.post(() -> {
            Call call = calls.get(jobId);
            try {
                // Needs call.incoming, set by onRequest; without a pending INVITE the exception is
                // only logged.
                Response response = response(Response.OK, call.incoming.getRequest(), call);
                response.addHeader(contact());
                setSdp(response, params);
                call.incoming.sendResponse(response);
                // Cleared so a later CANCEL no longer applies and hangUp sends a BYE once the
                // dialog is confirmed.
                call.incoming = null;
            } catch (Exception e) {
                RtcLog.error(TAG, "acceptCall: " + e);
            }
        });
    }

    /** Ends the call jobId from this side with the SIP status and reason given. */
    public void cancelCall(String jobId, int statusCode, String reason) {
        handler.post(() -> hangUp(jobId, statusCode, reason));
    }

    /**
     * The call ends here at once; then an answered call gets a BYE with the status as its Reason, the
     * peer's unanswered INVITE gets the status as its response, and our own unanswered INVITE is
     * cancelled.
     */
    private void hangUp(String jobId, int statusCode, String reason) {
        // Removed before anything is sent. A 2xx that still arrives for our INVITE then finds no
        // call, and onInviteResponse ends it with a BYE.
        Call call = calls.remove(jobId);
        SignalingConnection connection = connection(jobId);
        if (connection != null) {
            connection.onCallLocalDisconnectedEvent(jobId);
        }
        try {
            // The branches are tried in order, so a confirmed dialog always gets a BYE even if a
            // re-INVITE from the peer is still unanswered. A call in none of the three states
            // sends nothing.
            if (call != null && call.dialog != null && call.dialog.getState() == DialogState.CONFIRMED) {
                Request bye = call.dialog.createRequest(Request.BYE);
                bye.addHeader(headerFactory.createReasonHeader("SIP", statusCode, reason == null ? "" : reason));
                call.dialog.sendRequest(sipProvider.getNewClientTransaction(bye));
            } else if (call != null && call.incoming != null) {
                // The peer's unanswered INVITE gets the status itself as final response, for
                // example 603 from disconnect.
                call.incoming.sendResponse(response(statusCode, call.incoming.getRequest(), call));
            } else if (call != null && call.invite != null) {
                // Our unanswered INVITE is cancelled through a new client transaction built from
                // it.
                sipProvider.getNewClientTransaction(call.invite.createCancel()).sendRequest();
            }
        } catch (Exception e) {
            RtcLog.error(TAG, "cancelCall: " + e);
        }
    }

    // ---- what the stack reports, handled on the client's thread ----

    @Override
    public void processRequest(RequestEvent event) {
        // The stack calls these on its own threads; posting keeps all state on the client's
        // thread.
        handler.post(() -> onRequest(event));
    }

    @Override
    public void processResponse(ResponseEvent event) {
        handler.post(() -> onResponse(event));
    }

    @Override
    public void processTimeout(TimeoutEvent event) {
        // Only our own requests' timeouts matter; timeouts of server transactions are dropped.
        if (!event.isServerTransaction()) {
            handler.post(() -> onTimeout(event.getClientTransaction()));
        }
    }

    @Override
    public void processIOException(IOExceptionEvent event) {
        // Only logged; no call or registration is ended by it.
        RtcLog.warn(TAG, "I/O error towards " + event.getHost() + ":" + event.getPort());
    }

    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent event) {
        // transactions end on their own; the calls are kept by their job ids
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent event) {
        // dialogs end with their BYE, handled as it comes
    }

    private void onRequest(RequestEvent event) {
        Request request = event.getRequest();
        String method = request.getMethod();
        // Null for a request outside any known call, such as a new INVITE, a MESSAGE or a BYE that
        // comes after the call has ended.
        String jobId = jobOf(((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId());
        Call call = jobId == null ? null : calls.get(jobId);
        String peer = ((FromHeader) request.getHeader(FromHeader.NAME)).getAddress().getURI().toString();
        try {
            ServerTransaction transaction = event.getServerTransaction();
            // An ACK to a 2xx has no transaction of its own, so none is created for it.
            if (transaction == null && !Request.ACK.equals(method)) {
                transaction = sipProvider.getNewServerTransaction(request);
            }
            switch (method) {
                case Request.INVITE:
                    // A re-INVITE on a known call skips the ringing and reuses the call; the
                    // listener gets its SDP through onCallArrivedEvent and answers it with
                    // acceptCall.
                    if (call == null) {
                        // a new call rings here until the listener accepts it
                        jobId = String.valueOf(System.currentTimeMillis());
                        call = new Call();
                        call.callId = ((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId();
                        // The first 8 characters of a random UUID, kept as our To tag for this
                        // dialog.
                        call.tag = UUID.randomUUID().toString().substring(0, 8);
                        call.dialog = transaction.getDialog();
                        calls.put(jobId, call);
                        // Ringing goes out at once, before the listener is told.
                        transaction.sendResponse(response(Response.RINGING, request, call));
                    }
                    call.incoming = transaction;
                    listener.onCallArrivedEvent(jobId, peer, content(request), new HashMap<>());
                    break;
                case Request.ACK:
                    if (call != null) {
                        HashMap<String, Object> requests = new HashMap<>();
                        requests.put("request", request);
                        connection(jobId).onCallIncomingConnectedEvent(jobId, requests);
                    }
                    break;
                case Request.BYE:
                    // the call is ended here before the peer hears back
                    if (call != null) {
                        calls.remove(jobId);
                        ReasonHeader reason = (ReasonHeader) request.getHeader(ReasonHeader.NAME);
                        // Without a Reason header the peer's hang-up is reported as 200 "OK"; with
                        // one, its cause and text are passed on.
                        connection(jobId).onCallPeerDisconnectEvent(jobId, reason == null ? Response.OK : reason.getCause(),
                                reason == null ? "OK" : reason.getText());
                    }
                    // Answered with 200 even when no call matches.
                    transaction.sendResponse(messageFactory.createResponse(Response.OK, request));
                    break;
                case Request.CANCEL:
                    // The CANCEL itself gets 200 first; then the INVITE it cancels gets 487, but
                    // only while that INVITE is still unanswered.
                    transaction.sendResponse(messageFactory.createResponse(Response.OK, request));
                    if (call != null && call.incoming != null) {
                        calls.remove(jobId);
                        call.incoming.sendResponse(response(Response.REQUEST_TERMINATED, call.incoming.getRequest(), call));
                        connection(jobId).onCallIncomingCanceledEvent(jobId, Response.REQUEST_TERMINATED, "Request Terminated");
                    }
                    break;
                case Request.MESSAGE:
                    transaction.sendResponse(messageFactory.createResponse(Response.OK, request));
                    // Messages are answered with 200 before the listener is told.
                    listener.onMessageArrivedEvent(registrationJobId, peer, content(request));
                    break;
                default:
                    // Any other method gets 405.
                    transaction.sendResponse(messageFactory.createResponse(Response.METHOD_NOT_ALLOWED, request));
            }
        } catch (Exception e) {
            // A failure here is only logged, and the peer may then get no response at all.
            RtcLog.error(TAG, method + ": " + e);
        }
    }

    private void onResponse(ResponseEvent event) {
        ClientTransaction transaction = event.getClientTransaction();
        Response response = event.getResponse();
        int status = response.getStatusCode();
        // && binds tighter than ||: a response without a transaction is dropped, and so is any
        // provisional response except 180 and 183 (100 Trying, for example).
        if (transaction == null || status < Response.OK && status != Response.RINGING && status != Response.SESSION_PROGRESS) {
            // a repeated answer, or a provisional one that says nothing
            return;
        }
        String jobId = (String) transaction.getApplicationData();
        // The method comes from the CSeq, since a response carries no method of its own.
        String method = ((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getMethod();
        try {
            if (Request.REGISTER.equals(method)) {
                onRegisterResponse(transaction, response);
            } else if (Request.INVITE.equals(method)) {
                onInviteResponse(jobId, transaction, response);
            }
        } catch (Exception e) {
            RtcLog.error(TAG, method + " response: " + e);
        }
    }

    private void onRegisterResponse(ClientTransaction transaction, Response response) throws SipException {
        int status = response.getStatusCode();
        Request sent = transaction.getRequest();
        // The challenge is answered only when the rejected request carried no credentials, so a
        // second 401 or 407 after authenticating falls through to failure instead of looping.
        if ((status == Response.UNAUTHORIZED || status == Response.PROXY_AUTHENTICATION_REQUIRED)
                && sent.getHeader(AuthorizationHeader.NAME) == null && sent.getHeader(ProxyAuthorizationHeader.NAME) == null) {
            ClientTransaction retry = authenticationHelper.handleChallenge(response, transaction, sipProvider, 5);
            // The retry is tagged like every REGISTER so its own timeout is still recognised.
            retry.setApplicationData(registrationJobId);
            retry.sendRequest();
            return;
        }
        // While closing, any final answer to the unregister, even an error, closes the client.
        if (closing) {
            close();
            return;
        }
        // A failed refresh schedules no new refresh.
        if (status >= Response.MULTIPLE_CHOICES) {
            registerFailed(status + " " + response.getReasonPhrase());
            return;
        }
        registerSeq = ((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber();
        int granted = expiry;
        // A non-negative expires on the Contact wins over the Expires header, and either is capped
        // by the requested time: asking 3600 with a Contact expires of 600 gives 600.
        ContactHeader grantedContact = (ContactHeader) response.getHeader(ContactHeader.NAME);
        ExpiresHeader grantedExpires = (ExpiresHeader) response.getHeader(ExpiresHeader.NAME);
        if (grantedContact != null && grantedContact.getExpires() >= 0) {
            granted = Math.min(expiry, grantedContact.getExpires());
        } else if (grantedExpires != null) {
            granted = Math.min(expiry, grantedExpires.getExpires());
        }
        handler.removeCallbacks(refresh);
        // Refresh at half the granted time in milliseconds, for example 600 s → 300 000 ms. The
        // long multiply keeps large grants from overflowing.
        handler.postDelayed(refresh, granted * 500L);
        // Only the first accepted REGISTER is reported; refreshes stay silent.
        if (!registered) {
            registered = true;
            listener.onOpenReply(registrationJobId, connectivity(), CallStatusTypes.CallStatus.SUCCESS,
                    CallStatusTypes.getErrorMessage(CallStatusTypes.CallStatus.SUCCESS));
        }
    }

    private void onInviteResponse(String jobId, ClientTransaction transaction, Response response) throws Exception {
        int status = response.getStatusCode();
        Call call = calls.get(jobId);
        SignalingConnection connection = connection(jobId);
        // Only 180 and 183 get here as provisional responses, both reported as ringing.
        if (status < Response.OK) {
            if (connection != null) {
                connection.onCallOutgoingPeerRingingEvent(jobId);
            }
            return;
        }
        if (status < Response.MULTIPLE_CHOICES) {
            Dialog dialog = transaction.getDialog();
            // The ACK carries the CSeq of the 2xx it acknowledges; it is sent even when the call
            // is gone, as every 2xx needs one.
            Request ack = dialog.createAck(((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber());
            dialog.sendAck(ack);
            if (call == null) {
                // cancelled here as the peer answered: the answered call is ended
                dialog.sendRequest(sipProvider.getNewClientTransaction(dialog.createRequest(Request.BYE)));
                return;
            }
            // From now on the call can no longer be cancelled, and error responses of later
            // re-INVITEs no longer match it.
            call.invite = null;
            call.dialog = dialog;
            HashMap<String, Object> responses = new HashMap<>();
            responses.put("ok_response", response);
            responses.put("ack_request", ack);
            connection.onCallOutgoingConnectedEvent(jobId, content(response), new HashMap<>(), responses);
        } else if (call != null && call.invite == transaction) {
            calls.remove(jobId);
            connection.onCallPeerDisconnectEvent(jobId, status, response.getReasonPhrase());
        }
    }

    private void onTimeout(ClientTransaction transaction) {
        String jobId = (String) transaction.getApplicationData();
        String method = transaction.getRequest().getMethod();
        // A REGISTER timeout counts as a failure, or as the end while closing.
        if (Request.REGISTER.equals(method)) {
            if (closing) {
                close();
            } else {
                registerFailed("Request Timeout");
            }
        } else if (Request.INVITE.equals(method) && calls.get(jobId) != null && calls.get(jobId).invite == transaction) {
            calls.remove(jobId);
            connection(jobId).onCallPeerDisconnectEvent(jobId, Response.REQUEST_TIMEOUT, "Request Timeout");
        }
    }

    // ---- messages ----

    /** A request from the account, with its Via and Contact at the client's listening point. */
    private Request request(String method, Address target, Address to, CallIdHeader callId, long seq)
            throws ParseException, android.javax.sip.InvalidArgumentException {
        ListeningPoint point = sipProvider.getListeningPoint(transport);
        // Each request gets a fresh random 8-character From tag, and To has no tag; Max-Forwards
        // is 70.
        Request request = messageFactory.createRequest(target.getURI(), method, callId,
                headerFactory.createCSeqHeader(seq, method),
                headerFactory.createFromHeader(addressFactory.createAddress("sip:" + user + "@" + domain),
                        UUID.randomUUID().toString().substring(0, 8)),
                headerFactory.createToHeader(to, null),
                new ArrayList<>(Collections.singletonList(
                        headerFactory.createViaHeader(point.getIPAddress(), point.getPort(), transport, null))),
                headerFactory.createMaxForwardsHeader(70));
        request.addHeader(contact());
        return request;
    }

    private ContactHeader contact() throws ParseException {
        ListeningPoint point = sipProvider.getListeningPoint(transport);
        // The Contact names the listening point's address, port and transport, so the peer sends
        // its in-dialog requests straight here.
        return headerFactory.createContactHeader(addressFactory.createAddress(
                "sip:" + user + "@" + point.getIPAddress() + ":" + point.getPort() + ";transport=" + transport));
    }

    /** A response of ours to the request; the call's tag names our side of a new dialog. */
    private Response response(int status, Request request, Call call) throws ParseException {
        Response response = messageFactory.createResponse(status, request);
        ToHeader to = (ToHeader) response.getHeader(ToHeader.NAME);
        // The tag is added only when the To header has none and a call is given; responses to BYE,
        // CANCEL and MESSAGE are made without this method.
        if (to.getTag() == null && call != null) {
            to.setTag(call.tag);
        }
        return response;
    }

    private ClientTransaction send(Request request, String jobId) throws SipException {
        ClientTransaction transaction = sipProvider.getNewClientTransaction(request);
        // The job id is set before sending, so every later response or timeout of this transaction
        // can find its call.
        transaction.setApplicationData(jobId);
        transaction.sendRequest();
        return transaction;
    }

    private void setSdp(Message message, HashMap<String, Object> params) throws ParseException {
        // Without "signaling-sdp" the message goes without a body; acceptCall then sends a 200
        // with no SDP.
        Object sdp = params == null ? null : params.get("signaling-sdp");
        if (sdp != null) {
            message.setContent(sdp, headerFactory.createContentTypeHeader("application", "sdp"));
        }
    }

    private static String content(Message message) {
        byte[] raw = message.getRawContent();
        // Null when the message has no body; otherwise the bytes are read as UTF-8.
        return raw == null ? null : new String(raw, StandardCharsets.UTF_8);
    }

    /** The job id of the call with this Call-ID, or null. */
    private String jobOf(String callId) {
        // A linear scan over the calls; the first call with an equal Call-ID wins.
        for (Map.Entry<String, Call> entry : calls.entrySet()) {
            if (callId.equals(entry.getValue().callId)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private SignalingConnection connection(String jobId) {
        // Null while no listener has been set by register.
        return listener == null ? null : listener.getConnectionByJobId(jobId);
    }

    private ConnectivityStatus connectivity() {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return ConnectivityStatus.RCConnectivityStatusNone;
        }
        // Checked in this order, so a network with both Wi-Fi and cellular transports counts as
        // Wi-Fi; no context, no active network or any other transport gives None.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectivityStatus.RCConnectivityStatusWiFi;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectivityStatus.RCConnectivityStatusCellular;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ConnectivityStatus.RCConnectivityStatusEthernet;
        }
        return ConnectivityStatus.RCConnectivityStatusNone;
    }
}
