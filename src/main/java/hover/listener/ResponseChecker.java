/*
 * Single-method boolean test over a DeviceInfo2, so a lambda can implement it.
 */
package hover.listener;

import responsive.DeviceInfo2;

public interface ResponseChecker {
    boolean checkResponse(DeviceInfo2 deviceInfo);
}
