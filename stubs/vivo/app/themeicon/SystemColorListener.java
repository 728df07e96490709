/*
 * Stand-in for vivo.app.themeicon.SystemColorListener, a callback class of the phone maker's host
 * theme service: the host calls it when the user changes the system color.
 */
package vivo.app.themeicon;

public abstract class SystemColorListener {

    public SystemColorListener() {
    }

    public abstract void onSystemColorChanged(int mode, int color, int extra);
}
