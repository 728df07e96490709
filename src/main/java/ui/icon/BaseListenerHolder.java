/*
 * Base for holders of one IpcClient, set at construction and reassignable.
 */
package ui.icon;

public abstract class BaseListenerHolder {

    public IpcClient listener;

    public BaseListenerHolder(IpcClient listener) {
        this.listener = listener;
    }
}
