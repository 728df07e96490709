/*
 * Keeps a floating ball overlay, owned by SuspensionBallManager, in step with the remote control
 * screen and the display size. Every 500 ms pollRunnable uses RemoteControlActivity's static flags
 * and the top task to decide whether the current ball view is shown or hidden. The width and
 * height in pixels are stored in static fields, refreshed in onCreate and on each configuration
 * change. updateBallLayout then pins a right-side ball to the right edge and posts the new layout
 * to the window manager. The service is started sticky and cannot be bound.
 */
package com.vivo.remotecontrol.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.IBinder;

import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import app.control.SuspensionBallManager;
import app.util3.SafeHandler;

import java.util.ArrayList;
import java.util.List;

public class SuspensionBallService extends Service {
    public SafeHandler handler = new SafeHandler();
    /**
     * Display width in pixels, static so it is shared by all code that reads it; updateBallLayout
     * computes the right-edge x from it.
     */
    public static int screenWidth;
    public static int screenHeight;


    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (RemoteControlActivity.isImeShown) {
                // && binds tighter than ||, so the ball is hidden when the activity is resumed, or
                // when the launcher is not on top and the window is not in multi-window mode.
                // Example: input method shown, activity paused, launcher on top gives show; the
                // same case with the activity resumed gives hide.
                if(!(isTopAppLauncher()) && !RemoteControlActivity.isInMultiWindowMode || RemoteControlActivity.isActivityResumed) {
                    SuspensionBallManager.getInstance().hideCurrent(getApplicationContext());
                } else {
                    SuspensionBallManager.getInstance().showCurrent(getApplicationContext());
                }
            } else {
                // With no input method shown, the ball is always hidden.
                SuspensionBallManager.getInstance().hideCurrent(getApplicationContext());
            }
            // Reschedules itself every 500 ms: one loop per service, started in onCreate and ended
            // in onDestroy.
            handler.postDelayed(pollRunnable, 500);
        }
    };

    /**
     * Collects the package of each activity that answers the HOME intent, so several launchers can
     * be listed.
     */
    public final List<String> getHomePackages() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    public final boolean isTopAppLauncher() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        List<String> names = getHomePackages();
        // rti.get(0) expects at least one task to be returned; an empty list would throw
        // IndexOutOfBoundsException inside the poll.
        return names.contains(rti.get(0).topActivity.getPackageName());
    }

    // currentMode: 2 = hidden view, 1 = ball view, 0 = welt view
    public final void updateBallLayout(){
        // Only a ball on the right side is moved; a left-side ball keeps its x.
        if (!SuspensionBallManager.isLeftSide &&
                SuspensionBallManager.getInstance().layoutParams != null) {
            if (SuspensionBallManager.getInstance().currentMode == 2 ||
                    SuspensionBallManager.getInstance().currentMode == 0) {
                // Example: width 1080 and layoutParams.width 120 give x = 960. Mode 1 subtracts
                // weltWidth instead, so with weltWidth 40 x becomes 1040.
                SuspensionBallManager.getInstance().layoutParams.x = screenWidth - SuspensionBallManager.getInstance().layoutParams.width;
            } else if (SuspensionBallManager.getInstance().currentMode == 1) {
                SuspensionBallManager.getInstance().layoutParams.x = screenWidth - SuspensionBallManager.getInstance().weltWidth;
            }
        }

        // The view update runs on the handler after x is set. The view is chosen by currentMode
        // when the task runs, and each view is checked for null first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SuspensionBallManager.getInstance().windowManager != null &&
                        SuspensionBallManager.getInstance().layoutParams != null) {
                    if (SuspensionBallManager.getInstance().currentMode == 2 && SuspensionBallManager.getInstance().hideView != null) {
                        SuspensionBallManager.getInstance().windowManager.updateViewLayout(SuspensionBallManager.getInstance().hideView,
                                SuspensionBallManager.getInstance().layoutParams);
                    } else if (SuspensionBallManager.getInstance().currentMode == 1 && SuspensionBallManager.getInstance().ballView != null) {
                        SuspensionBallManager.getInstance().windowManager.updateViewLayout(SuspensionBallManager.getInstance().ballView,
                                SuspensionBallManager.getInstance().layoutParams);
                    } else if (SuspensionBallManager.getInstance().currentMode == 0 && SuspensionBallManager.getInstance().weltView != null) {
                        SuspensionBallManager.getInstance().windowManager.updateViewLayout(SuspensionBallManager.getInstance().weltView,
                                SuspensionBallManager.getInstance().layoutParams);
                    }
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Metrics are read after super so they reflect the new configuration, for example the
        // swapped width and height after a rotation.
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        updateBallLayout();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        // The welt view is shown first, its position is fixed next, and only then does the poll
        // loop start.
        SuspensionBallManager.getInstance().showWelt(getApplicationContext());
        updateBallLayout();
        handler.postDelayed(pollRunnable, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, which runs onCreate
        // again and restarts the poll loop.
        return START_STICKY;
    }

}
