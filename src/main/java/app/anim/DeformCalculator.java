/*
 * Turns finger movement into a stretch-and-shift deformation. The caller opens a gesture with
 * beginGesture, adds or removes extra pointers (at most three), then feeds raw positions to
 * onPointerMove. That method adds each move's delta into the pointer's running offset and returns
 * that pointer's own Deform. calculateDeform later maps every tracked offset through the same
 * exponential response and merges them with composeDeform, clamping the merged scale into a band.
 * The touch list order is shared state: index 0 is the "first pointer" read and written by
 * getFirstPointerValues and updateFirstPointer.
 */
package app.anim;

import android.view.VelocityTracker;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * 多指触点形变计算：维护最多三个触点，计算各指形变并合成单一 {@link Deform}。
 *
 * <p>调用方只喂落点，由本类记录每指位移并累计 Delta；形变数学为：缩放与平移均取 exp 响应。
 */
public class DeformCalculator {

    /**
     * Per-pointer state. currentX/Y hold the last fed position, and offsetX/Y hold the movement
     * accumulated since the pointer went down, which is the only input the deform math reads.
     */
    private static final class TouchPoint {
        final int pointerId;
        private float initialX;
        private float initialY;
        private float currentX;
        private float currentY;
        private float offsetX;
        private float offsetY;
        boolean applyX = true;
        boolean applyY = true;
        boolean applyScale = true;
        boolean dirty = false;
        VelocityTracker velocityTracker;

        TouchPoint(int pointerId) {
            this.pointerId = pointerId;
        }

        /**
         * Current is seeded with the down point so the first move's delta is measured from where
         * the finger landed; offset stays 0, so a pointer that has not moved yields the identity
         * response.
         */
        void setInitialPosition(float x, float y) {
            initialX = x;
            initialY = y;
            currentX = x;
            currentY = y;
        }

        /**
         * Nulling after recycle makes repeated calls, such as reset after removePoint, do nothing
         * the second time.
         */
        void recycleVelocityTracker() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }

    /** 最多同时跟踪的触点数。 */
    private static final int MAX_POINTERS = 3;
    /**
     * Insertion order is meaningful: index 0 is treated as the first pointer, and removePoint
     * promotes it to active when the active pointer leaves.
     */
    private final List<TouchPoint> touchPoints = new ArrayList<>(MAX_POINTERS);
    /** 每帧复用的形变列表，省去逐帧堆分配。 */
    private final List<Deform> deforms = new ArrayList<>(MAX_POINTERS);
    /** 首指取值缓冲，长度 4 = [offsetX, offsetY, currentX, currentY]。 */
    private final float[] resultBuffer = new float[4];
    /**
     * -1 means no gesture has begun or reset was called.
     */
    private int activePointerId = -1;

    public DeformCalculator() {
    }

    /**
     * Recycles each tracker before dropping the points, so a later gesture starts from an empty
     * list and no active pointer.
     */
    public void reset() {
        for (TouchPoint tp : touchPoints) {
            tp.recycleVelocityTracker();
        }
        touchPoints.clear();
        activePointerId = -1;
    }

    public boolean hasPointers() {
        return !touchPoints.isEmpty();
    }

    public int getPointerCount() {
        return touchPoints.size();
    }

    /**
     * Builds a new list on every call, so the caller gets a snapshot that later add or remove
     * calls do not change.
     */
    public List<Integer> getPointerIds() {
        List<Integer> ids = new ArrayList<>(touchPoints.size());
        for (TouchPoint tp : touchPoints) {
            ids.add(tp.pointerId);
        }
        return ids;
    }

    /**
     * Any earlier pointers are discarded, so offsets from a previous gesture cannot leak into the
     * new one.
     */
    public void beginGesture(int pointerId, float x, float y) {
        // 新手势开始：清空旧指
        touchPoints.clear();
        activePointerId = pointerId;

        TouchPoint tp = new TouchPoint(pointerId);
        tp.setInitialPosition(x, y);
        touchPoints.add(tp);
    }

