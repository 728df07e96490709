package app.priverix;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;
import palette.ColorPlate;
import telrirel.motion.MotionCurve;

/**
 * 调色板帮助类：持有当前动画和配置状态。
 *
 * <p>外部每帧调用 {@link #updateBalls(int)} 推进动画，并从
 * {@link #ballPositions}、{@link #ballColors}、{@link #baseColor} 读取结果用于渲染。
 *
 * <p><b>执行流程（每帧一次）：</b>
 * <pre>
 *   ↓ updateBalls(now)
 *   ├─ animation.advance(now)           ← 递归推进动画链（算进度、插值）
 *   ├─ 读 animation.endColors           ← 获取每个球的 (x, y, offset)
 *   ├─ 读 animation.startColors         ← 获取每个球的颜色
 *   ├─ 读 animation.currentColors       ← 获取此帧的基础颜色
 *   └─ 可选：旋转、偏移，然后按 scale 缩放
 * </pre>
 *
 * <p><b>动画链：</b>当调用 {@link #changePriveRix} 且新旧调色板大小相同时，会创建一个
 * 新的 {@link BallColorAnimation}，持有对前一个动画的引用，实现颜色的平滑过渡。
 *
 * @see BallColorAnimation 动画计算
 * @see BallColorShaderManager 单例渲染参数与插值方法
 */
public final class BallColorShaderHelper {

    /** 当前调色板 ID */
    public int priveRixId;
    /** ColorFilter 查表 key 的第一个分量 */
    public int priveRixIndex = 0;

    /** 当前动画的起始时钟，-1 表示无过渡 */
    public int animStart = -1;

    /** 待执行的延迟复原任务（103 → 102） */
    public Runnable pendingReset = null;

    /** 是否启用 HDR，由 {@link app.diag.ViewHdrUtils} 检测 */
    public boolean supportsHighRes;

    /** 屏幕状态：非 0 时使用 8 个球，否则 6 个 */
    public int ballSlots;

    /**
     * 是否显示球，传给 updateBallStates。
     */
    public boolean showBalls = true;

    /** 是否按 {@link #width} 使用缓存生成的球参数 */
    public boolean useCache = false;

    /** 仅在 {@link #useCache} 为 true 时有效：球区域宽度（像素），用于生成球参数和旋转中心计算 */
    public int width = 0;

    /** 是否启用旋转与偏移（需同时 useCache 且 width > 0） */
    public boolean rotationEnabled = false;
    public float rotation = 0f;
    /** 旋转后附加的偏移（乘以 scale） */
    public float offsetX, offsetY;

    /**
     * 当前的主动画对象。<br>
     * 调用 {@link #changePriveRix} 过渡时创建新动画，旧的作为 {@code previous} 传入。
     */
    public BallColorAnimation animation;

    /**
     * 前一个动画。
     */
    public BallColorAnimation previousAnimation;

    /** 切换前的调色板与当前调色板 */
    public ColorPlate previousPlate, currentPlate;

    /**
     * 球位置数组，大小 8 × 3（x/y/offset，已除以 scale）。<br>
     * 有效个数由 {@link #ballSlots} 决定（6/8），由 {@link #updateBalls} 每帧原地重填。
     */
    public final float[] ballPositions;
    /** 球颜色数组，大小 24（8×RGB），结构同 ballPositions */
    public final float[] ballColors;
    /** 当前动画的基础颜色（3 维 RGB） */
    public final float[] baseColor;
    public float baseRadius = 39f;
    /** 缩放参数（默认 1，为 0 时重置为 1） */
    public float scale = 1.0f;
    /** 当前调色板对应的 ColorFilter 参数 */
    public ColorFilter2 filter;

    public final Handler handler;
    public final Context context;

    /** 当前使用的球参数 */
    public final MotionCurve[] balls;

    public final BallColorShaderManager renderer;

