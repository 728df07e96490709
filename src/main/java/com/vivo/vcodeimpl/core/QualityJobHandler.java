/*
 * Runs on a scheduled job and asks QualityManager for a quality report, but only while the device
 * is charging. The report is tagged with the source given at construction, or "unknown" when that
 * is null. Charging state is read fresh from the sticky battery broadcast at each run rather than
 * being cached.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.quality.QualityManager;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.SmartScheduler;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class QualityJobHandler implements SmartScheduler.OnJobExecuteListener {

    private final static String logTag = RuleUtil.genTag(QualityJobHandler.class);

    @Override
    public boolean onJobStop(Job job) {
        return false;
    }

    private final String source;

    @Override
    public void onJobScheduled(Context context, Job job) {
        LogUtil.i(logTag, "on QualityJobScheduled ");
        // Checks charging through the tracker's application context, not the context the scheduler
        // passes in.
        if (isCharging(TrackerConfigImpl.getInstance().getContext())) {
            QualityManager.getInstance().reportQuality(this.source == null ? "unknown" : this.source);
        } else {
            LogUtil.i(logTag, "skip the QualityJobScheduled , not charging");
        }
    }

    /**
     * Reports charging when the battery status is CHARGING, or FULL while plugged into USB or AC.
     * Example: FULL on any other plug source, or no battery intent, gives false and the report is
     * skipped.
     */
    private boolean isCharging(Context context) {

        Intent sg_batteryStatus = null;

        // Above API 33 the sticky intent is read with an explicit export flag; older versions use
        // the plain overload.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
            sg_batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        }else {
            sg_batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        if (sg_batteryStatus != null) {
            // 获取充电状态
            int status = sg_batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return true;
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                // 获取充电源
                int chargeSource = sg_batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean isUsbCharging = (chargeSource == BatteryManager.BATTERY_PLUGGED_USB);
                boolean isAcCharging = (chargeSource == BatteryManager.BATTERY_PLUGGED_AC);
                return isUsbCharging || isAcCharging;
            }
        }

        return false;
    }

    public QualityJobHandler(String source) {
        this.source = source;
    }

}
