/*
 * Callback interface with a single onCollapse notification.
 */
package app.ui.shell;

public interface PanelCallback {
    void onCollapse();
}
