package telrirel.motion;

/**
 * A single segment in the pre-computed keyframe timeline.
 * <p>
 * Each keyframe defines:
 * - startTime/endTime: the time range in milliseconds
 * - startValue/endValue: the levels at start/end
 * - interpolate: whether the level is interpolated between startValue and endValue
 */
public final class Keyframe {
    /**
     * Times are half-open: a keyframe covers startTime up to but not including endTime, matching
     * findKeyframe.
     */
    public final long startTime;
    public final long endTime;
    public final int startValue;
    public final int endValue;
    /**
     * When false, the level stays at startValue for the whole segment.
     */
    public final boolean interpolate;

    Keyframe(long startTime, long endTime, int startValue, int endValue, boolean interpolate) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolate = interpolate;
    }
}
