/*
 * Tracks fingers from raw MotionEvents and keeps one PointerRecord per pointer id while that
 * pointer is down. processEvent routes each action to handlePointerDown or handlePointerUp. Down
 * records when and where each finger landed relative to the gesture's first finger and to the
 * previous one. MOVE marks a pointer as moved once it passes the slop distance. A first DOWN, the
 * last UP and CANCEL each clear the pool. Events must come from one thread: the first caller binds
 * the pool, and events from any other thread are dropped.
 */
package mirozo;

import android.view.MotionEvent;

import app.diag.RenderLog;
import app.touch.PointerRecord;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PointerTrackerPool {
    /**
     * Raw map from Integer pointer id to PointerRecord. getTrackers returns this same map cast to
     * a typed view.
     */
    public final HashMap trackers = new HashMap();
    public float slopThreshold = 0f;
    public int maxCount = 5;
    /**
     * firstDownTime and the last* fields describe the gesture's first down and its latest down.
     * They fill in relativeTime, prevId and distToPrev for later downs.
     */
    public long firstDownTime = 0L;
    public int lastPointerId = -1;
    public float lastX = 0f;
    public float lastY = 0f;
    /**
     * Held weakly, so the pool does not keep the thread reachable. reset clears the binding so
     * that the next event can bind a new thread.
     */
    public volatile WeakReference boundThread = null;

    /**
     * Clears only gesture state and the thread binding; slopThreshold and maxCount keep their
     * values.
     */
    public final void reset() {
        this.trackers.clear();
        this.firstDownTime = 0L;
        this.lastPointerId = -1;
        this.lastX = 0f;
        this.lastY = 0f;
        this.boundThread = null;
    }

    /** The same clearing, logged with the reason. */
    public final void reset(String reason) {
        MiroZoLog.log("[TL-Tracker] reset, reason=" + reason + ", dropped=" + this.trackers.size());
        reset();
    }

    /** The squared distance past which a pointer counts as moved. */
    public final void setSlopThreshold(float slopThreshold) {
        // A value of 0 or below turns off the moved check in processEvent.
        this.slopThreshold = slopThreshold;
    }

    public final void setMaxCount(int maxCount) {
        // Downs beyond this many tracked pointers are ignored, not queued.
        this.maxCount = maxCount;
    }

    /** The records of the pointers down, by pointer id. */
    public final Map<Integer, PointerRecord> getTrackers() {
        return (Map<Integer, PointerRecord>) this.trackers;
    }

    public final int getActivePointerCount() {
        return this.trackers.size();
    }

    public final void processEvent(MotionEvent event) {
        Thread current = Thread.currentThread();
        // A cleared weak reference counts as unbound, so once the bound thread is gone the current
        // thread takes over.
        Thread bound = this.boundThread != null ? (Thread) this.boundThread.get() : null;
        if (bound == null) {
            this.boundThread = new WeakReference(current);
        } else if (bound != current) {
            MiroZoLog.logWarning("[TL-Dispatch] TrackerPool.processEvent: thread switched (bound=" + bound.getName() + ", current=" + current.getName() + ")");
            return;
        }

        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        long eventTime = event.getEventTime();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first drops any records left from a gesture that never saw UP or
                // CANCEL, and lets this down set firstDownTime.
                reset();
                handlePointerDown(event, 0, eventTime);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(event, pointerIndex, eventTime);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event, pointerIndex, eventTime);
                break;

            case MotionEvent.ACTION_UP:
                // The last finger is logged and removed before the whole pool is cleared.
                handlePointerUp(event, 0, eventTime);
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                int count = event.getPointerCount();
                for (int i = 0; i < count; i++) {
                    int pid = event.getPointerId(i);
                    PointerRecord tracker = (PointerRecord) this.trackers.get(pid);
                    if (tracker != null) {
                        float cx = event.getX(i);
                        float cy = event.getY(i);

                        tracker.currentX = cx;
                        tracker.currentY = cy;

                        // Checked only until the flag is first set, so the flag latches. The
                        // threshold is compared with the squared distance: with threshold 100, a
                        // move of (6, 8) gives 36 + 64 = 100, which is not over it, so the pointer
                        // has not yet moved.
                        if (!tracker.isSlopExceeded && this.slopThreshold > 0f) {
                            float dx = cx - tracker.downX;
                            float dy = cy - tracker.downY;
                            if (dx * dx + dy * dy > this.slopThreshold) {
                                tracker.isSlopExceeded = true;
                            }
                        }

                        // The square root is taken only for this log line.
                        if (MiroZoLog.enabled) {
                            float dist = (float) Math.sqrt((cx - tracker.downX) * (cx - tracker.downX) + (cy - tracker.downY) * (cy - tracker.downY));
                            boolean slopExceeded = tracker.isSlopExceeded;
                            if (MiroZoLog.enabled) {
                                if (MiroZoLog.verboseEnabled) RenderLog.verbose("MiroZo", String.format("[TL-Tracker] id:%d, MOVE, dist=%.1f, slopExceeded=%b", pid, dist, slopExceeded));
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Each pointer still down is logged as cancelled before the pool is cleared.
                for (Map.Entry entry : (Set<Map.Entry>) this.trackers.entrySet()) {
                    Integer pid = (Integer) entry.getKey();
                    PointerRecord t = (PointerRecord) entry.getValue();
                    if (MiroZoLog.enabled) {
                        RenderLog.warn("MiroZo", String.format("[TL-Tracker] id:%d, CANCEL, reason=%s", pid, "MotionEvent.CANCEL"));
                    }
                }
                reset();
                break;

            default:
                break;
        }
    }

    public final void handlePointerDown(MotionEvent event, int pointerIndex, long eventTime) {
        // When the pool is full the new pointer gets no record, so its MOVEs are skipped and its
        // UP logs an UP-without-DOWN warning.
        if (this.trackers.size() >= this.maxCount) {
            MiroZoLog.logWarning("[TL-Dispatch] TrackerPool.handlePointerDown: maxCount=" + this.maxCount + " reached, return");
            return;
        }

        int pid = event.getPointerId(pointerIndex);
        float cx = event.getX(pointerIndex);
        float cy = event.getY(pointerIndex);

        PointerRecord tracker = new PointerRecord(pid, cx, cy, eventTime);

        // The first finger of a gesture becomes the time origin and has no predecessor.
        if (this.trackers.isEmpty()) {
            this.firstDownTime = eventTime;
            tracker.relativeTime = 0L;
            tracker.prevId = -1;
            tracker.distToPrev = 0f;
        } else {
            long refTime = this.firstDownTime;
            float prevX = this.lastX;
            float prevY = this.lastY;
            int prevId = this.lastPointerId;

            // Example: first down at 1000 ms at (0, 0), second down at 1050 ms at (30, 40). The
            // second gets relativeTime 50, prevId set to the first id, and distToPrev 50.
            tracker.relativeTime = eventTime - refTime;
            tracker.prevId = prevId;

            if (prevId >= 0) {
                float ddx = cx - prevX;
                float ddy = cy - prevY;
                tracker.distToPrev = (float) Math.sqrt(ddx * ddx + ddy * ddy);
            } else {
                tracker.distToPrev = 0f;
            }
        }

        // The previous-pointer fields always follow the latest down. They are not rolled back when
        // that finger lifts.
        this.lastPointerId = pid;
        this.lastX = cx;
        this.lastY = cy;

        // A repeated id overwrites its earlier record.
        this.trackers.put(pid, tracker);

        if (MiroZoLog.enabled) {
            RenderLog.info("MiroZo", String.format("[TL-Tracker] id:%d, DOWN at (%.1f, %.1f)", pid, cx, cy));
        }

        // 手指压下事件
        if (MiroZoLog.enabled) {
            if (MiroZoLog.traceEnabled) RenderLog.debug("MiroZo", String.format("[TL-Event] %s, id=%d, pos=(%.1f, %.1f)", "POINTER_DOWN", pid, cx, cy));
        }
    }

    public final void handlePointerUp(MotionEvent event, int pointerIndex, long eventTime) {
        int pid = event.getPointerId(pointerIndex);
        PointerRecord tracker = (PointerRecord) this.trackers.get(pid);

        if (tracker != null) {
            float cx = event.getX(pointerIndex);
            float cy = event.getY(pointerIndex);

            tracker.currentX = cx;
            tracker.currentY = cy;

            long duration = eventTime - tracker.downTime;

            if (MiroZoLog.enabled) {
                RenderLog.info("MiroZo", String.format("[TL-Tracker] id:%d, UP, duration=%dms", pid, duration));
            }

            // 手指抬起事件
            float upX = tracker.currentX, upY = tracker.currentY;
            if (MiroZoLog.enabled) {
                if (MiroZoLog.traceEnabled) RenderLog.debug("MiroZo", String.format("[TL-Event] %s, id=%d, pos=(%.1f, %.1f)", "POINTER_UP", pid, upX, upY));
            }

            // 只从 trackers 里移除，不重置任何持久状态
            this.trackers.remove(pid);
        } else {
            if (MiroZoLog.enabled) {
                RenderLog.warn("MiroZo", String.format("[TL-Tracker] id:%d, LIFECYCLE ISSUE: %s", pid, "UP without matching DOWN"));
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PointerTrackerPool{" + "activeCount=" + this.trackers.size() + ", maxCount=" + this.maxCount + ", pointers=[");
        boolean first = true;
        for (Map.Entry entry : (Set<Map.Entry>) this.trackers.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(((PointerRecord) entry.getValue()).toString());
            first = false;
        }
        sb.append("]}");
        return sb.toString();
    }
}
