/*
 * Generates, for a grid of anchors, a deterministic pseudo-random walk of integer color indices
 * over time, then turns each walk into a sampled curve. build runs an event loop that always
 * advances the anchor whose timeline is furthest behind. It scores moving down, staying or moving
 * up against what the other anchors show at that moment, then appends either a hold or a blended
 * transition segment. Each finished segment list becomes a ColorSequence, whose constructor
 * rescales it to a 200000-unit cycle and samples it every sampleStep(); weightAt reads that table.
 * Every duration and penalty comes from the static, mutable ColorScorer fields, which all calls
 * share.
 */
package anchor.sequence;

import app.diag.RenderLog;
import callMe.MathUtils2;

import java.util.ArrayList;

public class ColorSequence {

    /**
     * Spans in time order; buildSamples overwrites the elements of this same array with copies
     * rescaled to cover 0..200000.
     */
    public final ColorSegment[] segments;
    /**
     * Color value sampled every ColorScorer.sampleStep() units across the cycle, read back by
     * weightAt.
     */
    public       float[]        weights;
    public       int            sampleCount;

    public final int colorCount;

    public ColorSequence(ColorSegment[] segments, int colorCount) {
        this.colorCount = colorCount;
        this.segments   = segments;

        buildSamples();
    }

    /**
     * Scrambles i with xor-shift and multiply rounds so that neighbouring inputs give unrelated
     * outputs, then maps the low 31 bits onto 0.0..1.0 inclusive; being pure, it makes build
     * reproducible for a given seed.
     */
    public static double hashToUnit(int i) {
        int h = i;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return (h & 0x7fffffff) / (double) Integer.MAX_VALUE;
    }

    // ─────────────────── build ───────────────────

