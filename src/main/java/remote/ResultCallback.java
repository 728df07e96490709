/*
 * Single typed result, or an error code, message and extra error payload.
 */
package remote;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(int errorCode, String errorMessage, Object errorData);
}
