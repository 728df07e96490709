/*
 * Callback type for the overlay presenter, adding nothing beyond BaseView2.
 */
package overlay;

import mvp.BaseView2;

public interface OverlayCallback extends BaseView2 {
}
