/*
 * Provides shared execution contexts: a handler on the main looper, a handler on one dedicated
 * background HandlerThread for serialized work, and a 16-thread scheduled pool for parallel or
 * delayed tasks. init() creates each of these and must run before any other method here; the
 * posting methods use the static fields directly and throw NullPointerException while they are
 * unset. Work posted to the work handler runs one task at a time in posting order, while pool
 * tasks may run concurrently.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    private static final int FIX_THREAD_COUNT = 16;
    private static final String TAG = "FixedThreadPool";
    private static Handler sUiHandler;
    private static Handler sWorkHandler;
    private static HandlerThread sWorkerThread;

    private static ScheduledExecutorService scheduledExecutorService;

    private ThreadUtil() {
    }

    /**
     * Removes only pending posts of this exact Runnable instance from the work handler; a task
     * that is already running is not interrupted.
     */
    public static void cancelWorkThreadRunnable(Runnable runnable) {
        sWorkHandler.removeCallbacks(runnable);
    }

    public static Handler getUiHandler() {
        return sUiHandler;
    }

    /**
     * 设置控制线程优先级
     *
     * @param priority 1~10，超出范围时默认 5
     */
    public static void runOnThreadPool(final Runnable r, final int priority) {
        // The priority is set inside the task because pool threads are reused. Each wrapper sets
        // the priority of whichever thread picks it up, so an earlier task's priority does not
        // carry over. Example: priority 12 falls outside 1..10 and runs at 5.
        scheduledExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //设置优先级
                if(priority>=Thread.MIN_PRIORITY&&priority<=Thread.MAX_PRIORITY){
                    Thread.currentThread().setPriority(priority);
                }else{
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                }
                r.run();
            }
        });
    }

    /**
     * 设置控制线程优先级
     */
    public static void runOnThreadPool(final Runnable r) {
        // Resets the thread to normal priority before running, because the pooled thread may still
        // hold a priority set by an earlier task.
        scheduledExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //设置优先级
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                r.run();
            }
        });
    }

    /**
     * 设置控制线程优先级
     * @param delay 延迟毫秒数
     */
    public static void runOnThreadPool(final Runnable r, int priority,long delay) {
        // The delay counts from this call. A zero or negative delay lets the task run as soon as a
        // pool thread is free, and the same priority clamping applies when it starts.
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                //设置优先级
                if(priority>=Thread.MIN_PRIORITY&&priority<=Thread.MAX_PRIORITY){
                    Thread.currentThread().setPriority(priority);
                }else{
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                }
                r.run();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public static void runOnWorkThread(Runnable runnable) {
        sWorkHandler.post(runnable);
    }

    public static void runOnWorkThread(Runnable runnable, long delay) {
        sWorkHandler.postDelayed(runnable, delay);
    }

    /**
     * Posting with zero delay queues the task even when the caller is already on the main thread,
     * so the task never runs synchronously inside the caller.
     */
    public static void runOnUiThread(Runnable runnable) {
        sUiHandler.postDelayed(runnable, 0);
    }

    /**
     * Guards blocking work. It throws only when called on the main thread while log control is on;
     * otherwise it returns silently, so it does not enforce threading in every configuration.
     */
    public static void throwRunInUiThread() {
        if (isMainThread()) {
            if (CastLog.isLogCtrlOn()) {
                throw new RuntimeException("Can not call this method in main thread.");
            }
        }
    }

    public static Handler getWorkHandler() {
        return sWorkHandler;
    }

    /**
     * Synchronized and null-checked so repeated or concurrent calls create each resource once. The
     * worker thread is started before its looper is read, because getLooper only provides a looper
     * for a started thread.
     */
    public static synchronized void init() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("Car-HeavyWorkerThread");
            sWorkerThread.start();
        }
        if (sWorkHandler == null) {
            sWorkHandler = new Handler(sWorkerThread.getLooper());
        }
        if (scheduledExecutorService == null) {
            //创建一个固定大小的线程池，因为采用无界队列，所以实际线程数量永远不会变化
            scheduledExecutorService = Executors.newScheduledThreadPool(FIX_THREAD_COUNT);
        }
    }

    /**
     * Returns true only on a thread whose looper is the main looper; a thread without a looper
     * gets null from myLooper and compares false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
