package app.priverix;

import java.util.Arrays;

import app.diag.RenderLog;
import palette.ColorPlate;
import telrirel.motion.MotionCurve;

/**
 * 调色板切换动画：单个动画任务对象。<br>
 * 每次调用 {@link app.priverix.BallColorShaderHelper#changePriveRix} 且球数匹配时，
 * 会创建一个新的 {@code BallColorAnimation}，链式引用前一个动画，实现颜色平滑过渡。<br><br>
 * <b>动画流程：</b><br>
 * <ol>
 *   <li>构造时先按静止状态计算一次（{@link #blendColors(int)}）</li>
 *   <li>每帧由 {@link #advance(int)} 推进进度，期间递归推进 previous 链</li>
 *   <li>时钟越过动画区间后 {@link #finished} 置 true，previous 引用置空</li>
 * </ol>
 *
 * @see BallColorShaderHelper 管理该类实例的生命周期
 * @see BallColorShaderManager#updateBallStates 计算球状态的底层方法
 */
public final class BallColorAnimation {

    // ─── 关联引用 ────────────────────────────────────────────────────────────────

    /** 所属帮助类：提供 renderer 引用和 showBalls 标志 */
    public final BallColorShaderHelper helper;

    /** 此动画的目标调色板（动画终点状态） */
    public final ColorPlate plate;

    /** 上一个动画：动画完成后置空 */
    public BallColorAnimation previous;

    // ─── 时钟 ────────────────────────────────────────────────────────────────────

    /**
     * 动画起始时钟（毫秒，对 200000 取模的时间值）
     */
    public final int startTime;

    /** 动画终点时钟值 = startTime + 1000，用于回绕判定 */
    public final int endTime;

    // ─── 球状态数组 ─────────────────────────────────────────────────────────────

    /**
     * 每个球的 RGB 颜色（8 × 3），由 updateBallStates 填充。
     */
    public final float[][] startColors;

    /**
     * 每个球的位置数据（8 × 3：x, y, offset），由 updateBallStates 填充。
     */
    public final float[][] endColors;

    // ─── 运行时状态 ──────────────────────────────────────────────────────────────

    /**
     * 此动画当前的基础颜色，在 blendColors 中计算。
     */
    public float[] currentColors;

    // ─── 构造 & 生命周期 ──────────────────────────────────────────────────────────

    /**
     * @param helper  所属帮助类
     * @param previous 前一个动画对象（{@code null} 表示首个动画）
     * @param plate   此动画的目标调色板
     * @param sourceBalls 源球参数数组
     * @param startTime  动画起始时钟（毫秒）
     */
    public BallColorAnimation(final BallColorShaderHelper helper,
                       final BallColorAnimation previous,
                       final ColorPlate plate,
                       final MotionCurve[] sourceBalls,
                       final int startTime) {
        // Set before blendColors below, which reads helper.renderer and helper.showBalls.
        this.helper = helper;
        // 拷贝 ColorPlate，防止外部修改影响动画内状态
        this.plate = new ColorPlate(plate);

        // 拷贝球参数数组
        balls = Arrays.copyOf(sourceBalls, sourceBalls.length);

        // 起始时刻
        this.startTime = startTime;

        // 预分配球状态缓冲（8 个球，每个 3 个分量）
        startColors = new float[8][3];
        // Both buffers must exist before blendColors, which passes them to updateBallStates to be
        // filled.
        endColors = new float[8][3];

        // 初始颜色为目标调色板颜色
        currentColors = plate.baseColor;

        // 此时 previous 尚未赋值，按静止状态计算一次
        blendColors(startTime);

        // 建立链式引用（使 advance 可递归推进更早的动画）
        this.previous = previous;

        // 结束时钟 = 起始 + 1000（1 秒时长）
        endTime = startTime + 1000;

        // 若 endTime 超过 200000，动画区间会跨越时钟回绕边界
        wraps = endTime > 200000;
    }

    /** 动画区间是否跨越 200000 的时钟回绕边界 */
    public final boolean wraps;

    /** 动画是否已结束 */
    public boolean finished;

