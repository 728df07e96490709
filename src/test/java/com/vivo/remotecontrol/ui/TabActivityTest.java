package com.vivo.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.ui.account.MyAccountFragment;
import com.vivo.remotecontrol.ui.devicemanager.mydevice.MyDeviceFragment;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the tab screen shows connect, my devices and account, and a tap switches between them. */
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
        assertEquals(3, tabs.getTabLayout().getMenuLayout().getChildCount());
        assertEquals(0, tabs.getCurrentTabIndex());
        assertTrue(shown(tabs) instanceof RCConnectFragment);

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
