/*
 * Runs on the main looper and handles one message, 8193, which ReportSender schedules after each
 * event. Under the mainHandler lock it drops pending worker work, quits the worker looper safely
 * and clears the reference, so the next report starts a fresh thread.
 */
package app.effect.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ReportHandler extends Handler {
    public final EffectReporter reporter;

    public ReportHandler(EffectReporter reporter, Looper looper) {
        super(looper);
        this.reporter = reporter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 8193:
                // idle timeout: shut down the worker thread
                synchronized (reporter.mainHandler) {
                    if (reporter.workerHandler != null) {
                        reporter.workerHandler.removeCallbacksAndMessages((Object) null);
                        reporter.workerHandler.getLooper().quitSafely();
                        reporter.workerHandler = null;
                    }
                    return;
                }
            default:
                return;
        }
    }
}
