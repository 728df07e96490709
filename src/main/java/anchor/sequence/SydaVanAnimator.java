/*
 * Animates a grid of colored mesh points over a looping timeline and produces one PriveRix frame
 * for each call to updateFrameData. setPreset loads the grid size and palette from AnchorPresets,
 * builds one WaveMotion path and one ColorSequence per point, then builds a base waypoint and
 * pairs of cut waypoints from the anchor intervals. Each frame turns a time source (manual
 * position, wall clock, or normalized position) into a play time in ms on a 200000 ms scale, skips
 * the anchor cuts through remapTime, samples every point, and smoothstep-blends nearby waypoint
 * frames and any palette-switch transition on top. sinPaths and colorSequences are volatile and
 * replaced whole, so readers take local snapshots of them.
 */
package anchor.sequence;

import priverix.PriveRix;
import priverix.PriveRixVertex;
import priverix.SydaVanBuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.diag.RenderLog;
import app.diag.TraceUtils;
import app.lighteffect.AnchorPreset;
import app.lighteffect.AnchorPresets;
import app.lighteffect.Waypoint;
import app.util2.ColorSpaceUtils;

import callMe.DebugLog;
import callMe.LogBuilderD;

import java.util.ArrayList;
import java.util.Arrays;

import wave.WaveMotion;

public final class SydaVanAnimator {
    private static final String TAG = "SydaVanAnchorAnimator";
    /** 有效播放时长（ms），由 computeEffectivePlayDuration 计算，用作循环基数 */
    public long effectivePlayDuration = 0L;
    /** 最近一帧的播放时间（ms）。 */
    public volatile long currentPlayTime = 0L;
    /** 手动进度模式：进度直接按比例映射为循环内时间，不经 remapTime。 */
    public volatile boolean useManualTime = false;
    /**
     * Four floats filled by setPreset: [0..1] is the unit-length (lab[1], lab[2]) pair of the
     * palette color with the largest lab[2], and [2..3] is the same pair for the smallest lab[2];
     * null when the palette is empty.
     */
    public float[] paletteVector = null;
    /** 是否使用实时时钟驱动播放。 */
    public boolean useWallClock = true;
    // ── Color Plate 切过渡 ──
    //   切 color plate 时，从切换前的当前帧混合过渡到新 Color Plate 的帧。
    /** 过渡起始帧（带过渡的 setPreset 时的 currentFrame 快照）。 */
    public PriveRix transitionFrame = null;
    /** 过渡起始帧时间戳（System.currentTimeMillis），用于混合进度计算 */
    public long transitionStartMs = 0L;
    /** 当前是否正在切 color plate 过渡。 */
    public volatile boolean transitioning = false;


    /**
     * Holds the preset's row count; points are stored row-major with gridHeight (the column count)
     * points per row.
     */
    public int gridWidth;
    public int gridHeight;
    public int pointCount;
    public int[] colorIndices;
    public int paletteSize;
    public float stepX;
    public float stepY;
    /**
     * One path per point, indexed like the vertices; replaced as a whole array by buildSinPaths,
     * never edited in place.
     */
    public volatile WaveMotion[] sinPaths;
    public int[] palette;

    // ──────────────────────── Config ────────────────────────
    public float loopFraction = 0.64f;
    /**
     * Multiplies the grid step to give each path's two displacement amplitudes.
     */
    public float noiseDisplacementScale = 0.3f;
    /**
     * Gives the path cycle in ms (13000 by default); the second cycle passed to each path is five
     * times this.
     */
    public float cycleSeconds = 13.0f;
    /**
     * Handed to ColorSequence.ColorScorer.setTempo before each rebuild of the sequences.
     */
    public float colorTimeScale = 2.61f;
    /**
     * Scales play time for path positions only; color weights are always sampled at the unscaled
     * play time.
     */
    public float timeScale = 1.0f;
    // 播放速度：实时时钟模式下播放时间 = System.currentTimeMillis() * speed 对有效播放时长取模。
    public float speed = 0.75f;
    /**
     * Half-width in ms of the waypoint blend window; 2500 becomes 2500 / 200000 = 0.0125 in
     * normalized time.
     */
    public float waypointRadius = 2500.0f;

