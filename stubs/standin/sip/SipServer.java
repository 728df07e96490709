/*
 * Stand-in for the SIP server (the remote-desk service's registrar and proxy that joins the phone's
 * call to the computer). A plain registrar and stateless proxy on JAIN-SIP, on an ephemeral TCP port
 * of the loopback address. A REGISTER is challenged (407, digest) and refused (403) unless its
 * digest matches the SIP password that the backend stand-in issued for that account
 * (BackendServer.sipPassword); the contact of a registered account is kept until it unregisters.
 * A request for an account of this server goes to that account's contact, or is answered 480 when
 * none is registered; the INVITE is record-routed, so that what follows in the call (ACK, BYE,
 * re-INVITE, CANCEL) passes through here too, along its Route and Request-URI; responses go back
 * along their Via. start() sets the setting remotecontrol.sip.url (tcp://host:port), which the
 * backend stand-in hands to the app as the SIP domain, proxy and protocol.
 */
package standin.sip;

import android.gov.nist.javax.sip.clientauthutils.DigestServerAuthenticationHelper;
import android.javax.sip.RequestEvent;
import android.javax.sip.ResponseEvent;
import android.javax.sip.SipFactory;
import android.javax.sip.SipListener;
import android.javax.sip.SipProvider;
import android.javax.sip.address.Address;
import android.javax.sip.address.AddressFactory;
import android.javax.sip.address.SipURI;
import android.javax.sip.address.URI;
import android.javax.sip.header.ContactHeader;
import android.javax.sip.header.ExpiresHeader;
import android.javax.sip.header.HeaderFactory;
import android.javax.sip.header.ProxyAuthorizationHeader;
import android.javax.sip.header.RouteHeader;
import android.javax.sip.header.ToHeader;
import android.javax.sip.header.ViaHeader;
import android.javax.sip.message.MessageFactory;
import android.javax.sip.message.Request;
import android.javax.sip.message.Response;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import standin.backend.BackendServer;

/**
 * The constructor takes a free loopback port by opening and closing a ServerSocket, then listens
 * there over TCP with automatic dialogs off; start() builds the one instance and reuses it.
 * processRequest works on a clone: REGISTER goes to register, otherwise a top Route naming this
 * server is dropped, and with no Route left a Request-URI naming this server is replaced by the
 * user's contact, or answered 480 (ACK gets nothing). An INVITE without a To tag gets a
 * Record-Route, and the added Via's branch hashes the incoming one, so a CANCEL or ACK shares its
 * INVITE's branch. processResponse passes on only responses whose top Via is this server, after
 * removing that Via. register challenges when Proxy-Authorization is absent and refuses an unknown
 * account, another username or a failed digest. Expiry comes from the Contact, then Expires, else
 * 3600, and zero removes the account only while the same contact is stored. Every response made
 * here carries the To tag standin.
 */
public final class SipServer implements SipListener {
    private static final String REALM = "remote-desk";
    private static SipServer server;

    private final String host;
    private final int port;
    private final SipProvider provider;
    private final AddressFactory addresses;
    private final HeaderFactory headers;
    private final MessageFactory messages;
    private final DigestServerAuthenticationHelper digest;
    /** The contact of each registered account. */
    private final Map<String, URI> contacts = new ConcurrentHashMap<>();

    private SipServer() throws Exception {
        SipFactory factory = SipFactory.getInstance();
        factory.setPathName("android.gov.nist");
        Properties properties = new Properties();
        properties.setProperty("android.javax.sip.STACK_NAME", "standin-sip-server");
        properties.setProperty("android.javax.sip.AUTOMATIC_DIALOG_SUPPORT", "off");
        properties.setProperty("android.gov.nist.javax.sip.TRACE_LEVEL", "0");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        host = loopback.getHostAddress();
        try (ServerSocket free = new ServerSocket(0, 1, loopback)) {
            port = free.getLocalPort();
        }
        android.javax.sip.SipStack stack = factory.createSipStack(properties);
        provider = stack.createSipProvider(stack.createListeningPoint(host, port, "tcp"));
        provider.addSipListener(this);
        addresses = factory.createAddressFactory();
        headers = factory.createHeaderFactory();
        messages = factory.createMessageFactory();
        digest = new DigestServerAuthenticationHelper();
    }

