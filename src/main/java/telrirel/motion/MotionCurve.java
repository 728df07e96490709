package telrirel.motion;

import java.util.ArrayList;

/**
 * Pre-computes a level keyframe timeline and samples a rounded-rectangle path.
 * Parameters:
 * - phase:     the base value that currentOffset swings around (the renderer passes the drop
 *              height)
 * - level:     initial level (0-5)
 * - alternate: whether the alternate level mapping is used
 */
public final class MotionCurve {

    // ==================== Per-activation parameters ====================
    public final RoundRectPath path;
    public final float phase; // base value that currentOffset swings around

    // ==================== Keyframe timeline ====================
    // Upper bound on the generated timeline before it is rescaled
    private static final long SEGMENT_DURATION_MS = 60000L;
    // Generation may stop once this much time has passed and the start level is reached again
    private static final long MIN_DURATION_MS = 45000L;
    // Length the finished timeline is rescaled to
    private static final long TOTAL_DURATION_MS = 50000L;
    private static final long SAMPLE_INTERVAL_MS = 500L;  // sampling interval for levels and path points

    private Keyframe[] keyframes;             // pre-computed keyframe list
    private final int[] keyframeTypes;        // maps each level to its level type
    public final int level;                    // initial level
    public final int levelTimes1000;           // initial level * 1000
    public long totalDuration = TOTAL_DURATION_MS;

    // Level values sampled at SAMPLE_INTERVAL_MS intervals.
    public final float[] sampledValues;
    public final int sampleCount;

    // Path point coordinates sampled at SAMPLE_INTERVAL_MS intervals, stored as x/y pairs
    public final float[] pathPoints;
    public final int pathLength;
    private final boolean alternate;

    /** Current level, starts at the initial level. */
    public float currentLevel;
    /** Current path point, x and y, as the renderer sets them. */
    public float minValue;
    public float maxValue;
    /** Starts at phase. */
    public float currentOffset;

    // ==================== Constructor ====================

    /**
     * @param phase     base value that currentOffset swings around
     * @param level     initial level (0-5)
     * @param path      rounded-rectangle path for this activation
     * @param alternate whether the alternate level mapping is used
     */
    public MotionCurve(float phase, int level, RoundRectPath path, boolean alternate) {
        this.level = level;
        // Read by the renderer, which shifts each ball's offset swing by it.
        this.levelTimes1000 = level * 1000;
        this.path = path;
        this.currentLevel = level;
        this.currentOffset = phase;
        this.alternate = alternate;
        // In the alternate mapping, levels 2 and 4 have no type of their own, and levels 4 and 5
        // reuse the types of 0 and 1.
        this.keyframeTypes = alternate
                ? new int[]{0, 2, 3, 5, 0, 2}
                : new int[]{0, 1, 2, 3, 4, 5};
        this.phase = phase;
        // This must run before sampling, because findKeyframe reads keyframes and totalDuration.
        buildKeyframes();

        // Pre-sample the keyframe level curve at SAMPLE_INTERVAL_MS intervals.
        sampleCount = (int) (totalDuration / SAMPLE_INTERVAL_MS) + 1;
        sampledValues = new float[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            long tms = (long) i * SAMPLE_INTERVAL_MS;
            if (tms >= totalDuration) tms = totalDuration - 1;
            Keyframe kf = findKeyframe(tms);
            float val;
            if (kf == null) {
                val = this.level;
            } else if (!kf.interpolate) {
                val = kf.startValue;
            } else {
                long elapsed = tms - kf.startTime;
                long totalDur = kf.endTime - kf.startTime;
                if (totalDur > 0) {
                    float progress = Math.max(0f, Math.min(1f, (float) elapsed / totalDur));
                    val = kf.startValue + progress * (kf.endValue - kf.startValue);
                } else {
                    val = kf.endValue;
                }
            }
            sampledValues[i] = val;
        }
        // Only sampledValues is kept; the keyframe array is released after sampling.
        this.keyframes = null;

        // Pre-compute path point coordinates at SAMPLE_INTERVAL_MS intervals.
        int pathLen = (int) (40000 / SAMPLE_INTERVAL_MS) + 1;
        pathPoints = new float[pathLen * 2];
        for (int i = 0; i < pathLen; i++) {
            long tms = (long) i * SAMPLE_INTERVAL_MS;
            if (tms >= 40000) tms = 39999;
            float[] pt = path.pointAt((float) tms / 40000);
            pathPoints[i * 2] = pt[0];
            pathPoints[i * 2 + 1] = pt[1];
        }
        pathLength = pathLen * 2;
    }