    // ──────────────────────── Anchor Cut (anchor-based effective loop) ────────────────────────
    // 锚定 [x,y] 为归一化时间区间，区间内不播放（剪除）；buildCutWaypoints 据此重建切段波点。
    public PointF[] anchors = new PointF[]{
            new PointF(0.17f, 0.26f),
            new PointF(0.41f, 0.55f)
    };

    // ──────────────────────── Timeline (normalized *P* multiplies 200000 ms) ────────────────────────
    /** 为 true 且不在过渡中时，updateFrameData 直接输出 transitionWaypoint 的帧。 */
    public volatile boolean hasTransition = false;

    /** 过渡期间使用的过渡波点，独立于 cutWaypoints 的循环波点 */
    public Waypoint transitionWaypoint = null;

    /** 过渡时长（ms），带过渡的 setPreset 设为 2000 */
    public long transitionDurationMs = 0L;

    // ──────────────────────── Cut Waypoint Queue (此处剪，彼处跳回) ────────────────────────
    //   updateFrameData 在接近切段时把波点帧混合进当前帧。
    public final ArrayList<Waypoint> cutWaypoints = new ArrayList<>();

    /**
     * Frame sampled at position 0 and placed at time loopFraction, so blending near both ends of
     * the loop pulls toward the same start frame.
     */
    public Waypoint baseWaypoint = null;

    public final Context context;

    // ──────────────────────── Color Plate Preset ────────────────────────
    public int presetId;
    /**
     * One sequence per point, rebuilt as a whole by regenerateColorSequences.
     */
    public volatile ColorSequence[] colorSequences;
    public PriveRix currentFrame;

    /**
     * Fields start at zero and null, so this first setPreset call sees a changed grid and builds
     * the paths, sequences and waypoints.
     */
    public SydaVanAnimator(Context context, int initialPresetId) {
        this.context = context;
        setPreset(initialPresetId, false);
    }

    /**
     * 确定性哈希：同一 traitSeed + saltIndex 恒得同一 [0,1] 值。
     */
    public static float hash01(int traitSeed, int saltIndex) {
        // Mixes the seed and salt with multiply and xor-shift steps; int overflow wraps, which the
        // mixing relies on.
        int h = traitSeed * 0x9E3779B9 + saltIndex;
        h ^= h >>> 16;
        h *= 0x85EBCA6B;
        h ^= h >>> 13;
        h *= 0xC2B2AE35;
        h ^= h >>> 16;
        // Masking the sign bit leaves 0..Integer.MAX_VALUE, so dividing by Integer.MAX_VALUE gives
        // a value in [0,1].
        return (float) ((h & 0x7FFFFFFF) / (double) Integer.MAX_VALUE);
    }

    public final void buildSinPaths() {
        final WaveMotion[] paths = new WaveMotion[pointCount];
        // Indexes of the middle row and the middle column; with an even count the lower of the two
        // middle indexes is used.
        final int mr = gridWidth / 2;
        final int mc = gridHeight / 2;
        // 点级相位由点索引确定性哈希派生，消除点间相位相干。
        final float gs = Math.min(stepX, stepY);
        final float base = noiseDisplacementScale;
        final long cycleMs = (long) (cycleSeconds * 1000);
        final long abcdMs = 5 * cycleMs;
        for (int i = 0; i < pointCount; i++) {
            // Same row-major layout as the vertices: point i sits at row i / gridHeight and column
            // i % gridHeight.
            final int rowIndex = i / gridHeight;
            final int colIndex = i % gridHeight;
            final float baseX = colIndex * stepX;
            final float baseY = rowIndex * stepY;
            final float aAmp = (rowIndex == mr ? stepY : gs) * base;   // 中间行用行步长，其余用最小步长
            final float bAmp = (colIndex == mc ? stepX : gs) * base;  // 中间列用列步长，其余用最小步长
            // Marks the first row with 1, the last row with -1 and all other rows with 0; ab and
            // cd flag the edge columns and the edge rows.
            int aAlterD = (rowIndex == 0) ? 1 : ((rowIndex == gridWidth - 1) ? -1 : 0);
            boolean ab = colIndex == 0 || colIndex == gridHeight - 1;
            boolean cd = rowIndex == 0 || rowIndex == gridWidth - 1;
            // Each hash01 result is scaled by 2π to a phase in radians, and every phase uses a
            // distinct salt 0..5, so phases are fixed for each point index and repeat across
            // rebuilds.
            paths[i] = new WaveMotion(baseX, baseY, bAmp, aAmp, hash01(i, 0) * 6.2831855f, hash01(i, 1) * 6.2831855f,
                    aAlterD, ab, cycleMs, hash01(i, 2) * 6.2831855f, hash01(i, 3) * 6.2831855f, hash01(i, 4) * 6.2831855f,
                    hash01(i, 5) * 6.2831855f, abcdMs, cd);
        }
        sinPaths = paths;
        RenderLog.debug(TAG, "buildSinPaths: mNoiseDisplacementScale=" + noiseDisplacementScale
                + ", cycleMs=" + cycleMs);
    }