    public static ColorSequence[] build(int anchorCount, int[] startColors,
                                        int colorCount, int gridWidth, int seed) {

        // Each startColors entry must lie in 0..colorCount-1, because AnchorTrack indexes
        // colorCounts with it.
        AnchorTrack[] tracks = new AnchorTrack[anchorCount];
        for (int i = 0; i < anchorCount; i++)
            tracks[i] = new AnchorTrack(i, startColors[i], colorCount);

        // The loop ends only once every track is finished, and each pass lengthens the chosen
        // track by one positive-duration segment, so the durations from ColorScorer must stay
        // above zero.
        while (true) {
            int minIdx = -1;
            long minTime = Long.MAX_VALUE;
            // The strict comparison breaks ties in favour of the lowest index.
            for (int i = 0; i < anchorCount; i++) {
                if (!tracks[i].finished && tracks[i].time < minTime) {
                    minTime = tracks[i].time;
                    minIdx = i;
                }
            }
            if (minIdx < 0) break;

            AnchorTrack track = tracks[minIdx];
            long time = track.time;

            // Every other unfinished track has time at least equal to this one, so it is read from
            // its own segments; a finished track that stopped earlier reports its final color.
            NeighbourhoodView nb = new NeighbourhoodView(tracks, minIdx, colorCount,
                    anchorCount, gridWidth, time);

            int delta = 0;
            // At either end of the range the move is forced inward, with no scoring.
            if (track.currentColor == 0) {
                delta = 1;
            } else {
                if (track.currentColor == track.maxColor) {
                    delta = -1;
                } else {
                    int cur = track.currentColor;
                    int lastDir = track.lastDirection;
                    int[] counts = track.colorCounts;
                    float[] scores = new float[3];
                    int topColor = track.colorCount - 1;
                    ColorScorer.mediumDuration();
                    // Example: 12 anchors and 6 colors give a cap of 2 anchors per color before
                    // the crowd penalty applies.
                    int perColorCap = Math.max(1, anchorCount / track.colorCount);

                    // Both counts skip the current anchor, whose own candidate color is added
                    // later when each share is computed.
                    int highCount = 0;
                    for (int i = 0; i < nb.anchorCount; i++)
                        if (i != nb.anchorIndex && Math.round(nb.neighbourColors[i]) >= nb.upperThreshold)
                            highCount++;
                    int lowCount = 0;
                    for (int i = 0; i < nb.anchorCount; i++)
                        if (i != nb.anchorIndex && Math.round(nb.neighbourColors[i]) < nb.lowerThreshold)
                            lowCount++;

                    int totalVisits = 0;
                    for (int count : counts)
                        totalVisits += count;
                    // Example: 20 visits over 5 colors give visitCap 4, so a candidate already
                    // visited 6 times adds 2 × overloadPenalty.
                    int visitCap = Math.max(1, totalVisits / track.colorCount);

                    // score each direction (-1, 0, +1); lower is better
                    for (int dir = 0; dir < 3; dir++) {
                        int step = dir - 1;
                        int candidate = cur + step;
                        // An out-of-range step gets the largest score, which the weighting below
                        // turns into zero probability.
                        if (candidate < 0 || candidate > topColor) {
                            scores[dir] = Float.MAX_VALUE;
                            continue;
                        }

                        int sameColor = 0;
                        for (int i = 0; i < nb.anchorCount; i++)
                            if (i != nb.anchorIndex && Math.round(nb.neighbourColors[i]) == candidate)
                                sameColor++;

                        float score = 0f;
                        // crowd counts this anchor too; two other anchors already on the candidate
                        // give crowd 3, which exceeds 2 and blocks the move.
                        int crowd = sameColor + 1;
                        if (crowd > perColorCap)
                            score = (crowd - perColorCap) * ColorScorer.crowdPenalty + 0f;
                        // more than two anchors on one color blocks the direction
                        if (crowd > 2)
                            score += 1.7014117E38F;

                        // Example: 3 of 9 anchors high plus a high candidate gives 4/9 ≈ 0.44,
                        // under the 0.67 threshold, so no penalty.
                        float highShare = (highCount + (candidate >= nb.upperThreshold ? 1 : 0)) / (float) nb.anchorCount;
                        float lowShare = ((candidate < nb.lowerThreshold ? 1 : 0) + lowCount) / (float) nb.anchorCount;
                        if (highShare > ColorScorer.balanceThreshold)
                            score += ColorScorer.balancePenalty;
                        if (lowShare > ColorScorer.balanceThreshold)
                            score += ColorScorer.balancePenalty;

                        // Only a reversal of the previous move is penalised; staying put never
                        // matches, because lastDir is non-zero here.
                        if (lastDir != 0 && step == -lastDir)
                            score += ColorScorer.turnPenalty;

                        // Anchors are laid out row-major, gridWidth per row, so gridWidth must be
                        // positive; only the four orthogonal grid neighbours are checked.
                        int rows = nb.anchorCount / nb.gridWidth;
                        int row = nb.anchorIndex / nb.gridWidth;
                        int col = nb.anchorIndex % nb.gridWidth;
                        int[] dRow = {-1, 1, 0, 0};
                        int[] dCol = {0, 0, -1, 1};
                        int matching = 0;
                        for (int k = 0; k < 4; k++) {
                            int nr = dRow[k] + row;
                            int nc = col + dCol[k];
                            if (nr >= 0 && nr < rows && nc >= 0 && nc < nb.gridWidth
                                    && Math.round(nb.neighbourColors[nb.gridWidth * nr + nc]) == candidate)
                                matching++;
                        }
                        // This term is added to a lower-is-better score, so each matching grid
                        // neighbour makes the candidate less likely.
                        if (matching > 0)
                            score = matching * ColorScorer.neighbourBonus + score;

                        // counts includes holds as well as moves, since every step increments the
                        // color it ends on.
                        int overload = Math.max(0, counts[candidate] - visitCap);
                        if (overload > 0)
                            score = overload * ColorScorer.overloadPenalty + score;

                        scores[dir] = score;
                    }

                    float[] weights = new float[3];
                    float sum = 0f;
                    float best = Float.MAX_VALUE;
                    int bestIdx = 0;
                    for (int i = 0; i < 3; i++) {
                        // Any score at or above this value, whether from range or crowding, counts
                        // as blocked even after small penalties are added.
                        if (scores[i] >= 1.7014117E38F) {
                            weights[i] = 0f;
                        } else {
                            // Example: scores 0, 0.79 and 10 give exp values 1, 0.454 and 0.00005,
                            // which normalise to about 0.69, 0.31 and 0.00003.
                            sum += weights[i] = (float) Math.exp(-scores[i]);
                        }
                        if (scores[i] < best) {
                            best = scores[i];
                            bestIdx = i;
                        }
                    }
                    // If every direction is blocked, all probability goes to the lowest score.
                    if (sum > 0f) {
                        for (int i = 0; i < 3; i++)
                            weights[i] /= sum;
                    } else {
                        RenderLog.warn("AnchorColorSequence",
                                "ColorScorer.toWeights: all directions blocked, fallback to idx=" + bestIdx);
                        weights[bestIdx] = 1f;
                    }

                    // without a previous direction the track may not stay on its color
                    if (track.lastDirection == 0) {
                        weights[1] = 0f;
                        float down = weights[0];
                        float up = weights[2];
                        // Staying's share is dropped and the other two are rescaled; example: 0.4
                        // down and 0.2 up become 0.67 and 0.33.
                        float pair = down + up;
                        if (pair > 0f) {
                            weights[0] = down / pair;
                            weights[2] = up / pair;
                        } else {
                            weights[0] = 0.5f;
                            weights[2] = 0.5f;
                        }
                    }

                    // r depends only on the track index, the current time and seed, so identical
                    // inputs replay the same walk.
                    double r = hashToUnit(track.index * 4649 + (int) time * 31 + 97 + seed);

                    float acc = 0f;
                    // The walk uses cumulative weights; if r never falls below the running sum (r
                    // can reach 1.0), delta remains 0.
                    for (int i = 0; i < 3; i++) {
                        acc += weights[i];
                        if (r < acc) {
                            delta = i - 1;
                            break;
                        }
                    }
                }
            }

            int prev = track.currentColor;
            int newColor = prev + delta;

            // A move that would leave 0..maxColor becomes a hold.
            if (newColor < 0 || newColor > track.maxColor) {
                delta = 0;
                newColor = prev;
            }

            // A hold leaves lastDirection at 0, which forces the next scored step to move up or
            // down.
            track.lastDirection = delta;

            if (delta == 0) {
                // The first true test wins, so every color of 4 or more gets longestDuration;
                // example with 6 colors (bands 4 and 2): color 3 gets extraDuration and color 1
                // gets shortDuration.
                int dur = prev >= 4 ? ColorScorer.longestDuration()
                        : prev >= track.upperBand ? ColorScorer.longDuration()
                        : prev >= track.lowerBand ? ColorScorer.extraDuration()
                        : prev <= 2 ? ColorScorer.shortDuration()
                        : ColorScorer.mediumDuration();
                long segEnd = track.time + dur;
                track.segments.add(new ColorSegment(track.time, segEnd, track.currentColor, track.currentColor, false));
                track.time = segEnd;
            } else {
                // The hash mixes the start color, both colors of the move and the elapsed
                // thousands of time units modulo 100, so the jitter varies per move.
                int hash = track.startColor * 10000 + prev * 100 + newColor * 10 + (int) ((track.time / 1000L) % 100);
                // extra ranges from 0 up to holdDuration()+1, the upper end reached only when the
                // hash yields exactly 1.0.
                int extra = (int) (hashToUnit(hash) * (ColorScorer.holdDuration() + 1));
                long segEnd = track.time + ColorScorer.longHoldDuration() + extra;
                track.segments.add(new ColorSegment(track.time, segEnd, track.currentColor, newColor, true));
                track.time = segEnd;
            }

            track.currentColor = newColor;
            track.colorCounts[newColor]++;

            // A track stops after passing maxTime, or once it is past minTime and back on its
            // starting color, which closes the loop.
            if (track.time > track.maxTime) {
                track.finished = true;
            } else if (track.time >= track.minTime && newColor == track.startColor) {
                track.finished = true;
            }
        }

        // Segment times are still raw here; each ColorSequence constructor rescales its own track.
        ColorSequence[] result = new ColorSequence[anchorCount];
        for (int i = 0; i < anchorCount; i++)
            result[i] = new ColorSequence((ColorSegment[]) tracks[i].segments.toArray(new ColorSegment[0]), colorCount);
        return result;
    }

