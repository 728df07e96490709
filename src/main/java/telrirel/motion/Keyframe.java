package telrirel.motion;

/**
 * A single segment in the pre-computed keyframe timeline.
 * <p>
 * Each keyframe defines:
 * - startTime/endTime: the time range in milliseconds
 * - startLevel/endLevel: the levels at start/end
 * - interpolate: whether the level is interpolated between startLevel and endLevel
 */
public final class Keyframe {
    /**
     * Times are half-open: a keyframe covers startTime up to but not including endTime, matching
     * findKeyframe.
     */
    final long startTime;
    final long endTime;
    final int startLevel;
    final int endLevel;
    /**
     * When false, the level stays at startLevel for the whole segment.
     */
    final boolean interpolate;

    Keyframe(long startTime, long endTime, int startLevel, int endLevel, boolean interpolate) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        this.interpolate = interpolate;
    }
}
