package app.util2;

import android.graphics.Path;

/**
 * 超椭圆圆角矩形生成工具
 */
public abstract class SquircleUtils {

    /**
     * 将超椭圆圆角矩形绘制到 Path 中
     *
     * @param left   左坐标
     * @param top    顶坐标
     * @param right  右坐标
     * @param bottom 底坐标
     * @param radius 圆角半径
     * @param path   若为null则新建，否则继续添加到 path 中
     * @return 绘制了超椭圆的 Path
     */
    public static Path addSquircle(float left, float top, float right,
                                   float bottom, float radius, Path path) {
        Path p = path == null ? new Path() : path;

        // 限制超椭圆圆角半径不大于最小边的一半
        float rx = radius * 1.4f;
        float width = right - left;
        float height = bottom - top;
        float temRadius = Math.min(width, height) / 2;
        float n = 3f;
        // When the widened radius exceeds half the shorter side, the exponent n drops 0.025 per
        // percent of excess, clamped to 2.1..3, and rx is capped at that half. For example rx 14
        // against 10 is 40% over, giving n = 2.0, then clamped to 2.1. The inner check repeats the
        // outer one.
        if (rx > temRadius) {
            if (rx > temRadius) {
                // The excess is truncated to whole percent before scaling.
                int differ = (int) ((rx - temRadius) / temRadius * 100);

                float nSubtract = (float) (3 - differ / 100f * 100 * 0.025);
                if (nSubtract > 3) {
                    nSubtract = 3f;
                } else if (nSubtract < 2.1f) {
                    nSubtract = 2.1f;
                }
                n = nSubtract;
            }
            rx = temRadius;
        }
        float ry = rx;

        float top2 = top + ry;
        float left2 = left + rx;
        float right2 = right - rx;
        float bottom2 = bottom - ry;
        // left-top corner UL
        p.moveTo(left, top2);
        addSquircleCorner(p, left2, top2, -1, -1, rx, n, true);

        p.lineTo(right2, top);
        // right-top corner UR
        addSquircleCorner(p, right2, top2, 1, -1, rx, n, false);

        p.lineTo(right, bottom2);
        // right-bottom corner BR
        addSquircleCorner(p, right2, bottom2, 1, 1, rx, n, true);

        p.lineTo(left2, bottom);
        // left-bottom corner BL
        addSquircleCorner(p, left2, bottom2, -1, 1, rx, n, false);

        // Returns to the start point but does not call close, so the caller decides whether to
        // close the path.
        p.lineTo(left, top2);

        return p;
    }

    /**
     * 绘制某一个角的超椭圆1/4
     *
     * @param p     被绘制的Path
     * @param cx    当前角的中心X
     * @param cy    当前角的中心Y
     * @param dirX  当前点对X的影响（1或-1）
     * @param dirY  当前点Y轴的影响（1或-1）
     * @param rx    X轴径向半径
     * @param n     超椭圆指数
     * @param isClockwise 若为true则角度从0到90度绘制，否则从90到0度绘制
     */
    public static void addSquircleCorner(Path p, float cx, float cy,
                                         int dirX, int dirY, float rx,
                                         float n, boolean isClockwise) {
        // Adds 91 points, one per degree, as line segments; the starting point joins the current
        // path end with a straight line.
        if (isClockwise) {
            for (int i = 0; i <= 90; i++) {
                double angle = i * (Math.PI / 2) / 90;
                // x = rx * dirX * cos(θ)^(2/n)
                double x = rx * dirX * Math.signum(Math.cos(angle)) * Math.pow(Math.abs(Math.cos(angle)), 2f / n);
                // y = rx * dirY * sin(θ)^(2/n)
                double y = rx * dirY * Math.signum(Math.sin(angle)) * Math.pow(Math.abs(Math.sin(angle)), 2f / n);
                float px = cx + (float) x;
                float py = cy + (float) y;
                p.lineTo(px, py);
            }
        } else {
            for (int i = 90; i >= 0; i--) {
                double angle = i * (Math.PI / 2) / 90;
                double x = rx * dirX * Math.signum(Math.cos(angle)) * Math.pow(Math.abs(Math.cos(angle)), 2f / n);
                double y = rx * dirY * Math.signum(Math.sin(angle)) * Math.pow(Math.abs(Math.sin(angle)), 2f / n);
                float px = cx + (float) x;
                float py = cy + (float) y;
                p.lineTo(px, py);
            }
        }

    }


}