    // ─────────────────── nested types ───────────────────

    public static class ColorSegment {
        /**
         * With interpolate false the span holds startColor; with it true the color blends linearly
         * from startColor to endColor.
         */
        public final int startColor;
        public final int endColor;
        public final boolean interpolate;
        public long startTime;
        public long endTime;

        public ColorSegment(long start, long end, int fromColor, int toColor, boolean interpolate) {
            this.startTime = start;
            this.endTime = end;
            this.startColor = fromColor;
            this.endColor = toColor;
            this.interpolate = interpolate;
        }
    }

    /**
     * Shared static tunables: every duration divides a base length by tempo, so changing a field
     * affects all later builds and samplings.
     */
    public static abstract class ColorScorer {

        /**
         * Divisor for every duration; example: tempo 2 makes shortDuration 600.
         */
        public static float tempo = 1.0f;
        /**
         * Multiplies 200000 to give the time after which a track may finish on its starting color.
         */
        public static float decayRate = 0.9f;
        /**
         * Multiplies 200000 to give the time after which a track always finishes.
         */
        public static float ceilingRatio = 1.2f;
        public static int maxIndex = 106;
        public static float crowdPenalty = 2.0f;
        public static float balancePenalty = 1.5f;
        public static float balanceThreshold = 0.67f;
        public static float turnPenalty = 0.79f;
        public static float neighbourBonus = 10f;
        public static float overloadPenalty = 1.89f;

