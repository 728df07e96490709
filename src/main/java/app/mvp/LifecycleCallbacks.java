/*
 * Callback contract with three lifecycle hooks for creation, start and stop.
 */
package app.mvp;

public interface LifecycleCallbacks {
    void onCreate();
    void onStart();
    void onStop();
}
