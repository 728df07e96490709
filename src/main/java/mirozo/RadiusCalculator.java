/*
 * Computes the light radius for a point in a container rectangle according to the configured mode.
 * TOUCH_POINT_MAX uses the distance to the farthest corner. CIRCLE_FILL with a positive clipRadius
 * adds clipRadius to the distance from the container centre, and otherwise falls back to the
 * corner distance. DIAGONAL and any other mode use the container diagonal, cached by size.
 * setStrategy chooses the mode and clears the caches. computeRadius stores each result in
 * lastRadius, and returns that stored value unchanged for a null or empty container.
 */
package mirozo;

import android.graphics.RectF;

import dalmevik.MiroZoConfig;

/**
 * 半径计算器 - 根据策略计算光效半径
 */
public final class RadiusCalculator {
    /** 计算策略 */
    public MiroZoConfig.Mode strategy = MiroZoConfig.Mode.DIAGONAL;
    /** 形状裁剪半径 (仅 CIRCLE_FILL 模式使用，<=0 时回退到 TOUCH_POINT_MAX) */
    public float clipRadius = 0f;
    /** 容器四角坐标 - 复用数组避免每次创建 */
    public final float[] cornerX = new float[4];
    public final float[] cornerY = new float[4];
    /** 上一次计算结果缓存 */
    public float lastRadius = 0;
    /**
     * Index 0..3 (TL, TR, BR, BL) of the last farthest corner, and -1 before any corner search.
     * Here it only decides when to log.
     */
    public int farthestCorner = -1;
    /** 上一次的容器尺寸缓存 - 用于 DIAGONAL 模式缓存复用 */
    public final float[] lastContainerSize = new float[2];

    public final void setStrategy(MiroZoConfig.Mode mode) {
        // strategy=null 时回退到 DIAGONAL
        if (mode == null) mode = MiroZoConfig.Mode.DIAGONAL;
        // The caches reset only on a real change, so setting the same mode again keeps the cached
        // diagonal.
        if (this.strategy != mode) {
            MiroZoLog.logNode("[TL-Radius] Strategy changed: " + this.strategy + " -> " + mode);
            this.strategy = mode;
            // 重置缓存
            lastRadius = 0;
            farthestCorner = -1;
            lastContainerSize[0] = 0;
            lastContainerSize[1] = 0;
        }
    }

    /**
     * computeRadius() - 计算半径
     *
     * @param touchX 触摸点 X
     * @param touchY 触摸点 Y
     * @param container 容器矩形
     * @return 计算后的半径
     */
    public final float computeRadius(float touchX, float touchY, RectF container) {
        // A null or empty container returns the previous result and touches no cache.
        if (container == null || container.isEmpty()) return lastRadius;
        float computed = 0f;
        switch (strategy) {
            case TOUCH_POINT_MAX:
                computed = touchPointRadius(touchX, touchY, container);
                break;
            case CIRCLE_FILL:
                // 形状模式：中心到触摸点距离 + 形状裁剪半径
                // 如果 clipRadius>0，半径 = 中心到触摸点的距离 + clipRadius
                // 仅当 clipRadius <= 0（初始化未就绪）时回退到 TOUCH_POINT_MAX
                if (this.clipRadius > 0) {
                    // Example: a container 0..1000 x 0..2000 with touch (500,1300) and clipRadius
                    // 200 is 300 from the centre (500,1000), giving a radius of 500.
                    float centerX = container.left + container.width() * 0.5f;
                    float centerY = container.top + container.height() * 0.5f;
                    float distX = touchX - centerX;
                    float distY = touchY - centerY;
                    float distToCenter = (float) Math.sqrt(distX * distX + distY * distY);
                    computed = distToCenter + this.clipRadius;
                    MiroZoLog.logNode("[TL-Radius] CIRCLE_FILL: clipCenter=(" + centerX + ", " + centerY + "), touch=(" + touchX + ", " + touchY + "), distToCenter=" + distToCenter + ", clipRadius=" + this.clipRadius + ", radius=" + computed);
                } else {
                    // clipRadius<=0 → 回退到从触摸点到容器四角的最大距离
                    computed = touchPointRadius(touchX, touchY, container);
                }
                break;
            case DIAGONAL:
            default: {
                    // 容器对角线长度，尺寸未变时复用缓存值
                    float w = container.width();
                    float h = container.height();
                    // The diagonal is recomputed only when width or height differs from the cached
                    // size, e.g. 1080x2400 gives sqrt(1080² + 2400²) ≈ 2631.8.
                    if ((w != this.lastContainerSize[0]) || (h != this.lastContainerSize[1])) {
                        computed = (float) Math.sqrt(w * w + h * h);
                        this.lastContainerSize[0] = w;
                        this.lastContainerSize[1] = h;
                        MiroZoLog.logNode("[TL-Radius] DIAGONAL: container=" + w + "x" + h + ", radius=" + computed);
                    } else {
                        // Reuse relies on lastRadius holding the diagonal from the previous call.
                        // setStrategy and LightPhysicsDriver.clear zero the size cache, so the
                        // first call after either recomputes.
                        computed = lastRadius;  // 复用相同尺寸的缓存值
                    }
                }
                break;
        }
        lastRadius = computed;
        return computed;
    }

    /**
     * touchPointRadius()
     *
     * 触摸点像水波一样扩散：半径 = 从触摸点到容器最远点的距离
     * 关键：最大距离会随着触摸点移动而变化（类似水波扩散）
     *
     * @param touchX 触摸点 X
     * @param touchY 触摸点 Y
     * @param container 容器矩形
     * @return 半径
     */
    public final float touchPointRadius(float touchX, float touchY, RectF container) {
        // 容器四角（绝对坐标）
        this.cornerX[0] = container.left;
        this.cornerY[0] = container.top;
        // TL
        this.cornerX[1] = container.right;
        this.cornerY[1] = container.top;
        // TR
        this.cornerX[2] = container.right;
        this.cornerY[2] = container.bottom;
        // BR
        this.cornerX[3] = container.left;
        this.cornerY[3] = container.bottom;
        // BL
        // 找最远角：暴力法（4个角，常数级）
        float maxDist = 0;
        int farthest = 0;
        for (int i = 0; i < 4; i++) {
            float dx = cornerX[i] - touchX;
            float dy = cornerY[i] - touchY;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            if (d > maxDist) {
                maxDist = d;
                farthest = i;
            }
        }
        // [诊断] 最远角计算
        if ((Math.abs(maxDist - lastRadius) > 1.0f) || (farthest != farthestCorner)) {
            String cornerName;
            switch (farthest) {
                case 0:
                    cornerName = "TopLeft";
                    break;
                case 1:
                    cornerName = "TopRight";
                    break;
                case 2:
                    cornerName = "BottomRight";
                    break;
                case 3:
                    cornerName = "BottomLeft";
                    break;
                default:
                    cornerName = "Unknown";
            }
            MiroZoLog.logNode("[TL-Radius] TOUCH_POINT_MAX: radius=" + maxDist + ", center=(" + touchX + ", " + touchY + "), farthestCorner=" + cornerName + "(" + cornerX[farthest] + ", " + cornerY[farthest] + ")");
        }
        farthestCorner = farthest;
        return maxDist;
    }
}
