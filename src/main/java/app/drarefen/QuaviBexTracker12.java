/*
 * Decides whether the device is in the QuaviBex state from the hinge-angle sensor and from
 * configuration checks. It waits a short time before reporting a change, so quick flips do not
 * reach the listener. startTracking registers a sensor listener and, on the main thread, registers
 * this tracker with a headless fragment kept under a fixed tag; stopTracking undoes both and drops
 * pending posts. Every input runs through checkQuaviBex and then scheduleQuaviBex, which posts
 * delayedChangeRunnable to the main-looper handler; when it runs, onQuaviBexChanged stores the new
 * state and notifies the listener. isQuaviBex holds the computed state and enterQuaviBex holds
 * what the listener was last told; they differ while multi-task or multi-window mode holds
 * notifications back, and onVivoMultiTaskModeChanged brings them back in line.
 */
package app.drarefen;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dragdrop.MobileNetworkUtils;
import app.quavibex.HandModeUtil;
import app.quavibex.QuaviBexInfo;
import app.quavibex.QuaviBexTracker;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.ScreenUtils2;
import app.util3.ThreadUtils;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.helper.hang.android12.QuaviBexTracker12Fragment;

/**
 * 悬停模式监听
 * 功能：通过铰链角度传感器及配置变化判断是否处于悬停模式，并通知监听者
 * <p>
 * 核心特性：
 * 1. 多窗口模式、分屏模式下不进入悬停模式
 * 2. 包含延时状态变更机制，避免状态频繁切换
 * 3. 通过 Fragment 接收配置变更事件
 */
public class QuaviBexTracker12 implements QuaviBexTracker {
    /**
     * 是否处于悬停模式
     */
    private boolean isQuaviBex = false;
    /**
     * 是否已通知监听者进入悬停模式
     */
    private boolean enterQuaviBex = false;


    /**
     * Latest target state requested by scheduleQuaviBex. delayedChangeRunnable reads it only when
     * it fires, so of several requests made within one delay only the last one counts.
     */
    private boolean quaviBexLater = false;
    /**
     * Set only after startTracking finds the sensor, and cleared by stopTracking. It is used to
     * find the fragment and to measure the display centre on entry.
     */
    private FragmentActivity activity;
    private QuaviBexListener quaviBexListener;
    /**
     * 传感器管理器
     */
    private SensorManager sensorManager;
    /**
     * Starts at 180, which checkQuaviBex treats as outside the hang range.
     */
    private float angle = 180;
    /**
     * Stays -1 until the first entry. After that it holds the smallest display centre Y seen at
     * any entry, and stopTracking does not reset it.
     */
    private int quaviBexHeight = -1;
    /**
     * Bound to the main looper, so delayedChangeRunnable, and with it the listener callbacks from
     * onQuaviBexChanged, run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            LogUtil2.logInfo("HangModeTracker12", "onAccuracyChanged sensor = " + sensor.getName() + ", accuracy = " + accuracy);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                return;
            }
            // For a hinge-angle sensor, values[0] is the hinge angle in degrees; it is stored so
            // that checkQuaviBex can read it.
            angle = event.values[0];
            LogUtil2.logInfo("HangModeTracker12", "onSensorChanged mAngle = " + angle);
            boolean isQuaviBex = checkQuaviBex();
            // Sensor changes use a short 50 ms delay; configuration changes use 800 or 100 ms.
            scheduleQuaviBex(isQuaviBex, 50);
        }
    };
    private Runnable delayedChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads quaviBexLater when the runnable runs, not when it was posted, so a later
            // request can redirect a post that is already pending.
            onQuaviBexChanged(quaviBexLater);
        }
    };

    /**
     * Returns false in multi-window mode, in multi-task mode or in portrait; otherwise it returns
     * true for hinge angles from 10 to 150 inclusive. For example, 90 and 150 give true, while 151
     * and the starting value 180 give false.
     */
    private boolean checkQuaviBex() {
        if (ScreenUtils2.isInMultiWindowMode() || MobileNetworkUtils.isVivoMultiTaskMode(RemoteControlApplication.getInstance())) {
            return false;
        }
        if (DeviceUtils.isPortrait()) {
            return false;
        }
        return (angle <= 150 && angle >= 10);
    }

    /**
     * True only once the listener has actually been told about the entry, not just when the state
     * has been computed.
     */
    @Override
    public boolean isInQuaviBex() {
        return isQuaviBex && enterQuaviBex;
    }