    /**
     * 根据当前锚定列表计算有效播放时长（ms）：loopFraction * 200000 减去各锚定切段
     * [x-0.01, y+0.01] 的剪除量，下限 1。锚定空 → 不剪切。
     */
    public final void computeEffectivePlayDuration() {
        // With loopFraction 0.64 this is 128000 ms; the default anchors remove about 22000
        // (32000..54000) and 32000 (80000..112000), leaving about 74000.
        long totalMs = Math.round(loopFraction * 200000.0f);
        if (anchors.length == 0) {
            effectivePlayDuration = totalMs;
            return;
        }
        long removed = 0L;
        for (PointF a : anchors) {
            // Each cut is widened by 0.01 on both sides and clamped to 0..totalMs; float
            // truncation can move the bounds by a millisecond.
            long entryMs = Math.max(0L, (long) ((a.x - 0.01f) * 200000.0f));
            long exitMs = Math.min(totalMs, (long) ((a.y + 0.01f) * 200000.0f));
            if (exitMs > entryMs) removed += exitMs - entryMs;
        }
        effectivePlayDuration = Math.max(1L, totalMs - removed);
        RenderLog.debug(TAG, "computeEffectivePlayDuration: clamp=" + totalMs
                + ", totalCutMs=" + removed + ", effective=" + effectivePlayDuration);
    }

    /**
     * 归一化位置 [0,1) → 播放时间。
     * wallClockMode=false → 按 200000ms 比例映射并对循环时长取模；wallClockMode=true → remapTime(P * effectivePlayDuration)。
     */
    public final long toPlayTime(float normalizePosition, boolean wallClockMode) {
        long effectiveTotal = Math.round(loopFraction * 200000.0f);
        if (wallClockMode) {
            long effPlay = effectivePlayDuration;
            if (effPlay <= 0) {
                effPlay = Math.round(loopFraction * 200000.0f);
            }
            // The position is clamped to [0, 0.9999] in both modes, so 1.0 or more never wraps
            // back to 0.
            float p = Math.max(0.0f, Math.min(0.9999f, normalizePosition));
            long playTime = (long) (p * effPlay);
            return remapTime(playTime);
        } else {
            float p = Math.max(0.0f, Math.min(0.9999f, normalizePosition));
            // Example: p = 0.8 gives 160000 % 128000 = 32000 ms; no cut is skipped in this mode.
            return (long) (p * 200000.0f) % effectiveTotal;
        }
    }

    /** 锚定坐标 → 播放时间映射：跳过已越过的各切段。锚定空 → 恒等。 */
    public final long remapTime(long rawTime) {
        if (anchors.length == 0) return rawTime;
        long cutOffset = 0;
        for (final PointF a : anchors) {
            // Same widened interval as computeEffectivePlayDuration; for (0.17, 0.26) the cut is
            // 22000 ms long and starts near 32000.
            final long cutLength = (long) ((a.y - a.x + 0.02f) * 200000.0f);
            final long aStart = (long) ((a.x - 0.01f) * 200000.0f);
            // Expects anchors sorted by x, which buildCutWaypoints does in place. Example: raw
            // 40000 passes the first start (32000), giving 62000, which is below 80000, so the
            // result is 62000; raw 60000 passes both cuts and becomes 114000.
            if (rawTime + cutOffset < aStart) break;
            cutOffset += cutLength;
        }
        return rawTime + cutOffset;
    }

