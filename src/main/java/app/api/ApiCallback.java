/*
 * Reports one outcome: a typed result, or an error code with its message.
 */
package app.api;

public interface ApiCallback<T> {
    // 成功
    void onSuccess(T result);

    // 失败
    void onFail(int errorCode, String errorMessage);
}
