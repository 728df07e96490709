/*
 * Wraps one shared OkHttp client in a lazily built singleton and turns each websocket into an
 * RxJava Observable of CallResult values. Per subscription, connect opens a socket, records it in
 * the URL map once it is open, and emits an opened result, then every message, then a completed
 * marker on close; a failure ends the stream with an error. send looks the URL up in the same map,
 * so it works only between onOpen and close or disposal.
 */
package app.callback2;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import websocket.log.WebSocketLog;
import websocket.request.WebSocketRequest;

/**
 * Keeps the app's websocket connections, one per URL: {@link #connect} opens one as an observable
 * of {@link CallResult}s (opened, each text or binary message, closed), {@link #send} writes to an
 * open one.
 */
public final class PrefsReader {
    public static final String TAG = "RxWebSocket";

    /**
     * volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile PrefsReader instance;

    private final OkHttpClient client;
    /**
     * One socket per URL: a later open for the same URL replaces the entry.
     */
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();

    private PrefsReader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .socketFactory(new NoDelaySocketFactory())
                .readTimeout(0, TimeUnit.MILLISECONDS);
        try {
            NoDelayTlsSocketFactory tls = new NoDelayTlsSocketFactory();
            builder.sslSocketFactory(tls, tls.getTrustManager());
        } catch (GeneralSecurityException e) {
            // On failure the client keeps OkHttp's default TLS socket factory.
            WebSocketLog.error(TAG, "default TLS socket factory kept", e);
        }
        client = builder.build();
    }

    public static PrefsReader getInstance() {
        if (instance == null) {
            synchronized (PrefsReader.class) {
                if (instance == null) {
                    instance = new PrefsReader();
                }
            }
        }
        return instance;
    }

    /** Opens the connection when subscribed to; disposing the subscription closes it. */
    public Observable<CallResult> connect(WebSocketRequest webSocketRequest) {
        final String url = webSocketRequest.getUrl();
        return Observable.create(emitter -> {
            // Runs once per subscription, so two subscribers open two sockets.
            WebSocket webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket ws, Response response) {
                    // Stored only once open, so send throws for a URL that is still connecting.
                    sockets.put(url, ws);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new CallResult(ws, true));
                    }
                }

                @Override
                public void onMessage(WebSocket ws, String text) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new CallResult(ws, text));
                    }
                }

                @Override
                public void onMessage(WebSocket ws, ByteString bytes) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new CallResult(ws, bytes));
                    }
                }

                @Override
                public void onClosing(WebSocket ws, int code, String reason) {
                    // Answers the peer's close with the same code and reason to finish the closing
                    // handshake.
                    ws.close(code, reason);
                }

                @Override
                public void onClosed(WebSocket ws, int code, String reason) {
                    // The two-argument remove drops the entry only while it still maps to this
                    // socket, so a newer connection for the same URL stays.
                    sockets.remove(url, ws);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(CallResult.ofCompleted());
                        emitter.onComplete();
                    }
                }

                @Override
                public void onFailure(WebSocket ws, Throwable t, Response response) {
                    sockets.remove(url, ws);
                    WebSocketLog.error(TAG, "connection to " + url + " failed", t);
                    if (!emitter.isDisposed()) {
                        emitter.onError(t);
                    }
                }
            });
            emitter.setCancellable(() -> {
                sockets.remove(url, webSocket);
                // Disposal closes with 1000, the normal-closure code.
                webSocket.close(1000, "closed by app");
            });
        });
    }

    /** Sends text on the open connection to {@code url}; throws when none is open. */
    public void send(String url, String msg) {
        WebSocket webSocket = sockets.get(url);
        if (webSocket == null) {
            throw new IllegalStateException("no open websocket for " + url);
        }
        webSocket.send(msg);
    }
}