    /**
     * 由当前波点位置 + 时间采样构建过渡波点；不入队列，由调用方决定使用方式。
     * 返回 null 表示依赖未就绪。
     */
    public final Waypoint buildTransitionWaypoint(final float sampleNormalizedP, final float indexInLoop) {
        // Local snapshots of the volatile arrays, so sinPaths[i] and colorSequences[i]
        // are read from the same version while iterating.
        final WaveMotion[] paths = sinPaths;
        final ColorSequence[] sequences = colorSequences;
        if (paths == null || sequences == null) {
            RenderLog.warn(TAG, "buildTransitionWaypoint: paths or colorSequences not ready, skip");
            return null;
        }
        final PriveRixVertex[] vertices = new PriveRixVertex[pointCount];
        // Samples without remapTime, so the position is read on the plain 200000 ms scale modulo
        // the loop length.
        final long sampleTime = toPlayTime(sampleNormalizedP, false);
        for (int i = 0; i < pointCount; i++) {
            final float[] disp = paths[i].positionAt(sampleTime);
            float w = sequences[i].weightAt(sampleTime);
            vertices[i] = new PriveRixVertex(disp[0], disp[1], w, palette);
        }
        final SydaVanBuilder builder = PriveRix.create(gridWidth, gridHeight);
        builder.vertices = vertices;
        final PriveRix frame = new PriveRix(builder);
        final ArrayList<Integer> pIndexes = new ArrayList<>(pointCount);
        for (int i = 0; i < pointCount; i++) pIndexes.add(i);
        // The same index list serves as both the position and the color indexes, so every point
        // takes part in blending with this frame.
        final Waypoint wp = new Waypoint(indexInLoop, frame, pIndexes, pIndexes);
        RenderLog.debug(TAG, "buildTransitionWaypoint: sequenceTime=" + sampleNormalizedP + ", wayPointTime =" + indexInLoop);
        return wp;
    }

    public final void buildCutWaypoints() {
        this.cutWaypoints.clear();
        computeEffectivePlayDuration();
        if (anchors.length == 0) {
            return;
        }
        //入锚时刻放置出锚时刻采样的帧，出锚时刻复用同一帧
        Arrays.sort(anchors, (a, b) -> Float.compare(a.x, b.x));
        // Anchors have just been sorted in place by x, which also keeps remapTime's early break
        // correct.
        for (PointF a : anchors) {
            float aStart = Math.max(0.0f, a.x - 0.01f);
            // Clamping the end below loopFraction keeps both waypoints under the `pos >=
            // loopFraction` skip in updateFrameData.
            float aEnd = Math.min(loopFraction - 0.01f, a.y + 0.01f);
            if (aStart >= aEnd) {
                RenderLog.warn(TAG, "buildCutWaypoints: skip invalid cut [" + a.x + "," + a.y + "]");
                continue;
            }
            // The frame is sampled at the exit time but placed at the entry time. Example: the
            // anchor (0.17, 0.26) samples at 0.27 (54000 ms) and is placed at 0.16, so just before
            // the remapped jump the frame already blends toward what appears after it.
            Waypoint startWaypoint = buildTransitionWaypoint(aEnd, aStart);
            if (startWaypoint != null) {
                cutWaypoints.add(startWaypoint);
                // The exit waypoint shares the entry's frame and index lists, so the default two
                // anchors give four waypoints.
                Waypoint endWaypoint= new Waypoint(aEnd, startWaypoint.data, startWaypoint.activePositionIndexes, startWaypoint.activeColorIndexes);
                cutWaypoints.add(endWaypoint);
            }
        }
        DebugLog.logWithValue(new StringBuilder("buildCutWaypoints: ").append(cutWaypoints.size())
                .append(" waypoints built, effective=").append(effectivePlayDuration)
                .append(", mWaypointRadius="), waypointRadius, TAG);
    }

