/*
 * View interface that ResponsiveViewHelper's constructor takes; it declares nothing beyond
 * BaseView2.
 */
package responsive.view;

import mvp.BaseView2;

public interface ResponsiveHost extends BaseView2 {
}
