/*
 * Base for senders that keep at most one live request each: every send cancels the previous one
 * through ApiRequestManager, then stores the new message id.
 */
package app.api;

import android.content.Context;

import com.vivo.remotecontrol.RemoteControlApplication;

public abstract class BaseApiCaller {
    public final String tag = getClass().getSimpleName();
    public final Context context = RemoteControlApplication.getInstance();
    /**
     * Default timeout and resend count passed to sendRequest; sendWithTimeout and sendReplacing
     * supply their own timeout instead.
     */
    public long timeoutMillis = 30000L;
    public int reSendCount = 0;

    public String lastMsgId;

    public String send(String action, Object data) {
        cancelLast();
        // No callback is registered, so no response or failure is ever delivered for this send.
        lastMsgId = ApiRequestManager.getInstance().sendRequest(action, data, timeoutMillis, reSendCount, null);
        return lastMsgId;
    }

    public String sendWithCallback(String action, Object data, ResponseCallback callback) {
        cancelLast();
        lastMsgId = ApiRequestManager.getInstance().sendRequest(action, data, timeoutMillis, reSendCount, callback);
        return lastMsgId;
    }

    public String sendWithTimeout(String action, Object data, ResponseCallback callback, final long timeoutMillis) {
        cancelLast();
        lastMsgId = ApiRequestManager.getInstance().sendRequest(action, data, timeoutMillis, reSendCount, callback);
        return lastMsgId;
    }

    public String sendReplacing(String action, Object data, ResponseCallback callback, boolean cancel) {
        if (cancel) cancelLast();
        // Fixed ten-minute timeout; the previous request stays pending when cancel is false.
        lastMsgId = ApiRequestManager.getInstance().sendRequest(action, data, 10 * 60 * 1000L, reSendCount, callback);
        return lastMsgId;
    }

    public void cancelLast() {
        ApiRequestManager.getInstance().stopApiRequest(lastMsgId);
    }
}
