/*
 * Stand-in for androidx.window.java.layout.WindowInfoTrackerCallbackAdapter, of the window-java
 * artifact, which Maven Central does not serve. Only the called members: like the library, it
 * collects WindowInfoTracker's layout flow on the given executor and hands each WindowLayoutInfo
 * to the registered consumer until the consumer is removed.
 */
package androidx.window.java.layout;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

public class WindowInfoTrackerCallbackAdapter {
    private final WindowInfoTracker tracker;
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<Consumer<?>, Job> consumerToJob = new LinkedHashMap<>();

    public WindowInfoTrackerCallbackAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    public void addWindowLayoutInfoListener(Activity activity, Executor executor, Consumer<WindowLayoutInfo> consumer) {
        Flow<WindowLayoutInfo> flow = tracker.windowLayoutInfo(activity);
        lock.lock();
        try {
            if (consumerToJob.get(consumer) != null) {
                return;
            }
            Job job = BuildersKt.launch(
                    CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor)),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    (scope, continuation) -> flow.collect((value, emitContinuation) -> {
                        consumer.accept(value);
                        return Unit.INSTANCE;
                    }, continuation));
            consumerToJob.put(consumer, job);
        } finally {
            lock.unlock();
        }
    }

    public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
        lock.lock();
        try {
            Job job = consumerToJob.remove(consumer);
            if (job != null) {
                job.cancel(null);
            }
        } finally {
            lock.unlock();
        }
    }
}
