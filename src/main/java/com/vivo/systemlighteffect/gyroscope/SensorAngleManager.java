/*
 * Runs one shared gyroscope angle calculator for any number of registered callbacks and fans each
 * attitude update out to them. Registering the first callback starts the calculator on a dedicated
 * HandlerThread and arms a 60-second main-thread timeout that clears everything. Removing the last
 * callback, or calling clearAllCallback, stops the calculator. Each update gives every callback
 * its own SensorData, seeded from the shared first reading mInitData, and re-arms a 2-second
 * runnable that reports stable angles and drops that baseline. A WeakHashMap of view roots records
 * which ones are GPU-frequency suppressed, so the utility is only called when the requested state
 * changes.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

import app.diag.RenderLog;
import app.diag.ReflectionHelper;
import app.diag.TraceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import callMe.DebugLogger;

import callMe.DebugLog;


/**
 * 角度传感器管理
 */
@Keep
public final class SensorAngleManager {
    private static final String TAG = "SensorAngleManager";
    // 单例对象
    private static volatile SensorAngleManager sInstance;

    /**
     * Keys are view root objects and values are their last applied suppressed flag; weak keys let
     * a dropped view root fall out of the map on its own. Created lazily and set back to null by
     * resetViewRootImplSuppressedGpuFreq.
     */
    private WeakHashMap<Object, Boolean> mViewRootImplRefMap;
    // 配置信息
    private final SensorConfig mSensorConfig = new SensorConfig();
    // 角度传感器计算引擎
    private SensorAngleCalculator mCalculator;
    // 角度稳定状态的监听回调
    private final List<SensorAngleCallback> mCallbackList = new CopyOnWriteArrayList<>();
    // 角度信息
    private final Map<SensorAngleCallback, SensorData> mDataMap = new ConcurrentHashMap<>();
    // 角度计算对象，用来控制单线程
    private final Object mLock = new Object();
    // 主线程的 Handler，主要是回调、计时、回收使用
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 串行线程的 Handler，主要是开启、停止传感器、计算角度使用
    private final Handler mThreadHandler;
    // app是否使用ui刷新角度稳定UI
    private boolean mUiRefresh = true;
    // 设置角度稳定状态处理
    private Runnable mStableRunnable = null;
    // 60秒超时回收的处理
    private Runnable mTimeoutRunnable = null;
    // 记录初始数据
    private SensorData mInitData = null;
    // 记录缓存的数据
    private SensorData mCacheData = null;
    // 记录缓存的角度
    private float mCacheAngle = 0.0f;

    /**
     * Always applies the change, because checkCallbackSize is false here, even while callbacks are
     * still registered.
     */
    public void setMaterialSuppressedGpuFreq(View view, boolean suppressed) {
        setMaterialSuppressedGpuFreq(view, suppressed, false);
    }

    /**
     * Passes 0 for maxRotateRate, and 0 passes the non-negative check, so this overload also sets
     * the maximum rotate rate to 0.
     */
    public void setSensorConfig(int sensorDelay, int sensorType, int sensorMode, int sensorAngle, int sensorAxis, int sensorUiFps) {
        setSensorConfig(sensorDelay, sensorType, sensorMode, sensorAngle, sensorAxis, sensorUiFps, 0);
    }