    /**
     * 帮助类构造函数。
     *
     * @param context 上下文
     * @param id     调色板 ID
     * @param s      缩放参数
     */
    public BallColorShaderHelper(final Context context, final int id, float s) {
        this.context = context;
        renderer = BallColorShaderManager.getInstance();

        // 写入屏幕尺寸与屏幕状态
        final Point screenSize = ScreenUtils.getRealScreenSize(context);
        renderer.canvasWidth = screenSize.x;
        renderer.canvasHeight = screenSize.y;
        // Both the renderer layout and the local slot count take the same screen state. A non-zero
        // value means 8 balls are used, zero means 6.
        renderer.layoutStyle = ballSlots = ScreenUtils.getScreenState(context);

        handler = new Handler(Looper.getMainLooper());

        currentPlate = renderer.getPriveRix(id);
        priveRixId = id;
        supportsHighRes = ViewHdrUtils.isHdrEnabled();
        filter = BallColorShaderManager.getPlateColorFilter(
                new ColorFilterKey(priveRixIndex, priveRixId, supportsHighRes));
        previousPlate = currentPlate;
        scale = s;

        // Fixed at 8 slots. The copy below fills at most 8, and any slots left over stay null.
        balls = new MotionCurve[8];
        final MotionCurve[] sourceBalls = renderer.getBalls(
                id == 301
                        || id == 302);

        System.arraycopy(sourceBalls, 0, balls, 0,
                Math.min(sourceBalls.length, balls.length));

        // 初始动画：起始时钟 0，无前一个动画
        animation = new BallColorAnimation(this, null, currentPlate, balls, 0);
        previousAnimation = null;

        ballPositions = new float[24];
        ballColors = new float[24];
        baseColor = new float[3];
    }

    /**
     * 切换调色板。<br>
     *
     * <p>过程：
     * <ol>
     *   <li>载入新调色板对应的球参数</li>
     *   <li>更新 priveRixId 与 ColorFilter</li>
     *   <li>若新旧调色板大小相同：创建新的 {@link BallColorAnimation}；
     *       isAnim 为 true 时以当前时间为起点，progress 0→1（1 秒）</li>
     *   <li>若大小不同且 isAnim：记录错误，不切换</li>
     *   <li>若大小不同且不需要动画：直接切换</li>
     * </ol>
     *
     * <p>切换至 103 时，2 秒后自动触发 {@code changePriveRix(102, true)}。
     *
     * @param id 新调色板 ID
     * @param isAnim 是否使用过渡动画
     */
    public void changePriveRix(int id, boolean isAnim) {
        RenderLog.debug("BallColorShaderHelper", "[changePriveRix]priveRixId=" + id + ", isAnim=" + isAnim);
        // 保存切换前的调色板
        previousPlate = currentPlate;

        // 载入新球参数
        final MotionCurve[] sourceBalls = loadBalls(id);
        System.arraycopy(sourceBalls, 0, balls, 0, Math.min(sourceBalls.length, balls.length));

        final ColorPlate plateOfId = renderer.getPriveRix(id);
        priveRixId = id;

        final ColorFilter2 colorFilter2 = BallColorShaderManager
                .getPlateColorFilter(new ColorFilterKey(priveRixIndex, priveRixId, supportsHighRes));
        filter = colorFilter2;

        // 取消尚未执行的复原任务
        if (pendingReset != null) {
            // Any earlier pending reset is cancelled first, so at most one is ever queued.
            handler.removeCallbacks(pendingReset);
            pendingReset = null;
        }

        if (id == 103) {
            // The deferred call switches to 102, which never schedules another reset, so this does
            // not loop.
            pendingReset = () -> changePriveRix(102, true);
            // 2 秒后切回 102
            handler.postDelayed(pendingReset, 2000L);
        }


        // Transitions are only built between plates with the same number of colours, because the
        // animation blends per-ball arrays.
        final int currnetBalls = previousPlate.colors.length;
        final int nextBalls = plateOfId.colors.length;

        if (currnetBalls == nextBalls) {
            currentPlate = plateOfId;

            // 需要动画时以当前时间（对 200000 取模）为起点
            int start = -1;
            if(isAnim){
                // Keeps the start inside the 0..199999 clock that BallColorAnimation uses for wrap
                // checks. When isAnim is false, start stays -1.
                start = (int) (BallColorShaderManager.getInstance().getAnimTimeMs() % 200000);
            }
            animStart = start;
            // 新动画链式引用当前动画
            previousAnimation = animation;
            // The new animation copies the balls array itself, but the MotionCurve objects in it
            // stay shared with this helper.
            animation = new BallColorAnimation(this, previousAnimation, plateOfId, balls, start);
        } else if (isAnim) {
            RenderLog.warn("BallColorShaderHelper", "changePriveRix but color plate size is not match so change error!");
        } else {
            // A fresh animation without a previous one is created here, so rendering switches to
            // the new plate directly.
            currentPlate = plateOfId;
            animStart = -1;
            previousAnimation = null;
            animation = new BallColorAnimation(this, null, plateOfId, balls, 0);
        }
    }

