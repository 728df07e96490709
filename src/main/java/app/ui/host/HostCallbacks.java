/*
 * Callback type BaseHostActivity takes; it declares nothing beyond BaseView2.
 */
package app.ui.host;

import mvp.BaseView2;

public interface HostCallbacks extends BaseView2 {}
