/*
 * Sends control messages over a websocket channel and routes responses back to callers by message
 * id. sendRequest records each id in msgIds and, when a callback is given, a PendingRequest.
 * onReceiveData passes matching responses to that callback and drops the entry once the callback
 * reports it is done. A timer on the handler checks every second for overdue requests, resending
 * while resends remain and otherwise failing them with code 3. onChannelConnect must supply the
 * channel before any send succeeds; onChannelDisconnect clears it, stops the timer and fails all
 * pending requests with code 2.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.command.RemoteControlWsHelper;
import app.util3.LogUtil2;
import app.util3.ThreadUtils;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.websocket.wshelper.message.ControlMessage;
import com.vivo.remotecontrol.websocket.wshelper.message.ResponseMessage;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiRequestManager {
    // responseMessage.msgId 是否包含于 msgIds
    public final Set msgIds = Collections.newSetFromMap(new ConcurrentHashMap());
    // PendingRequest 映射
    public final ConcurrentHashMap<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Tied to the looper of the thread that constructs the singleton; the timeout checks run
     * there.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public final Context context = RemoteControlApplication.getInstance();
    // 超时检测任务
    public Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            // A request expires once now minus its send time reaches its timeout: one sent at t=0
            // with timeout 30000 is caught by the first pass at or after t=30000.
            long currentTimeMillis = System.currentTimeMillis();
            // Walks a snapshot of the keys so removals during the pass don't disturb the
            // iteration.
            for (String key : new HashMap<>(pendingRequests).keySet()) {
                PendingRequest pendingRequest = (PendingRequest) pendingRequests.get(key);
                if (pendingRequest != null && currentTimeMillis - pendingRequest.getSentTimeMillis() >= pendingRequest.getTimeoutMillis()) {
                    LogUtil2.logError("ApiRequestManager", "TIMEOUT_TIME onFail MsgId = " + key + ", timeout = " + pendingRequest.getTimeoutMillis() + ", remainingReSendCount = " + pendingRequest.getRemainingResends());
                    // A successful resend resets the send time, so the entry stays and gets a
                    // fresh timeout window; only when no resend is possible is it failed and
                    // removed.
                    if (!reSendRequest(pendingRequest)) {
                        pendingRequest.getCallback().failAsync(3, ApiErrorMessages.getMessage(context, 3));
                        pendingRequests.remove(key);
                    }
                }
            }
            // Re-arms for another second only while a channel exists and something is still
            // pending, so the timer stops on its own once the map drains.
            if (isChannelReady() && !pendingRequests.isEmpty()) {
                scheduleTimeoutCheck();
            }
        }
    };
    // ws 链接
    public RemoteControlWsHelper channel;

    public ApiRequestManager() {
    }

    public static ApiRequestManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void clearCurrentApiRequests(final int errorCode, final String errorMessage) {
        LogUtil2.logInfo("ApiRequestManager", "clearCurrentApiRequest");
        ThreadUtils.runOnMainThread(() -> {
            clearPendingRequests(errorCode, errorMessage);
        });
    }

    public final boolean isChannelReady() {
        return channel != null;
    }

    public final void clearPendingRequests(int errorCode, String errorMessage) {
        for (String key : new HashMap<>(pendingRequests).keySet()) {
            PendingRequest pendingRequest = pendingRequests.get(key);
            if (pendingRequest != null) {
                LogUtil2.logInfo("ApiRequestManager", "clearCurrentApiRequest onFail msgId = " + key);
                pendingRequest.getCallback().failAsync(errorCode, errorMessage);
                pendingRequests.remove(key);
            }
        }
    }

    public final void removePending(String key) {
        pendingRequests.remove(key);
    }

    public void onChannelConnect(RemoteControlWsHelper channel) {
        LogUtil2.logInfo("ApiRequestManager", "onChannelConnect");
        this.channel = channel;
    }

    public void onChannelDisconnect() {
        LogUtil2.logInfo("ApiRequestManager", "onChannelDisconnect");
        // 下线
        channel = null;
        // 取消超时检测
        cancelTimeoutCheck();
        // 失败响应
        clearCurrentApiRequests(2, ApiErrorMessages.getMessage(context, 2));
    }

    /**
     * Returns true when the text parses and its msgId was issued by sendRequest, even if no
     * callback is waiting; false means the text is not a response to this manager.
     */
    public boolean onReceiveData(String ResponseMessageStr) {
        Type t = new com.google.gson.reflect.TypeToken<ResponseMessage<com.google.gson.JsonElement>>() {
        }.getType();
        ResponseMessage responseMessage = (ResponseMessage) app.util3.GsonUtils.jsonToObjectType(ResponseMessageStr, t);
        if (responseMessage == null) {
            return false;
        }
        String msgId = responseMessage.getMsgId();
        if (!TextUtils.isEmpty(msgId) && msgIds.contains(msgId)) {
            app.util3.LogUtil2.logDebug("ApiRequestManager", "onReceiveData text " + ResponseMessageStr);
            PendingRequest pendingRequest = (PendingRequest) pendingRequests.get(msgId);
            // A callback that gathers several responses returns false until it has them all, so
            // its entry stays and still counts down the original timeout.
            if (pendingRequest != null && pendingRequest.getCallback().dealResponse(context, ResponseMessageStr)) {
                pendingRequests.remove(msgId);
            }
            return true;
        }
        return false;
    }

    public final boolean reSendRequest(PendingRequest pendingRequest) {
        // Resends are refused without a channel or once the count is zero; remainingResends 2
        // allows two resends after the first send.
        if (!isChannelReady() || pendingRequest.getRemainingResends() <= 0) {
            return false;
        }
        pendingRequest.setRemainingResends(pendingRequest.getRemainingResends() - 1);
        pendingRequest.setSentTimeMillis(System.currentTimeMillis());
        ControlMessage message = pendingRequest.getMessage();
        LogUtil2.logInfo("ApiRequestManager", "reSendRequest msgId = " + message.getMsgId() + ", remainingReSendCount = " + pendingRequest.getRemainingResends());
        channel.sendControlMessage(message);
        scheduleTimeoutCheck();
        return true;
    }

    public String sendRequest(String action, Object data, long timeoutMillis, int remainingResends, ResponseCallback apiCallback) {
        if (!isChannelReady() || TextUtils.isEmpty(action)) {
            if (apiCallback != null) {
                // The code favors the channel: with no channel it is 2 even when the action is
                // also empty; otherwise an empty action gives 4.
                LogUtil2.logInfo("ApiRequestManager", "sendRequest onFail action = " + action + ", code = " + (!isChannelReady() ? 2 : TextUtils.isEmpty(action) ? 4 : 1));
                apiCallback.failAsync(!isChannelReady() ? 2 : TextUtils.isEmpty(action) ? 4 : 1, ApiErrorMessages.getMessage(context, !isChannelReady() ? 2 : TextUtils.isEmpty(action) ? 4 : 1));
            }
            return null;
        }
        ControlMessage message = channel.createMessage(context, action);
        message.setData(data);
        // The id is recorded even without a callback, so a later response is consumed by
        // onReceiveData but delivered nowhere.
        msgIds.add(message.getMsgId());
        if (apiCallback != null) {
            pendingRequests.put(message.getMsgId(), new PendingRequest(message, System.currentTimeMillis(), timeoutMillis, remainingResends, apiCallback));
        }
        LogUtil2.logInfo("ApiRequestManager", "sendRequest msgId = " + message.getMsgId());
        channel.sendControlMessage(message);
        scheduleTimeoutCheck();
        return message.getMsgId();
    }

    public final void scheduleTimeoutCheck() {
        if (!handler.hasCallbacks(timeoutChecker)) {
            handler.postDelayed(timeoutChecker, 1000);
        }
    }

    /**
     * Drops the pending entry through ThreadUtils.runOnMainThread without notifying its callback,
     * so that callback never gets a result; an empty or null id is ignored.
     */
    public void stopApiRequest(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        LogUtil2.logInfo("ApiRequestManager", "stopApiRequest msgId = " + msgId);
        ThreadUtils.runOnMainThread(() -> removePending(msgId));
    }

    public final void cancelTimeoutCheck() {
        handler.removeCallbacks(timeoutChecker);
    }

    public abstract static class InstanceHolder {
        public static final ApiRequestManager instance = new ApiRequestManager();

        public static ApiRequestManager getInstance() {
            return instance;
        }
    }
}
