package app.callback2;

/**
 * onMessage delivers text frames only; binary frames have no callback here.
 */
public interface WebSocketCallback {
    /**
     * webSocket 连接打开
     */
    void onOpen();

    /**
     * 收到服务器端的字符串消息
     * @param text 返回的字符串消息
     */
    void onMessage(String text);

    void onFinish();

    void onClose();

    /**
     * webSocket 出现异常时的回调
     * @param ex 异常信息
     */
    void onError(Throwable ex);
}
