/*
 * Turns any Settings.Secure change into a non-forced SettingsBridge sync on the bridge's handler,
 * ignoring callbacks after detach and detaching the bridge once its weakly held logger has been
 * collected.
 */
package settings.bridge;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import debug.DebugLogger;

public final class SettingsObserver extends ContentObserver {
    public final SettingsBridge bridge;

    public SettingsObserver(SettingsBridge bridge, Handler handler) {
        super(handler);
        this.bridge = bridge;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        if (bridge.detached) return;
        DebugLogger logger = bridge.listenerRef.get();
        if (logger == null) {
            bridge.detach();
            return;
        }
        bridge.syncSettings(false);
    }
}
