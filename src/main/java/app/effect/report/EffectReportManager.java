/*
 * Tracks open effect records by key and, on finish, reports each one as a fixed set of analytics
 * events. registerRecord2 makes sure the reporter is initialised, stamps the start time and stores
 * the record in a concurrent map under a generated key, which the caller must keep.
 * finishAndReport2 removes that record, stamps the end time and builds one parameter map per
 * event. It hands each map to ReportSender, which copies it and posts it to the reporter's worker
 * thread.
 */
package app.effect.report;

import android.content.Context;

import app.touch2.GlobalConfig2;
import app.diag.RenderLog;

import text.StringConcat;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class EffectReportManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    public static volatile EffectReportManager instance;
    /**
     * Keyed by the string that registerRecord2 returns; each entry lives from registration until
     * finishAndReport2 removes it.
     */
    public final ConcurrentHashMap<String, EffectRecord> records = new ConcurrentHashMap<>();

    public static EffectReportManager getInstance() {
        if (instance == null) {
            synchronized (EffectReportManager.class) {
                if (instance == null) {
                    instance = new EffectReportManager();
                }
            }
        }
        return instance;
    }

    public final String registerRecord2(EffectRecord record, Context context) {
        // Initialising first sets the reporter's packageName, which every event built at finish
        // time includes as from_pkg.
        EffectReporter.getInstance().lazyInit2(context);
        record.startTime = System.currentTimeMillis();
        // Builds pipeline_effectName_millis, for example canvas_1_<millis> for a default record.
        // The clock is read a second time, so the suffix can be a millisecond past startTime.
        String key = record.pipeline + "_" + record.effectName + "_" + System.currentTimeMillis();
        records.put(key, record);
        RenderLog.info("EffectReportManager", "registerRecord() key=" + key + ", effectName=" + record.effectName + ", pipeline=" + record.pipeline + ", controlType=" + record.controlType + ", controlName=" + record.controlName);
        return key;
    }

    /**
     * Null or empty keys do nothing. Because the record is removed before reporting, a second call
     * with the same key only logs a warning and sends nothing.
     */
    public final void finishAndReport2(String eventKey) {
        if (eventKey != null && !eventKey.isEmpty()) {
            EffectRecord record = (EffectRecord) records.remove(eventKey);
            if (record == null) {
                RenderLog.warn("EffectReportManager", "finishAndReport() record not found for key=".concat(eventKey));
                return;
            }
            record.endTime = System.currentTimeMillis();
            // renderDuration is logged as a constant 0, while controlDuration uses getDuration.
            RenderLog.info("EffectReportManager", StringConcat.concat("finishAndReport() key=", eventKey, ", effectName=").append(record.effectName).append(", pipeline=").append(record.pipeline).append(", controlType=").append(record.controlType).append(", effectLevel=").append(record.effectLevel).append(", renderSuccess=").append(record.renderSuccess).append(", renderDuration=").append(0).append(", controlDuration=").append(record.getDuration()).toString());

            // Event 00001 carries the full control description plus the measured duration in
            // milliseconds, as a string.
            HashMap controlParams = new HashMap<>();
            controlParams.put("up_from_pkg", record.upFromPackage);
            controlParams.put("from_pkg", EffectReporter.getInstance().packageName);
            controlParams.put("function", record.function);
            controlParams.put("control_system", record.controlSystem);
            controlParams.put("control_name", record.controlName);
            controlParams.put("control_type", record.controlType);
            controlParams.put("control_status_name", record.controlStatusName);
            controlParams.put("control_duration_type", record.controlDurationType);
            controlParams.put("control_duration", String.valueOf(record.getDuration()));
            ReportSender.reportEvent("00001|354", controlParams);

            // Event 00002 repeats only package, function and duration.
            HashMap durationParams = new HashMap<>();
            durationParams.put("from_pkg", EffectReporter.getInstance().packageName);
            durationParams.put("function", record.function);
            durationParams.put("duration", String.valueOf(record.getDuration()));
            ReportSender.reportEvent("00002|354", durationParams);

            // Event 00003 identifies the control and effect without any timing.
            HashMap clickParams = new HashMap<>();
            clickParams.put("from_pkg", EffectReporter.getInstance().packageName);
            clickParams.put("function", record.function);
            clickParams.put("control_system", record.controlSystem);
            clickParams.put("control_name", record.controlName);
            clickParams.put("effect_name", record.effectName);
            ReportSender.reportEvent("00003|354", clickParams);

            // Only non-empty colour and factor strings become parameters, so the render event
            // omits keys that were never set.
            HashMap extraParams = new HashMap();
            if (!record.priveRixColor.isEmpty()) {
                extraParams.put("color_plate_color", record.priveRixColor);
            }
            if (!record.saturationFactor.isEmpty()) {
                extraParams.put("saturation_factor", record.saturationFactor);
            }
            if (!record.brightnessFactor.isEmpty()) {
                extraParams.put("brightness_factor", record.brightnessFactor);
            }
            if (!record.transparencyFactor.isEmpty()) {
                extraParams.put("transparency_factor", record.transparencyFactor);
            }
            if (!record.hdrBrightnessMultiplier.isEmpty()) {
                extraParams.put("hdr_brightness_multiplier", record.hdrBrightnessMultiplier);
            }
            // Nulling an empty map makes the putAll below conditional; an empty map would add
            // nothing either way.
            if (extraParams.isEmpty()) {
                extraParams = null;
            }
            // Event 00005 always carries effect name, level and success flag, with any extra
            // factors merged in.
            HashMap renderParams = new HashMap<>();
            renderParams.put("from_pkg", EffectReporter.getInstance().packageName);
            renderParams.put("effect_name", record.effectName);
            renderParams.put("effect_level", record.effectLevel);
            renderParams.put("render_success", record.renderSuccess);
            if (extraParams != null) {
                renderParams.putAll(extraParams);
            }
            ReportSender.reportEvent("00005|354", renderParams);

            // Event 00006 is sent only when getFrameSampler created a sampler during the session.
            FrameSampler frameSampler = record.frameSampler;
            if (frameSampler != null) {
                int sampleCount = frameSampler.sampleCount.get();
                String valueProbability = "";
                // Area is the last renderScore to two decimals, so 1.5 times 1.2 gives "1.80". It
                // stays empty when there are no samples or the score is zero or below.
                String area = sampleCount != 0 && !(frameSampler.renderScore <= 0.0F) ? String.format("%.2f", Float.valueOf(frameSampler.renderScore)) : "";
                // Joins the six bucket counts in index order, for example "3,0,12,0,0,1", and
                // stays empty when nothing was sampled.
                if (frameSampler.sampleCount.get() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(frameSampler.bucketCounts.get(i));
                    }
                    valueProbability = sb.toString();
                }
                String duration = String.valueOf(record.getDuration());
                String hdrMultiplier;
                // Falls back to "0" when no HDR multiplier string was recorded.
                if (record.hdrBrightnessMultiplier != null && !record.hdrBrightnessMultiplier.isEmpty()) {
                    hdrMultiplier = record.hdrBrightnessMultiplier;
                } else {
                    hdrMultiplier = "0";
                }
                // Dark mode type is "1" in night mode and "2" otherwise.
                String darkModeType = GlobalConfig2.isNightMode() ? "1" : "2";
                HashMap priveRixParams = new HashMap<>();
                priveRixParams.put("from_pkg", EffectReporter.getInstance().packageName);
                priveRixParams.put("color_ball_area", area);
                priveRixParams.put("color_ball_value_probability", valueProbability);
                priveRixParams.put("color_ball_duration", duration);
                priveRixParams.put("hdr_multiplier", hdrMultiplier);
                priveRixParams.put("dark_mode_type", darkModeType);
                // The three sensor fields are always sent as "0".
                priveRixParams.put("hardware_light_sensitivity", "0");
                priveRixParams.put("screen_distance", "0");
                priveRixParams.put("screen_brightness", "0");
                ReportSender.reportEvent("00006|354", priveRixParams);
            }
            // Event 00007 is always sent last, with render_duration fixed at 0.
            HashMap renderDurationParams = new HashMap<>();
            renderDurationParams.put("from_pkg", EffectReporter.getInstance().packageName);
            renderDurationParams.put("render_duration", String.valueOf(0L));
            ReportSender.reportEvent("00007|354", renderDurationParams);
        }
    }
}
