/*
 * Sends ACTION_MY_PACKAGE_REPLACED to the app and checks what its receiver does for the static
 * DeviceUtils.deviceType, which each test sets before sending. With type 1, the disabled
 * SplashActivityAlias and SplashActivity both end up enabled, and a SHORTCUT_REMOVE broadcast
 * names SplashActivity. With type 0, the alias stays disabled and no such broadcast is sent. The
 * main looper is idled after each send, because the broadcast is delivered there.
 */
package com.vivo.remotecontrol.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util3.DeviceUtils;
import app.util3.ShortcutUtil;

/** Job 22: after the app is replaced, a tablet enables both entry components and drops the old shortcut. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    @Test
    public void packageReplacedEnablesTheEntriesAndRemovesTheShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName alias = new ComponentName("com.vivo.remotecontrol", "com.vivo.remotecontrol.ui.SplashActivityAlias");
        PackageManager pm = app.getPackageManager();
        // Disabled first, so that an enabled state afterwards can only have come from the
        // receiver.
        pm.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // A shortcut pinned with the app's launcher intent, which is the one the receiver is
        // expected to remove.
        shortcuts.requestPinShortcut(new ShortcutInfo.Builder(app, "com.vivo.remotecontrol")
                .setShortLabel("Remote").setIntent(ShortcutUtil.createLauncherIntent().setAction(Intent.ACTION_MAIN)).build(), null);
        // deviceType is static and outlives the test, so each test sets its own value.
        DeviceUtils.deviceType = 1;

        // setPackage limits delivery to this app's receivers, as the system does for this action.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName("com.vivo.remotecontrol", "com.vivo.remotecontrol.ui.SplashActivity")));
        // Robolectric records every broadcast the app sent, including the one sent above, so the
        // loop looks only at the remove action.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean removed = false;
        for (Intent i : sent) {
            if ("com.evmerel.launcher2.SHORTCUT_REMOVE".equals(i.getAction())) {
                removed = true;
                Intent target = i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals("com.vivo.remotecontrol.ui.SplashActivity", target.getComponent().getClassName());
                // The name only has to be non-empty; its exact text is not checked.
                assertTrue(i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME).length() > 0);
            }
        }
        assertTrue(removed);
    }

    /** On a phone the receiver leaves the entry components and the shortcut as they are. */
    @Test
    public void onAPhoneNothingChanges() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName alias = new ComponentName("com.vivo.remotecontrol", "com.vivo.remotecontrol.ui.SplashActivityAlias");
        PackageManager pm = app.getPackageManager();
        pm.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        DeviceUtils.deviceType = 0;

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.evmerel.launcher2.SHORTCUT_REMOVE".equals(i.getAction()));
        }
    }
}
