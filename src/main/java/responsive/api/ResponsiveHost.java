package responsive.api;

import base.BaseView2;

/**
 * Marker view type for ResponsiveContainer; it declares nothing of its own.
 */
public interface ResponsiveHost extends BaseView2 {
}