    public void addPoint(int pointerId, float x, float y) {
        // A fourth pointer is ignored without notice, and so is an id that is already tracked;
        // either way the existing state is kept.
        if (touchPoints.size() < MAX_POINTERS) {
            for (TouchPoint tp : touchPoints) {
                if (tp.pointerId == pointerId) return;
            }
            TouchPoint tp = new TouchPoint(pointerId);
            tp.setInitialPosition(x, y);
            touchPoints.add(tp);
        }
    }

    public void removePoint(int pointerId) {
        for (int i = 0; i < touchPoints.size(); i++) {
            TouchPoint p = touchPoints.get(i);
            if (p.pointerId == pointerId) {
                p.recycleVelocityTracker();
                // Stopping at the first match is enough because addPoint and beginGesture never
                // store the same id twice.
                touchPoints.remove(i);
                break;
            }
        }
        // pointer 移除时维护活跃指
        if (pointerId == activePointerId) {
            // The next pointer in list order becomes active; if the list is now empty,
            // activePointerId keeps the removed id rather than going back to -1.
            if (!touchPoints.isEmpty()) {
                activePointerId = touchPoints.get(0).pointerId;
            }
        }
    }

    /**
     * Returns the shared resultBuffer, so the next call overwrites the values; copy them if they
     * must survive. Returns null when no pointer is tracked.
     */
    public float[] getFirstPointerValues() {
        if (touchPoints.isEmpty()) return null;
        TouchPoint p = touchPoints.get(0);
        resultBuffer[0] = p.offsetX;
        resultBuffer[1] = p.offsetY;
        resultBuffer[2] = p.currentX;
        resultBuffer[3] = p.currentY;
        return resultBuffer;
    }

    public void updateFirstPointer(float offsetX, float offsetY,
                                   float currentX, float currentY) {
        if (touchPoints.isEmpty()) return;
        TouchPoint p = touchPoints.get(0);
        // 已写入过（dirty）则跳过
        if (p.dirty) return;
        p.offsetX = offsetX;
        p.offsetY = offsetY;
        p.currentX = currentX;
        p.currentY = currentY;
        p.dirty = true;
    }

    /**
     * 触点移动：用落点与当前位置减出 Delta、累加进 offset、写回 currentX/Y 并算形变——
     * DeformCalculator 不持有 view 引用，调用方只喂落点即可。
     *
     * @return 本次 pointer 的 Deform；
     *         若 pointerId 不在触点列表中，返回 null。
     */
    public Deform onPointerMove(int pointerId, float x, float y,
                                float maxTransX, float maxTransY,
                                float exponentialSlope, int directions,
                                float scaleCompX, float scaleCompY) {
        TouchPoint tp = findTouchPoint(pointerId);
        if (tp == null) return null;

        // The delta is taken from the last fed position, not from the down point. Example: down at
        // x=100, move to 130 gives dx=30 and offset 30; a move back to 120 gives dx=-10 and offset
        // 20.
        float dx = x - tp.currentX;
        float dy = y - tp.currentY;
        tp.currentX = x;
        tp.currentY = y;
        tp.offsetX += dx;
        tp.offsetY += dy;
        // The result covers this pointer alone. It does not touch the deforms list or blend in the
        // other pointers; calculateDeform does that.
        return computeCombinedDeform(tp.offsetX, tp.offsetY,
                maxTransX, maxTransY, exponentialSlope, directions,
                scaleCompX, scaleCompY);
    }

