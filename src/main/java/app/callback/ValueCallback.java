/*
 * Callback that reports an integer state and a RemoteControlWsHelper result.
 */
package app.callback;

import app.command.RemoteControlWsHelper;

public interface ValueCallback {
    void onState(int state);

    void onResult(RemoteControlWsHelper value);
}
