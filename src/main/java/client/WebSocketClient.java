/*
 * Keeps one websocket open for a session and reopens it whenever it ends. The constructor folds
 * every connection parameter into one request URL. connect stores the callback and calls open,
 * which subscribes to RxWebSocketHelper and passes each result to the callback on the main thread.
 * When the stream errors or completes, finished informs the callback and schedules open again
 * after retryInterval milliseconds. Only disconnect ends this loop: it sets the disconnected flag
 * and disposes both the pending retry and the live connection.
 */
package client;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

import app.callback2.CallResult;
import app.callback2.RxWebSocketHelper;
import app.callback2.WebSocketCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import websocket.request.WebSocketRequest;

/**
 * The signalling websocket of one remote session. The connection URL carries this device's code,
 * the peer's, the device's name and model, the user token, the client's capability flags and the
 * password type as query parameters. When the connection ends or fails, the callback is told and
 * the client connects again after the retry interval, until it is disconnected.
 */
public class WebSocketClient {
    private final WebSocketRequest request;
    private final int connectTimeout;
    private final int retryInterval;
    private WebSocketCallback callback;
    private Disposable connection;
    private Disposable retry;
    /**
     * Written under the object's lock but read without it in finished, so it is volatile to make a
     * disconnect visible there.
     */
    private volatile boolean disconnected;

    /**
     * @param connectTimeout seconds the connection may take to open
     * @param pingInterval   milliseconds to wait before connecting again after the connection ended
     */
    public WebSocketClient(String serverAddress, String validCode, String appId, int connectTimeout, int pingInterval,
                           String deviceName, String deviceModel, String token, String controlSupported,
                           String transferSupported, String multiDisplaySupported, int protocolVersion, int passwordType) {
        this.connectTimeout = connectTimeout;
        // An interval of zero or less falls back to 1000 ms, so a retry is never scheduled without
        // a delay.
        this.retryInterval = pingInterval > 0 ? pingInterval : 1000;
        Uri url = Uri.parse(serverAddress).buildUpon()
                .appendQueryParameter("validCode", validCode)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("deviceName", deviceName)
                .appendQueryParameter("deviceModel", deviceModel)
                .appendQueryParameter("token", token)
                .appendQueryParameter("control", controlSupported)
                .appendQueryParameter("transfer", transferSupported)
                .appendQueryParameter("multiDisplay", multiDisplaySupported)
                .appendQueryParameter("protocolVersion", String.valueOf(protocolVersion))
                .appendQueryParameter("passwordType", String.valueOf(passwordType))
                .build();
        this.request = new WebSocketRequest(url.toString());
    }

    public WebSocketRequest getRequest() {
        return request;
    }

    /**
     * Clears an earlier disconnect, so the same client can connect again after disconnect.
     */
    public synchronized void connect(WebSocketCallback callback) {
        this.callback = callback;
        disconnected = false;
        open();
    }

    private synchronized void open() {
        if (disconnected) {
            return;
        }
        Observable<CallResult> results = RxWebSocketHelper.connect(request);
        if (connectTimeout > 0) {
            // The timer bounds only the wait for the first result, because the per-item selector
            // returns never(). With a timeout of 10, no result within 10 s errors the stream,
            // which reaches onError and then finished, and finished schedules a retry.
            results = results.timeout(Observable.timer(connectTimeout, TimeUnit.SECONDS), item -> Observable.never());
        }
        connection = results.observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Completion is checked before success, so a completed result reports onClose even if
            // success is set. A result with neither flag and no message is dropped.
            if (result.completed) {
                callback.onClose();
            } else if (result.success) {
                callback.onOpen();
            } else if (result.message != null) {
                callback.onMessage(result.message);
            }
        }, error -> {
            callback.onError(error);
            finished();
        }, this::finished);
    }

    /**
     * Runs on the main thread from either the error or the completion handler. The first check
     * skips onFinish after a disconnect. The second check, made under the lock, keeps a disconnect
     * that arrives during onFinish from being followed by a new retry.
     */
    private void finished() {
        if (disconnected) {
            return;
        }
        callback.onFinish();
        synchronized (this) {
            if (!disconnected) {
                retry = Observable.timer(retryInterval, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> open());
            }
        }
    }

    /**
     * Closes the connection and stops connecting again.
     */
    public synchronized void disconnect() {
        disconnected = true;
        if (retry != null) {
            retry.dispose();
            retry = null;
        }
        if (connection != null) {
            connection.dispose();
            connection = null;
        }
    }
}
