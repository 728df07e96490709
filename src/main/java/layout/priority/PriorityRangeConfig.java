/*
 * Supplies per-position priority delegates and initial value ranges, and is set up for a target
 * device.
 */
package layout.priority;

import alnoza.LayoutDelegate;
import responsive.DeviceInfo2;

public interface PriorityRangeConfig {

  LayoutDelegate getPriorityConfig(int position);

  float[] getInitialFirstRange(int position);

  float[] getInitialSecondRange(int position);

  boolean setupTargetDevice(DeviceInfo2 deviceInfo);

  /**
   * Returns the text ComputeMode in computer mode, otherwise the device type string.
   */
  static String describeComputeMode(DeviceInfo2 device) {
    return device.isComputerMode() ? "ComputeMode" : device.getDeviceType();
  }
}
