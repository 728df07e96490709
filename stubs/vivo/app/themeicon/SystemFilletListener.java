/*
 * Stand-in for vivo.app.themeicon.SystemFilletListener, a callback class of the phone maker's host
 * theme service: the host calls it when the user changes the system corner (fillet) style.
 */
package vivo.app.themeicon;

public abstract class SystemFilletListener {

    public SystemFilletListener() {
    }

    public abstract void onSystemFilletChanged(int fillet, int extra);
}
