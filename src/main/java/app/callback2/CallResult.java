package app.callback2;

import okhttp3.h0_2;

import stream.Color2;

/**
 * Carries one outcome of a call; each constructor sets one kind of payload, and
 * ResultObserver.dispatch reads them in a fixed order.
 */
public class CallResult {

    public h0_2 response;
    public boolean success;
    public String message;
    public Color2 data;
    public boolean cleared;
    public boolean completed;

    public CallResult(h0_2 response, boolean success) {
        this.response = response;
        this.success = success;
    }

    public CallResult(h0_2 response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * success stays false here, so dispatch reaches data only when no message is set.
     */
    public CallResult(h0_2 response, Color2 data) {
        this.response = response;
        this.data = data;
    }

    public CallResult() {
    }

    /**
     * Marks the end of a call; it has no response, message or data.
     */
    public static CallResult ofCompleted() {
        CallResult result = new CallResult();
        result.completed = true;
        return result;
    }

    public Color2 getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public h0_2 getResponse() {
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
