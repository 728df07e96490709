/*
 * Receives each changed DeviceInfo2 from DisplayManager2.dispatchDeviceInfo; the default getter
 * recomputes and dispatches when given an activity.
 */
package responsive;

import android.content.Context;

public interface ResponsiveListener {

    /**
     * @param deviceInfo {@link DeviceInfo2}
     */
    void onDeviceInfoChanged(DeviceInfo2 deviceInfo);

    default DeviceInfo2 getDeviceInfo2(Context context) {
        return DisplayManager2.getInstance().getDeviceInfo(context);
    }

}