    /**
     * 计算所有活动指的形变并合成。
     *
     * @return 合成后的 Deform，无指时返回 null
     */
    public Deform calculateDeform(float maxTransX, float maxTransY,
                                  float exponentialSlope, int directions,
                                  float scaleCompX, float scaleCompY,
                                  float filterFactor) {
        if (touchPoints.isEmpty()) return null;

        // Reused every call, so the list is valid only until the next calculateDeform call on this
        // instance.
        deforms.clear();
        for (TouchPoint tp : touchPoints) {
            Deform d = computeCombinedDeform(tp.offsetX, tp.offsetY,
                    maxTransX, maxTransY, exponentialSlope, directions,
                    scaleCompX, scaleCompY);
            deforms.add(d);
        }

        // Each entry is built from the pointer's accumulated offset, so calling this again without
        // any moves returns the same result.
        return composeDeform(deforms, filterFactor);
    }

    private TouchPoint findTouchPoint(int pointerId) {
        for (TouchPoint tp : touchPoints) {
            if (tp.pointerId == pointerId) return tp;
        }
        return null;
    }

    private static Deform computeCombinedDeform(float offsetX, float offsetY,
                                                float maxTransX, float maxTransY,
                                                float exponentialSlope, int directions,
                                                float scaleCompX, float scaleCompY) {
        // Bits 0x1 and 0x2 enable the horizontal axis, and bits 0x4 and 0x8 enable the vertical
        // one. Example: directions=0x5 gives hasX and hasY, so both axes deform.
        boolean hasX = (directions & 0x3) != 0;
        boolean hasY = (directions & 0xC) != 0;

        // When neither group has a bit set (directions=0), the code falls to the horizontal branch
        // with an empty mask. Neither rejection test matches there, so X still deforms.
        if (hasX && hasY) {
            return computeDeform(offsetX, offsetY, maxTransX, maxTransY,
                    exponentialSlope, scaleCompX, scaleCompY);
        } else if (hasY) {
            return computeVerticalDeform(offsetY, maxTransY, exponentialSlope, directions,
                    scaleCompY);
        } else {
            return computeHorizontalDeform(offsetX, maxTransX, exponentialSlope, directions,
                    scaleCompX);
        }
    }

    private static Deform computeDeform(float offsetX, float offsetY,
                                        float maxTransX, float maxTransY,
                                        float exponentialSlope,
                                        float scaleCompX, float scaleCompY) {
        // Response is 1-exp(-|offset|/slope), which climbs from 0 toward 1. Example: offsetX=100,
        // slope=100 gives 1-e^-1 ≈ 0.632, so maxTransX=20 yields transX ≈ 12.6 and scaleCompX=0.1
        // yields scX ≈ 1.063. A slope of 0 turns any nonzero offset into the full response and a
        // zero offset into NaN.
        float sx = offsetX >= 0.0f ? 1.0f : -1.0f;
        float t = Math.abs(offsetX);
        float expVal = (float) Math.exp(-(t / exponentialSlope));
        expVal = 1.0f - expVal;
        float transX = sx * expVal * maxTransX;
        float scX = 1.0f + expVal * scaleCompX;

        float sy = offsetY >= 0.0f ? 1.0f : -1.0f;
        float t2 = Math.abs(offsetY);
        float expVal2 = (float) Math.exp(-(t2 / exponentialSlope));
        expVal2 = 1.0f - expVal2;
        float transY = sy * expVal2 * maxTransY;
        float scY = 1.0f + expVal2 * scaleCompY;

        // Both axes grow independently here. The fifth argument -1 is passed through the same way
        // in every branch.
        return new Deform(scX, scY, transX, transY, -1);
    }

    /**
     * 水平方向形变计算。
     * Y 缩放取 X 缩放的倒数 (1/scX)。
     */
    private static Deform computeHorizontalDeform(float offsetX,
                                                  float maxTransX,
                                                  float exponentialSlope,
                                                  int directions,
                                                  float scaleCompX) {
        int dirMask = directions & 0x3;
        // 仅允许单一方向，拒绝对侧
        if ((dirMask == 1 && offsetX >= 0) || (dirMask == 2 && offsetX <= 0)) {
            return new Deform(1.0f, 1.0f, 0.0f, 0.0f, -1);
        }

        float sx = offsetX >= 0 ? 1.0f : -1.0f;
        float expVal = 1.0f - (float) Math.exp(-(Math.abs(offsetX) / exponentialSlope));
        float scX = 1.0f + expVal * scaleCompX;
        float transX = sx * expVal * maxTransX;
        // Squash keeps apparent area: with scX ≈ 1.063 the Y scale becomes ≈ 0.941.
        return new Deform(scX, 1.0f / scX, transX, 0.0f, -1);
    }