    /**
     * 设置素材视图的渲染频率
     *
     * @param view       视图
     * @param suppressed true=设置最低渲染频率,false=恢复默认渲染频率
     */
    public void setMaterialSuppressedGpuFreq(View view, boolean suppressed, boolean checkCallbackSize) {
        // A null view returns before the lock is taken and leaves the cache untouched.
        if (view == null) {
            RenderLog.info(TAG, "setMaterialSuppressedGpuFreq(): view is null");
            return;
        }

        // Locks on this, the same monitor used by resetViewRootImplSuppressedGpuFreq and the
        // timeout bookkeeping, so cache reads and writes cannot interleave with a reset.
        synchronized (this) {
            // 仍有回调时，按需跳过恢复频率
            if (checkCallbackSize && !suppressed && !mCallbackList.isEmpty()) {
                if (SensorAngleUtils.logDebug) {
                    RenderLog.debug(TAG, "setMaterialSuppressedGpuFreq(): checkCallback return");
                }
                return;
            }

            Object viewRootImpl;
            try {
                viewRootImpl = view.getViewRootImpl();
            } catch (Throwable e) {
                // If the direct call throws, the same method name is invoked reflectively; a null
                // from either path ends the call below.
                viewRootImpl = ReflectionHelper.invokeMethod(view, "getViewRootImpl", null, null);
            }
            if (viewRootImpl == null) {
                RenderLog.info(TAG, "setMaterialSuppressedGpuFreq(): viewRootImpl is null");
                return;
            }
            // The map can be null after a reset, so it is recreated on the first use that follows.
            if (mViewRootImplRefMap == null) {
                mViewRootImplRefMap = new WeakHashMap<>();
            }
            int freq = suppressed ? 60000 : 0;
            // A cached root is only touched when its state flips. For example, two suppress=true
            // calls in a row make one utility call; a false call after them makes a second.
            if (mViewRootImplRefMap.containsKey(viewRootImpl)) {
                boolean suppressedInCache = mViewRootImplRefMap.get(viewRootImpl);
                if (SensorAngleUtils.logDebug) {
                    RenderLog.debug(TAG, "setMaterialSuppressedGpuFreq(): cache suppressed=" + suppressedInCache + ", suppress=" + suppressed);
                }
                if (suppressedInCache != suppressed) {
                    SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, suppressed, freq);
                    mViewRootImplRefMap.put(viewRootImpl, suppressed);
                }
            } else {
                if (SensorAngleUtils.logDebug) {
                    RenderLog.debug(TAG, "setMaterialSuppressedGpuFreq(): suppress=" + suppressed);
                }
                SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, suppressed, freq);
                mViewRootImplRefMap.put(viewRootImpl, suppressed);
            }
        }
    }

    /**
     * 设置传感器配置，小于0的参数不生效
     *
     * @param sensorDelay   陀螺仪传感器采集频率, 默认1
     * @param sensorType    陀螺仪传感器类型, 默认66629
     * @param sensorMode    陀螺仪传感器角度模式, 默认1
     * @param sensorAngle   陀螺仪传感器角度类型, 默认3
     * @param sensorAxis    陀螺仪传感器使用轴, 默认0
     * @param sensorUiFps   UI更新帧率, 默认30
     * @param maxRotateRate 最大旋转速率, 默认100
     */
    public void setSensorConfig(int sensorDelay, int sensorType, int sensorMode, int sensorAngle, int sensorAxis,
                                int sensorUiFps, int maxRotateRate) {
        // Each argument below is applied only when it is zero or more. For example,
        // setSensorConfig(-1, 5, -1, -1, -1, -1, -1) changes only the sensor type and keeps every
        // other stored value.
        if (sensorDelay >= 0) {
            mSensorConfig.setSensorDelay(sensorDelay);
        }
        if (sensorType >= 0) {
            mSensorConfig.setSensorType(sensorType);
        }
        if (sensorMode >= 0) {
            mSensorConfig.setSensorMode(sensorMode);
        }
        if (sensorAngle >= 0) {
            mSensorConfig.setSensorAngle(sensorAngle);
        }
        if (sensorAxis >= 0) {
            mSensorConfig.setSensorAxis(sensorAxis);
        }
        if (sensorUiFps >= 0) {
            mSensorConfig.setSensorUiFps(sensorUiFps);
        }
        if (maxRotateRate >= 0) {
            mSensorConfig.setMaxRotateRate(maxRotateRate);
        }
        // Logs the raw arguments, including the negative ones that were skipped, so the log is not
        // the stored config.
        DebugLogger.appendAndLog(new StringBuilder("setSensorConfig(): delay=").append(sensorDelay)
                .append(", type=").append(sensorType)
                .append(", mode=").append(sensorMode)
                .append(", angle=").append(sensorAngle)
                .append(", axis=").append(sensorAxis)
                .append(", fps=").append(sensorUiFps)
                .append(", maxRotateRate="), maxRotateRate, TAG);
    }


    /**
     * The config defaults are set before the worker thread exists. Only getInstance calls this
     * constructor, so one thread is created per process instance.
     */
    private SensorAngleManager() {
        initSensorConfig();
        // The thread's hashCode suffix matches the hashCode printed by logInfo, which ties log
        // lines to this instance.
        HandlerThread thread = new HandlerThread("SensorAngle-" + this.hashCode(), Process.THREAD_PRIORITY_DISPLAY);
        thread.start();
        mThreadHandler = thread.getThreadHandler();
    }

    @NonNull
    private Runnable createStableRunnable() {
        // Runs on the main handler once updates have paused for 2 seconds, after a value-3 shake,
        // or on resetStableAngle.
        return () -> {
            DebugLogger.appendAndLog(new StringBuilder("StableRunnable onAngleStable, "), logInfo(), TAG);
            // The baseline is captured and then cleared, so the next attitude update starts a new
            // rotation with a fresh mInitData, and getRotateAngleCache re-clones from it.
            SensorData initSensorData = mInitData;
            mInitData = null;
            mCacheData = null;
            TraceUtils.traceBegin("SensorAngleStable");
            for (SensorAngleCallback callback : mCallbackList) {
                try {
                    // A callback may have no entry yet, or its entry may already have been
                    // removed; isChangedAngle returns false for null data, so such callbacks are
                    // skipped.
                    SensorData sensorData = mDataMap.get(callback);
                    // 判断角度是否发生变化，变化了才允许清除
                    if (isChangedAngle(sensorData, initSensorData, "StableRunnable")) {
                        // Returning true drops the callback's data, and its next update re-seeds
                        // it from the new baseline. Returning false keeps accumulating from the
                        // old one.
                        if (callback.onStableAngle(sensorData)) {
                            // 一次性回收，不参与角度计算
                            mDataMap.remove(callback);
                        }
                    }
                } catch (Exception e) {
                    RenderLog.errorWithCause(TAG, "StableRunnable onAngleStable(): ", e);
                }
            }
            TraceUtils.traceEnd();
        };
    }

    @NonNull
    private AttitudeListener createAttitudeListener() {
        // The listener is attached once, when the calculator is first created on the worker
        // thread. Every field it touches is also read by main-thread code.
        return new AttitudeListener() {
            @Keep
            @Override
            public void onAttitudeUpdate(float[] angles, float[] quat, long timestamp, int violentShake) {
                // angles数组：0为Pitch，1为Roll，2为Yaw
                float pitch = angles[0];
                float roll = angles[1];
                float yaw = angles[2];
                RenderLog.debug(TAG, "onAttitudeUpdate(): shakeState=" + violentShake + ", euler=" + Arrays.toString(angles) + ", quaternion=" + Arrays.toString(quat) + ", timestamp=" + timestamp
                        + ", initData=" + mInitData);

                // 不使用UI刷新时不处理
                if (!mUiRefresh) {
                    return;
                }

                // 设置角度稳定后清除的延迟事件
                Runnable stableRunnable = mStableRunnable;
                // Reuses a single runnable instance so removeCallbacks can cancel the pending one;
                // only the first update after a clear creates it.
                if (stableRunnable != null) {
                    mHandler.removeCallbacks(stableRunnable);
                } else {
                    stableRunnable = createStableRunnable();
                    mStableRunnable = stableRunnable;
                }

                // 处理剧烈晃动
                if (violentShake == 3) {
                    // The pending delayed run was removed just above, so this posts the stable
                    // pass immediately and skips the per-callback update for this sample.
                    mHandler.post(stableRunnable);
                    RenderLog.info(TAG, "onAttitudeUpdate(): return by violent shake");
                    return;
                }

                // 迟滞延迟事件，以免在角度波动时多次过回调
                mHandler.postDelayed(stableRunnable, 2000L);

                // Because every update removes and re-posts the runnable, the stable pass only
                // runs 2000 ms after the last update. For example, updates every 33 ms keep
                // delaying it until they stop.
                TraceUtils.traceBegin("SensorAngleUpdate");
                // 把计算结果发送到对应的回调中
                for (SensorAngleCallback callback : mCallbackList) {
                    try {
                        // The first callback to get data in a rotation sets mInitData from this
                        // sample, and every later one copies that same baseline. Each callback
                        // therefore holds its own object, but all of them start from one reading.
                        SensorData sensorData = mDataMap.computeIfAbsent(callback, key -> {
                            // 记录旋转角度的初始值
                            if (mInitData == null) {
                                mInitData = new SensorData(roll, pitch, yaw, quat, timestamp);
                            }

                            // 初始值在一次旋转中只被记录一次
                            return new SensorData(mInitData.getRoll(), mInitData.getPitch(), mInitData.getYaw(), mInitData.getQuaternion(), mInitData.getTimestamp());
                        });

                        // 根据每次计算的结果更新角度
                        updateSensorData(sensorData, roll, pitch, yaw, quat, timestamp);

                        // 回调结果
                        callback.onAngleUpdate(sensorData);
                    } catch (Exception e) {
                        RenderLog.errorWithCause(TAG, "onAttitudeUpdate(): ", e);
                    }
                }
                TraceUtils.traceEnd();
            }
        };
    }

    /**
     * 单例方式，减少传感器资源消耗
     *
     * @return 角度传感器管理对象
     */
    public static SensorAngleManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (sInstance == null) {
            synchronized (SensorAngleManager.class) {
                if (sInstance == null) {
                    sInstance = new SensorAngleManager();
                }
            }
        }
        return sInstance;
    }


    private void initSensorConfig() {
        // Defaults applied at construction; updateDebugSensorConfig can later override them when
        // the first callback registers.
        setSensorConfig(1, 66629, 1, 3, 0, 30, 100);
    }

    /**
     * 判断角度变化是否正常
     *
     * @param angleData 角度数据
     * @param initData  初始角度数据
     * @param tag       日志标记
     * @return true表示有变化，false表示无变化，无效
     */
    private boolean isChangedAngle(SensorData angleData, SensorData initData, String tag) {
        boolean result = false;
        // Missing data counts as unchanged, so no stable or reset callback fires for it.
        if (angleData == null) {
            DebugLogger.appendAndLog(new StringBuilder().append(tag).append(" isChangedAngle: data is null, "), logInfo(), TAG);
        } else if (initData == null) {
            // With no baseline, the decision is handed to SensorData's own isChangedAngle.
            result = angleData.isChangedAngle();
            DebugLogger.appendAndLog(new StringBuilder().append(tag).append(" isChangedAngle=").append(result).append(", "), logInfo(), TAG);
        } else {
            // Dividing by 1,000,000 treats timestamps as nanoseconds; the value is only logged.
            int escapedMs = (int) ((angleData.getTimestamp() - initData.getTimestamp()) / 1000000);
            float changeRoll = Math.abs(angleData.getRoll() - initData.getRoll());
            float changePitch = Math.abs(angleData.getPitch() - initData.getPitch());
            float changeYaw = Math.abs(angleData.getYaw() - initData.getYaw());
            // Any single axis moving by more than 3 counts. For example, roll 10 to 14.5 gives
            // 4.5, which is changed, while all three axes moving by 2.9 is not.
            boolean changed = changeRoll > 3 || changePitch > 3 || changeYaw > 3;
            result = changed;
            DebugLogger.appendAndLog(new StringBuilder().append(tag).append(" isChangedAngle=").append(result)
                    .append(", escapedMs=").append(escapedMs)
                    .append(", changeRoll=").append(changeRoll)
                    .append(", changePitch=").append(changePitch)
                    .append(", changeYaw=").append(changeYaw)
                    .append(", "), logInfo(), TAG);
        }
        return result;
    }

    private String logInfo() {
        return "callbackList.size=" + mCallbackList.size() + ", hashCode=" + this.hashCode();
    }

    private void resetViewRootImplSuppressedGpuFreq() {
        synchronized (this) {
            if (mViewRootImplRefMap != null) {
                RenderLog.debug(TAG, "resetViewRootImplSuppressedGpuFreq(): " + mViewRootImplRefMap.size());
                // Every tracked root is restored with false and 0 before the map is dropped, so no
                // suppression is left behind when sensing stops.
                for (Object viewRootImpl : mViewRootImplRefMap.keySet()) {
                    SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, false, 0);
                }
                mViewRootImplRefMap.clear();
                mViewRootImplRefMap = null;
            } else {
                RenderLog.debug(TAG, "resetViewRootImplSuppressedGpuFreq(): null");
            }
        }
    }

    private void startCalculator(Context context, SensorConfig config, String from) {
        // When the sensor is disabled, the method returns before the timeout is armed, so no
        // 60-second cleanup is scheduled.
        if (SensorAngleUtils.isSensorDisable(context)) {
            RenderLog.info(TAG, "startCalculator(): from " + from + ", return by sensor disabled!");
            return;
        }
        // Read again on each start; when false, the attitude listener ignores all updates.
        mUiRefresh = SensorAngleUtils.getSensorUiRefresh(context);
        RenderLog.info(TAG, "startCalculator(): mUiRefresh=" + mUiRefresh + ", mCalculator=" + mCalculator);
        // The baseline and cache are cleared on the caller's thread, before the worker starts the
        // sensor.
        mInitData = null;
        mCacheData = null;
        // Creation and start run on the serial worker under mLock, so they cannot overlap a stop
        // posted by stopCalculator. Start failures are only logged.
        mThreadHandler.post(() -> {
            synchronized (mLock) {
                if (mCalculator == null) {
                    mCalculator = new SensorAngleCalculator();
                    mCalculator.setListener(createAttitudeListener());
                }
                try {
                    mCalculator.start(context, config);
                } catch (Throwable e) {
                    RenderLog.errorWithCause(TAG, "startCalculator(): ", e);
                }
            }
        });
        synchronized (this) {
            // Each start cancels the pending timeout and re-posts it, so the 60 seconds count from
            // the most recent first registration.
            if (mTimeoutRunnable != null) {
                mHandler.removeCallbacks(mTimeoutRunnable);
            } else {
                // When it fires, the timeout flushes a stable pass first. clearAllCallback is
                // posted after it, so it runs once that pass has been delivered.
                mTimeoutRunnable = () -> {
                    RenderLog.info(TAG, "startCalculator(): timeout");
                    resetStableAngle();
                    mHandler.post(() -> {
                        // 结束待执行的任务，开始清理
                        clearAllCallback(null);
                    });
                };
            }
            mHandler.postDelayed(mTimeoutRunnable, 60000L);
        }
    }

    private void stopCalculator(String from) {
        RenderLog.info(TAG, "stopCalculator(): from " + from + ", mCalculator=" + mCalculator);
        // A stop is queued behind any pending start on the worker thread, so a start followed by a
        // stop leaves no running calculator.
        mInitData = null;
        mCacheData = null;
        mThreadHandler.post(() -> {
            synchronized (mLock) {
                if (mCalculator != null) {
                    try {
                        mCalculator.stop();
                    } catch (Throwable e) {
                        RenderLog.errorWithCause(TAG, "stopCalculator(): ", e);
                    } finally {
                        // Nulling the calculator in finally means the next start always builds a
                        // new one with a new listener, even if stop threw.
                        mCalculator = null;
                    }
                }
            }
        });
        // Cancels the pending 60-second timeout without clearing the runnable, so startCalculator
        // can re-post the same instance.
        synchronized (this) {
            if (mTimeoutRunnable != null) {
                mHandler.removeCallbacks(mTimeoutRunnable);
            }
        }
    }


    /**
     * 获取debug模式下设置的传感器配置数据
     *
     * @param context 上下文对象
     */
    private void updateDebugSensorConfig(Context context) {
        try {
            int sensorDelay = SensorAngleUtils.getSensorDelay(context);
            int sensorType = SensorAngleUtils.getSensorType(context);
            int sensorMode = SensorAngleUtils.getSensorMode(context);
            int sensorAngle = SensorAngleUtils.getSensorAngle(context);
            int sensorAxis = SensorAngleUtils.getSensorAxis(context);
            int sensorUiFps = SensorAngleUtils.getSensorUiFps(context);
            // Negative values returned by the debug getters are skipped by setSensorConfig;
            // maxRotateRate is always set to 100 here.
            setSensorConfig(sensorDelay, sensorType, sensorMode, sensorAngle, sensorAxis, sensorUiFps, 100);
        } catch (Exception e) {
            RenderLog.errorWithCause(TAG, "updateDebugSensorConfig(): ", e);
        }
    }

    /**
     * 每次计算后更新角度信息
     *
     * @param data      角度传感器数据
     * @param roll      Roll角度
     * @param pitch     Pitch角度
     * @param yaw       Yaw角度
     * @param quat      四元数
     * @param timestamp 时间戳
     */
    private void updateSensorData(SensorData data, float roll, float pitch, float yaw, float[] quat, long timestamp) {
        // 对比角度，计算偏移量
        data.setDeltaRoll(roll - data.getRoll());
        // The deltas are measured against the angles this object held before this call, so they
        // are per-sample changes, not changes from the baseline.
        data.setDeltaPitch(pitch - data.getPitch());
        data.setDeltaYaw(yaw - data.getYaw());

        // 设置最新的角度
        data.setRoll(roll);
        // The new angles replace the old ones only after the deltas are computed; setting them
        // first would make every delta zero.
        data.setPitch(pitch);
        data.setYaw(yaw);

        // 设置最近一次变化的时间戳
        data.setTimestamp(timestamp);

        // 设置四元数
        data.setQuaternion(quat);
    }

    /**
     * 清除所有的回调以及内部角度计算监听器以解绑资源引用
     *
     * @param context 上下文对象
     */
    public void clearAllCallback(Context context) {
        // The context is only logged. No onReset is sent to the callbacks being dropped, unlike
        // unregisterCallback.
        RenderLog.info(TAG, "clearAllCallback(): context=" + context + ", " + logInfo());
        mCallbackList.clear();
        mDataMap.clear();
        // Teardown matches unregisterCallback's empty-list branch: GPU frequency reset, calculator
        // stop, then the stable runnable is cancelled and dropped.
        resetViewRootImplSuppressedGpuFreq();
        stopCalculator("clearAllCallback");
        if (mStableRunnable != null) {
            mHandler.removeCallbacks(mStableRunnable);
            mStableRunnable = null;
        }
    }

    /**
     * 从角度Data中获取的角度未发生变化时从缓存角度获取，以避免每次创建Data计算出角度
     *
     * @param angleData 角度Data
     * @return 返回旋转角度
     */
    public float getRotateAngleCache(SensorData angleData) {
        // Null input yields 0 and leaves the cache unchanged.
        if (angleData == null) {
            if (SensorAngleUtils.logDebug) {
                RenderLog.debug(TAG, "getCacheAngleData(): data is null");
            }
            return 0.0f;
        }
        // With at most one callback there is nothing to share, so the angle is computed directly
        // from the given data every time.
        if (mCallbackList.size() <= 1) {
            // 一个监听获取角度不缓存角度，不比误差
            return angleData.getRotateAngle();
        }
        SensorData cacheData = mCacheData;
        // When the given data equals the cached copy, as reported by SensorData.equals, the stored
        // angle is returned without recomputing.
        if (angleData.equals(cacheData)) {
            if (SensorAngleUtils.logDebug) {
                DebugLog.appendAndLog(new StringBuilder("getCacheAngleData(): "), mCacheAngle, TAG);
            }
            return mCacheAngle;
        } else {
            // The cache is empty at the start of each rotation, because start, stop and the stable
            // pass all clear it. It is rebuilt as a copy of mInitData, or skipped when no baseline
            // exists.
            if (cacheData == null) {
                // 克隆缓存对象
                mCacheAngle = 0.0f;
                if (mInitData == null) {
                    return angleData.getRotateAngle();
                } else {
                    cacheData = new SensorData(mInitData.getRoll(), mInitData.getPitch(), mInitData.getYaw(),
                            mInitData.getQuaternion(), mInitData.getTimestamp());
                }
            }
            // Copies the given angles into the cache, which also updates its deltas, so the next
            // equal request is served from the cache.
            updateSensorData(cacheData, angleData.getRoll(), angleData.getPitch(), angleData.getYaw(),
                    angleData.getQuaternion(), angleData.getTimestamp());
            mCacheAngle = cacheData.getRotateAngle();
            mCacheData = cacheData;
            return mCacheAngle;
        }
    }

    /**
     * 发送角度计算对应的线程中处理
     *
     * @param runnable Runnable
     */
    public void postBgThread(Runnable runnable) {
        // Null is ignored. Work posted here shares the serial queue with calculator start and
        // stop.
        if (runnable != null) {
            mThreadHandler.post(runnable);
        }
    }


    /**
     * 主线程执行任务
     *
     * @param runnable Runnable
     */
    public void postOnMainThreadIfNeed(Runnable runnable) {
        // On the main thread the task runs inline and synchronously; from any other thread it is
        // queued on the main handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void registerCallback(Context context, SensorAngleCallback callback) {
        Context appLicationContext = SensorAngleUtils.getAppLicationContext(context);
        // Registration needs both a resolvable application context and a callback; otherwise it
        // logs and returns without starting anything.
        if (appLicationContext == null || callback == null) {
            RenderLog.error(TAG, "registerCallback(): invalid data, context=" + context
                    + ", appContext=" + appLicationContext + ", callback=" + callback + ", " + logInfo());
            return;
        }
        // 列表为空时启动传感器计算
        if (mCallbackList.isEmpty()) {
            // 调试模式下使用本地调试配置
            if (SensorAngleUtils.debugSensor(appLicationContext)) {
                // Debug config is read only when the list is empty, before the first start, so it
                // applies to the sensor run that this call begins.
                updateDebugSensorConfig(appLicationContext);
            }
            // The start is triggered before the duplicate check. A duplicate callback is rejected
            // just below, but the calculator stays running.
            startCalculator(appLicationContext, mSensorConfig, "registerCallback");
        }

        if (mCallbackList.contains(callback)) {
            return;
        }
        DebugLogger.appendAndLog(new StringBuilder("registerCallback(): context=").append(context)
                .append(", appContext=").append(appLicationContext)
                .append(", callback=").append(callback)
                .append(", "), logInfo(), TAG);
        // A CopyOnWriteArrayList, so loops already iterating in the listener keep their snapshot
        // and see this callback from the next update.
        mCallbackList.add(callback);
    }

    public void resetStableAngle() {
        DebugLogger.appendAndLog(new StringBuilder("resetStableAngle(): "), logInfo(), TAG);
        // Same reuse pattern as the attitude listener: the pending run is cancelled and one
        // immediate run is posted instead.
        Runnable stableRunnable = mStableRunnable;
        if (stableRunnable != null) {
            mHandler.removeCallbacks(stableRunnable);
        } else {
            stableRunnable = createStableRunnable();
            mStableRunnable = stableRunnable;
        }
        mHandler.post(stableRunnable);
    }


    public void unregisterCallback(Context context, SensorAngleCallback callback) {
        if (callback == null) {
            return;
        }

        // Both the list entry and the data entry are removed before the result is checked, so
        // stale data is cleared even when the callback was not registered.
        boolean result = mCallbackList.remove(callback);
        SensorData data = mDataMap.remove(callback);

        // callback已取消，不参与回调
        if (!result) {
            if (SensorAngleUtils.logDebug) {
                RenderLog.debug(TAG, "unregisterCallback(): result false");
            }
            return;
        }

        // The removed data is compared with the current baseline, and onReset fires only when some
        // axis moved by more than 3.
        if (isChangedAngle(data, mInitData, "unregisterCallback")) {
            TraceUtils.traceBegin("SensorAngleReset-unregister");
            // 角度变化时回调重置
            callback.onReset();
            TraceUtils.traceEnd();
        }

        DebugLogger.appendAndLog(new StringBuilder("unregisterCallback(): context=").append(context)
                .append(", callback=").append(callback)
                .append(", "), logInfo(), TAG);
        // 回调列表为空时停止陀螺仪
        if (mCallbackList.isEmpty()) {
            // Cleanup happens only when this removal empties the list; while other callbacks
            // remain, the sensor keeps running.
            resetViewRootImplSuppressedGpuFreq();
            stopCalculator("unregisterCallback");

            if (mStableRunnable != null) {
                mHandler.removeCallbacks(mStableRunnable);
                mStableRunnable = null;
            }
        }
    }

    /**
     * 陀螺仪角度计算回调
     */
    public interface SensorAngleCallback {
        /**
         * 角度更新回调
         *
         * @param sensorData 角度更新数据
         */
        void onAngleUpdate(SensorData sensorData);

        /**
         * 角度重置回调
         */
        void onReset();

        /**
         * 角度稳定回调
         *
         * @return true表示完成回调任务，其角度数据将被移除
         */
        boolean onStableAngle(SensorData data);
    }
}
