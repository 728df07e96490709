package app.callback2;

import io.reactivex.Observable;

import websocket.request.WebSocketRequest;
import websocket.log.WebSocketLog;

/**
 * Static facade that forwards to the PrefsReader singleton.
 */
public abstract class RxWebSocketHelper {


    /**
     * 创建一个 ws 连接
     * @param webSocketRequest ws 请求参数类
     * @return ws 的 Observable
     */
    public static Observable connect(WebSocketRequest webSocketRequest) {
        return PrefsReader.getInstance().connect(webSocketRequest);
    }

    /**
     * 发送
     * @param connectivityId 连接 id，用于标识哪个 ws 连接
     * @param msg        要发送的消息
     */
    public static synchronized boolean send(String connectivityId, String msg) {

        try {
            PrefsReader.getInstance().send(connectivityId, msg);
            return true;
        } catch (IllegalStateException e) {
            WebSocketLog.error("RxWebSocket", e.getMessage());
            return false;
        }
    }


}
