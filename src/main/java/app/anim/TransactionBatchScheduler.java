/*
 * Collects transform requests for many AnimationTarget objects and applies them together on a
 * Choreographer frame callback. Setter calls merge into one PendingTransaction per target, flag
 * which fields were written, and post a single callback. When the callback runs, flushPending
 * pushes each entry into its target, calls commitTransform once per target, and empties the queue.
 * The process-wide instance is always built on the main thread, because the Choreographer it grabs
 * belongs to the thread that constructs it. setFullTransform and cancel bypass the frame and apply
 * at once.
 */
package app.anim;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 多容器 Transaction 合批：同帧内多次变换入队后，在 {@link Choreographer} doFrame 统一提交。
 */
public class TransactionBatchScheduler {

    /**
     * volatile lets the unsynchronised fast path in getInstance see a fully built object.
     */
    private static volatile TransactionBatchScheduler instance;

    /** 待应用的变换：setter 写入各自字段并置位标记，应用时按 has* 选用。 */
    private static class PendingTransaction {
        float translationX = 0f, translationY = 0f;
        float pivotX = 1f, pivotY = 1f;
        float scaleX = 0f, scaleY = 0f;
        boolean hasTransform = false, hasScale = false;
        boolean hasTranslationX = false, hasTranslationY = false;
        boolean hasPivotX = false, hasPivotY = false;
    }

    /**
     * Weak keys drop a target's entry once nothing else references that target. The synchronised
     * wrapper guards single calls, but iteration must hold the map's own lock, as flushPending
     * does.
     */
    private final Map<AnimationTarget, PendingTransaction> pending = Collections.synchronizedMap(new WeakHashMap<>());
    private final Choreographer.FrameCallback frameCallback;

    /** 帧间隔阈值(ns)：{@code >0} 时距上次提交不足该间隔的帧推迟提交。 */
    private long frameThreshold = 0;
    /**
     * Choreographer.getInstance() returns the calling thread's Choreographer and throws on a
     * thread without a Looper, so construction must happen on the main thread.
     */
    private final Choreographer choreographer = Choreographer.getInstance();
    /**
     * Set when a callback is posted and cleared when it is consumed or cancelled, so a burst of
     * setter calls in one frame posts only one callback.
     */
    private boolean scheduled = false;
    private int batchDepth = 0;
    /** 上次提交的帧时间戳(ns)，仅在 doFrame 中推进。 */
    private long lastFrameTime = 0;

    private TransactionBatchScheduler() {
        frameCallback = new Choreographer.FrameCallback() {
            /** 阈值放行：与上一帧间隔 ≥ 阈值或首帧 → 提交；否则等下一帧。 */
            @Override
            public void doFrame(long frameTimeNanos) {
                // A frame that arrives too soon after the last flush is skipped: the callback is
                // re-posted while work is queued, otherwise scheduled is cleared so the next
                // setter posts again.
                if (isWithinFrameWindow(frameTimeNanos)) {
                    if (!pending.isEmpty()) {
                        choreographer.postFrameCallback(this);
                    } else {
                        scheduled = false;
                    }
                    return;
                }
                // Recorded before flushing, so the next window is measured from this frame's
                // timestamp.
                lastFrameTime = frameTimeNanos;
                flushPending();
            }
        };
    }