        public static int shortDuration() {
            return Math.round(1200 / tempo);
        }

        public static int mediumDuration() {
            return Math.round(2400 / tempo);
        }

        public static int longDuration() {
            return Math.round(2400 / tempo);
        }

        public static int holdDuration() {
            return Math.round(2000 / tempo);
        }

        public static int longHoldDuration() {
            return Math.round(4000 / tempo);
        }

        public static int extraDuration() {
            return Math.round(2400 / tempo);
        }

        /**
         * Never below 50, which caps the sample table at 4001 entries.
         */
        public static int sampleStep() {
            return Math.max(50, Math.round(500 / tempo));
        }

        public static int longestDuration() {
            return Math.round(900 / tempo);
        }

        /**
         * The argument becomes the duration divisor unchanged.
         */
        public static void setTempo(float bpm) {
            tempo = bpm;
        }
    }

    /**
     * Snapshot of every anchor's color at queryTime, plus the thresholds that split colors into
     * low, middle and high thirds.
     */
    public static class NeighbourhoodView {
        public final int anchorIndex;
        public final int anchorCount;
        public final int upperThreshold;
        public final int lowerThreshold;
        public final int gridWidth;

        public final float[] neighbourColors;

        public NeighbourhoodView(AnchorTrack[] tracks, int anchorIndex,
                                 int colorCount, int anchorCount, int gridWidth, long queryTime) {
            this.anchorIndex = anchorIndex;
            this.anchorCount = anchorCount;
            // Example: 6 colors give an upper threshold of 4 and a lower one of 2.
            this.upperThreshold = colorCount * 2 / 3;
            this.lowerThreshold = colorCount / 3;
            this.gridWidth = gridWidth;

            this.neighbourColors = new float[anchorCount];
            for (int i = 0; i < anchorCount; i++) {
                AnchorTrack track = tracks[i];
                float color;
                if (track.segments.isEmpty()) {
                    color = track.startColor;
                } else if (queryTime <= track.time) {
                    ArrayList segs = track.segments;
                    int found;
                    if (segs != null && !segs.isEmpty()) {
                        // The last segment is the default, which also covers a queryTime equal to
                        // the track's end.
                        found = segs.size() - 1;
                        if (queryTime < 0L) {
                            found = 0;
                        } else if (queryTime < ((ColorSegment) segs.get(found)).endTime) {
                            // binary search for the segment containing queryTime
                            int hi = found;
                            int lo = 0;
                            // The search relies on segments being contiguous and in time order; if
                            // it finds nothing, found keeps the last index.
                            while (lo <= hi) {
                                int mid = (hi - lo) / 2 + lo;
                                ColorSegment seg = (ColorSegment) segs.get(mid);
                                if (queryTime >= seg.startTime && queryTime < seg.endTime) {
                                    found = mid;
                                    break;
                                }
                                if (queryTime < seg.startTime) {
                                    hi = mid - 1;
                                } else {
                                    lo = mid + 1;
                                }
                            }
                        }
                    } else {
                        found = -1;
                    }

                    color = 0f;
                    if (found >= 0 && found < segs.size()) {
                        ColorSegment seg = (ColorSegment) segs.get(found);
                        if (!seg.interpolate) {
                            color = seg.startColor;
                        } else {
                            long elapsed = queryTime - seg.startTime;
                            long length = seg.endTime - seg.startTime;
                            if (length > 0L) {
                                // Example: a blend from 2 to 3 over 1000..5000 queried at 2000
                                // gives p 0.25 and color 2.25, which callers round to 2.
                                float p = Math.max(0.0f, Math.min(1.0f, (float) elapsed / length));
                                color = (seg.endColor - seg.startColor) * p + seg.startColor;
                            } else {
                                color = seg.endColor;
                            }
                        }
                    }
                } else {
                    // The track has not reached queryTime yet, so its latest color stands in.
                    color = track.currentColor;
                }
                neighbourColors[i] = color;
            }
        }
    }

