/*
 * Marker subtype of BaseView2 that declares no methods of its own.
 */
package responsive.api;

import mvp.BaseView2;

public interface ResponsiveHost extends BaseView2 {
}
