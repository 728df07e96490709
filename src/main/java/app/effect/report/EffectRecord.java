/*
 * Mutable holder for one effect session's report fields, consumed by EffectReportManager.
 * Registering a record stamps startTime, and finishing it stamps endTime and turns the fields into
 * event parameter maps. The constructors only choose defaults; the other two chain to the
 * no-argument one. The five colour and factor strings and renderSuccess are final and are set only
 * there.
 */
package app.effect.report;

public final class EffectRecord {
    public String controlSystem;
    public String controlName;
    public String controlType;
    public String controlStatusName;
    public String controlDurationType;
    public String effectName;

    public String pipeline;
    public String effectLevel;
    public final String priveRixColor;
    public final String saturationFactor;
    public final String brightnessFactor;
    public final String transparencyFactor;
    public final String hdrBrightnessMultiplier;
    public final String renderSuccess;
    public long startTime;

    public long endTime;

    /**
     * Stays null until getFrameSampler is called; finishAndReport2 sends the sampling event only
     * when it is non-null.
     */
    public FrameSampler frameSampler;

    public String function = "0";
    public String upFromPackage = "";

    public EffectRecord() {
        this.frameSampler = null;
        this.controlSystem = "1";
        this.controlName = "1";
        this.controlType = "200";
        this.controlStatusName = "5";
        this.controlDurationType = "2";
        this.effectName = "1";
        this.pipeline = "canvas";
        this.effectLevel = "0";
        this.priveRixColor = "";
        this.saturationFactor = "";
        this.brightnessFactor = "";
        this.transparencyFactor = "";
        this.hdrBrightnessMultiplier = "";
        this.renderSuccess = "0";
        this.startTime = 0L;
        this.endTime = 0L;
    }

    /**
     * Keeps every default except pipeline and a control type of "600".
     */
    public EffectRecord(String pipeline) {
        this();
        this.pipeline = pipeline;
        this.effectName = "1";
        this.controlType = "600";
    }

    public EffectRecord(String controlSystem, String controlName, String controlType, String controlStatusName, String controlDurationType, String effectName) {
        this();
        this.controlSystem = controlSystem;
        this.controlName = controlName;
        this.controlType = controlType;
        this.controlStatusName = controlStatusName;
        this.controlDurationType = controlDurationType;
        this.effectName = effectName;
        this.pipeline = "canvas";
    }

    /**
     * Synchronized so that concurrent first calls share one sampler instead of each creating its
     * own.
     */
    public final synchronized FrameSampler getFrameSampler() {
        if (this.frameSampler == null) {
            this.frameSampler = new FrameSampler();
        }
        return this.frameSampler;
    }

    /**
     * Zero unless both stamps are set: start 1000 and end 1350 give 350, while an unfinished
     * record with endTime 0 gives 0.
     */
    public final long getDuration() {
        if (this.startTime > 0L && this.endTime > 0L) {
            return this.endTime - this.startTime;
        } else {
            return 0L;
        }
    }
}
