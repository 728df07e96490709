/*
 * Funnels tracker work onto one single-thread executor whose threads are named TrackerCore-N and
 * run at maximum priority. A static enabled flag gates submit and execute. After stop, tasks are
 * dropped with a log line and submit returns null until start sets the flag again.
 */
package tracker;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import log.SensitiveLog;

public final class TrackerExecutor {

	public static final String TAG = RuleUtil.genTag(TrackerExecutor.class);

	public static boolean enabled = true;
	public static ExecutorService executor;

	public TrackerExecutor() {
		// Assigns the static executor, so it exists once the holder has created the singleton.
		executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			public final AtomicInteger threadCounter = new AtomicInteger(1);
			@Override
			public Thread newThread(Runnable r) {
				// The counter numbers threads from 1; a thread the executor starts in place of a
				// dead one gets the next number.
				Thread thread = new Thread(r, StringUtil.concat("TrackerCore", "-", threadCounter.getAndIncrement()));
				// 设置线程的优先级
				if (thread.getPriority() != Thread.MAX_PRIORITY) {
					thread.setPriority(Thread.MAX_PRIORITY);
				}
				return thread;
			}
		});
	}

	public abstract static class ExecutorHolder {
		public static final TrackerExecutor instance = new TrackerExecutor();


		public static TrackerExecutor getInstance() {
			return instance;
		}
	}

	public static TrackerExecutor getInstance() {
		return ExecutorHolder.getInstance();
	}

	public Future submit(Callable callable) {
		if (!enabled) {
			SensitiveLog.log(TAG, "thread had stop");
			// Callers get a null Future while the executor is stopped.
			return null;
		}
		return executor.submit(callable);
	}

	public void execute(Runnable runnable) {
		if (!enabled) {
			SensitiveLog.log(TAG, "thread had stop");
			return;
		}
		executor.execute(runnable);
	}

	public void start() {
		enabled = true;
	}

	public void stop() {
		// Only blocks new work; tasks already queued still run.
		enabled = false;
	}
}
