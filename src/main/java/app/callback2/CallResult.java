/*
 * Carries one event from a WebSocket exchange to a ResultObserver, which checks success, message,
 * data, completed and cleared in that order and acts on the first one set. Each constructor fills
 * only the socket plus one of these, so a result normally triggers one callback.
 */
package app.callback2;

import okhttp3.WebSocket;

import okio.ByteString;

public class CallResult {

    public WebSocket response;
    public boolean success;
    public String message;
    public ByteString data;
    /**
     * No constructor or factory here sets this flag, so it stays false unless assigned directly.
     */
    public boolean cleared;
    public boolean completed;

    public CallResult(WebSocket response, boolean success) {
        this.response = response;
        this.success = success;
    }

    public CallResult(WebSocket response, String message) {
        this.response = response;
        this.message = message;
    }

    public CallResult(WebSocket response, ByteString data) {
        this.response = response;
        this.data = data;
    }

    public CallResult() {
    }

    /**
     * The result has no socket, message or data, so dispatch falls through to the completed
     * branch.
     */
    public static CallResult ofCompleted() {
        CallResult result = new CallResult();
        result.completed = true;
        return result;
    }

    public ByteString getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public WebSocket getResponse() {
        return response;
    }

    public boolean isCleared() {
        return cleared;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCompleted() {
        return completed;
    }
}
