/*
 * Counts created and started activities from the Application lifecycle callbacks and keeps a weak
 * reference to the last resumed one. The started count answers isInBackground and isAppVisible,
 * and when it drops to zero the background timing is posted to the main looper after its delay.
 * The created count reaching zero posts every queued AllPageFinishTiming. The counts are plain
 * ints, kept consistent because Android delivers these callbacks on the main thread.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityStateBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentTimingCallback;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.AllPageFinishRunnable;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.AllPageFinishTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundSilentTimerRunnable;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundSilentTiming;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the app's activities: the one on top, whether any is visible, and whether any is left.
 * It holds the silent-install timings that wait for those moments: when the last page finishes,
 * the all-pages timings run; when the app goes to the background, the background timing is started
 * after its delay. Registered with the Application (ExitAppCallback) it sees every activity;
 * unregistered it knows of none.
 */
public class DelayedCallbackQueue implements ActivityStateBridge {
    /**
     * Copy-on-write so onActivityDestroyed can iterate while timings are added or removed on other
     * threads.
     */
    public final CopyOnWriteArrayList<SilentTimingCallback> queue = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak so a finished activity can still be collected; it starts empty, so getTopActivity
     * returns null before the first resume.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private int createdCount;
    private int startedCount;
    /**
     * Only one background timing is held; setSilentTimingListener replaces it, and null turns it
     * off.
     */
    private BackgroundSilentTiming backgroundTiming;
    private AppBackGroundState backGroundState;

    @Override
    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void addCallback(SilentTimingCallback callback) {
        // Null and duplicates by equals are ignored, so adding the same timing twice queues it
        // once.
        if (callback != null && !queue.contains(callback)) {
            queue.add(callback);
        }
    }

    @Override
    public void removeCallback(SilentTimingCallback callback) {
        queue.remove(callback);
    }

    @Override
    public void setSilentTimingListener(BackgroundSilentTiming listener) {
        this.backgroundTiming = listener;
    }

    /**
     * The app's own answer when it gave one, else whether no activity is started.
     */
    @Override
    public boolean isInBackground() {
        // Example: with no app answer and a started count of 0 this returns true; after one
        // onActivityStarted it returns false.
        if (backGroundState != null) {
            return backGroundState.isAppInBackground();
        }
        return startedCount == 0;
    }

    @Override
    public boolean isAppVisible() {
        // Uses only the count and ignores the app's answer, so this and isInBackground can
        // disagree when the app gave one.
        return startedCount > 0;
    }

    @Override
    public void setBackgroundState(AppBackGroundState appBackgroundState) {
        this.backGroundState = appBackgroundState;
    }

    @Override
    public void clearCallbacks() {
        // Drops the queued timings but keeps the background timing.
        queue.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The most recently resumed activity is taken as the top one.
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or above when a stop arrives without a matching start,
        // such as for an activity started before this tracker was registered.
        if (startedCount > 0) {
            startedCount--;
        }
        // Example: two activities started; the first stop leaves 1 and schedules nothing, the
        // second leaves 0 and posts the timing after timing.delay milliseconds. A start before the
        // delay ends does not cancel it, and each drop to zero posts once more.
        if (startedCount == 0 && backgroundTiming != null) {
            // Copied to a local so the runnable keeps this timing even if the listener is replaced
            // before the delay ends.
            BackgroundSilentTiming timing = backgroundTiming;
            // The application context is passed, so the pending runnable does not hold the stopped
            // activity.
            handler.postDelayed(new BackgroundSilentTimerRunnable(timing, activity.getApplicationContext()), timing.delay);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (createdCount > 0) {
            createdCount--;
        }
        // Cleared only when the destroyed activity is the top one, so destroying a background
        // activity keeps the current top.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
        // Example: A and B created (2); destroying B leaves 1 and does nothing, destroying A
        // leaves 0 and posts each queued AllPageFinishTiming. Other timings are skipped, and none
        // are removed from the queue.
        if (createdCount == 0) {
            for (SilentTimingCallback callback : queue) {
                if (callback instanceof AllPageFinishTiming) {
                    // Posted rather than run here, so each runs after this destroy callback has
                    // returned.
                    handler.post(new AllPageFinishRunnable((AllPageFinishTiming) callback, activity.getApplicationContext()));
                }
            }
        }
    }
}
