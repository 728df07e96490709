/*
 * Marker interface for a BaseView2 view driven by a ResponsiveView presenter.
 */
package rxui.wrapper;

import mvp.BaseView2;

public interface ResponsiveHost extends BaseView2 {
}
