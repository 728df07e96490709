/*
 * A single test follows the main path of the my-devices tab. The phone registers, the tab opens
 * from its second menu item, the add page binds the running computer, and the tab reloads and
 * lists it. Screens the tab starts are caught through nextScreenOfTheApp and built by hand from
 * the same intents, and the add page's fields are set by reflection. The computer is then stopped
 * and restarted, and each pull-down reloads the row's state. All steps share the tab and its
 * fragment, so they must run in this order.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;
import com.vivo.remotecontrol.ui.devicemanager.edit.DeviceEditActivity;
import com.vivo.remotecontrol.ui.filetransfer.FileTransferConnectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.util3.DeviceManager;
import standin.computer.RemoteComputer;

/**
 * Job 5: the my-devices tab adds a computer to the signed-in account, lists the account's
 * computers (from the backend) with their names and states, starts file transfer on one with its
 * button and pulls the list down to load it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MyDeviceFragmentTest {
    @Before
    public void start() throws Exception {
        // This code, password and name are the exact values that are typed and then checked below.
        SignedInPhone.start("300000007", "pc-pass-7", "Office PC");
    }

    @After
    public void stop() {
        SignedInPhone.stop();
    }

    @Test
    public void theTabAddsAComputerListsItOpensFileTransferOnItAndReloadsOnAPull() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The phone registers itself with the backend at start.
        SignedInPhone.await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        // Menu item 1 opens the tab; the fragment is found by type, and the last match is kept.
        tabs.getTabLayout().getMenuLayout().getChildAt(1).performClick();
        SignedInPhone.settle(1000);
        MyDeviceFragment devices = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyDeviceFragment) {
                devices = (MyDeviceFragment) fragment;
            }
        }
        assertNotNull(devices);

        // The add button (after the account app confirms the user) opens the add page, which
        // binds the computer to the account with its code and password.
        devices.toolbar.getMenuItemView(1).performClick();
        Intent[] started = new Intent[1];
        SignedInPhone.await(() -> (started[0] = nextScreenOfTheApp(tabs)) != null);
        assertEquals(DeviceEditActivity.class.getName(), started[0].getComponent().getClassName());
        // Built from the captured intent, so the add page gets the extras the tab sent.
        DeviceEditActivity add = Robolectric.buildActivity(DeviceEditActivity.class, started[0]).setup().get();
        // The fields are reached by name through ReflectionHelpers, so renaming them in the page
        // breaks this test.
        ReflectionHelpers.<EditText>getField(add, "mDeviceCodeInput").setText("300000007");
        ReflectionHelpers.<EditText>getField(add, "mPasswordInput").setText("pc-pass-7");
        ReflectionHelpers.<VToolbar>getField(add, "mHeader").getRightButton().performClick();
        // The page finishing is the sign that the bind succeeded.
        SignedInPhone.await(add::isFinishing);

        // The add page tells the tab, which asks the backend for the account's computers again.
        SignedInPhone.settle(2000);
        // 5 with one item is the listed state that appears after the reload.
        assertEquals(5, devices.viewState);
        assertEquals(1, devices.deviceAdapter.getItemCount());
        RemoteDevice listed = devices.deviceAdapter.getDevice(0);
        assertEquals("300000007", listed.getDeviceCode());
        // The nickname is the name the computer was started with, since no alias was typed on the
        // add page.
        assertEquals("Office PC", listed.getNickName());

        // Its row shows its name and state; its file button opens file transfer on it, with the
        // password the add page kept.
        View row = devices.mDeviceListContainer.getChildAt(0);
        // shown(...) searches the row for a view with this text, and assertNotNull needs one to be
        // found.
        assertNotNull(SignedInPhone.shown(row, "Office PC"));
        assertNotNull(SignedInPhone.shown(row, tabs.getString(R.string.controlled_device_state_online)));
        // The file-transfer button is found by its label and tapped like a user would.
        SignedInPhone.tap(SignedInPhone.shown(row, tabs.getString(R.string.remote_control_asbtn_start_remote_trans_file)));
        Intent[] transfer = new Intent[1];
        SignedInPhone.await(() -> (transfer[0] = nextScreenOfTheApp(tabs)) != null);
        assertEquals(FileTransferConnectActivity.class.getName(), transfer[0].getComponent().getClassName());
        // peerDeviceCode carries the listed computer's code to the file-transfer screen.
        assertEquals("300000007", transfer[0].getStringExtra("peerDeviceCode"));

        // The computer goes offline; pulling the list down loads it again and the row says so.
        RemoteComputer.forDeviceNo("300000007").stop();
        // pull performs the pull-down gesture; row 0 is looked up again after the settle because
        // the reload rebinds the rows.
        SignedInPhone.pull(devices.mDeviceListContainer);
        SignedInPhone.settle(1500);
        assertNotNull(SignedInPhone.shown(devices.mDeviceListContainer.getChildAt(0),
                tabs.getString(R.string.controlled_device_state_offline)));

        // Back online, a second pull loads the list again too.
        RemoteComputer.start("300000007", "pc-pass-7", "Office PC", 1280, 720);
        // A second pull must reload as well, which shows the refresh can run more than once.
        SignedInPhone.pull(devices.mDeviceListContainer);
        SignedInPhone.settle(1500);
        assertNotNull(SignedInPhone.shown(devices.mDeviceListContainer.getChildAt(0),
                tabs.getString(R.string.controlled_device_state_online)));
    }

    /** The next screen the app started (intents for other apps, such as a permission request, skipped). */
    private static Intent nextScreenOfTheApp(TabActivity tabs) {
        // Returns null once no started intent is left, so callers keep waiting.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        return next;
    }
}
