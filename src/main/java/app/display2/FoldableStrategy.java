/*
 * Decides whether responsive behaviour applies: only an unfolded foldable whose responsive state
 * is one of four listed values qualifies.
 */
package app.display2;

import android.text.TextUtils;

import responsive.DeviceInfo2;

import hover.listener.ResponseChecker;

import rxui.util.RxuiLog;

public class FoldableStrategy implements ResponseChecker {
    public final String name = "FoldableStrategy";

    @Override
    public boolean checkResponse(DeviceInfo2 deviceInfo) {
        if (deviceInfo != null) {
            RxuiLog.debug(name, "checkResponse getDeviceState :"
                    + deviceInfo.getResponsiveState() + ", deviceType :"
                    + deviceInfo.getDeviceType());
            // TextUtils.equals accepts a null device type, which fails the check; any other type,
            // or a null deviceInfo, returns false.
            if(TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int state = deviceInfo.getResponsiveState();
                if(state == 1
                        || state == 0xf0
                        || state == 0xf
                        || state == 0x10) {
                    return true;
                }
            }
        }
        return false;
    }
}
