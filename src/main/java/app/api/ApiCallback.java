package app.api;

/**
 * Receives either a success value or an error code with a message.
 */
public interface ApiCallback {
    // 成功
    void onSuccess(Object result);

    // 失败
    void onFail(int errorCode, String errorMessage);
}
