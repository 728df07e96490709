/*
 * Wraps one indexed dispatch as a Runnable: run passes the stored index to the queue field of the
 * DelayedCallbackQueue given at construction.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import com.vivo.upgradelibrary.common.modulebridge.DelayedCallbackQueue;

public final class DialogRunnable implements Runnable {
    public final DelayedCallbackQueue owner;
    public final int index;

    public DialogRunnable(DelayedCallbackQueue queue, int i) {
        this.owner = queue;
        this.index = i;
    }

    @Override
    public final void run() {
        this.owner.queue.dispatch(this.index);
    }
}
