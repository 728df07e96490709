/*
 * Tracks screen, charging and battery-level state from system broadcasts and passes changes to
 * registered listeners. The starting screen and charging values are read directly from the
 * platform when the object is built, and the instance initializer then registers the receiver with
 * the tracker's application context. Broadcasts arrive through that receiver, update the public
 * fields and notify every listener; screen and charging notify only on a real change, battery
 * level on every broadcast. Call unregister to detach the receiver once the monitor is no longer
 * used.
 */
package com.vivo.vcodeimpl.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.CallSuper;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStateMonitor {

    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is
     * running, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Field initializers and the instance block run in textual order, so both state fields already
     * hold their queried values before the receiver is registered and can first report a change.
     */
    public boolean screenOn = queryScreenOn(TrackerConfigImpl.getInstance().getContext());
    public boolean charging = queryCharging(TrackerConfigImpl.getInstance().getContext());
    /**
     * Stays 0 until the first ACTION_BATTERY_CHANGED arrives; that broadcast is sticky, so
     * registering normally delivers the current value at once.
     */
    public int batteryLevel;

    /**
     * Must be declared above the initializer block, because field initializers run in source
     * order; otherwise registerReceiver would be handed a null receiver.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) return;
            String action = intent.getAction();
            // 充电
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                setCharging(true);
                return;
            }
            // 放电
            if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                setCharging(false);
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                setScreenOn(false);
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                setScreenOn(true);
                return;
            }
            if( Intent.ACTION_BATTERY_CHANGED.equals(action)){
                // A missing level extra reads as 0 and a missing scale as 100, so an intent
                // without extras reports 0 percent.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Scales the raw level to a percent and stores it before notifying. Example: level
                // 45 on scale 50 gives 45 * 100 / 50 = 90.
                notifyBatteryLevel(batteryLevel = (level * 100 / scale));
            }
        }
    };

    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Above API 33 the receiver is registered with an explicit export flag; older versions use
        // the two-argument overload.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
            TrackerConfigImpl.getInstance().getContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }else {
            TrackerConfigImpl.getInstance().getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Subclasses that override this must call it so the receiver is still removed from the
     * context.
     */
    @CallSuper
    public void unregister(){
        TrackerConfigImpl.getInstance().getContext().unregisterReceiver(receiver);
    }

    /**
     * Reads the sticky battery intent by registering a null receiver. It counts as charging when
     * the status is CHARGING, or FULL while plugged into USB or AC. A full battery on any other
     * source, or a missing intent, gives false.
     */
    private boolean queryCharging(Context context) {

        Intent sg_batteryStatus;

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
            sg_batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        }else {
            sg_batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        if (sg_batteryStatus != null) {
            // 获取充电状态
            int status = sg_batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return true;
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                // 获取充电源
                int chargeSource = sg_batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean isUsbCharging = (chargeSource == BatteryManager.BATTERY_PLUGGED_USB);
                boolean isAcCharging = (chargeSource == BatteryManager.BATTERY_PLUGGED_AC);
                return isUsbCharging || isAcCharging;
            }
        }

        return false;
    }

    /**
     * Uses isInteractive as the screen-on signal; a null context or missing power service reads as
     * off.
     */
    private boolean queryScreenOn(Context context) {
        if(context == null) return false;
        PowerManager manager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if(manager == null) return false;
        return manager.isInteractive();
    }
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners hear only real transitions, so a repeated connect broadcast while already charging
     * is silent.
     */
    private void setCharging(boolean next) {
        if (charging != next) {
            charging = next;
            for (Listener listener : listeners) {
                listener.onChargingChanged(charging);
            }
        }
    }

    private void notifyBatteryLevel(int batteryLevel) {
        for (Listener listener : listeners) {
            listener.onBatteryLevelChanged(batteryLevel);
        }
    }

    private void setScreenOn(boolean next) {
        if (screenOn != next) {
            screenOn = next;
            for (Listener listener : listeners) {
                listener.onScreenChanged(screenOn);
            }
        }
    }

    public interface Listener {
        void onScreenChanged(boolean screenOn);
        void onBatteryLevelChanged(int percent);
        void onChargingChanged(boolean ready);
    }
}
