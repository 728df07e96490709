/*
 * Holds one shared thread pool behind a singleton, and submit hands work to it. When the pool's
 * waiting queue holds 100 or more tasks after a submit, QualityManager is told about this
 * process's module id.
 */
package com.vivo.vcodeimpl.core;

import androidx.annotation.NonNull;

import app.quality.QualityManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VCodeThreadPool {

    private VCodeThreadPool() {}

    public static VCodeThreadPool getInstance() {
        return SingletonHolder.getInstance3();
    }

    public static class SingletonHolder {
        private static final VCodeThreadPool instance = new VCodeThreadPool();
        public static VCodeThreadPool getInstance3() {
            return instance;
        }

    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Caps core threads at 2 and yields CPU_COUNT - 1 below that. Example: 8 CPUs give 2, and a
     * single CPU gives 0.
     */
    private static final int CORE_POOL_SIZE = Math.min(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Because the queue is unbounded, ThreadPoolExecutor never needs extra threads for overflow,
     * so this maximum is not reached in practice.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2;
    private static final int KEEP_ALIVE_SECONDS = 120;
    private static final int MAX_THREAD_COUNT = 100;
    private static final BlockingQueue<Runnable> QUEUE = new LinkedBlockingQueue<>();

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Each thread gets a sequential name such as VCodeThreadPool#1, VCodeThreadPool#2,
            // which makes pool threads easy to find in thread dumps.
            Thread friendThread = new Thread(r, "VCodeThreadPool#" + threadNumber.getAndIncrement());
            friendThread.setPriority(Thread.NORM_PRIORITY);
            return friendThread;
        }
    };

    private static final Executor THREAD_POOL_EXECUTOR;
    static {

        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                QUEUE,
                THREAD_FACTORY);
        // 允许核心线程超时
        threadPoolExecutor.allowCoreThreadTimeOut(true);

        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    public void submit(Runnable runnable){
        THREAD_POOL_EXECUTOR.execute(runnable);
        // Checked after enqueuing, so every submit made while the backlog stays at or above 100
        // reports again.
        if(MAX_THREAD_COUNT <= QUEUE.size()){
            QualityManager.getInstance().onThreadCountIncrease2(ModuleIdManager.getSelfModuleId());
        }
    }
}