    /**
     * 每帧调用：先递归推进前一个动画，再判断是否结束，最后重新计算本动画状态。
     *
     * @param time 当前时钟值（毫秒，与 startTime 同基准）
     */
    public final void advance(final int time) {
        // 先推进更早的动画
        if (previous != null) {
            // Older links are advanced first so their startColors, endColors and currentColors
            // hold this frame's values before this animation blends from them.
            previous.advance(time);
        }

        // 时钟不在动画区间内则标记结束（只转一次）
        if (!finished) {
            // With wraps, the live interval is [startTime, 200000) plus [0, endTime - 200000]. For
            // example, with startTime 199500 and endTime 200500 it ends only when time is below
            // 199500 and above 500.
            final boolean end = wraps
                ? time < startTime && time > endTime - 200000
                : time < startTime || time > endTime;
            if (end) {
                // Once set, finished is never cleared, and the chain is cut here so older
                // animations stop being advanced.
                finished = true;
                // 动画结束后不再需要前一个动画
                previous = null;
            }
        }

        // Runs on every call, including the one that finished the animation, which then takes the
        // static path.
        blendColors(time);
    }

    /**
     * 计算此动画在 {@code time} 时刻的颜色与球状态。
     *
     * <h3>静止状态（previous == null 或 finished == true）</h3>
     * <ul>
     *   <li>currentColors = 目标调色板颜色</li>
     *   <li>不传入前一个动画的数据，进度为 -1</li>
     * </ul>
     *
     * <h3>过渡状态（progress &isin; [0, 1]）</h3>
     * <ol>
     *   <li><b>插值 currentColors</b>：previous.currentColors → 当前调色板颜色</li>
     *   <li><b>调用 updateBallStates</b>：传入前一个动画的球状态与进度</li>
     * </ol>
     *
     * @param time 当前时钟值（毫秒）
     */
    public final void blendColors(final int time) {
        final BallColorShaderManager r = helper.renderer;

        // The constructor reaches this with previous still null, so the first computation is
        // always the static one.
        if (!finished && previous != null) {
            // ── 过渡状态：progress 线性 0→1 ─────────────────────────────────
            float animProgress = 1.0f;

            if (!finished) {
                // 跨回绕边界时需补偿 200000
                int animValueTime = 0;
                if (wraps) {
                    // Time has wrapped past 200000. For example, with startTime 199500 and time
                    // 200, elapsed is 700 ms, so progress is 0.7.
                    animValueTime = time < startTime
                        ? 200000 + time - startTime
                        : time - startTime;
                } else {
                    animValueTime = time - startTime;
                }

                // 进度超过 1 时记录并截断
                animProgress = animValueTime / 1000.0f;
                // Progress is not clamped below 0, so a time before startTime yields a negative
                // alpha.
                if (animProgress > 1.0f) {
                    RenderLog.warn("BallColorShaderHelper", "getChangePlateAnimProgress error" + animProgress);
                    animProgress = 1.0f;
                }
            }

            // 1. 颜色插值：previous.currentColors → 目标颜色，alpha=animProgress
            float[] preColor = previous.currentColors;
            current: {
                // Blends from the previous link's colour of this frame, so a switch made
                // mid-transition continues from the colour currently shown.
                currentColors = BallColorShaderManager.lerpRgb(preColor, plate.baseColor, animProgress);
            }

            // 2. 球状态：结合前一个动画的球状态按进度计算
            r.updateBallStates(balls, plate, time,
                previous.startColors, previous.endColors, animProgress,
                startColors, endColors,
                helper.showBalls);
        } else {
            // ── 静止状态：直接用目标颜色，无需插值 ────────────────────────────
            currentColors = plate.baseColor;
            // A progress of -1 and null previous arrays tell updateBallStates there is nothing to
            // blend from.
            r.updateBallStates(balls, plate, time, null, null, -1f,
                startColors, endColors, helper.showBalls);
        }
    }

    // ─── 成员字段 ───────────────────────────────────────────────────────────────


    /**
     * 此动画持有的球参数数组副本。
     */
    public final MotionCurve[] balls;

}