    /**
     * 基于当前 {@code palette} 颜色数组重新生成颜色序列，并重建基础波点与切段波点。
     */
    public final void regenerateColorSequences(int seed) {
        // Sets the tempo through a static call before build reads it, so the order of these two
        // lines matters.
        ColorSequence.ColorScorer.setTempo(colorTimeScale);
        colorSequences = ColorSequence.build(pointCount, colorIndices, paletteSize, gridHeight, seed);
        DebugLog.logWithValue(LogBuilderD.append(new StringBuilder("regenerateColorSequences priveRixId = "), presetId,
                ", salt=", seed, ", mColorTimeScale="), colorTimeScale, TAG);
        // Both waypoint sets depend on the sequences just built, so they are rebuilt here.
        baseWaypoint = buildTransitionWaypoint(0f, loopFraction);
        buildCutWaypoints();
    }

    public final void setPreset(int presetId, boolean needTransition) {
        TraceUtils.traceBegin("SydaVanAnchorAnimator.setPreset");
        this.presetId = presetId;
        AnchorPresets presetsRegistry = AnchorPresets.getInstance(context);
        AnchorPreset preset = presetsRegistry.presets.get(presetId);
        if (preset == null) {//未找到预设号 → 回退默认预设。presetId 仍记原号，仅本次内容用默认。
            preset = presetsRegistry.defaultPreset;
        }
        // Compared before the fields are overwritten; a grid size change forces new paths and
        // sequences below.
        final boolean gridChanged = preset.rows != gridWidth || preset.cols != gridHeight;
        gridWidth = preset.rows;
        gridHeight = preset.cols;
        pointCount = gridWidth * gridHeight;
        // Makes x span 0..1 across columns and y span 0..1 across rows.
        stepX = 1.0f / (gridHeight - 1);//步长 1/(列数-1)
        stepY = 1.0f / (gridWidth - 1);//步长 1/(行数-1)
        paletteSize = preset.colors.length;
        colorIndices = preset.indices;
        palette = preset.colors;
        // 带过渡切换：起始帧 = 当前 currentFrame 快照。
        if (needTransition && currentFrame != null) {
            // Holds a reference to the frame last returned, which updateFrameData replaces rather
            // than mutating, and blends from it over 2000 ms.
            this.transitionFrame = currentFrame;
            this.transitionStartMs = System.currentTimeMillis();
            this.transitionDurationMs = 2000L;
            this.transitioning = true;
        } else {
            this.transitioning = false;
            this.transitionFrame = null;
        }
        // Any fixed transition waypoint mode ends on a preset change.
        this.hasTransition = false;
        // Paths and sequences are built only when they are still null or the grid size changed.
        if (sinPaths == null || gridChanged) {
            // With the same grid size, the existing paths and sequences are kept, and only the new
            // palette reaches the vertices.
            TraceUtils.traceBegin("SydaVanAnchorAnimator.setPreset.buildSinPaths");
            buildSinPaths();
            TraceUtils.traceEnd();
        }
        if (colorSequences == null || gridChanged) {
            TraceUtils.traceBegin("SydaVanAnchorAnimator.setPreset.regenerateColorSequences");
            regenerateColorSequences(ColorSequence.ColorScorer.maxIndex);
            TraceUtils.traceEnd();
        }
        // 计算调色板向量：取 lab[2] 最大与最小的颜色，各自归一化其 (lab[1], lab[2])
        if (palette != null && palette.length != 0) {
            // Strict comparisons keep the first color found when several share the same lab[2].
            float bestL = -Float.MAX_VALUE, pA = 0f, pB = 0f;
            float darkestL = Float.MAX_VALUE, dA = 0f, dB = 0f;
            for (int c : palette) {
                float[] lab = ColorSpaceUtils.toOklab(
                        Color.red(c) / 255f,
                        Color.green(c) / 255f,
                        Color.blue(c) / 255f);
                if (lab[2] > bestL) {
                    bestL = lab[2];
                    pA = lab[1];
                    pB = lab[2];
                }
                if (lab[2] < darkestL) {
                    darkestL = lab[2];
                    dA = lab[1];
                    dB = lab[2];
                }
            }

            float pLen = (float) Math.sqrt(pA * pA + pB * pB);
            float dLen = (float) Math.sqrt(dA * dA + dB * dB);
            paletteVector = new float[4];
            // Lengths at or below 1e-5 give zeros instead of dividing by a near-zero length.
            paletteVector[0] = pLen > 1e-5f ? pA / pLen : 0f;
            paletteVector[1] = pLen > 1e-5f ? pB / pLen : 0f;
            paletteVector[2] = dLen > 1e-5f ? dA / dLen : 0f;
            paletteVector[3] = dLen > 1e-5f ? dB / dLen : 0f;
        } else {
            paletteVector = null;
        }
        // Rebuilt on every call, so the waypoints follow the new palette even when the sequences
        // were kept.
        baseWaypoint = buildTransitionWaypoint(0f, loopFraction);
        buildCutWaypoints();
        TraceUtils.traceEnd();

    }

