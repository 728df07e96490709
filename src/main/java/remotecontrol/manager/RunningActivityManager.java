/*
 * Records the state of each activity from the lifecycle callbacks and answers questions by class
 * name. Created activities go into one list and started ones into another; the matching destroyed
 * and stopped callbacks remove them again. Resumed and paused callbacks replace the last-resumed
 * and last-paused references, and destroy clears them if they point at the destroyed activity. All
 * access to this state is synchronized on the instance, and every list entry is a WeakReference
 * whose target may already be gone. Lookups therefore skip cleared entries, and removal prunes
 * them.
 */
package remotecontrol.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's activities through the activity lifecycle callbacks that the
 * application registers: which are open, which are started, the last resumed and the last paused
 * one. Activities are held weakly, so a tracked activity can still be collected.
 */
public class RunningActivityManager implements Application.ActivityLifecycleCallbacks {
    private static volatile RunningActivityManager instance;
    /**
     * Can hold the same activity only once per create, since onActivityCreated adds one entry each
     * time and onActivityDestroyed removes every entry for that activity.
     */
    private final List<WeakReference<Activity>> openActivities = new ArrayList<>();
    private final List<WeakReference<Activity>> startedActivities = new ArrayList<>();
    private WeakReference<Activity> resumedActivityRef;
    private WeakReference<Activity> pausedActivityRef;

    public static RunningActivityManager getInstance() {
        if (instance == null) {
            synchronized (RunningActivityManager.class) {
                if (instance == null) {
                    instance = new RunningActivityManager();
                }
            }
        }
        return instance;
    }

    public synchronized Reference<Activity> getResumedActivityRef() {
        return resumedActivityRef;
    }

    public synchronized Reference<Activity> getPausedActivityRef() {
        return pausedActivityRef;
    }

    /**
     * Simple class name of the last resumed activity that is not destroyed, or null.
     */
    public synchronized String getResumedActivityName() {
        // The reference can outlive its activity, so a cleared reference gives null rather than a
        // stale name.
        Activity activity = resumedActivityRef == null ? null : resumedActivityRef.get();
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    /**
     * Whether an activity of the class with this canonical name is created and not yet destroyed.
     */
    public synchronized boolean isActivityOpen(String canonicalName) {
        // Matches on getCanonicalName, so callers must pass a canonical name, not a simple name; a
        // null name matches activities whose class has no canonical name.
        return contains(openActivities, canonicalName);
    }

    /**
     * Whether an activity of the class with this canonical name is started and not yet stopped.
     */
    public synchronized boolean isActivityRunning(String canonicalName) {
        return contains(startedActivities, canonicalName);
    }

    /**
     * Finishes every open activity but those of the class with this canonical name.
     */
    public void finishAllExcept(String canonicalName) {
        // Activities are gathered under the lock and finished after it is released, so no activity
        // code runs while the lists are held.
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<Activity> ref : openActivities) {
                Activity activity = ref.get();
                // Activities already collected are skipped, and the named class is kept open, for
                // example the screen that should stay when the rest close.
                if (activity != null && !TextUtils.equals(activity.getClass().getCanonicalName(), canonicalName)) {
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            activity.finish();
        }
    }

    private static boolean contains(List<WeakReference<Activity>> refs, String canonicalName) {
        for (WeakReference<Activity> ref : refs) {
            Activity activity = ref.get();
            if (activity != null && TextUtils.equals(activity.getClass().getCanonicalName(), canonicalName)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(List<WeakReference<Activity>> refs, Activity activity) {
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        for (int i = refs.size() - 1; i >= 0; i--) {
            Activity tracked = refs.get(i).get();
            // Also drops entries whose activity was already collected, so the lists do not keep
            // growing with dead references.
            if (tracked == null || tracked == activity) {
                refs.remove(i);
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        openActivities.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Only the latest resumed activity is kept; the previous one is simply replaced.
        resumedActivityRef = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        pausedActivityRef = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        remove(startedActivities, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        remove(openActivities, activity);
        // Clears references to the destroyed activity, so getters stop pointing at it even before
        // it is collected.
        if (pausedActivityRef != null && pausedActivityRef.get() == activity) {
            pausedActivityRef = null;
        }
        if (resumedActivityRef != null && resumedActivityRef.get() == activity) {
            resumedActivityRef = null;
        }
    }
}