    /**
     * 垂直方向形变计算。
     * X 缩放取 Y 缩放的倒数 (1/scY)。
     */
    private static Deform computeVerticalDeform(float offsetY,
                                                float maxTransY,
                                                float exponentialSlope,
                                                int directions,
                                                float scaleCompY) {
        int dirMask = directions & 0xC;
        // 仅允许单一方向，拒绝对侧
        if ((dirMask == 4 && offsetY >= 0) || (dirMask == 8 && offsetY <= 0)) {
            return new Deform(1.0f, 1.0f, 0.0f, 0.0f, -1);
        }

        float sy = offsetY >= 0 ? 1.0f : -1.0f;
        float expVal = 1.0f - (float) Math.exp(-(Math.abs(offsetY) / exponentialSlope));
        float scY = 1.0f + expVal * scaleCompY;
        float transY = sy * expVal * maxTransY;
        // Here the roles swap, and the X scale is the reciprocal of the stretched Y scale.
        return new Deform(1.0f / scY, scY, 0.0f, transY, -1);
    }

    /**
     * Only reached with a non-empty list from calculateDeform. The identity fallback guards other
     * callers passing an empty list.
     */
    private Deform composeDeform(List<Deform> scales, float factor) {
        if (scales.isEmpty()) {
            Logger.warn("LiquidMultiTouchDeformCalculator", "compose: deforms is empty, return identity Deform");
            return new Deform(1.0f, 1.0f, 0.0f, 0.0f, -1);
        }

        float sumDx = 0, sumDy = 0;
        float sumTx = 0, sumTy = 0;

        for (Deform d : scales) {
            // Each deform's scale delta is summed, and 1 is added back after the loop, so deltas
            // from several fingers add up to one combined scale.
            sumDx += d.getScaleXDelta();
            sumDy += d.getScaleYDelta();
            sumTx += d.translationX;
            sumTy += d.translationY;
        }

        // factor is the half-width of the allowed scale band. Example: factor 0.2 gives [0.8,
        // 1.2], so a summed scale of 1.35 becomes 1.2 and 0.7 becomes 0.8.
        float halfRange = factor;
        float minScale = 1.0f - halfRange;
        float maxScale = 1.0f + halfRange;

        float finalDx = clamp(sumDx + 1.0f, minScale, maxScale);
        float finalDy = clamp(sumDy + 1.0f, minScale, maxScale);
        // Translations are summed without any clamp, so two fingers each at maxTransX can shift up
        // to twice that amount.
        return new Deform(finalDx, finalDy, sumTx, sumTy, -1);
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /** divide 为 true 时返回 value * (factor / divisor)，divisor 为 0 时按 1e-6 处理；否则返回 value * factor。 */
    public static float applyRatio(float value, float factor, float divisor, boolean divide) {
        if (divide) {
            // Example: value 2, factor 3, divisor 0 gives 2 × (3 / 1e-6) = 6,000,000, so a zero
            // divisor produces a very large result rather than an exception.
            return value * (factor / (divisor == 0.0f ? 1e-06f : divisor));
        }
        return value * factor;
    }

    /** divide 为 true 时返回 value * (factor / divisor)，divisor 为 0 时按 1e-6 处理；否则返回 value * factor。 */
    public static float applyInverseRatio(float value, float divisor, float factor, boolean divide) {
        if (divide) {
            return value * (factor / (divisor == 0.0f ? 1e-06f : divisor));
        }
        return value * factor;
    }
}
