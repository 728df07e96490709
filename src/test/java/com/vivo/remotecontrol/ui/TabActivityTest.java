/*
 * Builds TabActivity under Robolectric to check tab switching and the automatic update check. The
 * first test clicks the bottom bar's items, uses shown() to assert that exactly one tab fragment
 * is visible, and measures each label's drawn text against its icon. The second test serves a
 * release from a local UpdateServer and passes through the splash consent to get the intent that
 * opens the tabs. It then polls until the upgrade dialog activity is started. @Before registers
 * the account provider each test needs, and @After stops the server so no test leaves it running.
 */
package com.vivo.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.ui.account.MyAccountFragment;
import com.vivo.remotecontrol.ui.devicemanager.mydevice.MyDeviceFragment;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragment;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.upgrade.UpdateServer;

/**
 * Job 2: the tab screen shows connect, my devices and account, and a tap switches between them; opened
 * after the consent, it checks the update server once by itself and offers a newer release.
 */
@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @Before
    public void startHost() {
        // The host creates the account SDK's provider at process start.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");
    }

    @Test
    public void tappingATabShowsItsFragmentAlone() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Three bottom-bar items, with index 0, the connect tab, selected at start.
        assertEquals(3, tabs.getTabLayout().getMenuLayout().getChildCount());
        assertEquals(0, tabs.getCurrentTabIndex());
        assertTrue(shown(tabs) instanceof RCConnectFragment);
        // Each tab's label is centred under its icon.
        for (int i = 0; i < 3; i++) {
            ViewGroup item = (ViewGroup) tabs.getTabLayout().getMenuLayout().getChildAt(i);
            View icon = item.getChildAt(0);
            TextView label = (TextView) item.getChildAt(1);
            // The text centre is the label's left edge, plus its padding, plus the first line's
            // left offset, plus half the line width. It must lie within 1 px of the icon's centre:
            // for example, an icon at 40 with width 48 centres at 64.
            float labelCentre = label.getLeft() + label.getTotalPaddingLeft()
                    + label.getLayout().getLineLeft(0) + label.getLayout().getLineWidth(0) / 2;
            assertEquals(label.getText().toString(), icon.getLeft() + icon.getWidth() / 2f, labelCentre, 1f);
        }

        // Idling after each click lets the fragment switch finish before the index and the visible
        // fragment are checked.
        tabs.getTabLayout().getMenuLayout().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTabIndex());
        assertTrue(shown(tabs) instanceof MyDeviceFragment);
        // The bottom navigation marks the tapped tab alone.
        assertTrue(tabs.getTabLayout().getMenuLayout().getChildAt(1).isSelected());
        assertFalse(tabs.getTabLayout().getMenuLayout().getChildAt(0).isSelected());

        tabs.getTabLayout().getMenuLayout().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(tabs) instanceof MyAccountFragment);
    }

    @After
    public void stopServer() {
        UpdateServer.stop();
    }

    @Test
    public void afterTheConsentTheTabsCheckForAnUpdateOnceAndOfferANewerRelease() throws Exception {
        File apk = File.createTempFile("rcupdate", ".apk");
        // Writes a few bytes to a temporary file, which the server offers as the release's package
        // alongside the given release values.
        Files.write(apk.toPath(), new byte[]{80, 75, 3, 4, 20, 0, 8, 0});
        UpdateServer.start(new UpdateServer.Release(2, "2.0", 1, "fixes", apk));
        // Gives the active network an internet capability over Wi-Fi, so the app sees a usable
        // Wi-Fi network when it asks ConnectivityManager.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        // The tabs are built from the intent the splash starts after agreeing, because the check
        // is tied to an opening after the consent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.privacyView.getPositiveButton().performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, opened).setup().get();
        Intent started = null;
        // Polls for up to 10 s of real time. Each round advances the main looper by 50 ms, sleeps
        // 20 ms so other threads get real time, and keeps only an intent for the upgrade dialog
        // activity.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && started == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(tabs).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && VivoUpgradeActivityDialog.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
            Thread.sleep(20);
        }
        // Exactly one query must reach the server, with manual set to "0". The failure message
        // lists every query received.
        assertEquals(UpdateServer.queries().toString(), 1, UpdateServer.queries().size());
        assertEquals("0", UpdateServer.queries().get(0).get("manual"));
        assertTrue("no upgrade dialog", started != null);
    }

    /**
     * Returns the one visible fragment placed in a container. It fails if two are visible and
     * returns null if none is.
     */
    private static Fragment shown(TabActivity tabs) {
        Fragment visible = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // Only the tab pages sit in a container; headless helpers (the permission request) don't.
            if (fragment.getId() != 0 && !fragment.isHidden()) {
                assertFalse("two tabs shown: " + visible + ", " + fragment, visible != null);
                visible = fragment;
            }
        }
        return visible;
    }
}