    /** 静态引用为 null 时主线程同步完成初始化，其他线程 post 到主线程初始化后 wait()。 */
    public static TransactionBatchScheduler getInstance() {
        // Fast path for callers that arrive after initialisation, with no locking.
        if (instance != null) {
            return instance;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (TransactionBatchScheduler.class) {
                if (instance == null) {
                    instance = new TransactionBatchScheduler();
                    TransactionBatchScheduler.class.notifyAll();
                }
            }
        } else {
            // 非主线程：post 到主线程初始化，wait() 等待完成（释放锁，不阻塞主线程）
            synchronized (TransactionBatchScheduler.class) {
                if (instance == null) {
                    // wait() below releases the class monitor, so this posted runnable can take
                    // the same lock on the main thread and build the instance.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (TransactionBatchScheduler.class) {
                                if (instance == null) {
                                    instance = new TransactionBatchScheduler();
                                }
                                // notifyAll runs even if another path already built the instance,
                                // so a waiter is never left blocked.
                                TransactionBatchScheduler.class.notifyAll();
                            }
                        }
                    });
                    // The loop re-checks after each wake-up because wait() can return spuriously
                    // or through another thread's notify.
                    while (instance == null) {
                        try {
                            TransactionBatchScheduler.class.wait();
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored before the failure is rethrown, so
                            // callers up the stack can still see the interruption.
                            Thread.currentThread().interrupt();
                            throw new IllegalStateException("Interrupted while waiting for TransactionBatchScheduler init" + e);
                        }
                    }
                }
            }
        }
        return instance;
    }

    /** 移除 target 的挂起变换。 */
    public void removePending(AnimationTarget target) {
        // A callback that is already posted still fires, but it finds nothing for this target.
        pending.remove(target);
    }

    /** 帧回调执行：逐项应用挂起变换后清空队列。 */
    private void flushPending() {
        // Cleared first, so a setter called after this point posts a fresh callback instead of
        // relying on this one.
        scheduled = false;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            for (Map.Entry<AnimationTarget, PendingTransaction> e : pending.entrySet()) {
                applyPending(e.getKey(), e.getValue());
            }
            // Cleared only after every entry is applied, so each target gets exactly one apply per
            // flush.
            pending.clear();
        }
    }

    /**
     * 按 has* 将挂起变换写入 target，有写入时提交。
     *
     * @param target       动画目标
     * @param pendingTx    待应用的变换快照
     */
    private void applyPending(AnimationTarget target, PendingTransaction pendingTx) {
        if (target == null || pendingTx == null) {
            return;
        }
        // Computed up front so commitTransform is called only when at least one field was actually
        // staged.
        boolean needCommit = pendingTx.hasTransform
                || pendingTx.hasTranslationX || pendingTx.hasTranslationY;
        boolean hasScale = pendingTx.hasScale
                || pendingTx.hasPivotX || pendingTx.hasPivotY;
        if (needCommit) {
            // A whole-translation request takes precedence over the per-axis flags and writes both
            // axes in one call.
            if (pendingTx.hasTransform) {
                target.setTranslation(pendingTx.translationX, pendingTx.translationY);
            } else {
                if (pendingTx.hasTranslationX)
                    target.setTranslationX(pendingTx.translationX);
                if (pendingTx.hasTranslationY)
                    target.setTranslationY(pendingTx.translationY);
            }
        }
        if (hasScale) {
            if (pendingTx.hasScale)
                target.setScaleAndPivot(pendingTx.pivotX, pendingTx.pivotY, pendingTx.scaleX, pendingTx.scaleY);
            else {
                target.setPivot(pendingTx.scaleX, pendingTx.scaleY);
                if(pendingTx.hasPivotX)
                    target.setScaleX(pendingTx.pivotX);
                if (pendingTx.hasPivotY)
                    target.setScaleY(pendingTx.pivotY);
            }
        }
        // One commit per target per flush, after all of its fields are written.
        if (needCommit || hasScale) {
            target.commitTransform();
        }
    }

    /** 取消已预约的帧回调并立即提交挂起变换。 */
    public void cancel() {
        // The callback is removed first, so the flush below cannot be repeated by a frame that was
        // already posted.
        if (scheduled) {
            choreographer.removeFrameCallback(frameCallback);
            scheduled = false;
        }
        // flush 是批量收尾提交，不应影响 doFrame 阈值判定，临时保存并复位 lastFrameTime
        long saved = lastFrameTime;
        lastFrameTime = 0;
        flushPending();
        lastFrameTime = saved;
    }

    /** 取或建 PendingTransaction：同 target 复用同一条挂起变换。 */
    private PendingTransaction getOrCreatePending(AnimationTarget target) {
        // Reuses the entry for a target that already has one, so later calls in the same frame
        // overwrite earlier values instead of queuing a second transaction.
        PendingTransaction pendingTx = pending.get(target);
        if (pendingTx == null) {
            pendingTx = new PendingTransaction();
            pending.put(target, pendingTx);
        }
        return pendingTx;
    }

    /**
     * 立即应用完整变换（不经帧回调），应用后移出队列。
     *
     * @param target       动画目标
     */
    public void setFullTransform(AnimationTarget target,
            float pivotX, float pivotY,
            float translationX, float translationY,
            float scaleX, float scaleY) {
        // Applied synchronously on the calling thread. Flags set earlier for this target stay in
        // the reused entry, but hasTransform and hasScale take precedence during the apply.
        PendingTransaction pendingTx = getOrCreatePending(target);
        pendingTx.pivotX = pivotX;
        pendingTx.pivotY = pivotY;
        pendingTx.translationX = translationX;
        pendingTx.translationY = translationY;
        pendingTx.scaleX = scaleX;
        pendingTx.scaleY = scaleY;
        pendingTx.hasTransform = true;
        pendingTx.hasScale = true;
        applyPending(target, pendingTx);
        // Removing the entry stops the next frame from applying the same values a second time.
        pending.remove(target);
    }

    /**
     * Flags stay set until the flush clears the map, so the last values written before the frame
     * are the ones applied.
     */
    public void setTranslateAndScale(AnimationTarget target, float pivotX,float pivotY, float scaleX, float scaleY) {
        PendingTransaction pendingTx = getOrCreatePending(target);
        pendingTx.pivotX = pivotX;
        pendingTx.pivotY = pivotY;
        pendingTx.scaleX = scaleX;
        pendingTx.scaleY = scaleY;
        pendingTx.hasScale = true;
        scheduleFrame();
    }

    public void setTranslateXAndScale(AnimationTarget target, float pivotX, float scaleX, float scaleY) {
        PendingTransaction pendingTx = getOrCreatePending(target);
        pendingTx.pivotX = pivotX;
        pendingTx.scaleX = scaleX;
        pendingTx.scaleY = scaleY;
        pendingTx.hasPivotX = true;
        scheduleFrame();
    }

    public void setTranslateYAndScale(AnimationTarget target, float pivotY, float scaleX, float scaleY) {
        PendingTransaction pendingTx = getOrCreatePending(target);
        pendingTx.pivotY = pivotY;
        pendingTx.scaleX = scaleX;
        pendingTx.scaleY = scaleY;
        pendingTx.hasPivotY = true;
        scheduleFrame();
    }

    public void setTranslation(AnimationTarget target, float translationX, float translationY) {
        PendingTransaction pendingTx = getOrCreatePending(target);
        pendingTx.translationX = translationX;
        pendingTx.translationY = translationY;
        pendingTx.hasTransform = true;
        scheduleFrame();
    }

    /**
     * If setTranslation was already queued this frame, hasTransform stays true and both axes come
     * from the fields. Example: setTranslation(5,5) then setTranslationX(9) ends as
     * setTranslation(9,5).
     */
    public void setTranslationX(AnimationTarget target, float translationX) {
        PendingTransaction pendingTx = getOrCreatePending(target);
        pendingTx.translationX = translationX;
        pendingTx.hasTranslationX = true;
        scheduleFrame();
    }

    public void setTranslationY(AnimationTarget target, float translationY) {
        PendingTransaction pendingTx = getOrCreatePending(target);
        pendingTx.translationY = translationY;
        pendingTx.hasTranslationY = true;
        scheduleFrame();
    }

    /** 未预约时才 post 帧回调，避免重复注册。 */
    private void scheduleFrame() {
        // Relies on flushPending, doFrame or cancel to clear the flag; until then, later enqueues
        // ride on the callback already posted.
        if (!scheduled) {
            scheduled = true;
            choreographer.postFrameCallback(frameCallback);
        }
    }

    /** 阈值为 0 或无上一帧 → 不阻塞，提交；否则距上一次提交是否 ≥ 阈值。 */
    private boolean isWithinFrameWindow(long currentFrameTimeNanos) {
        long threshold = frameThreshold;
        if (threshold <= 0) return false;
        long last = lastFrameTime;
        if (last == 0) {
            return false;
        }
        // Returning true means the frame is too soon. Example: threshold 20 ms, last flush at 100
        // ms, frame at 116 ms gives 16 < 20, so the frame is deferred.
        return (currentFrameTimeNanos - last) < threshold;
    }

}