    /**
     * 取调色板对应的球参数：<br>
     * <ul>
     *   <li>useCache 时按 width 生成并缓存在 renderer 中，宽度或球类型变化时重新生成</li>
     *   <li>否则取 renderer 的默认球参数</li>
     * </ul>
     *
     * @param id 调色板 ID，301/302 使用对应的球参数
     */
    public MotionCurve[] loadBalls(int id) {
        final MotionCurve[] plateBalls;
        if (useCache) {
            final BallColorShaderManager manager = renderer;
            final boolean google = id == 301 || id == 302;
            final int cs = width;
            // Balls are regenerated only when there is no cache yet or when width or ball kind has
            // changed.
            if (manager.currentBalls == null || manager.cachedSize != cs || manager.cachedPrecomputeStates != google) {
                manager.cachedSize = cs;
                manager.cachedPrecomputeStates = google;
                // Height is width × 2.2222223. For example, a width of 900 gives a height of 2000.
                manager.currentBalls = manager.createBalls(cs, (int) (cs * 2.2222223F), google);
            }
            plateBalls = manager.currentBalls;
        } else
            plateBalls = renderer.getBalls(id == 301
                        || id == 302);
        return plateBalls;
    }

    /**
     * 每帧推进动画并填充渲染数据。
     *
     * <p><b>步骤</b>：
     * <ol>
     *   <li>推进动画链</li>
     *   <li>读取每个球的位置，可选旋转与偏移，写回 {@link MotionCurve} 并按 scale 写入 {@link #ballPositions}</li>
     *   <li>读取每个球的颜色写入 {@link #ballColors}</li>
     *   <li>更新 {@link #baseColor}</li>
     * </ol>
     *
     * @param time 当前时钟值（毫秒）
     */
    public void updateBalls(final int time) {
        animation.advance(time);

        final float[][] ballX = animation.endColors;

        // Only the first 6 or 8 slots are written. The rest of ballPositions keeps its earlier
        // contents.
        for (int i = 0; i < (ballSlots != 0 ? 8 : 6); i++) {
            final float[] ballXE = ballX[i];
            float x = ballXE[0];
            float y = ballXE[1];

            final float stationOffset = ballXE[2];

            if (rotationEnabled && useCache && width > 0) {
                // 绕球区域中心旋转，再加上偏移
                final float imgW = width;
                final float imgH = (int) (imgW * 2.2222223F);
                final float cx = imgW / 2f;
                final float cy = imgH / 2f;

                final boolean doRotate = Math.abs(rotation) > 0.01f;
                final float rotCos = doRotate ? (float) Math.cos(Math.toRadians(rotation)) : 1f;
                final float rotSin = doRotate ? (float) Math.sin(Math.toRadians(rotation)) : 0f;

                // With rotation 0, this gives nx = x - cx and ny = -(y - cy): positions become
                // centre-relative with y mirrored.
                float nx = (x - cx) * rotCos + (y - cy) * rotSin;
                float ny = (x - cx) * rotSin - (y - cy) * rotCos;
                x = nx + offsetX * scale;
                y = ny + offsetY * scale;
            }

            // 写回球参数
            final MotionCurve curve = balls[i];
            // The results are stored back into the shared MotionCurve objects, which are also held
            // by the animation copies.
            curve.minValue = x;
            curve.maxValue = y;
            curve.currentOffset = stationOffset;

            // Guards the divisions below, and also replaces a scale of 0 permanently with 1.
            if (scale == 0.0f) {
                scale = 1.0f;
            }

            // 写入 x/y/offset
            ballPositions[i * 3] = x / scale;
            ballPositions[i * 3 + 1] = y / scale;
            ballPositions[i * 3 + 2] = stationOffset / scale;
        }

        final int iterateCount = ballSlots != 0 ? 8 : 6;

        // 球颜色
        for (int i = 0; i < iterateCount; i++) {
            final float[] pointRGB = animation.startColors[i];
            ballColors[i * 3] = pointRGB[0];
            ballColors[i * 3 + 1] = pointRGB[1];
            ballColors[i * 3 + 2] = pointRGB[2];
        }

        // 基础颜色
        baseColor[0] = animation.currentColors[0];
        baseColor[1] = animation.currentColors[1];
        baseColor[2] = animation.currentColors[2];
    }
}
