/*
 * Timer callback that moves the background install off the posting thread by queuing a
 * BackgroundSilentRunnable on SilentTimingPool's executor.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

public final class BackgroundSilentTimerRunnable implements Runnable {

    public final BackgroundSilentTiming request;
    public final Context context;

    public BackgroundSilentTimerRunnable(BackgroundSilentTiming request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override public final void run() {
        SilentTimingPool.executor.execute(new BackgroundSilentRunnable(this));
    }
}