    /**
     * Mutable walk state for one anchor; build advances it one segment at a time.
     */
    public static class AnchorTrack {
        public final ArrayList segments = new ArrayList<ColorSegment>();
        public final int index;
        public final int startColor;
        public final int colorCount;
        public final int maxColor;
        public final int upperBand;
        public final int lowerBand;
        public final long maxTime;
        public final long minTime;

        public int currentColor;
        public int lastDirection;
        public final int[] colorCounts;

        public long time;
        public boolean finished;

        public AnchorTrack(int index, int startColor, int colorCount) {
            this.index = index;
            this.startColor = startColor;
            this.colorCount = colorCount;
            this.maxColor = colorCount - 1;
            // Colors at or above upperBand count as high and those below lowerBand as low,
            // matching the thresholds in NeighbourhoodView.
            this.upperBand = (int) ((2.0 * colorCount) / 3.0);
            this.lowerBand = (int) (colorCount / 3.0);
            // With the default ratios, maxTime is 240000 and minTime 180000.
            this.maxTime = (long) (200000f * ColorScorer.ceilingRatio);
            this.minTime = (long) (200000f * ColorScorer.decayRate);

            this.currentColor = startColor;
            this.lastDirection = 0;
            this.colorCounts = new int[colorCount];
            // The starting color counts as one visit before any step.
            this.colorCounts[startColor]++;

            int initDur = startColor >= 4 ? ColorScorer.longestDuration()
                    : startColor >= upperBand ? ColorScorer.longDuration()
                    : startColor >= lowerBand ? ColorScorer.extraDuration()
                    : startColor <= 2 ? ColorScorer.shortDuration()
                    : ColorScorer.mediumDuration();
            // Adds 0..200 units of index-based jitter so that anchors starting on the same color
            // do not all switch at once.
            long initEnd = initDur + (long) (hashToUnit(this.index * 31) * 200);

            ColorSegment seg = new ColorSegment(0L, initEnd, startColor, startColor, false);
            this.segments.add(seg);
            this.time = initEnd;

            // Under the default ratios the initial hold is far below minTime, so a fresh track
            // starts unfinished.
            if (this.time > this.maxTime) {
                finished = true;
            } else if (this.time >= this.minTime && currentColor == startColor) {
                finished = true;
            }
        }
    }

