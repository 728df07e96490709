/*
 * Declares three no-argument notifications, for start, stop and finish, that an implementer
 * receives without any data.
 */
package api.callback;

public interface Callback2 {
    void onStart();
    void onStop();
    void onFinish();
}
