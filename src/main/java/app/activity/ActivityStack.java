/*
 * Tracks activities through weak references appended on creation and removed on destruction, so
 * the list itself never keeps an activity alive. All access is synchronized on the class. The list
 * fills only once INSTANCE is registered as the application's lifecycle callbacks, and only the
 * create and destroy events are used.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.remotecontrol.RemoteControlApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, kept from the application's lifecycle callbacks; and
 * starting a screen from the top one, or from the application when none is open.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public static final ActivityStack INSTANCE = new ActivityStack();

    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    private ActivityStack() {
    }

    /** The open activities that are still alive, oldest first. */
    public static synchronized List<Activity> getActivities() {
        // Returns a fresh list, so callers may change it freely; cleared references are skipped
        // here but not removed.
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : ACTIVITIES) {
            Activity activity = ref.get();
            if (activity != null) {
                list.add(activity);
            }
        }
        return list;
    }

    public static synchronized Activity getTopActivity() {
        // Scans from the newest entry, skipping cleared references and activities that are
        // finishing.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void startActivity(Intent intent) {
        Context context = getTopActivity();
        // With no live activity the application context starts the screen, which needs
        // FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own Intent.
        if (context == null) {
            context = RemoteControlApplication.getInstance();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ActivityStack.class) {
            // Appended last, so creation order is the stack order.
            ACTIVITIES.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityStack.class) {
            // Walks backwards, so removing an entry does not shift the entries still to be
            // checked. References already cleared are dropped as well.
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity tracked = ACTIVITIES.get(i).get();
                if (tracked == null || tracked == activity) {
                    ACTIVITIES.remove(i);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