    /**
     * unregisterConfigListener must run before activity is nulled, because it needs the activity
     * to find the fragment. Removing every callback stops a pending change from notifying after
     * the stop. isQuaviBex, enterQuaviBex and quaviBexHeight keep their values for a later start.
     */
    @Override
    public void stopTracking() {
        LogUtil2.logInfo("HangModeTracker12", "stopHangModeChangeTracker12");
        unregisterConfigListener(activity);
        this.quaviBexListener = null;
        this.activity = null;
        handler.removeCallbacksAndMessages(null);
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(sensorListener);
            this.sensorManager = null;
        }
    }

    /**
     * When the device lacks support it returns without stopping earlier tracking. Otherwise
     * stopTracking runs first, so calling start twice never registers the sensor twice.
     */
    @Override
    public void startTracking(FragmentActivity activity, QuaviBexListener quaviBexListener) {
        if (!   DeviceUtils.isQuaviBexSupported()) {
            return;
        }
        stopTracking();
        LogUtil2.logInfo("HangModeTracker12", "startHangModeChangeTracker12");
        // stopTracking has just cleared sensorManager, so the service is looked up again on every
        // start.
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager == null) {
            LogUtil2.logError("HangModeTracker12", "startQuaviBexChangeTracker12 mSensorManager == null");
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE);
        if (sensor == null) {
            LogUtil2.logError("HangModeTracker12", "startQuaviBexChangeTracker12 sensor == null");
            return;
        }
        // If the sensor manager or the hinge sensor is missing, the method returns before this
        // point and the listener and activity stay null, so nothing is tracked.
        this.quaviBexListener = quaviBexListener;
        this.activity = activity;
        this.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Posted to the main thread because registering adds the fragment with a fragment
        // transaction.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                registerConfigListener(activity);
            }
        });
     }

    /**
     * The flags are read on the calling thread, and the listener is updated on the main thread.
     * Entering multi-task mode after an entry was reported sends an exit with null info. Leaving
     * multi-task mode while the computed state is true but was never reported sends the entry,
     * with the current quaviBexHeight. isQuaviBex itself never changes here.
     */
    @Override
    public void onVivoMultiTaskModeChanged(boolean vivoMultiTaskMode) {
           LogUtil2.logInfo("HangModeTracker12", "changeQuaviBex isQuaviBex = " + isQuaviBex + ", mEnterQuaviBex : " + enterQuaviBex + ", vivoMultiTaskMode : " + vivoMultiTaskMode);
        if (vivoMultiTaskMode && enterQuaviBex) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (quaviBexListener != null) {
                        enterQuaviBex = false;
                        quaviBexListener.onQuaviBexChanged(false, null);
                    }
                }
            });
        } else if (!vivoMultiTaskMode && isQuaviBex && !enterQuaviBex) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (quaviBexListener != null) {
                        enterQuaviBex = isQuaviBex;
                        quaviBexListener.onQuaviBexChanged(isQuaviBex, new QuaviBexInfo(isQuaviBex, null, isQuaviBex ? quaviBexHeight : -1));
                    }
                }
            });
        }
     }

    /**
     * Does nothing on devices without support.
     */
    private void scheduleQuaviBex(boolean isQuaviBex, long delayMillis) {
        LogUtil2.logInfo("HangModeTracker12", "delayedChangeQuaviBex mIsQuaviBex = " + this.isQuaviBex + ", isQuaviBex = " + isQuaviBex + ", delayMillis = " + delayMillis);
        if (!   DeviceUtils.isQuaviBexSupported()) {
            LogUtil2.logInfo("HangModeTracker12", "unsurpport quaviBex");
            return;
        }
        // If the target equals the current state, it only updates quaviBexLater, leaving any
        // pending post in place. That post then applies the unchanged state, which
        // onQuaviBexChanged ignores. For example: the state is false, the sensor reports true and
        // a post is queued for 50 ms; 20 ms later the sensor reports false, so the runnable runs
        // with false and nothing is reported.
        if (this.isQuaviBex == isQuaviBex) {
            this.quaviBexLater = isQuaviBex;
            LogUtil2.logInfo("HangModeTracker12", "delayedChangeQuaviBex mIsQuaviBex == isQuaviBex mIsQuaviBexLater = " + this.quaviBexLater);
            return;
        }
        this.quaviBexLater = isQuaviBex;
        LogUtil2.logInfo("HangModeTracker12", "delayedChangeQuaviBex mIsQuaviBexLater = " + this.quaviBexLater);
        // Cancelling before posting again restarts the delay, so the state must stay the same for
        // the whole delay before it is applied.
        handler.removeCallbacks(delayedChangeRunnable);
         handler.postDelayed(delayedChangeRunnable, delayMillis);
    }

    /**
     * Returns null when the manager is null, when the tag is absent, or when the tag is bound to a
     * fragment of another type.
     */
    private QuaviBexTracker12Fragment findQuaviBexFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("HangModeTracker12Fragment");
        if (fragment instanceof QuaviBexTracker12Fragment) {
            return (QuaviBexTracker12Fragment) fragment;
        }
        return null;
    }

    private QuaviBexTracker12Fragment getOrAddQuaviBexFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        QuaviBexTracker12Fragment fragment = findQuaviBexFragment(fragmentManager);
        if (fragment == null) {
            fragment = new QuaviBexTracker12Fragment();
            // commitNow attaches the fragment at once, so the next lookup by tag finds it and a
            // second one is not added.
            fragmentManager.beginTransaction().add(fragment, "HangModeTracker12Fragment").commitNow();
        }
        return fragment;
    }

    /**
     * Entering waits 800 ms and leaving waits 100 ms, so an exit is reported sooner than an entry.
     */
    public void onConfigurationChanged(Configuration configuration) {
        LogUtil2.logInfo("HangModeTracker12", "onConfigurationChanged newConfig = " + configuration + ", isInMultiWindowMode = " + ScreenUtils2.isInMultiWindowMode() + ", isPortrait = " + DeviceUtils.isPortrait());
        if (checkQuaviBex()) {
            scheduleQuaviBex(checkQuaviBex(), 800);
        } else {
            scheduleQuaviBex(checkQuaviBex(), 100);
        }
    }

    /**
     * Repeated values are ignored, so the listener only hears about real transitions.
     */
    private void onQuaviBexChanged(boolean isQuaviBex) {
        LogUtil2.logInfo("HangModeTracker12", "onQuaviBexChange isQuaviBex = " + isQuaviBex + ", mIsQuaviBex = " + this.isQuaviBex + ", mEnterQuaviBex : " + enterQuaviBex);
        if (this.isQuaviBex == isQuaviBex) {
            return;
        }
        this.isQuaviBex = isQuaviBex;
        if (isQuaviBex) {
            FragmentActivity fragmentActivity = this.activity;
            if (fragmentActivity != null) {
                int displayCenterY = HandModeUtil.getDisplayCenterY(fragmentActivity, true);
                // Example: quaviBexHeight is -1 and the centre is 1200, so it becomes 1200; a
                // later centre of 1000 sets 1000; a centre of 1100 after that leaves 1000.
                if (quaviBexHeight <= 0 || quaviBexHeight > displayCenterY) {
                    quaviBexHeight = displayCenterY;
                }
            }
        }
        // When leaving, the info carries height -1 instead of the stored value.
        final QuaviBexInfo quaviBexInfo = new QuaviBexInfo(this.isQuaviBex, null, this.isQuaviBex ? quaviBexHeight : -1);
        LogUtil2.logInfo("HangModeTracker12", "onQuaviBexChange mIsQuaviBex = " + this.isQuaviBex + ", quaviBexInfo = " + quaviBexInfo);
        // isQuaviBex has already been updated at this point, but enterQuaviBex keeps its old
        // value, so onVivoMultiTaskModeChanged can send the held-back change later.
        if (MobileNetworkUtils.isVivoMultiTaskMode(RemoteControlApplication.getInstance()) || ScreenUtils2.isInMultiWindowMode()) {
            LogUtil2.logInfo("HangModeTracker12", "VivoMultiTaskMode unsurpport quaviBex");
            return;
        }
        QuaviBexListener quaviBexListener = this.quaviBexListener;
        if (quaviBexListener != null) {
            // enterQuaviBex records what the listener was last told.
            enterQuaviBex = this.isQuaviBex;
            quaviBexListener.onQuaviBexChanged(enterQuaviBex, quaviBexInfo);
        }
    }

    /**
     * 注册配置变化监听器
     * 1. 检查Activity有效性
     * 2. 获取或添加Fragment
     * 3. 注册监听器到Fragment
     */
    private void registerConfigListener(FragmentActivity activity) {
        if (activity == null ) {
            return;
        }
        
        QuaviBexTracker12Fragment fragment = getOrAddQuaviBexFragment(activity.getSupportFragmentManager());
        if (fragment == null) {
            return;
        }
        
        LogUtil2.logInfo("HangModeTracker12", "registerOnConfigurationChanged this = " + this);
        fragment.addTracker(this);
    }

    /**
     * 取消注册配置变化监听器
     * 1. 检查Activity有效性
     * 2. 查找Fragment
     * 3. 从Fragment移除监听器
     */
    private void unregisterConfigListener(FragmentActivity activity) {
        if (activity == null ) {
            return;
        }
        
        // Uses find rather than getOrAdd, so stopping never creates a fragment.
        QuaviBexTracker12Fragment fragment = findQuaviBexFragment(activity.getSupportFragmentManager());
        if (fragment == null) {
            return;
        }
        
        LogUtil2.logInfo("HangModeTracker12", "unregisterOnConfigurationChange this = " + this);
        fragment.removeTracker(this);
    }
}
