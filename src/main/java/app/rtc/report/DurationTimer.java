/*
 * Millisecond stopwatch based on wall-clock time, where zero in either field means unset. start
 * sets startTime and clears endTime, measureElapsed stamps endTime and returns the span, and
 * getDuration reads that span back later without stamping again.
 */
package app.rtc.report;

/**
 * 耗时统计器，用于计算各阶段业务耗时
 */
public class DurationTimer {
    public long startTime = 0L;
    public long endTime = 0L;

    // 记录结束时间并返回从开始到现在的耗时，未开始时返回0
    public long measureElapsed() {
        if (startTime <= 0) return 0;
        endTime = System.currentTimeMillis();
        return endTime - startTime;
    }

    public long getDuration() {
        // Returns 0 until both start and a measureElapsed call have happened; for example, start
        // at 1000 and measure at 1600 gives 600.
        if (startTime <= 0 || endTime <= 0) return 0;
        return endTime - startTime;
    }

    public boolean isStopped() {
        return endTime > 0;
    }

    public boolean isStarted() {
        return startTime > 0;
    }

    public void reset() {
        startTime = 0;
        endTime = 0;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        endTime = 0; // 清除上次结束时间
    }
}
