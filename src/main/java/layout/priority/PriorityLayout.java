/*
 * Contract for a layout that keeps a PriorityRangeConfig, updates priority widths per device and
 * child width, and combines its items for a given width.
 */
package layout.priority;

import alnoza.LayoutDelegate;
import alnoza.LayoutItem;
import responsive.DeviceInfo2;

public interface PriorityLayout {

  PriorityRangeConfig getPriorityLayoutConfig();

  void setPriorityLayoutConfig(PriorityRangeConfig priorityRangeConfig);

  LayoutDelegate tryUpdatePriorityWidth(DeviceInfo2 deviceInfo, int childLayoutWidth);

  void updatePriorityUserValue(int priorityUserValue);

  LayoutItem getCombinedLayoutPriorities(int layoutWidth);
}