    // ==================== Private helpers ====================

    /** Deterministic hash of the seed mapped to [0, 1]. */
    private static double hashToUnit(int seed) {
        // Both multiplications wrap in 32-bit int arithmetic, so the result depends only on the
        // seed and repeats for equal seeds.
        seed = (seed ^ (seed >>> 16)) * (int) 0x85ebca6b;
        seed = (seed ^ (seed >>> 13)) * (int) 0xc2b2ae35;
        seed = seed ^ (seed >>> 16);
        // Clears the sign bit, so the result lies in [0, 1], with 1 reached only for 0x7fffffff.
        return (seed & 0x7fffffff) / 2147483647.0;
    }

    private int mapIndex(int index) {
        if (index >= 0 && index < keyframeTypes.length) {
            return keyframeTypes[index];
        }
        // Values outside the table pass through unchanged.
        return index;
    }

    public Keyframe findKeyframe(long elapsed) {
        if (keyframes == null || keyframes.length == 0) return null;
        if (elapsed < 0) return keyframes[0];
        // Times past the end map to the last keyframe, so callers get the final level instead of
        // null.
        if (elapsed >= totalDuration) return keyframes[keyframes.length - 1];

        // Binary search (keyframes are sorted by startTime)
        int loIdx = 0;
        int hiIdx = keyframes.length - 1;
        while (loIdx <= hiIdx) {
            int midIdx = loIdx + (hiIdx - loIdx) / 2;
            Keyframe kf = keyframes[midIdx];
            if (elapsed >= kf.startTime && elapsed < kf.endTime) {
                return kf;
            }
            if (elapsed < kf.startTime) {
                hiIdx = midIdx - 1;
            } else {
                loIdx = midIdx + 1;
            }
        }
        // Fallback linear scan
        for (Keyframe kf : keyframes) {
            if (elapsed >= kf.startTime && elapsed < kf.endTime) {
                return kf;
            }
        }
        return keyframes[keyframes.length - 1];
    }

    // ==================== Keyframe pre-computation ====================

