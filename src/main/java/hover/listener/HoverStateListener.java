/*
 * Contract for an enable check, activity attachment and DeviceInfo2 response handling.
 */
package hover.listener;

import android.app.Activity;

import responsive.DeviceInfo2;

public interface HoverStateListener {
    boolean isEnabled();

    void onActivityAttached(Activity activity);

    boolean handleResponse(DeviceInfo2 deviceInfo);
}
