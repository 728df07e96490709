/*
 * Callback that delivers three int values in one onResult call.
 */
package app.util3;

public interface ThreeIntCallback {
    void onResult(int first, int second, int third);
}
