/*
 * Tracks whether responsive handling is on for an activity's display. The flag is set from the
 * device info queried when an activity attaches. handleResponse recomputes it whenever a display
 * change brings a different rotation, responsive state or device type. The injected
 * ResponseChecker decides the value, which is false when no checker is set.
 */
package app.display2;

import android.app.Activity;

import responsive.DeviceInfo2;
import responsive.DisplayManager2;

import hover.listener.HoverStateListener;
import hover.listener.ResponseChecker;

import rxui.util.RxuiLog;

public class ResponseStrategy implements HoverStateListener {
    public final String tag = "ResponseStrategy";
    public DeviceInfo2 lastDeviceInfo = null;
    public ResponseChecker checker;
    public boolean responseOn;

    public ResponseStrategy(ResponseChecker checker) {
        this.checker = checker;
    }

    @Override
    public boolean isEnabled() {
        return responseOn;
    }

    public boolean isValidResponse(DeviceInfo2 deviceInfo) {
        if (checker != null) {
            return checker.checkResponse(deviceInfo);
        }
        return false;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        DeviceInfo2 deviceInfo = DisplayManager2.getInstance().queryDeviceInfo(activity);
        lastDeviceInfo = deviceInfo;
        updateResponseState(isValidResponse(deviceInfo));
    }

    /**
     * Returns true only when the flag actually flips: off to on returns true and on to on returns
     * false, so callers can react to real changes only.
     */
    public final boolean updateResponseState(boolean enabled) {
        RxuiLog.debug(tag, "updateResponseState from :" + responseOn + ", to " + enabled);
        if (responseOn != enabled) {
            responseOn = enabled;
            return true;
        }
        return false;
    }

    @Override
    public boolean handleResponse(DeviceInfo2 deviceInfo) {
        if (deviceInfo == null) {
            RxuiLog.error(tag, "onDisplayChanged deviceInfo null");
            return false;
        }
        // An update whose rotation, state and type match the last one is ignored and returns false
        // without consulting the checker.
        if (lastDeviceInfo != null
                && lastDeviceInfo.getRotation() == deviceInfo.getRotation()
                && lastDeviceInfo.getResponsiveState() == deviceInfo.getResponsiveState()
                && lastDeviceInfo.getDeviceType() == deviceInfo.getDeviceType()) {
            RxuiLog.warn(tag, "onDisplayChanged is not changed!");
        } else {
            RxuiLog.debug(tag, "onDisplayChanged deviceInfo:" + deviceInfo.toString());
            lastDeviceInfo = deviceInfo;
            return updateResponseState(isValidResponse(deviceInfo));
        }
        return false;
    }
}