    /** Starts the server (once a process), sets remotecontrol.sip.url and returns it. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            server = new SipServer();
        }
        String url = "tcp://" + server.host + ":" + server.port;
        System.setProperty("remotecontrol.sip.url", url);
        return url;
    }

    @Override
    public void processRequest(RequestEvent event) {
        Request request = (Request) event.getRequest().clone();
        String method = request.getMethod();
        try {
            if (Request.REGISTER.equals(method)) {
                register(request);
                return;
            }
            RouteHeader route = (RouteHeader) request.getHeader(RouteHeader.NAME);
            if (route != null && isSelf(route.getAddress().getURI())) {
                request.removeFirst(RouteHeader.NAME);
            }
            if (request.getHeader(RouteHeader.NAME) == null && isSelf(request.getRequestURI())) {
                URI contact = contacts.get(((SipURI) request.getRequestURI()).getUser());
                if (contact == null) {
                    if (!Request.ACK.equals(method)) {
                        provider.sendResponse(answer(Response.TEMPORARILY_UNAVAILABLE, request));
                    }
                    return;
                }
                request.setRequestURI(contact);
            }
            if (Request.INVITE.equals(method) && ((ToHeader) request.getHeader(ToHeader.NAME)).getTag() == null) {
                request.addFirst(headers.createRecordRouteHeader(self()));
            }
            // the same branch for an INVITE and its CANCEL or ACK, as a stateless proxy gives
            String branch = ((ViaHeader) request.getHeader(ViaHeader.NAME)).getBranch();
            request.addFirst(headers.createViaHeader(host, port, "tcp", "z9hG4bK" + Integer.toHexString(branch.hashCode())));
            provider.sendRequest(request);
        } catch (Exception e) {
            System.err.println("standin SIP server: " + method + ": " + e);
        }
    }

    @Override
    public void processResponse(ResponseEvent event) {
        Response response = (Response) event.getResponse().clone();
        ViaHeader via = (ViaHeader) response.getHeader(ViaHeader.NAME);
        if (via == null || !host.equals(via.getHost()) || via.getPort() != port) {
            return;
        }
        response.removeFirst(ViaHeader.NAME);
        try {
            provider.sendResponse(response);
        } catch (Exception e) {
            System.err.println("standin SIP server: response: " + e);
        }
    }

    /** Challenges, refuses or takes a REGISTER of an account, against the backend's SIP password. */
    private void register(Request request) throws Exception {
        String user = ((SipURI) ((ToHeader) request.getHeader(ToHeader.NAME)).getAddress().getURI()).getUser();
        ProxyAuthorizationHeader credentials = (ProxyAuthorizationHeader) request.getHeader(ProxyAuthorizationHeader.NAME);
        if (credentials == null) {
            Response challenge = answer(Response.PROXY_AUTHENTICATION_REQUIRED, request);
            digest.generateChallenge(headers, challenge, REALM);
            provider.sendResponse(challenge);
            return;
        }
        String password = BackendServer.sipPassword(user);
        if (password == null || !user.equals(credentials.getUsername()) || !digest.doAuthenticatePlainTextPassword(request, password)) {
            provider.sendResponse(answer(Response.FORBIDDEN, request));
            return;
        }
        ContactHeader contact = (ContactHeader) request.getHeader(ContactHeader.NAME);
        ExpiresHeader expires = request.getExpires();
        int seconds = contact.getExpires() >= 0 ? contact.getExpires() : expires == null ? 3600 : expires.getExpires();
        Response ok = answer(Response.OK, request);
        if (seconds == 0) {
            contacts.remove(user, contact.getAddress().getURI());
        } else {
            contacts.put(user, contact.getAddress().getURI());
            ok.addHeader(contact);
        }
        provider.sendResponse(ok);
    }

    private Response answer(int status, Request request) throws Exception {
        Response response = messages.createResponse(status, request);
        ((ToHeader) response.getHeader(ToHeader.NAME)).setTag("standin");
        return response;
    }

    private Address self() throws Exception {
        SipURI uri = addresses.createSipURI(null, host);
        uri.setPort(port);
        uri.setTransportParam("tcp");
        uri.setLrParam();
        return addresses.createAddress(uri);
    }

    private boolean isSelf(URI uri) {
        return uri instanceof SipURI && host.equals(((SipURI) uri).getHost()) && ((SipURI) uri).getPort() == port;
    }

    @Override
    public void processTimeout(android.javax.sip.TimeoutEvent event) {
        // stateless: nothing waits here
    }

    @Override
    public void processIOException(android.javax.sip.IOExceptionEvent event) {
        // a party went away; its requests fail on their own
    }

    @Override
    public void processTransactionTerminated(android.javax.sip.TransactionTerminatedEvent event) {
        // stateless: no transactions of its own
    }

    @Override
    public void processDialogTerminated(android.javax.sip.DialogTerminatedEvent event) {
        // stateless: no dialogs of its own
    }
}
