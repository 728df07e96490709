/*
 * Schedules the quality report as a delayed message with code 102 on the shared message
 * dispatcher. start and startForDay pick a delay and call scheduleReport. scheduleReport skips the
 * request while a 102 event for QualityManager is already held by the dispatcher.
 */
package app.quality;

import android.os.Message;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ReportScheduler implements QualityManager.ReportTrigger {
    public static final String TAG = RuleUtil.genTag(ReportScheduler.class);

    @Override
    public void start() {
        final Random random = new Random();
        // Fixed 30 s in inner test mode, otherwise a random delay of up to five hours
        final long initDelay = TestUtil.isInnerTestMode() ?
                TimeUnit.SECONDS.toMillis(30) : random.nextInt((int) TimeUnit.HOURS.toMillis(5));
        // The bound passed to nextInt is 18,000,000, so outside test mode the delay falls between
        // 0 and 17,999,999 ms.
        scheduleReport("init", initDelay);
    }

    public final void scheduleReport(String input, long delay) {
        LogUtil.d(TAG, StringUtil.concat(input, " delay ", delay, " ms"));

        if (!com.vivo.vcodeimpl.config.ReportSwitch.isEnabled()) {
            return;
        }

        final com.vivo.vcodeimpl.core.MessageDispatcher messageDispatcher = com.vivo.vcodeimpl.core.MessageDispatcher.getInstance();

        if (messageDispatcher.hasCommonEvent("QualityManager", 102)) {
            LogUtil.i(TAG, "tryReport has run, skip by " + input);
            return;
        }

        LogUtil.i(TAG, "ready to tryReport by " + input);

        // obj carries the trigger label to whatever handles code 102.
        final Message msg = Message.obtain();
        msg.what = 102;
        msg.obj = input;
        messageDispatcher.sendEvent("QualityManager", msg, delay);
    }

    @Override
    public void startForDay(String day) {
        final Random random = new Random();
        // Same delay rule as start; the day is appended to the label that reaches the logs and the
        // message.
        final long delay = TestUtil.isInnerTestMode() ?
                TimeUnit.SECONDS.toMillis(30) : random.nextInt((int) TimeUnit.HOURS.toMillis(5));
        scheduleReport("onAnotherDay " + day, delay);
    }

    /**
     * Sends nothing and removes nothing, so a message already sent stays with the dispatcher.
     */
    @Override
    public void stop() {
    }

}
