/*
 * Per-finger touch record keyed by pointerId: the down position and time are fixed at creation,
 * while the current position, slop flag, relative time and link to the previous finger are updated
 * afterwards through public fields.
 */
package app.touch;

/**
 * 单指轨迹记录，按 pointerId 记录按下点与当前点坐标。
 */
public final class PointerRecord {

    /** 手指 ID */
    public final int pointerId;
    /** 按下时 X */
    public final float downX;
    /** 按下时 Y */
    public final float downY;
    /** 当前 X */
    public float currentX;
    /** 当前 Y */
    public float currentY;
    /** 按下时间戳（毫秒） */
    public final long downTime;

    /** 是否已超过触摸判定阈值，创建时为 false */
    public boolean isSlopExceeded;

    /** 相对时间（毫秒） */
    public long relativeTime;

    /** 与上一只手指的距离 */
    public float distToPrev;

    /** 上一只手指 ID，没有为 -1 */
    public int prevId;


    /**
     * The current position starts at the down point, and prevId starts at -1 to mean no previous
     * finger.
     */
    public PointerRecord(int pointerId, float downX, float downY, long downTime) {
        this.pointerId = pointerId;
        this.downX = downX;
        this.downY = downY;
        this.currentX = downX;
        this.currentY = downY;
        this.downTime = downTime;
        this.isSlopExceeded = false;
        this.relativeTime = 0;
        this.distToPrev = 0;
        this.prevId = -1;
    }

    @Override
    public String toString() {
        // The duration is measured against System.currentTimeMillis() at the time of the call, so
        // it shows elapsed time only when downTime was taken on that same clock.
        return "PointerRecord{"
                + "pointerId=" + pointerId
                + ", down=(" + downX + ", " + downY + ")"
                + ", current=(" + currentX + ", " + currentY + ")"
                + ", isSlopExceeded=" + isSlopExceeded
                + ", relativeTime=" + relativeTime + "ms"
                + ", distToPrev=" + distToPrev
                + ", prevId=" + prevId
                + ", duration=" + (System.currentTimeMillis() - downTime) + "ms"
                + "}";
    }
}