    /**
     * 计算本帧的 PriveRix：按播放模式求播放时间，采样各点位移与颜色，
     * 再叠加临近的切段波点、基础波点以及切 color plate 的过渡。
     * 依赖未就绪时返回上一帧。
     */
    public final PriveRix updateFrameData(final float presetIndex) {
        // In fixed mode the waypoint frame is returned as is, and currentFrame and currentPlayTime
        // are left unchanged.
        if (hasTransition && !transitioning) {
            return transitionWaypoint.data;
        }
        // 本地快照，保证同一帧内 sinPaths 与 colorSequences 版本一致。
        final WaveMotion[] paths = sinPaths;
        final ColorSequence[] sequences = colorSequences;
        if (paths == null || sequences == null) {
            RenderLog.warn(TAG, "updateFrameData: paths or colorSequences not ready, skip frame");
            return currentFrame;
        }
        float normalized=0f;
        long playTime=0L;
        if (useManualTime) {
            // Manual mode: P directly maps to loop time ms, no remapTime
            long effectiveTotal = Math.round(loopFraction * 200000.0f);
            // Manual mode matches toPlayTime(..., false): 0.8 gives 32000 ms, and cuts are not
            // skipped.
            normalized = Math.max(0.0f, Math.min(0.9999f, presetIndex));
            playTime = (long) (normalized * 200000.0f) % effectiveTotal;
        } else if (useWallClock) {
            // 实时时钟驱动，不依赖前一帧 playTime。
            long now = System.currentTimeMillis();
            long effectivePlay = effectivePlayDuration;
            if (effectivePlay <= 0) {
                effectivePlay = Math.round(loopFraction * 200000.0f);
            }
            // Example with speed 0.75: now * 0.75 taken modulo about 74000, then remapped past the
            // cuts, so the result stays below the loop length and outside every cut.
            playTime = (long) ((double) now * speed) % effectivePlay;
            playTime = remapTime(playTime);
        } else {
            playTime = toPlayTime(presetIndex, true);
        }

        currentPlayTime = playTime;
        // Converts back to the normalized units used for waypoint times, so 54000 ms becomes 0.27.
        final float p01 = playTime / 200000.0f;
        final PriveRixVertex[] vertices = new PriveRixVertex[pointCount];
        // Positions use the time scaled by timeScale while color weights use the raw play time.
        long sequenceTime = (long) (playTime * timeScale);
        for (int i = 0; i < pointCount; i++) {
            final float[] disp = paths[i].positionAt(sequenceTime);
            float w = sequences[i].weightAt(playTime);
            vertices[i] = new PriveRixVertex(disp[0], disp[1], w, palette);
        }
        final SydaVanBuilder fb = PriveRix.create(gridWidth, gridHeight);
        fb.vertices = vertices;
        currentFrame = new PriveRix(fb);
        // The window is the same for every waypoint; a waypoint farther than this in cyclic
        // distance has no effect.
        final float windowHalf = waypointRadius / 200000.0f;

// 1. 遍历循环波点队列并应用
        for (final Waypoint wp : cutWaypoints) {
            float pos = wp.time;
            // Waypoints at or beyond the loop end are skipped; buildCutWaypoints keeps the cut
            // waypoints below it.
            if (pos >= loopFraction) continue;
            float dist = Math.abs(p01 - pos);
            // Distance wraps around the loop end: with loopFraction 0.64, positions 0.005 and
            // 0.635 are 0.01 apart.
            float cyclicDist = Math.min(dist, loopFraction - dist);
            if (cyclicDist >= windowHalf) continue;
            float t = 1.0f - (cyclicDist / windowHalf);
            // Smoothstep: distance 0 gives t = 1 and alpha 1; half the window gives t = 0.5 and
            // alpha 0.5. Each waypoint blends onto the result of the one before it.
            float alpha = t * t * (3f - 2f * t);
            if (!wp.activeColorIndexes.isEmpty()) {
                currentFrame = PriveRix.blendColorIndexes(palette, wp.activeColorIndexes, currentFrame, wp.data, alpha);
            }
            if (!wp.activePositionIndexes.isEmpty()) {
                currentFrame = PriveRix.blendPositionIndexes(palette, wp.activePositionIndexes, currentFrame, wp.data, alpha);
            }
        }

        // 2. 基础波点衔接 (基础波点可以视为常驻的循环波点)
        if (baseWaypoint != null && waypointRadius > 0.0f) {
            // Sits at loopFraction, so it is near p01 both just after 0 and just before the loop
            // end.
            float pos = baseWaypoint.time;
            float dist = Math.abs(p01 - pos);
            float cyclicDist = Math.min(dist, loopFraction - dist);

            if (cyclicDist < windowHalf) {
                float t = 1.0f - (cyclicDist / windowHalf);
                float alpha = t * t * (3f - 2f * t);

                // 直接对 currentFrame 进行增量融合
                currentFrame = PriveRix.blendColorIndexes(palette, baseWaypoint.activeColorIndexes, currentFrame, baseWaypoint.data, alpha);
                currentFrame = PriveRix.blendPositionIndexes(palette, baseWaypoint.activePositionIndexes, currentFrame, baseWaypoint.data, alpha);
            }
        }

        // 3. 切 color plate 过渡处理
        if (transitioning && transitionFrame != null) {
            // Linear progress over the transition time, for example 500 ms into 2000 gives 0.25.
            float alpha = (System.currentTimeMillis() - transitionStartMs)
                    / (float) transitionDurationMs;
            float rawAlpha = Math.max(0.0f, Math.min(1.0f, alpha));
            // The transition ends on the first frame at or past full progress; in fixed mode later
            // calls then return the waypoint frame through the early return.
            if (rawAlpha >= 1.0f) {
                transitioning = false;
                transitionFrame = null;
                if (hasTransition)
                    //过渡结束，固定为过渡波点的帧
                    currentFrame = transitionWaypoint.data;
            } else if (hasTransition) {
                currentFrame = PriveRix.blendColorIndexes(palette, transitionWaypoint.activeColorIndexes, transitionFrame, transitionWaypoint.data, rawAlpha);
                currentFrame = PriveRix.blendPositionIndexes(palette, transitionWaypoint.activePositionIndexes, currentFrame, transitionWaypoint.data, rawAlpha);
            } else if (transitionWaypoint != null) {
                // Blends from the snapshot toward the live frame for this time, using only the
                // waypoint's index lists.
                PriveRix src = currentFrame;
                currentFrame = PriveRix.blendColorIndexes(palette, transitionWaypoint.activeColorIndexes, transitionFrame, src, rawAlpha);
                currentFrame = PriveRix.blendPositionIndexes(palette, transitionWaypoint.activePositionIndexes, currentFrame, src, rawAlpha);
            } else {
                //无过渡波点时整帧线性插值
                currentFrame = PriveRix.lerp(transitionFrame, currentFrame, rawAlpha);
            }
        }
        return currentFrame;
    }

}