    /**
     * Returns the color level at a time on the repeating 200000-unit cycle, reading between stored
     * samples.
     */
    public float weightAt(long time) {
        if (this.weights == null) return 0f;

        // Times past one cycle wrap back to its start.
        long t = time % 200000;

        // The step must equal the one in force when buildSamples ran, or indices map to the wrong
        // times.
        int step = ColorScorer.sampleStep();

        // Example: step 500 and t 1250 give left 2, right 3 and a fraction of 0.5.
        long lower = t / step;
        long rem = t % step;
        int left = (int) lower;
        int right = left + 1;

        if (left >= sampleCount - 1) return this.weights[sampleCount - 1];
        if (left < 0) return this.weights[0];
        if (rem == 0) return weights[left];

        float a = this.weights[left];
        float b = this.weights[right];
        float v = MathUtils2.interpolate(b, a, (float) rem / step, a);
        // The result is clamped to the valid color range 0..colorCount-1.
        return Math.max(0, Math.min(colorCount - 1, v));
    }

    /**
     * Rescales the segments to fill exactly one cycle, then samples their color every sampleStep()
     * into weights.
     */
    public void buildSamples() {
        long totalDuration = 200000;

        ColorSegment[] segs = this.segments;

        long lastEnd = 0;
        if (this.segments.length != 0) {
            // rescale the segments so that the whole sequence spans totalDuration
            double targetLen = (double) totalDuration / segs[segs.length - 1].endTime;
            // Rounding the running scaled total, not each length on its own, stops rounding errors
            // from accumulating; example: lengths 1000 and 1500 ending at 2500 scale by 80 to
            // 0..80000 and 80000..200000.
            double acc = 0.0;

            for (int i = 0; i < this.segments.length; i++) {

                long startTime = (i == 0) ? 0 : lastEnd;
                ColorSegment seg = segs[i];

                acc += (seg.endTime - seg.startTime) * targetLen;
                // Each span keeps at least one unit, so a very short segment still occupies time.
                long len = Math.max(1L, Math.round(acc) - lastEnd);

                lastEnd = startTime + len;
                segs[i] = new ColorSegment(startTime, lastEnd, seg.startColor, seg.endColor, seg.interpolate);
            }

            // The minimum lengths can push the final end away from 200000, so the last span is
            // stretched or cut to end there.
            if (segs[segs.length - 1].endTime != 200000) {
                ColorSegment prev = segs[segs.length - 1];
                ColorSegment seg = new ColorSegment(prev.startTime, 200000, prev.startColor, prev.endColor, prev.interpolate);
                segs[segs.length - 1] = seg;
            }
        }

        // With no segments, a single zero sample stands for the whole cycle.
        if (this.segments == null || this.segments.length == 0) {
            this.weights = new float[1];
            this.sampleCount = this.weights.length;
            return;
        }

        int duration = ColorScorer.sampleStep();
        // Example: step 500 gives 401 samples, the last placed at the cycle end.
        int samples = (int) (totalDuration / duration) + 1;
        float[] out = new float[samples];

        int sIdx = 0;

        // Sample times only increase, so the segment cursor only moves forward and the whole pass
        // is linear.
        for (int i = 0; i < out.length; i++) {

            long t = (long) i * duration;
            // A sample at the cycle end is moved one unit earlier so that it falls inside the last
            // span.
            if (t >= totalDuration) t = totalDuration - 1;

            while (sIdx < segs.length - 1 && t >= segs[sIdx].endTime) sIdx++;
            ColorSegment s = segs[sIdx];
            if (!s.interpolate) {
                out[i] = s.startColor;
                continue;
            }

            float p = (float) (t - s.startTime) / (float) (s.endTime - s.startTime);
            // A zero-length blend takes its end color, which discards the undefined fraction
            // computed above.
            if (s.endTime - s.startTime <= 0) {
                out[i] = s.endColor;
                continue;
            }
            p = Math.max(0, Math.min(1, p));
            float intrp = s.startColor + (s.endColor - s.startColor) * p;
            out[i] = intrp;
        }
        this.weights = out;
        this.sampleCount = this.weights.length;
    }
}
