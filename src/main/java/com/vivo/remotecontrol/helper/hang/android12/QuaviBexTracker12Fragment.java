/*
 * Keeps a list of QuaviBexTracker12 objects with no duplicates and passes each configuration
 * change that reaches this fragment on to every tracker in the list. Callers register with
 * addTracker and unregister with removeTracker. The list is a plain ArrayList with no locking, so
 * these calls and onConfigurationChanged are expected on one thread.
 */
package com.vivo.remotecontrol.helper.hang.android12;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import app.drarefen.QuaviBexTracker12;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util3.LogUtil2;
import app.util3.ThreadUtils;

/**
 * Holds QuaviBexTracker12 listeners and relays this fragment's configuration changes to each of them
 * on a posted task, not inline.
 */
public class QuaviBexTracker12Fragment extends Fragment {

    public final List<QuaviBexTracker12> trackers= new ArrayList<>();

    public void addTracker(QuaviBexTracker12 quaviBexTracker){
        // contains compares with equals, so a tracker already in the list is not added again;
        // without this check it would receive each change twice.
        if (trackers.contains(quaviBexTracker)){
            return;
        }

        trackers.add(quaviBexTracker);
        LogUtil2.logInfo("HangModeTracker12", "addQuaviBexTracker12 quaviBexTracker12 = " + quaviBexTracker);
   }

    public void removeTracker(QuaviBexTracker12 quaviBexTracker){
        // Removing a tracker that is not in the list changes nothing, but the removal is still
        // logged.
        trackers.remove(quaviBexTracker);
        LogUtil2.logInfo("HangModeTracker12", "removeQuaviBexTracker12 quaviBexTracker12 = " + quaviBexTracker);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil2.logInfo("HangModeTracker12", "onConfigurationChanged newConfig = " + newConfig);
        super.onConfigurationChanged(newConfig);
        // Each tracker gets its own posted task that holds a reference to it, so removing the
        // tracker after this loop does not cancel a delivery that is already queued.
        Iterator<QuaviBexTracker12> iterator = trackers.iterator();
        while (iterator.hasNext()){
            QuaviBexTracker12 tracker = iterator.next();
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    // addTracker does not reject null, so the list can hold a null entry; it is
                    // skipped here.
                    if (tracker != null){
                        tracker.onConfigurationChanged(newConfig);
                    }
                }
            });
        }
    }
}