    private void buildKeyframes() {
        totalDuration = SEGMENT_DURATION_MS;

        ArrayList<Keyframe> list = new ArrayList<>();
        int cur = level;
        // Levels 0 to 2 start heading upward and 3 to 5 heading downward.
        int dir = level < 3 ? 1 : -1;
        long elapsed = 0;

        // Levels of type 2 or 3 hold for 300 ms; all others hold for 600 ms. The same rule applies
        // to later hold segments.
        int initSegLen = (mapIndex(level) == 2 || mapIndex(level) == 3) ? 300 : 600;
        Keyframe anchorKf = new Keyframe(elapsed, elapsed + initSegLen, cur, cur, false);
        list.add(anchorKf);
        elapsed += initSegLen;

        int dirSign = 0;

        while (elapsed <= SEGMENT_DURATION_MS) {
            double rnd = hashToUnit((int) elapsed);

            switch (mapIndex(cur)) {
                case 0:
                    // rnd is never negative, so a type-0 level moves up when idle and becomes idle
                    // again after a move; type 5 does the same downward.
                    dirSign = (dirSign == 0 || rnd < 0.0f) ? 1 : 0;
                    dir = 1;
                    break;
                case 5:
                    dirSign = (dirSign == 0 || rnd < 0.0f) ? -1 : 0;
                    dir = -1;
                    break;
                default:
                    if (dirSign != 0) {
                        // While moving: rnd below 0.6 keeps the direction, below about 0.9 stops,
                        // and otherwise reverses.
                        if (!(rnd < 0.6f)) {
                            if (rnd < 0.90000004f) {
                                dirSign = 0;
                            } else {
                                dirSign = -dirSign;
                            }
                        }
                    } else if (rnd < 0.7f) {
                        dirSign = dir;
                    } else if (rnd < 1.0f) {
                        dirSign = -dir;
                    } else {
                        dirSign = -1;
                    }
                    break;
            }

            // Next level, wrapping around the six levels
            int t = (cur + dirSign + 6) % 6;

            if (dirSign == 0) {
                int segLen = (mapIndex(cur) == 2 || mapIndex(cur) == 3) ? 300 : 600;
                Keyframe holdKf = new Keyframe(elapsed, elapsed + segLen, cur, cur, false);
                list.add(holdKf);
                elapsed += segLen;
                cur = t;
            } else {
                // Pre-compute duration for this segment
                int targetType = mapIndex(t);
                int typeVal = Math.min(mapIndex(cur), targetType);
                int segDuration;
                if (alternate) {
                    if (typeVal != 0 && typeVal != 1) {
                        if (typeVal != 2 && typeVal != 3) {
                            // The seed mixes the target, current and initial level with the
                            // current second modulo 10. This makes durations repeatable for the
                            // same inputs.
                            int slot = (t * 10) + (cur * 100) + (this.level * 10000) + ((int) ((elapsed / 1000) % 10));
                            // Gives 1000 to 1501 ms. Segments of type 2/3 take 600 to 901 ms, and
                            // type 0/1 take 800 to 1201 ms.
                            segDuration = (int) (hashToUnit(slot) * 501) + 1000;
                        } else {
                            int slot = (t * 10) + (cur * 100) + (this.level * 10000) + ((int) ((elapsed / 1000) % 10));
                            segDuration = (int) (hashToUnit(slot) * 301) + 600;
                        }
                    } else {
                        int slot = (t * 10) + (cur * 100) + (this.level * 10000) + ((int) ((elapsed / 1000) % 10));
                        segDuration = (int) (hashToUnit(slot) * 401) + 800;
                    }
                } else {
                    int slot = (t * 10) + (cur * 100) + (this.level * 10000) + ((int) ((elapsed / 1000) % 10));
                    segDuration = (int) (hashToUnit(slot) * 501) + 1000;
                }
                Keyframe interpKf = new Keyframe(elapsed, elapsed + segDuration, cur, t, true);
                list.add(interpKf);
                elapsed += segDuration;
                cur = t;
            }

            // Stop once the minimum duration has passed and the mapped level is back at the start.
            if (elapsed >= MIN_DURATION_MS && mapIndex(cur) == mapIndex(level)) {
                totalDuration = elapsed;
                break;
            }
        }

        if (list.isEmpty()) {
            totalDuration = TOTAL_DURATION_MS;
        } else {
            // Segment lengths accumulate before rounding, so rounding error does not build up. For
            // example, a 60000 ms timeline is scaled by 5/6.
            double scale = (double) TOTAL_DURATION_MS / totalDuration;
            double accum = 0.0;
            long lastPast = 0;
            for (int i = 0; i < list.size(); i++) {
                Keyframe kf = list.get(i);
                long segStart = (i == 0) ? 0 : lastPast;
                double origDur = (double) (kf.endTime - kf.startTime);
                accum += origDur * scale;
                long segDur = Math.round(accum);
                segDur -= lastPast;
                // Every segment keeps at least 1 ms. That can push the end past 50000, which the
                // next step then resets.
                if (segDur < 1) segDur = 1;
                long segEnd = segStart + segDur;
                lastPast = segEnd;
                list.set(i, new Keyframe(segStart, lastPast, kf.startValue, kf.endValue, kf.interpolate));
            }
            if (!list.isEmpty()) {
                Keyframe lastKf = list.get(list.size() - 1);
                // The last segment is stretched or cut so the timeline ends at exactly
                // TOTAL_DURATION_MS.
                if (lastKf.endTime != TOTAL_DURATION_MS) {
                    Keyframe fixedKf = new Keyframe(lastKf.startTime, TOTAL_DURATION_MS,
                            lastKf.startValue, lastKf.endValue, lastKf.interpolate);
                    list.set(list.size() - 1, fixedKf);
                }
            }
            totalDuration = TOTAL_DURATION_MS;
        }
        this.keyframes = list.toArray(new Keyframe[0]);
    }
}
