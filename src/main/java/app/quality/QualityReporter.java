/*
 * Schedules the quality report as a persisted job with the shared smart scheduler. start and
 * startForDay both funnel into scheduleReport. scheduleReport builds the job once, keeps it in
 * reportJob, and re-adds it only when the scheduler no longer holds it; stop cancels it by id.
 */
package app.quality;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.job.Job;

import java.util.Locale;

import util.TimeUtils;

public class QualityReporter implements QualityManager.ReportTrigger {
    public static final String TAG = RuleUtil.genTag(QualityReporter.class);
    public Job reportJob;

    @Override
    public void start() {
        scheduleReport("init");
    }

    @Override
    public void startForDay(String day) {
        scheduleReport("onAnotherDay");
    }

    /**
     * Leaves reportJob set, so a later scheduleReport re-adds the same job instead of building a
     * new one.
     */
    @Override
    public void stop() {
        if (reportJob != null) {
            com.vivo.vcodeimpl.job.SmartScheduler.getInstance().cancelJob(reportJob.getId(), true);
        }
    }

    /**
     * Synchronized so concurrent triggers cannot build two jobs. The handler captures the input of
     * the first call only; later calls reuse that job, so their input appears only in the skip
     * log. Does nothing while the report switch is off.
     */
    public final synchronized void scheduleReport(String input) {

        if (!com.vivo.vcodeimpl.config.ReportSwitch.isEnabled()) {
            return;
        }
        if (reportJob == null) {
            final com.vivo.vcodeimpl.core.QualityJobHandler jobHandler = new com.vivo.vcodeimpl.core.QualityJobHandler(input);
            final Job.Builder builder = new Job.Builder(jobHandler);
            builder.setName("QualityReportJob");
            builder.setRequiredNetworkType(0);
            builder.setPersisted(true);
            builder.setRequiresCharging(false);

            builder.setCallbackPolicy(Job.CallbackPolicy.BuiltInAsyncThread);

            // In inner test mode the window opens at the current hour and lasts one hour, e.g. a
            // call during hour 14 gives 14 to 15. Otherwise it is 1 to 6 when isAIEMainProcess is
            // true and 0 to 5 when it is not.
            if (TestUtil.isInnerTestMode()) {
                final int beginHour = TimeUtils.getHourOfDay(System.currentTimeMillis());
                final int endHour = beginHour + 1;
                LogUtil.d(TAG, String.format(Locale.CHINA, "QualityPowerManager setDuration from %d to %d ", beginHour, endHour));
                builder.setDailyWindow(beginHour, endHour, true);
            } else {
                if (SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())) {
                    builder.setDailyWindow(1, 6, true);
                } else {
                    builder.setDailyWindow(0, 5, true);
                }
            }


            reportJob = builder.build();
        } else {
            if (com.vivo.vcodeimpl.job.SmartScheduler.getInstance().hasJob(reportJob.getId())) {
                LogUtil.i(TAG, "tryReport has run, skip by " + input);
                return;
            }
        }

        com.vivo.vcodeimpl.job.SmartScheduler.getInstance().addJob(reportJob);
        LogUtil.d(TAG, "add QualityReportJob ");
    }
}
