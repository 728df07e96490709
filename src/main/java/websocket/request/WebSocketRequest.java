/*
 * An immutable holder of the connection URL, plus a static helper for message time stamps that
 * reads the system clock on each call and needs no instance.
 */
package websocket.request;

/**
 * The address of one signalling websocket connection; the URL also names the connection when a
 * message is sent on it.
 */
public class WebSocketRequest {
    private final String url;

    public WebSocketRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The time stamp that messages on the connection carry: milliseconds since the epoch, as text.
     */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
